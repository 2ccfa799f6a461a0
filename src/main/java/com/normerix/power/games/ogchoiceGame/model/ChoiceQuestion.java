/*
 * Holds one multiple-choice question: up to five option texts, image strings for the question and
 * the explanation, the correct letter and the player's pick. Every field except myAnswer is
 * private with a getter and setter, while myAnswer is public and assigned directly.
 */
package com.normerix.power.games.ogchoiceGame.model;

/**
 * 选择题（脑筋急转弯、脑力训练、百科）：本地库的一行或服务器 questionInfoList 的一项。
 * rightAnswer 与 myAnswer 是选项字母 "A".."E"。
 */
public class ChoiceQuestion {
    private String id;
    private String question;
    private String images;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String answerE;
    private String rightAnswer;
    private String explain;
    private String explainImages;
    /**
     * Starts null; holds the picked letter in the same form as rightAnswer, so the two can be
     * compared.
     */
    public String myAnswer;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    public String getAnswerA() { return answerA; }
    public void setAnswerA(String answerA) { this.answerA = answerA; }
    public String getAnswerB() { return answerB; }
    public void setAnswerB(String answerB) { this.answerB = answerB; }
    public String getAnswerC() { return answerC; }
    public void setAnswerC(String answerC) { this.answerC = answerC; }
    public String getAnswerD() { return answerD; }
    public void setAnswerD(String answerD) { this.answerD = answerD; }
    public String getAnswerE() { return answerE; }
    public void setAnswerE(String answerE) { this.answerE = answerE; }
    public String getRightAnswer() { return rightAnswer; }
    public void setRightAnswer(String rightAnswer) { this.rightAnswer = rightAnswer; }
    public String getExplain() { return explain; }
    public void setExplain(String explain) { this.explain = explain; }
    public String getExplainImages() { return explainImages; }
    public void setExplainImages(String explainImages) { this.explainImages = explainImages; }
}
