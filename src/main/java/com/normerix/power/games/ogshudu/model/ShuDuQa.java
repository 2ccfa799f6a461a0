/*
 * Holds one sudoku question as plain fields with getters and setters, which check no values.
 */
package com.normerix.power.games.ogshudu.model;

/**
 * shuduqa 表的一行：question 为 81 位数字串（0 为空格），rightAnswer 为完整答案。
 */
public class ShuDuQa {
    /**
     * id has a setter but no getter, and only toString reads it.
     */
    private int id;
    private int level;
    private int hardType;
    private String question;
    private String rightAnswer;
    /**
     * myAnswer starts as an empty string, so getMyAnswer returns non-null until setMyAnswer is
     * given null.
     */
    private String myAnswer = "";
    private long fasttime;

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHardType() {
        return hardType;
    }

    public void setHardType(int hardType) {
        this.hardType = hardType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public long getFasttime() {
        return fasttime;
    }

    public void setFasttime(long fasttime) {
        this.fasttime = fasttime;
    }

    @Override
    public String toString() {
        // rightAnswer is left out of this text, while the question and the user's answer are
        // included.
        return "ShuDuQa{id=" + id + ", level=" + level + ", hardType=" + hardType + ", question=" + question
                + ", myAnswer=" + myAnswer + ", fasttime=" + fasttime + '}';
    }
}
