/*
 * Plain holder for one line with its poem id, title, author and dynasty. Only id, poemId and
 * content have accessors; the other fields are set and read directly.
 */
package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 名句（content 为解密后的句子）
 * </p>
 */
public class Mingju {
    public int id;
    public int poemId;
    public String content;
    public String mingcheng;
    public String zuozhe;
    public String chaodai;

    public void setId(int id) {
        this.id = id;
    }

    public void setPoemId(int poemId) {
        this.poemId = poemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
