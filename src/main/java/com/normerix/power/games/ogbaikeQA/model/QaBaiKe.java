/*
 * Holds one encyclopedia quiz question: its text, four option texts, the number of the correct
 * option and a category id. getRightAnswer turns that number into the matching option text, and
 * toString prints id, question, right and cateId.
 */
package com.normerix.power.games.ogbaikeQA.model;

/**
 * 百科题：本地库 questions 的一行或服务器 questionInfoList 的一项。right 是正确选项的序号 1..4。
 */
public class QaBaiKe {
    private String id;
    private String questionName;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private int right;
    /**
     * cateId can only be set, and only toString reads it.
     */
    private int cateId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestionName() { return questionName; }
    public void setQuestionName(String questionName) { this.questionName = questionName; }
    public String getAnswerA() { return answerA; }
    public void setAnswerA(String answerA) { this.answerA = answerA; }
    public String getAnswerB() { return answerB; }
    public void setAnswerB(String answerB) { this.answerB = answerB; }
    public String getAnswerC() { return answerC; }
    public void setAnswerC(String answerC) { this.answerC = answerC; }
    public String getAnswerD() { return answerD; }
    public void setAnswerD(String answerD) { this.answerD = answerD; }
    public int getRight() { return right; }
    public void setRight(int right) { this.right = right; }
    public void setCateId(int cateId) { this.cateId = cateId; }

    /** 正确选项的文字。 */
    public String getRightAnswer() {
        // right 1..4 selects answerA..answerD, so right = 3 returns answerC; 0 or any other number
        // gives an empty string.
        switch (right) {
            case 1: return answerA;
            case 2: return answerB;
            case 3: return answerC;
            case 4: return answerD;
            default: return "";
        }
    }

    @Override
    public String toString() {
        return "QaBaiKe{id=" + id + ", questionName=" + questionName + ", right=" + right + ", cateId=" + cateId + "}";
    }
}
