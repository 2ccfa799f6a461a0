/*
 * Tests the math games by opening a question from the level list and answering it with the
 * on-screen number keys. The free-answer test covers the wrong-then-right path and checks the
 * level and gold that UserInfoManager keeps. The primary-math test pays for the hint and the
 * answer, opens the scratch pad, then solves the last question and presses next. Every test first
 * resets the shared user through GameTestUser, because level and gold persist across activities.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.ogblackmath.activity.OgBlackMathActivity;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.view.LevelsPageView.LevelPageView;
import com.normerix.power.view.LevelsPageView.LevelsViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 趣味数学与数学初练：从选关页打开一题，用数字键盘作答，提示、答案与草稿纸。 */
@RunWith(RobolectricTestRunner.class)
public class OgBlackMathActivityTest {
    /**
     * Indexed by digit value, so KEYS[c - '0'] turns a character such as '6' into the id of the 6
     * key; the order must stay 0 to 9.
     */
    private static final int[] KEYS = {R.id.tv_num_0, R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4,
            R.id.tv_num_5, R.id.tv_num_6, R.id.tv_num_7, R.id.tv_num_8, R.id.tv_num_9};

    /**
     * Goes through DefaultLevelActivity so that the intent which opens the game is the one the
     * level list builds. Only the first page of the pager is searched, so level must be a 1-based
     * position on that page.
     */
    private static OgBlackMathActivity openLevel(GameType type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultLevelActivity.class)
                .putExtra(DefaultLevelActivity.KEY_GAME_TYPE, type.getKey());
        DefaultLevelActivity levels = Robolectric.buildActivity(DefaultLevelActivity.class, intent).setup().get();
        // Lets posted work on the main looper run so the pager and its first page are populated
        // before they are read.
        ShadowLooper.idleMainLooper();
        LevelPageView page = (LevelPageView) ((LevelsViewPager) levels.findViewById(R.id.levels_viewpager)).getChildAt(0);
        // Clicks the item at position level - 1 with the view its own adapter makes, as a real tap
        // on that level would.
        page.performItemClick(page.getAdapter().getView(level - 1, null, page), level - 1, level - 1);
        Intent open = shadowOf(levels).getNextStartedActivity();
        assertNotNull(levels.getPackageManager().resolveActivity(open, 0)); // declared in the manifest
        return Robolectric.buildActivity(OgBlackMathActivity.class, open).setup().get();
    }

    /**
     * Clears the input first so digits from an earlier submit don't prefix the answer. Each
     * character must be a digit, or KEYS is indexed out of range. For example, "16" presses key 1,
     * then key 6, then submit.
     */
    private static void submit(OgBlackMathActivity activity, String answer) {
        activity.findViewById(R.id.rl_btn_clear).performClick();
        for (char c : answer.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * The first dialog is the cost confirmation, and pressing its submit button opens a second
     * dialog that holds the paid text. getLatestDialog is therefore read again after the
     * confirmation. The alert is dismissed so it does not stay open over the next step.
     */
    private static String payAndRead(OgBlackMathActivity activity, int key) {
        activity.findViewById(key).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        String text = ((TextView) alert.findViewById(R.id.tv_detail)).getText().toString();
        alert.dismiss();
        return text;
    }

    @Test
    public void funMathRefusesAWrongAnswerAndPassesTheRightOne() {
        GameTestUser.reset(0);
        OgBlackMathActivity activity = openLevel(GameType.OgBMath, 1);
        PassTextContentView pass = activity.findViewById(R.id.pass_dialog_view);
        assertEquals("趣味数学", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().contains("正方形的边长是4厘米"));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_qa_image)).getDrawable());

        // A wrong answer only toasts: the pass view stays hidden and the saved level stays at 1.
        submit(activity, "12");
        assertEquals("答案错误，请重新作答", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isShowing());
        assertEquals(1, UserInfoManager.getLevel(GameType.OgBMath));

        // With the user reset to 0 gold, any gold after the pass comes from solving this question.
        submit(activity, "16");
        assertTrue(pass.isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.OgBMath));
        assertTrue(UserInfoManager.getGold() > 0);
    }

    @Test
    public void primaryMathHintAnswerAndScratchPadThenTheLastQuestionClosesOnNext() {
        GameTestUser.reset(1000);
        OgBlackMathActivity activity = openLevel(GameType.OgPrimMath, 1);
        assertEquals("数学初练", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Each paid reveal must cost something, which the drop below the reset amount of 1000
        // confirms.
        assertEquals("解题思路：先算25＋10＝35，再算35＋7＝42。", payAndRead(activity, R.id.tv_tishi));
        assertTrue(payAndRead(activity, R.id.tv_answer).startsWith("正确答案：42"));
        assertTrue(UserInfoManager.getGold() < 1000);
        activity.findViewById(R.id.tv_caogao).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draft_view).getVisibility());

        // Saves progress for this game so level 3 can be opened from the list; the next button on
        // that question finds no further question, toasts and finishes the activity.
        UserInfoManager.saveGameProgress(GameType.OgPrimMath, 0, 3, 0);
        activity = openLevel(GameType.OgPrimMath, 3);
        submit(activity, "9");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("未获取到该等级题目", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
