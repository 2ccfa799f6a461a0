/*
 * Opens DefaultLevelActivity for a game whose saved current level is set first, then inspects the
 * LevelPageView pages inside its LevelsViewPager. A cell at or below the current level starts the
 * game's activity with that level in KEY_SELECT_LEVEL. A later cell shows a toast and starts
 * nothing. Levels come thirty to a page, the pager opens on the page holding the current level,
 * and the page counter and prev/next buttons follow the pager. The last test reaches the same page
 * from a GameListManager list model.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.core.GameListManager;
import com.normerix.power.games.core.RecentGamesCache;
import com.normerix.power.games.ogriddle.activity.OgRiddleGameActivity;
import com.normerix.power.games.view.DefLevelItemView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.view.LevelsPageView.LevelPageView;
import com.normerix.power.view.LevelsPageView.LevelsViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 选关页：已解锁的关卡打开游戏，未解锁的提示先完成前面的关卡。 */
@RunWith(RobolectricTestRunner.class)
public class DefaultLevelActivityTest {

    /** Opens the level page of a game whose current level is {@code level}, for a new user. */
    private static DefaultLevelActivity open(GameType game, int level) {
        // reset clears gold and progress; saveGameProgress then makes the given level the current
        // one.
        GameTestUser.reset(0);
        UserInfoManager.saveGameProgress(game, 0, level, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultLevelActivity.class)
                .putExtra(DefaultLevelActivity.KEY_GAME_TYPE, game.getKey());
        DefaultLevelActivity activity = Robolectric.buildActivity(DefaultLevelActivity.class, intent).setup().get();
        // Runs the posted work so the pages and the recent-games record exist before the tests
        // read them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void unlockedLevelOpensTheGameAndALockedOneIsRefused() {
        DefaultLevelActivity activity = open(GameType.OgRiddle, 1);
        assertEquals("猜谜语", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Opening a level page puts that game first in RecentGamesCache.
        assertEquals(GameType.OgRiddle.getKey(), RecentGamesCache.getInstance(activity).getRecords().get(0).gameType);

        // With current level 1, the cell at index 1 is level 2 and locked: clicking it shows a
        // toast naming level 1 and starts no activity.
        LevelPageView page = (LevelPageView) ((LevelsViewPager) activity.findViewById(R.id.levels_viewpager)).getChildAt(0);
        assertEquals(2, page.getAdapter().getCount()); // two riddle levels in the data
        View third = page.getAdapter().getView(1, null, page);
        assertFalse(((DefLevelItemView) third).isUnlocked());
        page.performItemClick(third, 1, 1);
        assertEquals("请先完成第 1 题，做题要由易到难哟。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Index 0 is level 1, the current level, so it is unlocked and its click starts
        // OgRiddleGameActivity with level 1.
        View second = page.getAdapter().getView(0, null, page);
        page.performItemClick(second, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OgRiddleGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(DefaultLevelActivity.KEY_SELECT_LEVEL, 0));
        assertTrue(((DefLevelItemView) second).isUnlocked());
    }

    private static LevelPageView page(LevelsViewPager pager, int start) {
        // Looks a page up by startPosition, the first level it shows, instead of by child index;
        // the test fails if no child starts at that level.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((LevelPageView) pager.getChildAt(i)).startPosition == start) {
                return (LevelPageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page starting at " + start);
    }

    @Test
    public void levelsArePagedThirtyAtATimeFromThePageOfTheCurrentLevel() {
        // Level 31 is the first level of the second page, since pages start at 1, 31, 61 and so
        // on, and (31 - 1) / 30 = 1 gives index 1, shown as 2. 500 levels need 17 pages, because
        // 16 full pages hold only 480.
        DefaultLevelActivity activity = open(GameType.OgShuDuChuji, 31);
        TextView pageText = activity.findViewById(R.id.tv_curpage);
        assertEquals("(2/17)", pageText.getText().toString()); // 500 levels shown, 30 a page

        LevelsViewPager pager = activity.findViewById(R.id.levels_viewpager);
        LevelPageView page = page(pager, 31);
        View first = page.getAdapter().getView(0, null, page);
        // The first cell of the page that starts at 31 opens level 31, the current one.
        page.performItemClick(first, 0, 0);
        assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra(DefaultLevelActivity.KEY_SELECT_LEVEL, 0));
        // Passing the first cell back as convertView checks that a reused view is rebound: index 5
        // on this page is 31 + 5 = 36.
        assertEquals(36, ((DefLevelItemView) page.getAdapter().getView(5, first, page)).getLevel()); // a recycled cell

        // Jumps without animation to index 16, the last page; idling lets the page-change callback
        // update the counter.
        pager.setCurrentItem(16, false);
        ShadowLooper.idleMainLooper();
        assertEquals("(17/17)", pageText.getText().toString());
        // The last page starts at 16 × 30 + 1 = 481 and holds the remaining 500 − 480 = 20 levels.
        assertEquals(20, page(pager, 481).getAdapter().getCount()); // the last page holds the rest
        // The next button is hidden on the last page, while prev still steps back one page.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_nextpage).getVisibility());
        activity.findViewById(R.id.btn_prepage).performClick();
        assertEquals("(16/17)", pageText.getText().toString());
    }

    @Test
    public void gameListEntryShowsProgressAndOpensItsLevelPage() {
        GameTestUser.reset(0);
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.normerix.power.games.model.OGListModel riddles = GameListManager.getInstance().createListModel(GameType.OgRiddle, home);
        // A fresh user stands on riddle level 1 of the 2 in the data.
        assertEquals(1, riddles.getUserPassLevel());
        assertEquals(2, riddles.getTotalGameLevel()); // two levels of riddles in the data

        // startGame on a list model opens the game's level page, not the game itself, and passes
        // the game key as a string extra.
        GameListManager.getInstance().startGame(home, riddles);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DefaultLevelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GameType.OgRiddle.getKey(), started.getStringExtra(DefaultLevelActivity.KEY_GAME_TYPE));
    }
}
