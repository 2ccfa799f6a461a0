/*
 * One answer character with its pinyin, its stroke coordinates as rows of Integer values, and a
 * flag that is set once the player has written it. AnswerUtils uses zi and ifFind to pick one
 * answer per character.
 */
package com.normerix.power.games.ogchaizi.model;

import java.util.Arrays;

public class OgChaiZiAnswer {

    public String zi;
    public String py; //拼音
    public Integer[][] strokes;

    public boolean ifFind; // 此题已经写出

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public Integer[][] getStrokes() {
        return strokes;
    }

    public void setStrokes(Integer[][] strokes) {
        this.strokes = strokes;
    }

    public boolean isIfFind() {
        return ifFind;
    }

    public void setIfFind(boolean ifFind) {
        this.ifFind = ifFind;
    }

    @Override
    public String toString() {
        return "OgChaiZiAnswer{" +
                "zi='" + zi + '\'' +
                ", py='" + py + '\'' +
                ", stroke=" + Arrays.toString(strokes) +
                ", ifFind=" + ifFind +
                '}';
    }
}
