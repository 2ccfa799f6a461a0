package com.normerix.power.games.og2048.view.view2048;

/**
 * value 为棋盘上最大的数字，score 为本局得分。
 */
public interface GameListener {
    /** 每次有效滑动之后调用。 */
    void updateValue(int value, long score);

    /** 棋盘填满且没有可合并的相邻数字时调用。 */
    void gameOver(int value, long score);
}
