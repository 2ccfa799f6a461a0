/*
 * Tests the sudoku screen on level 1 of the preset puzzles. The grid view is taken from the
 * content layout and driven with touch events and the nine number keys. The selected cell model is
 * then checked, and the pass view and saved progress once row 4 is filled. It also checks
 * SuDuGrid's parsing of a question without an answer, and that QuestionDao returns the same puzzle
 * for repeated lookups.
 */
package com.normerix.power.games.ogshudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogshudu.activity.ShuDuGameActivity;
import com.normerix.power.games.ogshudu.data.QuestionDao;
import com.normerix.power.games.ogshudu.grid.SuDuCell;
import com.normerix.power.games.ogshudu.grid.SuDuGrid;
import com.normerix.power.games.ogshudu.widget.grid.SuDuGridView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShuDuGameActivityTest {
    // level 1 of the presets: row 4 is blank, its answer is 469153287
    private static final String ROW4 = "469153287";

    private ShuDuGameActivity activity;
    private SuDuGridView grid;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShuDuGameActivity.class)
                .putExtra(ShuDuGameActivity.KEY_GAME_TYPE, GameType.OgShuDuAll.getKey())
                .putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(ShuDuGameActivity.class, intent).setup().get();
        // The grid view is the first child of the content layout, not a view with its own id.
        grid = (SuDuGridView) ((RelativeLayout) activity.findViewById(R.id.rl_game_content)).getChildAt(0);
    }

    private void tapCell(int column, int row) {
        // Cells are taken as squares of width / 9 on both axes, and each tap goes to the centre of
        // a cell. The events are passed to onTouchEvent directly.
        float cell = grid.getWidth() / 9f;
        float x = (column + 0.5f) * cell, y = (row + 0.5f) * cell;
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * n runs from 1 to 9, and the key for n is ids[n - 1].
     */
    private void pressNumber(int n) {
        int[] ids = {R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5,
                R.id.textview6, R.id.textview7, R.id.textview8, R.id.textview9};
        activity.findViewById(ids[n - 1]).performClick();
    }

    @Test
    public void puzzleStartsOnTheFirstBlankCell() {
        assertEquals("第1题", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        SuDuCell cell = grid.getCurItemModel();
        assertEquals(0, cell.column);
        assertEquals(4, cell.row);
        assertEquals(0, cell.value);
        // The expected value 4 is the first digit of ROW4.
        assertEquals(4, cell.getCorrectValue());
        // a question whose saved answer is missing still loads, with no answer in its cells
        assertEquals(0, SuDuGrid.parseSuDuData("352476891187935462946812375875264913000000000231789654714398526528641739693527148", null)[36].getCorrectValue());
    }

    @Test
    public void numberUsedInTheColumnIsRefusedAndTheRightOneKept() {
        tapCell(1, 4);
        pressNumber(8); // column 1 already holds 8
        assertEquals(0, grid.getCurItemModel().value);
        // 6 is ROW4's digit for column 1, so it is kept.
        pressNumber(6);
        assertEquals(6, grid.getCurItemModel().value);
    }

    @Test
    public void draftModeTogglesNotesInsteadOfFilling() {
        activity.findViewById(R.id.rl_draft).performClick();
        // In draft mode each key toggles a note: 4 on, 5 on, 4 off, which leaves only 5 and no
        // value.
        pressNumber(4);
        pressNumber(5);
        pressNumber(4);
        assertEquals(0, grid.getCurItemModel().value);
        assertEquals("[5]", grid.getCurItemModel().getCandidates().toString());
    }

    @Test
    public void solvingThePuzzleShowsThePassAndKeepsProgress() {
        int gold = UserInfoManager.getGold();
        for (int column = 0; column < 9; column++) {
            // Row 4 is the only blank row, so filling its nine cells with ROW4 completes the
            // puzzle.
            tapCell(column, 4);
            pressNumber(ROW4.charAt(column) - '0');
        }
        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.OgShuDuAll));
        assertTrue(UserInfoManager.getGold() > gold);
        // the puzzle of a level stays the same when it is asked for again
        assertEquals(QuestionDao.getInstance(activity).getShuDuByLevel(7, 2).getQuestion(),
                QuestionDao.getInstance(activity).getShuDuByLevel(7, 2).getQuestion());
    }
}
