/*
 * Opens a GuessTwister level through an intent that carries the game key and level 1, then answers
 * with option A. It checks the pass panel, the saved level and the gold reward, and also reads
 * question 1 straight from NlxlDatabase.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogchoiceGame.activity.ChoiceGameActivity;
import com.normerix.power.games.ogchoiceGame.db.NlxlDatabase;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 选择题：本地题库的关卡从题库读题，选对过关。 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceGameActivityTest {

    @Test
    public void aLocalLevelShowsItsQuestionFromTheDatabaseAndTheRightOptionPasses() {
        // Starting from exactly 100 gold lets the reward be checked as an exact sum: passing adds
        // 3, giving 103.
        GameTestUser.reset(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceGameActivity.class)
                .putExtra(ChoiceGameActivity.KEY_GAME_TYPE, GameType.GuessTwister.getKey())
                .putExtra("key_select_level", 1);
        ChoiceGameActivity activity = Robolectric.buildActivity(ChoiceGameActivity.class, intent).setup().get();
        // Level 1 is read from the local bank, so its question text is fixed.
        assertEquals("什么东西越洗越脏？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());

        activity.findViewById(R.id.rl_answer_a).performClick();
        // The pass panel appears only after posted delays; idling two seconds of main-looper time
        // runs them.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        // Passing level 1 saves 2 as the current level.
        assertEquals(2, UserInfoManager.getLevel(GameType.GuessTwister));
        assertEquals(103, UserInfoManager.getGold());

        // the other local question bank, read by the other choice games
        assertEquals("2、4、8、16，下一个数是几？", NlxlDatabase.getInstance(activity).getQuestionById(1).getQuestion());
    }
}
