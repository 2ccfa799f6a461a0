/*
 * Holds one character puzzle: the character, its id, level, pinyin, stroke count and stroke list,
 * a pass count, a stroke-order string and the answer characters. Fields are public and also
 * reachable through getters and setters. The two derived getters pass answerList to AnswerUtils:
 * one returns the distinct answer texts in first-seen order, and the other returns one answer per
 * character, preferring one already found. Neither derived getter changes answerList itself.
 */
package com.normerix.power.games.ogchaizi.model;

import com.normerix.power.games.ogchaizi.util.AnswerUtils;

import java.util.List;

public class OgChaiZi {

    public String zi;
    public String id;
    public int level;
    public String pinyin;
    public int strokeNum;
    /**
     * Starts at 0 for a new puzzle and is changed only through the field or setPassnum.
     */
    public int passnum = 0;
    public List<String> strokeList;
    /**
     * Unlike the other fields this one is private, so it is reached only through getBiShun and
     * setBiShun.
     */
    private String biShun;
    public List<OgChaiZiAnswer> answerList;



    /**
     * answerList must be non-null here, because getDistinctZis iterates it without a null check.
     */
    public List<String> getAnswerListTexts() {
        return AnswerUtils.getDistinctZis(answerList);
    }
    /**
     * Unlike getAnswerListTexts, a null or empty answerList gives an empty list here instead of an
     * exception.
     */
    public List<OgChaiZiAnswer> getAnswerListNoRepeat() {
        return AnswerUtils.removeDuplicateAnswers(answerList);
    }

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    public void setStrokeNum(int strokeNum) {
        this.strokeNum = strokeNum;
    }

    public List<String> getStrokeList() {
        return strokeList;
    }

    public void setStrokeList(List<String> strokeList) {
        this.strokeList = strokeList;
    }

    public List<OgChaiZiAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<OgChaiZiAnswer> answerList) {
        this.answerList = answerList;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getBiShun() {
        return biShun;
    }

    public void setBiShun(String biShun) {
        this.biShun = biShun;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPassnum() {
        return passnum;
    }

    public void setPassnum(int passnum) {
        this.passnum = passnum;
    }

    @Override
    public String toString() {
        // answerList is printed through each answer's own toString.
        return "OgChaiZi{" +
                "zi='" + zi + '\'' +
                ", id='" + id + '\'' +
                ", level=" + level +
                ", pinyin='" + pinyin + '\'' +
                ", strokeNum=" + strokeNum +
                ", passnum=" + passnum +
                ", strokeList=" + strokeList +
                ", biShun='" + biShun + '\'' +
                ", answerList=" + answerList +
                '}';
    }
}
