/*
 * Holds one sudoku cell: its position, its current, correct and given digits, a filled flag,
 * pencil-mark candidates and the digits already used around it.
 */
package com.normerix.power.games.ogshudu.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * 数独的一个格子：value 当前数字（0 为空），answer 正确答案，initial 题目给出的数字（0 为待填）。
 */
public class SuDuCell {
    public int row;
    public int column;
    public int value;
    public int answer;
    public int initial;
    /** 所在行、列或宫已全部填对 */
    public boolean filled;
    /** 草稿标记的候选数字 */
    private List<Integer> candidates = new ArrayList<>();
    /** 同行、同列、同宫已出现的数字 */
    private int[] usedNumbers = new int[0];

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setInitial(int initial) {
        this.initial = initial;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setCandidates(List<Integer> candidates) {
        // A null list becomes a new empty one, so the candidate getters never meet null; a
        // non-null list is stored as given, not copied.
        this.candidates = candidates == null ? new ArrayList<Integer>() : candidates;
    }

    /**
     * Returns the stored list itself, so callers can change it in place.
     */
    public List<Integer> getCandidates() {
        return candidates;
    }

    public int getCandidateCount() {
        return candidates.size();
    }

    public void setUsedNumbers(List<Integer> numbers) {
        // Copies the list into an int array; an empty list gives length 0, like the initial value.
        usedNumbers = new int[numbers.size()];
        for (int i = 0; i < usedNumbers.length; i++) {
            usedNumbers[i] = numbers.get(i);
        }
    }

    public int[] getUsedNumbers() {
        return usedNumbers;
    }

    public int getCorrectValue() {
        return answer;
    }

    @Override
    public String toString() {
        return "SuDuCell{column=" + column + ", row=" + row + ", value=" + value + ", answer=" + answer
                + ", initial=" + initial + ", filled=" + filled + ", candidates=" + candidates + '}';
    }
}
