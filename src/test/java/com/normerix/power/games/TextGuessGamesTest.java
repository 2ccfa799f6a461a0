/*
 * Tests the fill-in-the-word games, which fill answer slots by tapping option words in a grid.
 * Activities are opened directly at a level through SELECT_LEVEL_KEY. Words are picked through the
 * grid adapter's WordItem2 entries, and the looper is run so that the delayed answer check takes
 * effect. The results are read from the pass view and from the level, sub-level and gold that
 * UserInfoManager stores.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.ogipttwister.activity.InputTwisterActivity;
import com.normerix.power.games.ogriddle.activity.OgRiddleGameActivity;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** 填字类游戏（脑筋急转弯、猜谜语、猜歇后语）：从备选字里选字填满答案格。 */
@RunWith(RobolectricTestRunner.class)
public class TextGuessGamesTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh user with 100 gold unless it resets again itself.
        GameTestUser.reset(100);
    }

    private static <T extends Activity> T start(Class<T> type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(BaseImageGameActivity.SELECT_LEVEL_KEY, level);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the first option that is not hidden and matches word. A null word picks any option
     * other than "水", which is a wrong answer for the first twister question. It throws if no
     * option matches, so a missing word fails the test rather than being skipped.
     */
    private static void pick(Activity activity, String word) {
        GridView grid = activity.findViewById(R.id.gv_option);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ImgGuessWordAdapter.WordItem2 item = (ImgGuessWordAdapter.WordItem2) grid.getAdapter().getItem(i);
            // Hidden options are skipped because a word already placed in a slot is hidden in the
            // grid and can't be picked twice.
            if (!item.hidden && (word == null ? !"水".equals(item.text) : item.text.equals(word))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no word " + word);
    }

    private static void answer(Activity activity, String answer) {
        // Splitting on the empty string gives one string per character, so "刺猬" picks "刺" and then
        // "猬".
        for (String word : answer.split("")) {
            pick(activity, word);
        }
        // Runs main-looper work due within one second, so the answer check that follows the last
        // pick has happened before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static TextView slot(Activity activity, int index) {
        // Each child of rl_answer is one slot whose first child is the TextView showing the placed
        // word.
        return (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.rl_answer)).getChildAt(index)).getChildAt(0);
    }

    private static boolean passShown(Activity activity) {
        return ((PassTextContentView) activity.findViewById(R.id.result_view)).isShowing();
    }

    @Test
    public void brainTeaserRefusesAWrongWordAndAcceptsTheAnswer() {
        InputTwisterActivity activity = start(InputTwisterActivity.class, 1);
        assertEquals("什么东西越洗越脏？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // One wrong word already fills the answer here, so the check runs and refuses it at once.
        pick(activity, null);
        assertEquals("答案有错，请仔细检查", ShadowToast.getTextOfLatestToast());
        assertFalse(passShown(activity));

        slot(activity, 0).performClick(); // the filled slot gives its word back
        answer(activity, "水");
        assertTrue(passShown(activity));
        assertEquals(1, UserInfoManager.getSubLevel(GameType.OgTwister));
        assertTrue(UserInfoManager.getGold() > 100);
    }

    @Test
    public void riddleSolvedOnTheLastQuestionOpensTheNextLevel() {
        // With this saved progress the level label reads "1—3". Solving the question moves the
        // level to 2 and sets the sub-level back to 0.
        UserInfoManager.saveGameProgress(GameType.OgRiddle, 0, 1, 2);
        OgRiddleGameActivity activity = start(OgRiddleGameActivity.class, 1);
        assertEquals("1—3", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        answer(activity, "刺猬");
        assertTrue(passShown(activity));
        assertEquals(2, UserInfoManager.getLevel(GameType.OgRiddle));
        assertEquals(0, UserInfoManager.getSubLevel(GameType.OgRiddle));
    }

    @Test
    public void hintFillsOneRightWordForGoldAndIsRefusedWithoutEnough() {
        // With 0 gold the hint is refused: the slot stays empty and no gold is taken.
        GameTestUser.reset(0);
        InputTwisterActivity poor = start(InputTwisterActivity.class, 1);
        poor.findViewById(R.id.rl_showanswer).performClick();
        assertEquals("", slot(poor, 0).getText().toString());
        assertEquals(0, UserInfoManager.getGold());

        GameTestUser.reset(100);
        // With this set to false, the hint is charged without a confirmation dialog, so the single
        // click below fills the slot.
        com.brinotia.base.util.prefs.ConfirmPreferences.saveNoConfirm(RuntimeEnvironment.getApplication(), false);
        InputTwisterActivity activity = start(InputTwisterActivity.class, 1);
        activity.findViewById(R.id.rl_showanswer).performClick();
        assertEquals("水", slot(activity, 0).getText().toString());
        assertTrue(UserInfoManager.getGold() < 100);
    }

    @Test
    public void watchingForTheAnswerHidesTheFreeButtonNotTheAnswerSlots() {
        InputTwisterActivity activity = start(InputTwisterActivity.class, 1);
        // The free button's result is handled on the main looper, hence the idle before its
        // visibility is checked.
        activity.findViewById(R.id.rl_free).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.rl_free).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.rl_answer).getVisibility());
    }
}
