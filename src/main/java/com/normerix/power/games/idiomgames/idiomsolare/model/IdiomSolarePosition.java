/*
 * IdiomSolareGameView uses rowX as the horizontal index, which is the first index of its cell
 * array, and cloumnY as the vertical one.
 */
package com.normerix.power.games.idiomgames.idiomsolare.model;

import java.io.Serializable;

/** 成语接龙棋盘上的一个字：行、列、字，以及开局是否显示。 */
public class IdiomSolarePosition implements Serializable {
    public int rowX;
    public int cloumnY;
    public String text;
    public boolean isVisible;

    public int getRowX() { return rowX; }
    public int getCloumnY() { return cloumnY; }
    public String getText() { return text; }
    public boolean isVisible() { return isVisible; }
}
