/*
 * Tests the 2048 game through the engine that Game2048View holds. Boards are written straight into
 * engine.grid, and moves are made either with a key event or with engine.move. Each test then
 * checks tiles, score, the condition text, the result view or dialog, and the level and gold saved
 * in UserInfoManager. Each test opens level 1 in a fresh activity.
 */
package com.normerix.power.games.og2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.og2048.activity.Game2048Activity;
import com.normerix.power.games.og2048.view.Game2048ResultView;
import com.normerix.power.games.og2048.view.view2048.Game2048View;
import com.normerix.power.games.og2048.view.view2048.GameEngine;
import com.normerix.power.games.og2048.view.view2048.Tile;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Game2048ActivityTest {

    private Game2048Activity activity;
    private GameEngine engine;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game2048Activity.class)
                .putExtra(Game2048Activity.KEY_LEVEL, 1);
        activity = Robolectric.buildActivity(Game2048Activity.class, intent).setup().get();
        // The engine is taken from the view the activity shows, so changes made to it here appear
        // on screen and in the activity's result handling.
        engine = ((Game2048View) activity.findViewById(R.id.gameview_2048)).engine;
    }

    /** rows[y][x], 0 = empty */
    private void setBoard(int[][] rows) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The field is indexed [x][y] while the literal is row by row, so this transposes
                // it: the board reads in source as it looks on screen.
                engine.grid.field[x][y] = rows[y][x] == 0 ? null : new Tile(x, y, rows[y][x]);
            }
        }
    }

    private int value(int x, int y) {
        Tile tile = engine.grid.getCellContent(x, y);
        return tile == null ? 0 : tile.getValue();
    }

    private int tileCount() {
        int n = 0;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                n += value(x, y) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void levelStartsWithTwoTilesAndItsCondition() {
        assertEquals(2, tileCount());
        assertEquals("32(0/1)", text(R.id.tv_passcondition1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the rules, on the first visit
    }

    @Test
    public void swipeMergesEqualTilesAndScores() {
        setBoard(new int[][]{{2, 2, 2, 2}, {4, 2, 2, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // The key goes through the activity's onKeyDown, which covers the key handling as well as
        // the engine's move.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

        // each tile merges once per move: 2 2 2 2 gives 4 4, and 4 2 2 gives 4 4, not 8
        assertEquals(4, value(0, 0));
        assertEquals(4, value(1, 0));
        assertEquals(4, value(0, 1));
        assertEquals(4, value(1, 1));
        // The score adds the value of each new tile: 4 and 4 from the first row and 4 from the
        // second gives 12, and the second row's existing 4 adds nothing.
        assertEquals(12, engine.score);
        assertEquals("12", text(R.id.tv_curscore));
        assertEquals(5, tileCount()); // one new tile after the move
    }

    @Test
    public void swipeThatMovesNothingAddsNoTile() {
        setBoard(new int[][]{{2, 4, 0, 0}, {8, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        engine.move(3);
        // With no tile moved or merged, no new tile is added: the count stays at the three tiles
        // that were placed.
        assertEquals(3, tileCount());
        assertEquals(0, engine.score);
    }

    @Test
    public void reachingTheConditionPassesTheLevelAndSavesProgress() {
        int gold = UserInfoManager.getGold();
        // The two 16s merge into a 32, which meets level 1's "32" condition.
        setBoard(new int[][]{{16, 16, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        engine.move(3);
        ShadowLooper.idleMainLooper();

        Game2048ResultView result = activity.findViewById(R.id.resultview_2048);
        assertTrue(result.isShowing());
        assertEquals("恭喜及格", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, UserInfoManager.getLevel(GameType.Game2048));
        // Level 1 pays exactly 2 gold for the pass.
        assertEquals(gold + 2, UserInfoManager.getGold());

        result.findViewById(R.id.btn_next).performClick();
        assertFalse(result.isShowing());
        assertEquals("16(0/2)", text(R.id.tv_passcondition2)); // level 2 adds a second condition
    }

    @Test
    public void theScoreRewardIsPaidOnceWhenTheBoardFillsAfterThePass() {
        // The 512 pair merges into 1024, which passes the level and adds a score reward to the
        // result text.
        setBoard(new int[][]{{512, 512, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        engine.move(3);
        ShadowLooper.idleMainLooper();
        Game2048ResultView result = activity.findViewById(R.id.resultview_2048);
        assertTrue(((TextView) result.findViewById(R.id.tv_content)).getText().toString().contains("成绩奖励+20学币"));
        int gold = UserInfoManager.getGold();
        result.findViewById(R.id.btn_cancel).performClick(); // 继续挑战

        // After the move the board is full. The result must then be a failure that pays nothing
        // more, so gold stays at what it was after the pass.
        setBoard(new int[][]{{0, 1024, 8, 16}, {2, 4, 2, 8}, {4, 2, 4, 2}, {2, 4, 2, 4}});
        engine.move(3);
        // Waits a second of looper time, since the end-of-game result is shown after a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("解题失败", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(gold, UserInfoManager.getGold());
    }

    @Test
    public void fullBoardWithoutMergesEndsTheGameAndRetryStartsOver() {
        setBoard(new int[][]{{0, 4, 8, 16}, {2, 4, 2, 8}, {4, 2, 4, 2}, {2, 4, 2, 4}});
        engine.move(3);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        engine.move(1); // a lost board takes no more moves
        assertEquals(16, tileCount());

        // The board is lost here, so a move only has an effect again after revive has removed
        // tiles.
        engine.revive();
        assertNull(engine.grid.getCellContent(0, 1)); // the smallest tiles (2) are gone
        engine.move(3);
        assertTrue(tileCount() > 0);

        // newGame clears the board and score back to a level start of two tiles.
        engine.newGame();
        assertEquals(2, tileCount());
        assertEquals(0, engine.score);
    }
}
