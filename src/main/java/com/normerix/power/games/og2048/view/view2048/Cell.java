/*
 * Mutable board coordinate. setRow and setCol are package-private, so only classes in this package
 * can move it.
 */
package com.normerix.power.games.og2048.view.view2048;

/**
 * 棋盘上的一个位置。getRow() 返回 x（列），getCol() 返回 y（行），与 AnimationManager 的下标一致。
 */
public class Cell {
    private int x;
    private int y;

    public Cell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getRow() {
        return x;
    }

    public int getCol() {
        return y;
    }

    void setRow(int x) {
        this.x = x;
    }

    void setCol(int y) {
        this.y = y;
    }
}
