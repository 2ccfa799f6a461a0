/*
 * Builds a sudoku as two 81-digit strings, row-major with 0 for blanks. fill completes a full
 * board, then cells are blanked in shuffled order. Each blank stays only while countSolutions
 * still finds exactly one solution, so the puzzle can end with fewer blanks than blankCount asks
 * for.
 */
package com.normerix.power.games.ogshudu.logic;

import com.normerix.power.games.ogshudu.model.ShuDuQa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 生成一道数独：先用回溯随机填满一个合法棋盘作为答案，再按随机顺序挖空，
 * 每挖一个都检查题目仍只有唯一解，挖到难度要求的空格数（或再挖就不唯一）为止。
 * 难度 hardType：1 初级、2 中级、3 高级、4 困难；0（全部）随关卡逐渐变难。
 */
public class ShuDuGenerator {
    private final Random random = new Random();

    public ShuDuQa generate(int level, int hardType) {
        int[] solution = new int[81];
        fill(solution, 0);
        // A copy, so blanking the puzzle leaves the answer intact.
        int[] puzzle = solution.clone();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < 81; i++) {
            positions.add(i);
        }
        Collections.shuffle(positions, random);
        int target = blankCount(level, hardType);
        int blanks = 0;
        for (int pos : positions) {
            if (blanks >= target) {
                break;
            }
            int keep = puzzle[pos];
            puzzle[pos] = 0;
            // A limit of 2 suffices: 1 means unique and 2 means not unique, and the search stops
            // there. A rejected blank is restored and the loop tries the next cell.
            if (countSolutions(puzzle.clone(), 0, 2) == 1) {
                blanks++;
            } else {
                puzzle[pos] = keep;
            }
        }
        ShuDuQa qa = new ShuDuQa();
        qa.setLevel(level);
        qa.setHardType(hardType);
        qa.setQuestion(join(puzzle));
        qa.setRightAnswer(join(solution));
        qa.setMyAnswer("");
        qa.setFasttime(0);
        return qa;
    }

    static int blankCount(int level, int hardType) {
        switch (hardType) {
            case 1:
                return 30;
            case 2:
                return 40;
            case 3:
                return 50;
            case 4:
                return 58;
            default:
                // hardType 0 or any unlisted value gives 20 blanks plus one per 50 levels, so
                // level 120 gives 20 + 2 = 22. Negative levels count as 0, and the cap of 58 is
                // reached at level 1900.
                return Math.min(20 + Math.max(level, 0) / 50, 58);
        }
    }

    /** 数字 value 能否放在 pos：同行、同列、同宫都没有它。 */
    public static boolean canPlace(int[] cells, int pos, int value) {
        int row = pos / 9, column = pos % 9;
        // Top-left corner of the box: pos 40 is row 4, column 4, box start (3, 3), and i walks the
        // box cells as (3 + i/3, 3 + i%3).
        int boxRow = row / 3 * 3, boxColumn = column / 3 * 3;
        for (int i = 0; i < 9; i++) {
            if (cells[row * 9 + i] == value || cells[i * 9 + column] == value
                    || cells[(boxRow + i / 3) * 9 + boxColumn + i % 3] == value) {
                return false;
            }
        }
        return true;
    }

    private boolean fill(int[] cells, int pos) {
        if (pos == 81) {
            return true;
        }
        List<Integer> digits = new ArrayList<>();
        for (int d = 1; d <= 9; d++) {
            digits.add(d);
        }
        // Shuffled digits give a different board each call; at a dead end the cell is reset to 0
        // and the next digit is tried.
        Collections.shuffle(digits, random);
        for (int d : digits) {
            if (canPlace(cells, pos, d)) {
                cells[pos] = d;
                if (fill(cells, pos + 1)) {
                    return true;
                }
                cells[pos] = 0;
            }
        }
        return false;
    }

    /** 数到 limit 个解就停。 */
    static int countSolutions(int[] cells, int pos, int limit) {
        while (pos < 81 && cells[pos] != 0) {
            pos++;
        }
        if (pos == 81) {
            return 1;
        }
        int count = 0;
        for (int d = 1; d <= 9 && count < limit; d++) {
            if (canPlace(cells, pos, d)) {
                cells[pos] = d;
                // Passing limit - count keeps the total at or below limit; resetting the cell
                // hands the caller's array back unchanged.
                count += countSolutions(cells, pos + 1, limit - count);
                cells[pos] = 0;
            }
        }
        return count;
    }

    private static String join(int[] cells) {
        StringBuilder sb = new StringBuilder();
        for (int cell : cells) {
            sb.append(cell);
        }
        return sb.toString();
    }
}
