/*
 * One chain-game level as Gson parses it from decrypted database JSON in ChainInfoDao: the level
 * number, the idiom count and the idioms, which fillIdiomDetails then completes in place.
 */
package com.normerix.power.games.idiomgames.idiomsolare.model;

import java.io.Serializable;
import java.util.List;

/**
 * 成语接龙 关卡
 */
public class IdiomSolareLevel implements Serializable {
    /**
     * 当前所在的关卡
     */
    public int level = 1;

    /**
     * 成语个数
     */
    public int idiomNum;

    /**
     * 当前成语列表
     */
    public List<IdiomSolare> idioms;

    /**
     * Used by Gson, so level keeps its default of 1 when the JSON has no level field.
     */
    public IdiomSolareLevel() {
    }

    public IdiomSolareLevel(int level, int idiomNum, List<IdiomSolare> idioms) {
        this.level = level;
        this.idiomNum = idiomNum;
        this.idioms = idioms;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stored apart from idioms; nothing shown keeps it equal to the list size.
     */
    public int getIdiomNum() {
        return idiomNum;
    }

    public void setIdiomNum(int idiomNum) {
        this.idiomNum = idiomNum;
    }

    /**
     * May be null; fillIdiomDetails checks for null or empty before using it.
     */
    public List<IdiomSolare> getIdioms() {
        return idioms;
    }

    public void setIdioms(List<IdiomSolare> idioms) {
        this.idioms = idioms;
    }

    @Override
    public String toString() {
        return "TableChainLevel{" +
                "level=" + level +
                ", idiomNum=" + idiomNum +
                ", idioms=" + idioms +
                '}';
    }
}
