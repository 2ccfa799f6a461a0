/*
 * One character cell of an answer: its view order, its text, whether it shows, and its row and
 * column numbers.
 */
package com.normerix.power.games.idiomgames.idiomsolare.model;

/**
 * 游戏中用到的实体--答案中的每个字
 */
public class IdiomSolareAnswer {
    //是第几个字 视图的顺序
    public int position;
    //是文本
    public String text;
    /**
     * Cells start visible until code sets this to false.
     */
    public boolean isVisible = true;
    //是横向编号
    public int idiomRowX;
    //是纵向编号
    public int cloumnY;

    @Override
    public String toString() {
        return "ChainAnswer{" +
                "position=" + position +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                ", idiomRowX=" + idiomRowX +
                ", cloumnY=" + cloumnY +
                '}';
    }
}
