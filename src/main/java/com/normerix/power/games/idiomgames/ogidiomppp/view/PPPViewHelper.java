/*
 * Drives the idiom board's appearance from the CellTag stored on each TextView of a grid indexed
 * [row][column]. setCellState maps a State to a background drawable and a text colour.
 * selectIdiomAt marks the tapped cell and uses findChainEdge to find the tagged run through it,
 * both down its column and along its row. It then recolours each run through highlightChain, which
 * makes a run RIGHT only when it has more than three cells and every cell shows its expected text.
 * getVerticalWord and getHorizontalWord read the expected text of the same runs, and
 * getIdiomsFromWordItems rebuilds the words from bare WordItem positions on a boardRows by
 * boardCols grid; a cell with a null tag ends a run.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.ogidiomppp.model.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：文字接龙Helper主要用来帮助UI Layout View更科学更简单使用</p>
 * 1. Layout View的TextView的类型<br>
 * 2. 名字接龙棋盘字attr<br>
 */
public class PPPViewHelper {

    /**
     * Layout View的TextView的类型:
     * 字段状态 : 禁用DISABLE / 显示SHOW / 输入INPUT / 正确RIGHT / 选中SELECT
     */
    public enum State {
        DISABLE, SHOW, INPUT, RIGHT, SELECT
    }

    public static int grayColor = Color.GRAY;
    /**
     * Built from the hex components 68, 22 and 8B; used as the text colour of INPUT and SELECT
     * cells.
     */
    public static int purpleColor = Color.rgb(Integer.parseInt("68", 16),
            Integer.parseInt("22", 16), Integer.parseInt("8B", 16));
    public static int blackColor = Color.BLACK;


    /**
     * Records the state in the view's CellTag when one is attached, so highlightChain and callers
     * can read it back; a view without a tag still gets the new colours.
     */
    public static void setCellState(State state, TextView textView) {
        CellTag tag = getCellTag(textView);
        if (tag != null) tag.setState(state);
        // 底版和字体颜色同时改变
        if (state == State.DISABLE) {
            textView.setBackgroundResource(R.drawable.shape_idiomppp_disable);
            textView.setTextColor(grayColor);
        } else if (state == State.SHOW) {
            textView.setBackgroundResource(R.drawable.bg_chain_idiom);
            textView.setTextColor(grayColor);
        } else if (state == State.INPUT) {
            textView.setBackgroundResource(R.drawable.bg_chain_idiom);
            textView.setTextColor(purpleColor);
        } else if (state == State.RIGHT) {
            textView.setBackgroundResource(R.drawable.bg_chain_right);
            textView.setTextColor(blackColor);
        } else if (state == State.SELECT) {
            textView.setBackgroundResource(R.drawable.bg_chain_select);
            textView.setTextColor(purpleColor);
        }
        textView.setTag(tag);
    }

    /**
     * 执行棋盘字的入场动画
     */
    public static void playEnterAnimation(TextView[][] textViews, View parentLayout) {
        // 移动
        for (int i = 0; i < textViews.length; i++) {
            for (int j = 0; j < textViews[i].length; j++) {
                TextView textView = textViews[i][j];
                TranslateAnimation animation;
                textView.setVisibility(View.VISIBLE);
                // A view that already holds an animation replays it unchanged, so the offsets
                // below are only computed the first time each cell is animated.
                if (textView.getAnimation() != null) {
                    textView.startAnimation(textView.getAnimation());
                } else {
                    // Odd columns start shifted up and left by the cell's own left/top plus the
                    // parent's left/top, and even columns start shifted right and down by the
                    // parent's right and bottom edges; both slide back to their laid-out position.
                    if (j % 2 != 0) {
                        float fromxDelta = - textView.getLeft()-parentLayout.getLeft();
                        float fromyDelta = -textView.getTop()-parentLayout.getTop();
                        animation = new TranslateAnimation(fromxDelta, 0, fromyDelta, 0);
                    } else {
                        float fromxDelta = parentLayout.getRight();
                        float fromyDelta = parentLayout.getBottom();
                        animation = new TranslateAnimation(fromxDelta, 0, fromyDelta, 0);
                    }
                    animation.setDuration(1000);
                    // Rows are staggered by 200 ms each: row 0 starts at once and row 3 after 600
                    // ms, each lasting 1000 ms; fillAfter false leaves no transform after the
                    // animation ends.
                    animation.setStartOffset(i * 200);
                    animation.setFillAfter(false);
                    textView.startAnimation(animation);
                }
            }
        }


    }

    public static List<String> getIdiomsFromWordItems(List<WordItem> items) {
        List<String> idioms = new ArrayList<>();
        // Every item needs xPos below boardRows and yPos below boardCols, or the write below
        // throws; when two items share a position, the later one wins. An empty input returns an
        // empty list.
        WordItem[][] wordItems = new WordItem[IdiomPPPGameView.boardRows][IdiomPPPGameView.boardCols];
        // 填充
        for (WordItem item : items) {
            wordItems[item.getxPos()][item.getyPos()] = item;
        }
        final List<List<WordItem>> wordItemsList = new ArrayList<>();
        for (int i = 0; i < IdiomPPPGameView.boardRows; i++) {
            for (int j = 0; j < IdiomPPPGameView.boardCols; j++) {
                if (wordItems[i][j] != null) {
                    // Each occupied cell gathers its whole contiguous column run, first upward and
                    // then downward, so the same run is collected once from each of its cells and
                    // deduplicated by text later.
                    List<WordItem> itemList = new ArrayList<>();
                    itemList.add(wordItems[i][j]);
                    {
                        // 竖向
                        int row = i - 1;
                        while (true) {
                            if (row >= 0 && wordItems[row][j] != null) {
                                itemList.add(wordItems[row][j]);
                                row--;
                            } else
                                break;
                        }
                        row = i + 1;
                        while (true) {
                            if (row < IdiomPPPGameView.boardRows && wordItems[row][j] != null) {
                                itemList.add(wordItems[row][j]);
                                row++;
                            } else
                                break;
                        }
                    }

                    // 横向(如果竖向没有相邻的字)
                    if (itemList.size() == 1) {
                        int col = j - 1;
                        while (true) {
                            if (col >= 0 && wordItems[i][col] != null) {
                                itemList.add(wordItems[i][col]);
                                col--;
                            } else
                                break;
                        }
                        col = j + 1;
                        while (true) {
                            if (col < IdiomPPPGameView.boardCols && wordItems[i][col] != null) {
                                itemList.add(wordItems[i][col]);
                                col++;
                            } else
                                break;
                        }
                    }
                    if (itemList.size() > 1) {
                        wordItemsList.add(itemList);
                    }
                }
            }
        }
        for (List<WordItem> wordItemList : wordItemsList) {
            boolean horizontal = false;
            // Item 1 is always the first neighbour found next to item 0, so equal yPos means the
            // run varies only in xPos.
            if (wordItemList.get(0).getyPos() == wordItemList.get(1).getyPos()) { //如果第一个字的Y轴和第二个字的Y轴相等,说明它是横向排列的
                horizontal = true;
            }
            // Example: items (2,3)=A, (3,3)=B, (4,3)=C collected from (3,3) give
            // [(3,3),(2,3),(4,3)]; yPos is equal, so the start is (2,3) and the walk adds (3,3)
            // and (4,3), giving "ABC". A run along yPos instead starts at its largest yPos and
            // steps downward.
            WordItem startWordItem = findStartItem(horizontal, wordItemList);
            List<WordItem> wordItemListFull = new ArrayList<>();
            wordItemListFull.add(startWordItem);
            // The walk depends on the run being contiguous, which the collection loops guarantee,
            // so each cell looked up here is occupied.
            while (true) {
                if (wordItemListFull.size() < wordItemList.size()) {
                    if (horizontal) {
                        int row = wordItemListFull.get(wordItemListFull.size() - 1).getxPos();
                        row++;
                        WordItem nextWordItem = wordItems[row][startWordItem.getyPos()];
                        wordItemListFull.add(nextWordItem);
                    } else {
                        int col = wordItemListFull.get(wordItemListFull.size() - 1).getyPos();
                        col--;
                        WordItem nextWordItem = wordItems[startWordItem.getxPos()][col];
                        wordItemListFull.add(nextWordItem);
                    }
                } else
                    break;
            }
            String idiom = "";
            for (WordItem item : wordItemListFull) {
                idiom += (item.getText());
            }
            // Removes the copies produced when the same run is collected from each of its cells.
            if (!idioms.contains(idiom)) {
                idioms.add(idiom);
                Logger.log("getIdiomsByWordItems add " + idiom + " " + idioms.size());
            }
        }
        return idioms;
    }

    /**
     * Returns the item with the smallest xPos for runs that share yPos, and the item with the
     * largest yPos otherwise.
     */
    private static WordItem findStartItem(boolean horizontal, List<WordItem> wordItemList) {
        WordItem startWordItem = wordItemList.get(0);
        for (WordItem item : wordItemList) {
            if (horizontal) {
                if (item.getxPos() < startWordItem.getxPos())
                    startWordItem = item;
            } else {
                if (item.getyPos() > startWordItem.getyPos())
                    startWordItem = item;
            }
        }
        return startWordItem;
    }


    /**
     * 选择某个内容框发生的事
     *
     */
    public static List<String> selectIdiomAt(int hMy, int vMy, TextView[][] textViews) {
        // 先将自己的背景改为SELECT
        setCellState(State.SELECT, textViews[hMy][vMy]);

        // 纵向的所有棋子
        boolean verticalPerfect = true;
        // The column run is walked from its top edge down to the first untagged row. verticalWord
        // keeps only the cells whose displayed text equals their WordItem text, so it can skip
        // cells and may not be the full expected word.
        List<TextView> verticalIdiomTextViews = new ArrayList<>();
        String verticalWord = "";
        int vStart = findChainEdge(true, hMy, vMy, textViews);
        for(int i = vStart ; i < IdiomPPPGameView.boardRows ; i++) {
            if (textViews[i][vMy].getTag() == null)
                break;
            TextView tv = textViews[i][vMy];
            CellTag cellTag = (CellTag) tv.getTag();
            String tvText = tv.getText().toString();
            if (!TextUtils.isEmpty(tvText) && tvText.equals(cellTag.getWordItem().getText()))
                verticalWord += tvText;
            verticalIdiomTextViews.add(tv);
        }
        // A perfect run needs more than three cells and, with one character per cell, every cell
        // correct, because the run length is compared with the length of the matched text; a run
        // of exactly three is never RIGHT here.
        if(verticalIdiomTextViews.size()>3) {
            if (verticalIdiomTextViews.size() != verticalWord.length()) {
                verticalPerfect = false;
            }
        }
        else
            verticalPerfect = false;
        // The selected cell belongs to both runs, so the row pass below can override the state set
        // here; for example, RIGHT from a complete column becomes SELECT if the row is incomplete.
        highlightChain(hMy, vMy, verticalPerfect, verticalIdiomTextViews);

        // 横向
        boolean horizontalPerfect = true;
        String horizontalWord = "";
        List<TextView> horizontalIdiomTextViews = new ArrayList<>();
        // The row run is read from its rightmost column leftward, the same direction
        // getHorizontalWord and getIdiomsFromWordItems use along yPos.
        int hStart = findChainEdge(false, hMy, vMy, textViews);
        for (int i = hStart; i >= 0 ; i--) {
            if (textViews[hMy][i].getTag() == null)
                break;
            TextView tv = textViews[hMy][i];
            CellTag cellTag = (CellTag) tv.getTag();
            String tvText = tv.getText().toString();
            if (!TextUtils.isEmpty(tvText) && tvText.equals(cellTag.getWordItem().getText()))
                horizontalWord += tvText;
            horizontalIdiomTextViews.add(tv);
        }
        if(horizontalIdiomTextViews.size()>3) {
            if (horizontalIdiomTextViews.size() != horizontalWord.length()) {
                horizontalPerfect = false;
            }
        }
        else
            horizontalPerfect = false;
        highlightChain(hMy, vMy, horizontalPerfect, horizontalIdiomTextViews);

        // Holds the column text and then the row text, each left out when no cell matched, so the
        // list can be empty or contain partial words.
        List<String> idioms = new ArrayList<>();
        if(!TextUtils.isEmpty(verticalWord))
            idioms.add(verticalWord);
        if(!TextUtils.isEmpty(horizontalWord))
            idioms.add(horizontalWord);
        return idioms;
    }

    // 点亮某些起始字背景
    private static void highlightChain(int hMy, int vMy, boolean isPerfect, List<TextView> idiomTextViews) {
        // Runs shorter than three cells, including a lone selected cell, keep whatever state they
        // already had.
        if (idiomTextViews != null && idiomTextViews.size() >= 3) {
            for (TextView tv : idiomTextViews) {
                if (isPerfect) {
                    setCellState(State.RIGHT, tv);
                } else {
                    CellTag cellTags = getCellTag(tv);
                    // The selected cell is identified by its WordItem position, so the textViews
                    // indices must equal xPos and yPos.
                    if (cellTags.getWordItem().getxPos() == hMy && cellTags.getWordItem().getyPos() == vMy) {
                        setCellState(State.SELECT, tv);
                    } else if (cellTags.shown){
                            setCellState(State.SHOW, tv);
                    } else {
                        setCellState(State.INPUT, tv);
                    }
                }
            }
        }
    }

    /**
     * Returns the expected text of the column run through the cell, read top to bottom from the
     * WordItems rather than from the displayed text, or an empty string when it is shorter than
     * three characters.
     */
    public static String getVerticalWord(int hMy, int vMy, TextView[][] textViews) {
        String vertorcalWord = "";
        int vStart = findChainEdge(true, hMy, vMy, textViews);
        for (int i = vStart; i < IdiomPPPGameView.boardRows ; i++) {
            if (textViews[i][vMy].getTag() == null)
                break;
            TextView tv = textViews[i][vMy];
            CellTag cellTag = (CellTag) tv.getTag();
            vertorcalWord += cellTag.getWordItem().getText();
        }
        if (vertorcalWord.length() < 3)
            vertorcalWord = "";
        return vertorcalWord;
    }

    /**
     * Works like getVerticalWord for the row run, reading from its rightmost column leftward.
     */
    public static String getHorizontalWord(int hMy, int vMy, TextView[][] textViews) {
        String horizontalWord = "";
        int hStart = findChainEdge(false, hMy, vMy, textViews);
        for (int i = hStart; i >= 0 ; i--) {
            if (textViews[hMy][i].getTag() == null)
                break;
            TextView tv = textViews[hMy][i];
            CellTag cellTag = (CellTag) tv.getTag();
            horizontalWord += cellTag.getWordItem().getText();
        }
        if (horizontalWord.length() < 3)
            horizontalWord = "";
        return horizontalWord;
    }

    /**
     * Example: vertical with hMy=4, rows 2 and 3 tagged and row 1 untagged, start goes 3, 2, 1,
     * stops, and the increment returns 2. Horizontal walks right and returns the last tagged
     * column, or vMy itself when the next column is untagged; the cell at (hMy, vMy) is never
     * checked.
     */
    public static int findChainEdge(boolean vertical, int hMy, int vMy, TextView[][] textViews) {
        int start;
        if(vertical) {
            start = hMy - 1;
            while (true) {
                if (start >= 0 && textViews[start][vMy].getTag() != null)
                    start--;
                else
                    break;
            }
            start++;
            return start;
        } else {
            start = vMy + 1;
            while (true) {
                if (start < IdiomPPPGameView.boardCols && textViews[hMy][start].getTag() != null)
                    start++;
                else
                    break;
            }
            start--;
            return start;
        }
    }
    /**
     * Returns null for an untagged view and throws ClassCastException if the tag is not a CellTag.
     */
    public static CellTag getCellTag(TextView textView) {
        return (CellTag)textView.getTag();
    }
}
