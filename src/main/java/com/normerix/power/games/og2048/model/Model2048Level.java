/*
 * Holds one level's number and two pairs of target settings, each a value with a count, plus a
 * finished counter for each pair. The constructor fills only the level and the targets. The public
 * fields can be read or written directly or through the getters and setters, and toString lists
 * all seven fields.
 */
package com.normerix.power.games.og2048.model;

public class Model2048Level {
    public int level;
    public int pass1Value;
    public int pass1Num;
    public int pass2Value;
    public int pass2Num;
    /**
     * The two finished counters are not constructor arguments, so each starts at the int default
     * of 0 until it is set through its field or setter.
     */
    public int pass1FinishedNum;
    public int pass2FinishedNum;

    /**
     * Arguments come in this order: the level, then the value before the count for the first pair,
     * and again for the second.
     */
    public Model2048Level(int level, int pass1Value, int pass1Num, int pass2Value, int pass2Num) {
        this.level = level;
        this.pass1Value = pass1Value;
        this.pass1Num = pass1Num;
        this.pass2Value = pass2Value;
        this.pass2Num = pass2Num;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPass1Value() {
        return pass1Value;
    }

    public void setPass1Value(int pass1Value) {
        this.pass1Value = pass1Value;
    }

    public int getPass2Value() {
        return pass2Value;
    }

    public void setPass2Value(int pass2Value) {
        this.pass2Value = pass2Value;
    }

    public int getPass1Num() {
        return pass1Num;
    }

    public void setPass1Num(int pass1Num) {
        this.pass1Num = pass1Num;
    }

    public int getPass2Num() {
        return pass2Num;
    }

    public void setPass2Num(int pass2Num) {
        this.pass2Num = pass2Num;
    }

    public int getPass1FinishedNum() {
        return pass1FinishedNum;
    }

    public void setPass1FinishedNum(int pass1FinishedNum) {
        this.pass1FinishedNum = pass1FinishedNum;
    }

    public int getPass2FinishedNum() {
        return pass2FinishedNum;
    }

    public void setPass2FinishedNum(int pass2FinishedNum) {
        this.pass2FinishedNum = pass2FinishedNum;
    }

    @Override
    public String toString() {
        return "Model2048Level{" +
                "level=" + level +
                ", pass1Value=" + pass1Value +
                ", pass1Num=" + pass1Num +
                ", pass2Value=" + pass2Value +
                ", pass2Num=" + pass2Num +
                ", pass1FinishedNum=" + pass1FinishedNum +
                ", pass2FinishedNum=" + pass2FinishedNum +
                '}';
    }
}
