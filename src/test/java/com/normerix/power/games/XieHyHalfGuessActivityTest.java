package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogxiehouyu.activity.XieHyHalfGuessActivity;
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

/** 歇后语猜后半句：第 1 关"哑巴吃黄连——有苦说不出"，"苦说不"三个字留空。 */
@RunWith(RobolectricTestRunner.class)
public class XieHyHalfGuessActivityTest {

    private XieHyHalfGuessActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        GameTestUser.reset(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XieHyHalfGuessActivity.class).putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(XieHyHalfGuessActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.qa_view).findViewById(R.id.gv_option);
    }

    private void pick(String word) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ImgGuessWordAdapter.WordItem2 item = (ImgGuessWordAdapter.WordItem2) grid.getAdapter().getItem(i);
            if (item.text.equals(word) && !item.hidden) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no word " + word);
    }

    private String wrongWord() {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String text = ((ImgGuessWordAdapter.WordItem2) grid.getAdapter().getItem(i)).text;
            if (!"苦说不".contains(text)) {
                return text;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void wrongHalfIsRefusedAndTheRightOnePassesTheLevel() {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_answer)).getChildAt(0);
        assertEquals("有", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) row.getChildAt(1)).getText().toString());

        pick("苦");
        pick("说");
        pick(wrongWord());
        assertEquals("答案有错，请仔细检查", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        PassTextContentView pass = activity.findViewById(R.id.pass_dialog_view);
        assertFalse(pass.isShowing());
        assertEquals(1, UserInfoManager.getLevel(GameType.OgXieHyHG));

        row.getChildAt(3).performClick(); // the wrong word goes back to the grid
        pick("不");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(pass.isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.OgXieHyHG));
        assertTrue(UserInfoManager.getGold() > 100);
    }
}
