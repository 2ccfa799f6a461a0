/*
 * Holds one question for the math game: its text, optional image, subject and tips, a numeric
 * answer in anwser, and a string rightAnwser with four option strings anwserA to anwserD, with
 * qatype telling the kinds apart. The fields are public and also reachable through getter and
 * setter pairs, and both routes read and write the same field. index is a progress value that
 * travels with the question.
 */
package com.normerix.power.games.ogblackmath.model;

public class BMathModel {

    /**
     * Value of qatype for a question answered by typing a number; it is also the default that
     * qatype starts with.
     */
    public static final int TYPE_INPUT = 1;

    /**
     * Value of qatype for a question answered by picking one of anwserA to anwserD.
     */
    public static final int TYPE_CHOICE = 2;

    public int id;
    public String content;
    public String image;
    public String subject;
    /**
     * Kept as a double so a typed answer such as 2.5 can be held; it stays 0 until set.
     */
    public double anwser;
    /**
     * Kept as a String, unlike the numeric anwser, so it can hold an option value rather than a
     * number.
     */
    public String rightAnwser;  //选择题
    public String tips;
    public String anwserA; //选择题
    public String anwserB; //选择题
    public String anwserC; //选择题
    public String anwserD; //选择题

    /**
     * 答题进度
     */
    public int index;

    //默认积为输入题
    public int qatype=TYPE_INPUT;

    /**
     * The accessors below spell Answer while the fields they read and write spell anwser, so code
     * using the getters and code using the fields must use different names.
     */
    public double getAnswer() {
        return anwser;
    }

    public void setAnswer(double anwser) {
        this.anwser = anwser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQatype() {
        return qatype;
    }

    public void setQatype(int qatype) {
        this.qatype = qatype;
    }

    public String getAnswerA() {
        return anwserA;
    }

    public void setAnswerA(String anwserA) {
        this.anwserA = anwserA;
    }

    public String getAnswerB() {
        return anwserB;
    }

    public void setAnswerB(String anwserB) {
        this.anwserB = anwserB;
    }

    public String getAnswerC() {
        return anwserC;
    }

    public void setAnswerC(String anwserC) {
        this.anwserC = anwserC;
    }

    public String getAnswerD() {
        return anwserD;
    }

    public void setAnswerD(String anwserD) {
        this.anwserD = anwserD;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRightAnswer() {
        return rightAnwser;
    }

    public void setRightAnswer(String rightAnwser) {
        this.rightAnwser = rightAnwser;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field; null strings print as null.
        return "BMathModel{" +
                "id=" + id +
                "anwser=" + anwser +
                "rightAnwser=" + rightAnwser +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", subject='" + subject + '\'' +
                ", tips='" + tips + '\'' +
                ", index=" + index +
                ", qatype=" + qatype +
                ", anwserA='" + anwserA + '\'' +
                ", anwserB='" + anwserB + '\'' +
                ", anwserC='" + anwserC + '\'' +
                ", anwserD='" + anwserD + '\'' +
                '}';
    }
}
