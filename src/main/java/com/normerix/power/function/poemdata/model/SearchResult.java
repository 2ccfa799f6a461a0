/*
 * Serializable summary row for one poem. Its id is a String, unlike the int ids of SimplePoemInfo.
 */
package com.normerix.power.function.poemdata.model;

import java.io.Serializable;

/**
 * <p>
 * Description: 诗词简要信息（搜索、分类列表的一行）
 * </p>
 */
public class SearchResult implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes a default one from the class shape, and it
     * changes whenever fields are added or removed.
     */
    public String id;
    public String mingcheng;
    public String chaodai;
    public String zhaiyao;
    public String zuozhe;
    /**
     * voice has only a setter, so readers use the public field.
     */
    public int voice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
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

    public String getZuozhe() {
        return zuozhe;
    }

    public void setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
