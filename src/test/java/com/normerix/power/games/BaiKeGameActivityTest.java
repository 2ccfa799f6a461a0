package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogbaikeQA.activity.BaiKeGameActivity;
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

/** 百科答题：第 1 关的题目来自加密的本地库，答对加学币，答错扣学币，都进入下一题。 */
@RunWith(RobolectricTestRunner.class)
public class BaiKeGameActivityTest {

    private BaiKeGameActivity activity;

    @Before
    public void setUp() {
        GameTestUser.reset(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiKeGameActivity.class).putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(BaiKeGameActivity.class, intent).setup().get();
    }

    private void answer(int rowId) {
        activity.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void rightAnswerEarnsGoldAndAWrongOneCostsGold() {
        assertEquals("一年有几个季节？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        answer(R.id.rl_answer_c); // 四个
        PassTextContentView pass = activity.findViewById(R.id.pass_dialog_view);
        assertTrue(pass.isShowing());
        int afterRight = UserInfoManager.getGold();
        assertTrue(afterRight > 100);
        assertEquals(1, UserInfoManager.getSubLevel(GameType.QABaiKe));

        pass.findViewById(R.id.btn_next).performClick();
        assertEquals("水在标准大气压下多少摄氏度沸腾？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        answer(R.id.rl_answer_a); // 50度
        assertTrue(UserInfoManager.getGold() < afterRight);
        assertEquals(2, UserInfoManager.getSubLevel(GameType.QABaiKe));
    }
}
