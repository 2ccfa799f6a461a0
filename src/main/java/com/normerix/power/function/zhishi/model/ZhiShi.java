/*
 * Serializable article record with ids, a file name, a title, a body and two flags. It is filled
 * through setters and read through public fields or getters.
 */
package com.normerix.power.function.zhishi.model;

import java.io.Serializable;

/** 一篇知识（表 zhishi）：标题与正文为 HTML，带已学、已收藏标记；作为 Intent 的 extra 传递。 */
public class ZhiShi implements Serializable {
    public int articleid;
    public String filename;
    public int type1Id;
    public int type2Id;
    public String title;
    public String content;
    /**
     * Both flags stay false until they are set. Their getters can share the field names because
     * Java keeps fields and methods in separate namespaces.
     */
    public boolean isStudyed;
    public boolean isCollected;

    public int getArticleid() { return articleid; }
    public void setArticleid(int articleid) { this.articleid = articleid; }
    /**
     * filename has a setter but no getter, so readers must use the public field.
     */
    public void setFilename(String filename) { this.filename = filename; }
    public int getType1Id() { return type1Id; }
    public void setType1Id(int type1Id) { this.type1Id = type1Id; }
    public int getType2Id() { return type2Id; }
    public void setType2Id(int type2Id) { this.type2Id = type2Id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isStudyed() { return isStudyed; }
    public void setStudyed(boolean studyed) { this.isStudyed = studyed; }
    public boolean isCollected() { return isCollected; }
    public void setCollected(boolean collected) { this.isCollected = collected; }
}
