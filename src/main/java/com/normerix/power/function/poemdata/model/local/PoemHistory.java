/*
 * One saved poem row. The five-argument constructor builds a new entry, while the no-argument
 * constructor and the setters let a row be filled column by column. chaodai is public, unlike the
 * other fields.
 */
package com.normerix.power.function.poemdata.model.local;

/**
 * <p>
 * Description: 浏览记录/收藏的一首诗（poemhistory.db 的一行）
 * </p>
 */
public class PoemHistory {
    private int id;
    private String poemId;
    private String poemName;
    private String author;
    public String chaodai;
    private String zhaiyao;

    /**
     * Leaves every field at its default until the setters fill it in.
     */
    public PoemHistory() {
    }

    /**
     * id is not a parameter, so it stays 0 until setId is called.
     */
    public PoemHistory(String poemId, String poemName, String author, String chaodai, String zhaiyao) {
        this.poemId = poemId;
        this.poemName = poemName;
        this.author = author;
        this.chaodai = chaodai;
        this.zhaiyao = zhaiyao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoemId() {
        return poemId;
    }

    public void setPoemId(String poemId) {
        this.poemId = poemId;
    }

    public String getPoemName() {
        return poemName;
    }

    public void setPoemName(String poemName) {
        this.poemName = poemName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }
}
