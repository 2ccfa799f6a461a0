package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogblackmath.activity.OgShuLieActivity;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 数列与应用题：题目来自加密的 assets，每题一关。 */
@RunWith(RobolectricTestRunner.class)
public class OgShuLieActivityTest {

    @Before
    public void setUp() {
        GameTestUser.reset(100);
    }

    private static OgShuLieActivity start(GameType type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OgShuLieActivity.class)
                .putExtra("key_gametype", type.getKey()).putExtra("key_select_level", level);
        return Robolectric.buildActivity(OgShuLieActivity.class, intent).setup().get();
    }

    @Test
    public void numberSeriesRefusesAWrongNumberAndPassesOnTheRightOne() {
        OgShuLieActivity activity = start(GameType.OgMathShuLie, 1);
        assertEquals("    找规律填数：2，4，6，8，？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        EditText input = activity.findViewById(R.id.edt_input_answer);
        PassTextContentView pass = activity.findViewById(R.id.pass_dialog_view);

        input.setText("9");
        activity.findViewById(R.id.btn_input_submit).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(pass.isShowing());
        assertEquals("", input.getText().toString());

        input.setText("10");
        activity.findViewById(R.id.btn_input_submit).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pass.isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.OgMathShuLie));
        assertTrue(UserInfoManager.getGold() > 100);
    }

    @Test
    public void aWrongChoiceCostsGoldAndStillMovesOn() {
        OgShuLieActivity activity = start(GameType.OgMathJiSuan, 3); // 30-18: A 10, B 12
        UserInfoManager.saveGameProgress(GameType.OgMathJiSuan, 0, 3, 0);
        activity.findViewById(R.id.rl_answer_a).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertTrue(UserInfoManager.getGold() < 100);
        assertEquals(4, UserInfoManager.getLevel(GameType.OgMathJiSuan));
    }
}
