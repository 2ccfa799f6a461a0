package com.normerix.power.games.ogxiehouyu.model;

import com.normerix.power.games.model.HalfGuessModel;

public class XieHouYu {
    public int id;
    public int level;
    public String question;
    public String answer;
    public String explain;
    public String hide;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    /** The half-guess game shows the saying with the characters at the "hide" indexes blanked. */
    public HalfGuessModel parseToGameModel() {
        HalfGuessModel model = new HalfGuessModel();
        model.setId(String.valueOf(id));
        model.setQuestion(question);
        model.setAnswer(answer);
        model.setExplain(explain);
        model.setHide(hide);
        return model;
    }
}
