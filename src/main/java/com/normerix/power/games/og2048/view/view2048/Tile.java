/*
 * A number tile whose x and y become Cell's row and col; value is fixed at creation, so a merge
 * builds a new Tile.
 */
package com.normerix.power.games.og2048.view.view2048;

/**
 * 一个数字方块。mergedThisMove 防止一次滑动里同一个方块被合并两次。
 */
public class Tile extends Cell {
    private int value;
    boolean mergedThisMove;

    public Tile(int x, int y, int value) {
        super(x, y);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    void updatePosition(int x, int y) {
        setRow(x);
        setCol(y);
    }
}
