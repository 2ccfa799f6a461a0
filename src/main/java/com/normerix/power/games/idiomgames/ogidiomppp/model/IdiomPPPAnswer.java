package com.normerix.power.games.idiomgames.ogidiomppp.model;

/** A character offered as an answer, remembering the board cell (gameX, gameY) it belongs to. */
public class IdiomPPPAnswer {
    public int position;
    public String text;
    public boolean isVisible = true;
    public int gameX;
    public int gameY;

    public IdiomPPPAnswer(int position, String text, boolean isVisible, int gameX, int gameY) {
        this.position = position;
        this.text = text;
        this.isVisible = isVisible;
        this.gameX = gameX;
        this.gameY = gameY;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
