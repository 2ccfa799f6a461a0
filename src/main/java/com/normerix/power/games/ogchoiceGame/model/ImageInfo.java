/*
 * Holds one image's address and size, both kept as plain strings.
 */
package com.normerix.power.games.ogchoiceGame.model;

/** 题目或解析里的一张图：地址和尺寸（JSON {url, size}）。 */
public class ImageInfo {
    public String url;
    public String size;
}
