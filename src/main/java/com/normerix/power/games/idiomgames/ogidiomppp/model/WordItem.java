package com.normerix.power.games.idiomgames.ogidiomppp.model;

/** One character of a level's board, at column xPos and row yPos. */
public class WordItem {
    public int xPos;
    public int yPos;
    public String text;
    public boolean isShow;

    public int getxPos() {
        return xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public String getText() {
        return text;
    }
}
