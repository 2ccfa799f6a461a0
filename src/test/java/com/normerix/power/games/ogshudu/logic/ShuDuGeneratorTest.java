/*
 * Checks ShuDuGenerator without Android, for two difficulty types. For each one the answer must be
 * a valid grid and every given digit must match it. The blank count must equal the value for that
 * difficulty, and countSolutions must find exactly one solution for the question.
 */
package com.normerix.power.games.ogshudu.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerix.power.games.ogshudu.model.ShuDuQa;

import org.junit.Test;

public class ShuDuGeneratorTest {

    /**
     * For each i, it builds row i, column i and box i. Box i starts at row i / 3 * 3 and column i
     * % 3 * 3, and j steps across it in threes: for i = 4 and j = 5 this is row 4, column 5, index
     * 41. A group of nine characters that contains every digit from 1 to 9 holds each digit
     * exactly once.
     */
    private static void assertValidSolution(String answer) {
        for (int i = 0; i < 9; i++) {
            StringBuilder row = new StringBuilder(), column = new StringBuilder(), box = new StringBuilder();
            for (int j = 0; j < 9; j++) {
                row.append(answer.charAt(i * 9 + j));
                column.append(answer.charAt(j * 9 + i));
                box.append(answer.charAt((i / 3 * 3 + j / 3) * 9 + i % 3 * 3 + j % 3));
            }
            for (String group : new String[]{row.toString(), column.toString(), box.toString()}) {
                for (char d = '1'; d <= '9'; d++) {
                    assertTrue(group + " lacks " + d, group.indexOf(d) >= 0);
                }
            }
        }
    }

    @Test
    public void puzzleHasItsAnswerAsTheOnlySolutionAndBlanksByDifficulty() {
        int[] expectedBlanks = {20, 30};
        for (int hardType = 0; hardType <= 1; hardType++) {
            ShuDuQa qa = new ShuDuGenerator().generate(1, hardType);
            String question = qa.getQuestion(), answer = qa.getRightAnswer();
            assertEquals(81, question.length());
            assertValidSolution(answer);
            int blanks = 0;
            int[] cells = new int[81];
            // Blanks are '0'. Every other character must equal the answer at the same index, so
            // the question is the answer with cells removed.
            for (int i = 0; i < 81; i++) {
                char c = question.charAt(i);
                if (c == '0') {
                    blanks++;
                } else {
                    assertEquals(answer.charAt(i), c);
                }
                cells[i] = c - '0';
            }
            assertEquals(expectedBlanks[hardType], blanks);
            // Exactly one solution means the blanks can be filled in only the one way the answer
            // gives.
            assertEquals(1, ShuDuGenerator.countSolutions(cells, 0, 2));
            assertEquals(hardType, qa.getHardType());
        }
    }
}
