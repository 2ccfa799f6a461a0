/*
 * Describes one idiom in a chain-game level: its level and order, the grid positions of its
 * characters, its text, the positions that must show, and its pronunciation and meaning. Gson
 * builds it from the decrypted level JSON in ChainInfoDao. fillIdiomDetails then sets pronounce
 * and mean in place, overwriting any parsed values that have a match in IdiomDao.
 */
package com.normerix.power.games.idiomgames.idiomsolare.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 成语接龙答案对象
 */
public class IdiomSolare implements Serializable{
    /**
     * 当前所在的关卡
     */
    public int level;

    /**
     * 当前成语序号
     */
    public int sequence;

    /**
     * 位置
     */
    public IdiomSolarePosition[] positions;

    /**
     * 名称
     */
    public String name;

    /**
     * 发音
     */
    public String pronounce;

    /**
     * 释义
     */
    public String mean;


    /**
     * 必显示的位置
     */
    public List<Integer> visablePos;

    public String ori;


    /**
     * Gson uses this no-argument constructor when parsing level JSON.
     */
    public IdiomSolare() {
    }

    public IdiomSolare(int level, int sequence, IdiomSolarePosition[] positions, String name, String pronounce, String mean, List<Integer> visablePos, String ori) {
        this.level = level;
        this.sequence = sequence;
        this.positions = positions;
        this.name = name;
        this.pronounce = pronounce;
        this.mean = mean;
        this.visablePos = visablePos;
        this.ori = ori;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * fillIdiomDetails compares this name exactly against IdiomInfo.getIdiom to find its details.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public List<Integer> getVisablePos() {
        return visablePos;
    }

    public void setVisablePos(List<Integer> visablePos) {
        this.visablePos = visablePos;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public IdiomSolarePosition[] getPositions() {
        return positions;
    }

    public void setPositions(IdiomSolarePosition[] positions) {
        this.positions = positions;
    }

    public String getPronounce() {
        return pronounce;
    }

    /**
     * Set by fillIdiomDetails from the IdiomDao lookup, replacing any parsed value.
     */
    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the position elements instead of the array identity; the text is
        // labelled TableChainIdiom.
        return "TableChainIdiom{" +
                "level=" + level +
                ", sequence=" + sequence +
                ", positions=" + Arrays.toString(positions) +
                ", name='" + name + '\'' +
                ", pronounce='" + pronounce + '\'' +
                ", mean='" + mean + '\'' +
                ", visablePos=" + visablePos +
                ", ori='" + ori + '\'' +
                '}';
    }
}
