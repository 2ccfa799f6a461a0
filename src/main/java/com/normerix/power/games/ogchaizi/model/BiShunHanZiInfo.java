/*
 * Holds one character's stroke-order text; it has a getter but no setter.
 */
package com.normerix.power.games.ogchaizi.model;

/** 服务器返回的汉字笔顺数据（JSON {biShun}）。 */
public class BiShunHanZiInfo {
    private String biShun;

    public String getBiShun() { return biShun; }
}
