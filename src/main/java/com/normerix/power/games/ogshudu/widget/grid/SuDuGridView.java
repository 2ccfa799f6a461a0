/*
 * Draws and edits a 9 x 9 sudoku held in a SuDuGrid, keeping one selected cell in current. Number
 * taps either fill that cell or toggle a draft candidate, depending on draftMode. Every change
 * goes through afterChange, which reports the selected cell's used numbers through onHighlight and
 * redraws. Touch and drawing do nothing until loadQuestion has filled the grid, because both
 * return early while its first cell is null. GridListener hears of selections, correct cells and a
 * fully correct board.
 */
package com.normerix.power.games.ogshudu.widget.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.normerix.power.games.ogshudu.grid.SuDuCell;
import com.normerix.power.games.ogshudu.grid.SuDuGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 9 x 9 数独棋盘：点选格子，用数字键填数或做草稿标记。填对的数字为蓝色，填错的为红色，
 * 全部填对时通知 GridListener.onAllCorrect。
 */
public class SuDuGridView extends View {
    /**
     * Text colour for a user digit that differs from the cell's answer.
     */
    private static final int COLOR_WRONG = 0xFFE53935;
    /**
     * Text colour for a user digit that matches the cell's answer.
     */
    private static final int COLOR_USER = 0xFF1E88E5;

    /** 草稿模式：点数字只在所选格子里标记/取消候选数字 */
    public boolean draftMode;
    /** 自动草稿：每个空格自动标出还能填的数字 */
    public boolean autoDraft;

    /**
     * Receives highlight, selection and correctness callbacks.
     */
    private final GridListener listener;
    private final SuDuGrid grid = new SuDuGrid();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected cell. loadQuestion and taps set it, and it is null before the first
     * loadQuestion.
     */
    private SuDuCell current;

    public SuDuGridView(Context context, GridListener listener) {
        super(context);
        this.listener = listener;
        paint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
    }

    public void loadQuestion(String question, String answer) {
        grid.loadQuestion(question, answer);
        if (autoDraft) {
            grid.fillCandidates();
        }
        // 先选中第一个待填的格子
        current = grid.getCell(0, 0);
        // The scan is row-major: i % 9 is the column and i / 9 the row, so i = 10 is column 1, row
        // 1. If every cell is a given, the selection stays on (0,0).
        for (int i = 0; i < 81; i++) {
            SuDuCell cell = grid.getCell(i % 9, i / 9);
            // A positive initial marks a given, and only other cells can be edited.
            if (cell.initial <= 0) {
                current = cell;
                break;
            }
        }
        afterChange();
    }

    public SuDuCell getCurItemModel() {
        return current;
    }

    /** 提示：把数字直接填入所选格子 */
    public void setSelectAnswer(int value) {
        fillValue(value);
    }

    /**
     * 点了数字键。enabled 为 false 表示这个数字在同行、同列或同宫已出现，不填入。
     */
    public void selectNumber(int number, boolean enabled) {
        if (current == null || current.initial > 0) {
            return;
        }
        if (draftMode) {
            // The number is toggled on a new list: when remove finds nothing to remove, the number
            // is added instead.
            List<Integer> candidates = new ArrayList<>(current.getCandidates());
            if (!candidates.remove(Integer.valueOf(number))) {
                candidates.add(number);
            }
            // Making a draft mark clears any value the cell held.
            current.setValue(0);
            current.setCandidates(candidates);
            grid.updateCandidates();
            afterChange();
            return;
        }
        // Outside draft mode, a number that is not enabled is ignored without feedback.
        if (enabled) {
            fillValue(number);
        }
    }

    public void toggleDraftMode() {
        draftMode = !draftMode;
        afterChange();
    }

    /** 开关自动草稿：打开时为所有空格标出候选数字，关闭时清除这些标记。 */
    public void refreshAutoDraft() {
        // The flag is flipped first, and the branch below applies the new state.
        autoDraft = !autoDraft;
        if (autoDraft) {
            grid.fillCandidates();
        } else {
            for (int i = 0; i < 81; i++) {
                SuDuCell cell = grid.getCell(i % 9, i / 9);
                // Only empty user cells lose their marks; givens and filled cells keep theirs.
                if (cell.initial <= 0 && cell.value <= 0) {
                    cell.setCandidates(null);
                }
            }
        }
        afterChange();
    }

    public void eraseCell() {
        if (current == null || current.initial > 0) {
            return;
        }
        current.setValue(0);
        current.setCandidates(null);
        grid.updateCandidates();
        // With auto draft on, candidates are rebuilt for the whole grid after the erase.
        if (autoDraft) {
            grid.fillCandidates();
        }
        afterChange();
    }

    private void fillValue(int value) {
        if (current == null || current.initial > 0) {
            return;
        }
        current.setValue(value);
        current.setCandidates(null);
        grid.updateCandidates();
        if (autoDraft) {
            grid.fillCandidates();
        }
        afterChange();
        // Only a correct value fires callbacks, and only then is the whole board checked. A wrong
        // value is just drawn in red.
        if (value == current.answer) {
            listener.onCellCorrect(current.row, current.column);
            if (isAllCorrect()) {
                listener.onAllCorrect();
            }
        }
    }

    /**
     * Returns false at the first cell that is empty or differs from its answer, givens included.
     */
    private boolean isAllCorrect() {
        for (int i = 0; i < 81; i++) {
            SuDuCell cell = grid.getCell(i % 9, i / 9);
            if (cell.value <= 0 || cell.value != cell.answer) {
                return false;
            }
        }
        return true;
    }

    private void afterChange() {
        if (current != null) {
            listener.onHighlight(current.getUsedNumbers());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width, so one cellSize of width / 9 serves both axes.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed so that the matching ACTION_UP is delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || grid.cells[0][0] == null) {
            return super.onTouchEvent(event);
        }
        float cellSize = getWidth() / 9f;
        // For example, a width of 900 gives cellSize 100, and a tap at x = 250, y = 730 selects
        // column 2, row 7.
        int column = (int) (event.getX() / cellSize);
        int row = (int) (event.getY() / cellSize);
        // A tap on the right or bottom edge gives index 9 and is swallowed here.
        if (column < 0 || column > 8 || row < 0 || row > 8) {
            return true;
        }
        current = grid.getCell(column, row);
        listener.onCellSelected(row, column);
        afterChange();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (grid.cells[0][0] == null) {
            return;
        }
        float cellSize = getWidth() / 9f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 81; i++) {
            SuDuCell cell = grid.getCell(i % 9, i / 9);
            float left = cell.column * cellSize;
            float top = cell.row * cellSize;
            // Background priority: the selected cell is yellow, then its row and column are light
            // blue, then filled cells are green.
            if (cell == current) {
                paint.setColor(0xFFFFF59D);
            } else if (current != null && (cell.row == current.row || cell.column == current.column)) {
                paint.setColor(0xFFE3F2FD);
            } else {
                paint.setColor(cell.filled ? 0xFFE8F5E9 : Color.WHITE);
            }
            canvas.drawRect(left, top, left + cellSize, top + cellSize, paint);
            String text = grid.getCellText(cell.column, cell.row);
            if (text.length() > 0) {
                paint.setTextSize(cellSize * 0.6f);
                // Givens are black. User digits are blue when they equal the answer and red
                // otherwise.
                paint.setColor(cell.initial > 0 ? Color.BLACK : cell.value == cell.answer ? COLOR_USER : COLOR_WRONG);
                canvas.drawText(text, left + cellSize / 2, top + cellSize * 0.72f, paint);
            } else {
                paint.setTextSize(cellSize / 4);
                paint.setColor(Color.GRAY);
                // Each candidate is drawn small and grey at the spot the grid gives for that
                // digit, raised by cellSize / 12.
                for (int candidate : cell.getCandidates()) {
                    canvas.drawText(String.valueOf(candidate), grid.getCellX(candidate, cell.column, cellSize),
                            grid.getCellY(candidate, cell.row, cellSize) - cellSize / 12, paint);
                }
            }
        }
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i <= 9; i++) {
            // Every third line is thick to mark the 3x3 boxes. i goes up to 9 so the right and
            // bottom edges are drawn too.
            paint.setStrokeWidth(i % 3 == 0 ? 4 : 1);
            canvas.drawLine(i * cellSize, 0, i * cellSize, getWidth(), paint);
            canvas.drawLine(0, i * cellSize, getWidth(), i * cellSize, paint);
        }
    }

    /**
     * Callbacks from the board to its host screen.
     */
    public interface GridListener {
        /** 所选格子同行、同列、同宫已出现的数字 */
        void onHighlight(int[] nums);

        void onCellSelected(int row, int column);

        void onCellCorrect(int row, int column);

        void onAllCorrect();
    }
}
