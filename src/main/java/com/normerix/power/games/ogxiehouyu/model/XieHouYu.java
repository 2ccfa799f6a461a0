package com.normerix.power.games.ogxiehouyu.model;

import com.normerix.power.games.model.HalfGuessModel;
import com.normerix.power.games.ogipttwister.model.Twister;

public class XieHouYu extends Twister {
    public String hide;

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
