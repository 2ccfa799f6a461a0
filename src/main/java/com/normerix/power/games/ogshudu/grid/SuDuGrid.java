/*
 * Loads a 9x9 sudoku from two digit strings and tracks, for every cell, which digits already
 * appear in the cells it shares a line or 3x3 box with. loadQuestion parses the strings into cells
 * and stores them at cells[column][row], then updateCandidates refreshes every cell's used digits.
 * While doing so it marks whole lines and boxes as filled once each of their cells matches its
 * answer. fillCandidates turns the used digits into pencil-mark candidates, and getCellX/getCellY
 * place those marks inside a cell on screen.
 */
package com.normerix.power.games.ogshudu.grid;

import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuDuGrid {
    private static final String TAG = "SuDuViewHelper";

    /**
     * First index is the column (position % 9 in the strings) and second is the row (position /
     * 9); every method here indexes in that order.
     */
    public SuDuCell[][] cells;// 9x9 的格子数据

    public SuDuGrid() {
        this.cells = new SuDuCell[9][9];
    }

    /**
     * 加载数独数据
     *
     * @param question data 总数字串 81 位
     * @param answer   data 总数字串
     */
    public void loadQuestion(String question, String answer) {
        // A fresh array drops all cells of the previous puzzle; the question must give 81
        // characters, or the pass below leaves null slots that updateCandidates then dereferences.
        cells = new SuDuCell[9][9];
        SuDuCell[] subCells = parseCells(question, answer);
        for (int i = 0; i < subCells.length; i++) {
            SuDuCell cell = subCells[i];
            cells[cell.column][cell.row] = subCells[i];
        }

        // Runs after every cell is placed, since each cell's result reads its whole line and box.
        updateCandidates();
    }

    /**
     * 计算每个点已使用的数字
     */
    public void updateCandidates() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                getCell(i, j).setUsedNumbers(calculateUsedNumbers(i, j));
            }
        }
    }

    protected int[] getCellNotes(int ixColumn, int jyRow) {
        return getCell(ixColumn, jyRow).getUsedNumbers();
    }

    /**
     * Returns 1 to 9 minus the cell's used digits in ascending order, e.g. used [5, 3] gives [1,
     * 2, 4, 6, 7, 8, 9]; a null or empty used list gives all nine.
     */
    protected List<Integer> getAvailableNumbers(int ixColumn, int jyRow) {
        int[] used = getCellNotes(ixColumn, jyRow);
        List<Integer> availableNumbers = new ArrayList<>();
        if (used == null || used.length == 0) {
            for (int i = 1; i <= 9; i++) {
                availableNumbers.add(i);
            }
        } else {
            for (int i = 1; i <= 9; i++) {
                boolean contains = false;
                for (int j = 0; j < used.length; j++) {
                    if (used[j] == i) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    availableNumbers.add(i);
                }
            }
        }
        return availableNumbers;
    }

    /**
     * 计算已使用的数字：在同一列、同一行、所在宫格中出现的数字；
     * 同时把已全部填对的列、行、宫格标记为完成
     *
     * @param ixColumn 第一维下标
     * @param jyRow    第二维下标
     * @return 已使用的数字列表
     */
    private List<Integer> calculateUsedNumbers(int ixColumn, int jyRow) {
        // Zeros are empty cells and are skipped; contains() keeps each digit once, so a digit seen
        // in both a line and the box is listed once.
        List<Integer> usedNumberList = new ArrayList<>();

        int i, j;
        // 查同一列
        for (i = 0; i < 9; i++) {
            int current = getValue(i, jyRow);
            if (current == 0) continue;
            if (!usedNumberList.contains(current)) usedNumberList.add(current);
        }
        // 查同一行
        for (j = 0; j < 9; j++) {
            int current = getValue(ixColumn, j);
            if (current == 0) continue;
            if (!usedNumberList.contains(current)) usedNumberList.add(current);
        }
        // 小十字的宫格，3分法
        int startColumn = (ixColumn / 3) * 3;
        int startRow = (jyRow / 3) * 3;
        //遍历宫ma
        for (i = startColumn; i < startColumn + 3; i++) {
            for (j = startRow; j < startRow + 3; j++) {
                int current = getValue(i, j);
                if (current == 0) continue;
                if (!usedNumberList.contains(current)) usedNumberList.add(current);
            }
        }
        //判断是否切出来
        boolean complete = true;
        for (i = 0; i < 9; i++) {
            SuDuCell cell = getCell(i, jyRow);
            // A cell counts as correct only with a positive value equal to its answer; with no
            // answer loaded every answer is 0, so nothing is ever marked filled.
            if (cell.value <= 0 || cell.answer != cell.value) {
                complete = false;
                break;
            }
        }
        if (complete) {
            for (i = 0; i < 9; i++) {
                SuDuCell cell = getCell(i, jyRow);
                // Filled is only ever set to true here, never cleared, so a line stays marked even
                // if a cell is changed later.
                cell.setFilled(true);
                setCell(i, jyRow, cell);
            }
        }
        //判断是都切出来答案
        complete = true;
        for (i = 0; i < 9; i++) {
            SuDuCell cell = getCell(ixColumn, i);
            if (cell.value <= 0 || cell.answer != cell.value) {
                complete = false;
                break;
            }
        }
        if (complete) {
            for (i = 0; i < 9; i++) {
                SuDuCell cell = getCell(ixColumn, i);
                cell.setFilled(true);
                setCell(ixColumn, i, cell);
            }
        }
        //判断是否拼出来
        complete = true;
        for (i = startColumn; i < startColumn + 3; i++) {
            for (j = startRow; j < startRow + 3; j++) {
                SuDuCell cell = getCell(i, j);
                if (cell.value <= 0 || cell.answer != cell.value) {
                    complete = false;
                    break;
                }
            }
        }
        if (complete) {
            for (i = startColumn; i < startColumn + 3; i++) {
                for (j = startRow; j < startRow + 3; j++) {
                    SuDuCell cell = getCell(i, j);
                    cell.setFilled(true);
                    setCell(i, j, cell);
                }
            }
        }

        Logger.log(TAG + " calculateUsedNumbers ixColumn=" + ixColumn +
                "  jyRow=" + jyRow + "  usedNumberList=" + joinNumbers(usedNumberList, ""));
        return usedNumberList;
    }

    /**
     * Uses the used digits from the last updateCandidates, so call that first; given digits
     * (initial > 0) and cells the player already filled keep their old candidates.
     */
    public void fillCandidates() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                SuDuCell cell = getCell(i, j);
                if (cell.initial <= 0) {// 不是初始的，就计算候选
                    if (cell.value <= 0) {// 不是自己填的，就计算候选
                        cell.setCandidates(getAvailableNumbers(i, j));
                        setCell(i, j, cell);
                    }
                }
            }
        }
    }

    /**
     * The separator follows every item, trailing one included: [1, 2] with "," gives "1,2,"; a
     * null or empty list gives "".
     */
    public static String joinNumbers(List<Integer> list, String sep) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.size() == 0) return "";
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            Integer intObj = (Integer) iterator.next();
            sb.append("" + intObj);
            sb.append(sep);
        }

        return sb.toString();
    }

    private SuDuCell[] parseCells(String question, String answer) {
        return parseSuDuData(question, answer);
    }

    public static String joinDigits(int[] digits) {
        StringBuilder sb = new StringBuilder();
        for (int i : digits) {
            sb.append(i);
        }
        return sb.toString();
    }

    /**
     * Each character minus '0' becomes both the value and the initial digit, so '0' marks an empty
     * cell; position i maps to column i % 9 and row i / 9, e.g. i = 17 gives column 8, row 1.
     */
    public static SuDuCell[] parseSuDuData( String question, String answer) {
        int[] temp = new int[question.length()];
        int[] filled = new int[TextUtils.isEmpty(answer) ? 0 : answer.length()];
        Logger.log(TAG + "parseShuDuDataString fromSuDuInitString = " + temp.length +
                "  question=" + question);
        Logger.log(TAG + "parseShuDuDataString defAnswerChatArray = " + temp.length +
                "  defAnswer=" + answer);
        SuDuCell[] cells = new SuDuCell[temp.length];
         for (int i = 0; i < temp.length; i++) {
            int value = question.charAt(i) - '0';
            // An empty answer string sets every answer to 0 instead of reading characters from it.
            int cellAnswer = TextUtils.isEmpty(answer)?0:answer.charAt(i) - '0';

            SuDuCell cell = new SuDuCell();
            cell.setValue(value);
            cell.setInitial(value);
            cell.setAnswer(cellAnswer);
            int ix = i % 9, jy = i / 9;
            cell.setColumn(ix);
            cell.setRow(jy);
            cells[i] = cell;
            Logger.log("SuDu fromSuDuInitString " + i + "*****" + cell.toString());
        }
        return cells;
    }

    public String getCellText(int ixColumn, int jyRow) {
        int i = getValue(ixColumn, jyRow);
        return i <= 0 ? "" : String.valueOf(i);
    }

    private int getValue(int ixColumn, int jyRow) {
        return getCell(ixColumn, jyRow).value;
    }

    public SuDuCell getCell(int ixColumn, int jyRow) {
        return cells[ixColumn][jyRow];
    }

    private void setValue(int ixColumn, int jyRow, int value) {
        getCell(ixColumn, jyRow).setValue(value);
    }

    public void setCell(int ixColumn, int jyRow, SuDuCell value) {
        cells[ixColumn][jyRow] = value;
    }

    /**
     * Recomputes all 81 cells after the one change, because the new digit affects every cell
     * sharing its lines or box; always returns true.
     */
    protected boolean setValueAndRefresh(int ixColumn, int jyRow, int value) {
        setValue(ixColumn, jyRow, value);
        updateCandidates();
        return true;
    }

    /**
     * frameBlock is one cell's size, split into a 3x3 grid of thirds; digits 1, 4, 7 sit in the
     * left third, 2, 5, 8 in the middle and 3, 6, 9 on the right, each at the third's horizontal
     * centre. With frameBlock 90, column 2 and number 5: 15 + 180 + 30 = 225. Numbers outside 1 to
     * 9 get no offset.
     */
    public float getCellX(int number, int column, float frameBlock) {
        float block = frameBlock / 3;
        float x = block / 2 + column * frameBlock;

        if (number == 1 || number == 4 || number == 7) {
            x += 0;
        } else if (number == 2 || number == 5 || number == 8) {
            x += block;
        } else if (number == 3 || number == 6 || number == 9) {
            x += 2 * block;
        }
        return x;
    }

    /**
     * Rows of digits are 1 to 3 top, 4 to 6 middle, 7 to 9 bottom; y starts one full third down
     * rather than half, e.g. frameBlock 90, row 1, number 5: 30 + 90 + 30 = 150.
     */
    public float getCellY(int number, int row, float frameBlock) {
        float block = frameBlock / 3;
        float y = block + row * frameBlock;

        if (number == 1 || number == 2 || number == 3) {
            y += 0;
        } else if (number == 4 || number == 5 || number == 6) {
            y += block;
        } else if (number == 7 || number == 8 || number == 9) {
            y += 2 * block;
        }
        return y;
    }
}
