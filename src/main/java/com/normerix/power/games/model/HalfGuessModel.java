/*
 * Record for one question with its answer, explanation and hide text, all held as Strings,
 * including the id. Each field is public and has a getter and a setter.
 */
package com.normerix.power.games.model;

public class HalfGuessModel {
    public String id;
    public String question;
    public String answer;
    public String explain;
    public String hide;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

}
