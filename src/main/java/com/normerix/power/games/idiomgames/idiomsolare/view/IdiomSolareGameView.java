/*
 * Builds a grid of TextView cells, places a level's idioms on it centred horizontally, and lets
 * the player fill in the hidden characters. setGridSize creates the cells and must run, directly
 * or through init, before setData. setData clears every cell, tags each used cell with its
 * position, expected character and crossing idioms, and picks the first empty cell as current.
 * Taps go through onCellClick and answers through setAnswer; both move curCell and restyle cells
 * with refreshCell. ChainListener reports taps, completed idioms and the final pass.
 */
package com.normerix.power.games.idiomgames.idiomsolare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolare;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareAnswer;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareLevel;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolarePosition;
import com.normerix.power.games.idiomgames.ogidiomppp.view.PPPViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语接龙棋盘：rowCount 行 columnCount 列的字格。位置的 rowX 是从左数的横向编号，cloumnY 是从上数的纵向编号；
 * 关卡在横向上居中摆放，格子标签 id_tag_rowx 里存的是摆放后的横向编号（见 toOriginalRowX）。
 * 显示的字固定不动，其余的格子等待填入答案，当前格子是选中状态。
 */
public class IdiomSolareGameView extends LinearLayout {

    /**
     * Shortens each cell's height relative to its width: 0.1 gives a height of 90 percent of the
     * width.
     */
    public float viewHeightMinusPercent = 0f;
    public int rowCount = 10;
    public int columnCount = 10;

    /**
     * Indexed [column][row], that is cells[x][y], as cellAt expects.
     */
    private TextView[][] cells;
    private TextView curCell;
    private IdiomSolareLevel level;
    /**
     * Added to every level rowX to centre the level; each setData recomputes it.
     */
    private int rowXOffset;
    private ChainListener chainListener;

    public interface ChainListener {
        void onIdiomsCompleted(List<IdiomSolare> list);

        void onCellClick(View textView, int rowPosition, int clompostion);

        void onAllPassed();
    }

    public IdiomSolareGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init() {
        setGridSize(rowCount, columnCount);
    }

    public void setGridSize(int row, int column) {
        rowCount = row;
        columnCount = column;
        removeAllViews();
        // Splits 92 percent of the screen width evenly. For example, 1080 px and 10 columns give
        // 1080*92/100 = 993, then 99 px per cell, with integer division dropping the remainders.
        int cellWidth = ScreenUtil.getScreenWidth(getContext()) * 92 / 100 / columnCount;
        int cellHeight = (int) (cellWidth * (1 - viewHeightMinusPercent));
        cells = new TextView[columnCount][rowCount];
        for (int y = 0; y < rowCount; y++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            for (int x = 0; x < columnCount; x++) {
                TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_idiomppp_game, rowLayout, false);
                cell.setLayoutParams(new LayoutParams(cellWidth, cellHeight));
                ButtonStyleUtils.applyStyle(cell);
                // setOnClickListener makes every cell clickable. setData then turns that off for
                // all cells except the hidden characters.
                cell.setOnClickListener(this::onCellClick);
                rowLayout.addView(cell);
                cells[x][y] = cell;
            }
            addView(rowLayout);
        }
        // Reloads the stored level into the new cells. Answers typed so far are lost, and
        // rowXOffset is recomputed for the new column count.
        setData(level);
    }

    public void setChainListener(ChainListener listener) {
        this.chainListener = listener;
    }

    /** null 清空棋盘 */
    public void setData(IdiomSolareLevel level) {
        this.level = level;
        curCell = null;
        // Every cell is reset first, so nothing from the previous level survives. With a null
        // level the board stays blank and disabled.
        for (TextView[] column : cells) {
            for (TextView cell : column) {
                cell.setText("");
                cell.setClickable(false);
                for (int key : new int[]{R.id.id_tag_chainanswer, R.id.id_tag_rowx, R.id.id_tag_cloumy, R.id.id_tag_righttext, R.id.id_tag_idiom}) {
                    cell.setTag(key, null);
                }
                PPPViewHelper.setCellState(PPPViewHelper.State.DISABLE, cell);
            }
        }
        if (level == null || level.getIdioms() == null) {
            return;
        }
        int minX = Integer.MAX_VALUE, maxX = 0;
        for (IdiomSolare idiom : level.getIdioms()) {
            for (IdiomSolarePosition position : idiom.getPositions()) {
                minX = Math.min(minX, position.getRowX());
                maxX = Math.max(maxX, position.getRowX());
            }
        }
        // Centres the level's horizontal span. With 10 columns and rowX from 2 to 5 (width 4),
        // (10-4)/2 = 3, so the offset is 3-2 = 1 and the level fills columns 3 to 6. A span wider
        // than the grid gets no left margin.
        rowXOffset = Math.max(0, (columnCount - (maxX - minX + 1)) / 2) - minX;
        for (IdiomSolare idiom : level.getIdioms()) {
            for (IdiomSolarePosition position : idiom.getPositions()) {
                TextView cell = cellAt(position);
                cell.setTag(R.id.id_tag_rowx, toOriginalRowX(position.getRowX()));
                cell.setTag(R.id.id_tag_cloumy, position.getCloumnY());
                cell.setTag(R.id.id_tag_righttext, position.getText());
                // A cell where idioms cross collects every idiom that passes through it.
                List<IdiomSolare> idioms = idiomsAt(cell);
                if (idioms == null) {
                    idioms = new ArrayList<>();
                    cell.setTag(R.id.id_tag_idiom, idioms);
                }
                idioms.add(idiom);
                if (position.isVisible()) {
                    cell.setText(position.getText());
                } else {
                    cell.setClickable(true);
                }
            }
        }
        // This is a second pass because refreshCell and isCompleted read other cells' idiom lists
        // and text, which are complete only after the first pass.
        for (IdiomSolare idiom : level.getIdioms()) {
            for (IdiomSolarePosition position : idiom.getPositions()) {
                if (curCell == null && cellAt(position).isClickable()) {
                    curCell = cellAt(position);
                }
                refreshCell(cellAt(position));
            }
        }
    }

    /** 关卡数据里的横向编号 → 格子标签里的横向编号 */
    public int toOriginalRowX(int idiomRowX) {
        return idiomRowX + rowXOffset;
    }

    public TextView getCurTextView() {
        return curCell;
    }

    /** 把答案填进当前格子，检查经过它的成语，全部填对时过关，否则选中下一个空格 */
    public void setAnswer(IdiomSolareAnswer answer) {
        // With no current cell, as on a blank board, the answer is ignored.
        if (curCell == null) {
            return;
        }
        TextView cell = curCell;
        cell.setText(answer.text);
        cell.setTag(R.id.id_tag_chainanswer, answer);
        List<IdiomSolare> completed = new ArrayList<>();
        for (IdiomSolare idiom : idiomsAt(cell)) {
            if (isCompleted(idiom)) {
                completed.add(idiom);
            }
        }
        boolean allCorrect = isAllCorrect();
        // When everything is correct, or no empty cell remains, curCell stays on the cell just
        // filled.
        TextView next = allCorrect ? null : nextEmptyCell(cell);
        if (next != null) {
            curCell = next;
            refreshCell(next);
        }
        // Restyles every cell of the crossing idioms, including the filled cell, which leaves the
        // selected state once curCell has moved on.
        refreshIdiomCells(cell);
        // Completed idioms are reported before the level pass, and both come after all styling.
        if (chainListener != null && !completed.isEmpty()) {
            chainListener.onIdiomsCompleted(completed);
        }
        if (chainListener != null && allCorrect) {
            chainListener.onAllPassed();
        }
    }

    private void onCellClick(View view) {
        // Ignores cells showing a fixed character and cells the level does not use.
        if (!view.isClickable() || view.getTag(R.id.id_tag_rowx) == null) {
            return;
        }
        if (chainListener != null) {
            // The listener is called before the cell is cleared, so it can still read the answer
            // stored under id_tag_chainanswer. The first coordinate is the shifted column, not the
            // level's rowX.
            chainListener.onCellClick(view, (Integer) view.getTag(R.id.id_tag_rowx), (Integer) view.getTag(R.id.id_tag_cloumy));
        }
        TextView cell = (TextView) view;
        TextView old = curCell;
        // Tapping a filled cell empties it, so isCompleted and nextEmptyCell treat it as blank
        // again.
        cell.setText("");
        cell.setTag(R.id.id_tag_chainanswer, null);
        curCell = cell;
        if (old != null) {
            refreshCell(old);
        }
        refreshIdiomCells(cell);
    }

    private TextView cellAt(IdiomSolarePosition position) {
        // Depends on the rowXOffset set by the last setData.
        return cells[toOriginalRowX(position.getRowX())][position.getCloumnY()];
    }

    @SuppressWarnings("unchecked")
    private static List<IdiomSolare> idiomsAt(View cell) {
        return (List<IdiomSolare>) cell.getTag(R.id.id_tag_idiom);
    }

    private boolean isCompleted(IdiomSolare idiom) {
        for (IdiomSolarePosition position : idiom.getPositions()) {
            // Hidden cells are compared with what was typed and fixed cells with the text setData
            // wrote, so fixed characters always match.
            if (!position.getText().equals(cellAt(position).getText().toString())) {
                return false;
            }
        }
        return true;
    }

    private boolean isAllCorrect() {
        for (IdiomSolare idiom : level.getIdioms()) {
            if (!isCompleted(idiom)) {
                return false;
            }
        }
        return true;
    }

    /** 先找经过该格子的成语里的空格，再找整个棋盘上的第一个空格 */
    private TextView nextEmptyCell(TextView from) {
        // Idioms through the filled cell are checked first, so input continues along the same
        // idiom even when an earlier idiom still has blanks. The repeated idioms in the full list
        // are simply scanned again.
        List<IdiomSolare> idioms = new ArrayList<>(idiomsAt(from));
        idioms.addAll(level.getIdioms());
        for (IdiomSolare idiom : idioms) {
            for (IdiomSolarePosition position : idiom.getPositions()) {
                TextView cell = cellAt(position);
                if (cell.isClickable() && cell.getText().length() == 0) {
                    return cell;
                }
            }
        }
        return null;
    }

    private void refreshIdiomCells(TextView cell) {
        for (IdiomSolare idiom : idiomsAt(cell)) {
            for (IdiomSolarePosition position : idiom.getPositions()) {
                refreshCell(cellAt(position));
            }
        }
    }

    private void refreshCell(TextView cell) {
        boolean right = false;
        for (IdiomSolare idiom : idiomsAt(cell)) {
            // A cell counts as right if any idiom through it is complete, even when a crossing
            // idiom is not.
            right |= isCompleted(idiom);
        }
        // The priority order is selected, then right, then input for hidden cells, then shown for
        // fixed ones.
        PPPViewHelper.State state = cell == curCell ? PPPViewHelper.State.SELECT
                : right ? PPPViewHelper.State.RIGHT
                : cell.isClickable() ? PPPViewHelper.State.INPUT : PPPViewHelper.State.SHOW;
        PPPViewHelper.setCellState(state, cell);
    }
}
