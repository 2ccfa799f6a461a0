/*
 * Carries one author record from a search, with name, initials, text fields and an int, and is
 * Serializable so it can be passed whole. compareTo orders authors only by xingpy, which lets a
 * list of them be sorted with Collections.sort or a sorted collection. The other fields play no
 * part in ordering or equality.
 */
package com.normerix.power.function.poemdata.model;

import java.io.Serializable;

/**
 * <p>
 * Description: 搜索返回的作者
 * </p>
 */
public class SearchAuthor implements Serializable, Comparable<SearchAuthor> {
    public int id;
    public String xingming;
    public String xingpy;//作者姓名首字母

    /**
     * Plain int carried with the record and printed by toString. Nothing in this class reads it.
     */
    public int renpin;

    public String chenghao;
    public String jianjie;
    public String jieshao;

    public String shengping;
    public String nianpu;
    public String niandai;
    public String guoji;

    /**
     * Leaves every field at its default (0 or null), so the record is filled through the public
     * fields or the setters afterwards.
     */
    public SearchAuthor() {
    }

    /**
     * Uses String's natural, case-sensitive order on xingpy, so "A" sorts before "B" and any upper
     * case letter sorts before any lower case one. Both this and o must have a non-null xingpy, or
     * the call throws NullPointerException. Two authors with the same xingpy compare as 0 even
     * when every other field differs.
     */
    @Override
    public int compareTo(SearchAuthor o) {
        return xingpy.compareTo(o.xingpy);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getXingpy() {
        return xingpy;
    }

    public void setXingpy(String xingpy) {
        this.xingpy = xingpy;
    }

    public String getChenghao() {
        return chenghao;
    }

    public void setChenghao(String chenghao) {
        this.chenghao = chenghao;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getShengping() {
        return shengping;
    }

    public void setShengping(String shengping) {
        this.shengping = shengping;
    }

    public String getNianpu() {
        return nianpu;
    }

    public void setNianpu(String nianpu) {
        this.nianpu = nianpu;
    }

    public String getNiandai() {
        return niandai;
    }

    public void setNiandai(String niandai) {
        this.niandai = niandai;
    }

    public String getGuoji() {
        return guoji;
    }

    public void setGuoji(String guoji) {
        this.guoji = guoji;
    }

    public int getRenpin() {
        return renpin;
    }

    public void setRenpin(int renpin) {
        this.renpin = renpin;
    }

    @Override
    public String toString() {
        return "SearchAuthor{" +
                "id=" + id +
                ", xingming='" + xingming + '\'' +
                ", xingpy='" + xingpy + '\'' +
                ", renpin=" + renpin +
                ", chenghao='" + chenghao + '\'' +
                ", jianjie='" + jianjie + '\'' +
                ", jieshao='" + jieshao + '\'' +
                ", shengping='" + shengping + '\'' +
                ", nianpu='" + nianpu + '\'' +
                ", niandai='" + niandai + '\'' +
                ", guoji='" + guoji + '\'' +
                '}';
    }
}
