/*
 * Tests the character-splitting game, in which the player picks strokes of a shown character and
 * submits them as one smaller character. Strokes are picked through the stroke grid and through
 * touches on CZStrokeView. Hint costs come from GoldRules, and the ConfirmPreferences flag decides
 * whether a cost dialog appears. The last tests call BiShunParser directly to check how stroke
 * text becomes point bytes.
 */
package com.normerix.power.games.ogchaizi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.normerix.power.R;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.ogchaizi.activity.ChaiZiGameActivity;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZCartoonInfo;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeCourse;
import com.normerix.power.games.ogchaizi.util.BiShunParser;
import com.normerix.power.games.ogchaizi.view.chaizigame.CZStrokeView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChaiZiGameTest {

    private ChaiZiGameActivity activity;

    private void start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaiZiGameActivity.class)
                .putExtra("key_select_level", level);
        activity = Robolectric.buildActivity(ChaiZiGameActivity.class, intent).setup().get();
        // Lets the activity's posted setup finish before strokes are picked.
        ShadowLooper.idleMainLooper();
    }

    /** Selects strokes through the stroke list (1-based, as in the data) and submits them. */
    private void submit(int... strokes) {
        GridView strokeGrid = activity.findViewById(R.id.bihua_gridview);
        for (int stroke : strokes) {
            strokeGrid.performItemClick(null, stroke - 1, stroke - 1);
        }
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void levelOneIsSplitIntoItsCharactersAndPassed() {
        start(1);
        // A lone stroke that forms no character is refused with a toast.
        submit(2);
        assertEquals("不对哟，选中的笔画无法组成汉字", ShadowToast.getTextOfLatestToast());
        submit(2, 1);
        assertEquals("恭喜您找到了<十>", ShadowToast.getTextOfLatestToast());
        // Neither this submit nor the next one completes the level; the pass view appears only
        // after strokes 1, 2 and 3 are submitted.
        submit(1);
        submit(1, 3);
        PassTextContentView pass = activity.findViewById(R.id.pass_dialog_view);
        assertFalse(pass.isShowing());
        submit(1, 2, 3);
        assertTrue(pass.isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.OgChaiZi));
        pass.findViewById(R.id.btn_next).performClick();
        assertFalse(pass.isShowing());
    }

    @Test
    public void hintIsRefusedWithoutEnoughGoldAndOtherwiseRevealsACharacterForItsCost() {
        start(1);
        int cost = GoldRules.getMinusGold(GameType.OgChaiZi, 1);
        // Sets gold to exactly one below the cost whatever it was before: with cost 10 and 50 gold
        // this adds -41, leaving 9.
        UserInfoManager.addGold(cost - 1 - UserInfoManager.getGold());
        activity.findViewById(R.id.btn_tishi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Confirming the cost dialog without enough gold takes nothing.
        assertEquals(cost - 1, UserInfoManager.getGold());
        ConfirmPreferences.saveNoConfirm(activity, false); // and without the cost confirmation
        activity.findViewById(R.id.btn_tishi).performClick();
        assertEquals(cost - 1, UserInfoManager.getGold());
        // The flag is set back to true so the next hint shows the cost dialog again, which the
        // code below confirms.
        ConfirmPreferences.saveNoConfirm(activity, true);

        // Gold now equals the cost exactly, so the paid hint leaves 0.
        UserInfoManager.addGold(1);
        activity.findViewById(R.id.btn_tishi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(0, UserInfoManager.getGold());
        assertEquals("显示答案扣除了" + cost + "学币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAStrokeAfterTheDemoSelectsItAndTappingAgainDropsIt() {
        start(2);
        CZStrokeView view = activity.findViewById(R.id.chai_zi_game_view);
        List<CZStrokeCourse> strokes = view.getmStrokeDataList();
        assertEquals(4, strokes.size());
        // Runs sixty seconds of looper time so the stroke demo has finished before taps are sent.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        // the vertical stroke of 王, tapped half-way down between its two edges
        CZStrokeCourse vertical = strokes.get(2);
        tap(view, vertical);
        assertTrue(vertical.isSelected);
        assertFalse(strokes.get(1).isSelected);
        tap(view, vertical);
        assertFalse(vertical.isSelected);
    }

    /**
     * Under Robolectric the view may have no size, so size would be -20 and falls back to 300. The
     * tap lands halfway between the stroke's two edges at the middle point of its lists. It is
     * shifted by the margin that centres a square of that size, and that margin is never below 0.
     * With width and height 0, size is 300 and both offsets are 0.
     */
    private static void tap(CZStrokeView view, CZStrokeCourse stroke) {
        int size = Math.min(view.getWidth(), view.getHeight()) - 20;
        size = size < 0 ? 300 : size;
        int mid = stroke.posList.size() / 2;
        float x = (stroke.posList.get(mid).x + stroke.negList.get(mid).x) / 2f + Math.max(0, (view.getWidth() - size) / 2);
        float y = (stroke.posList.get(mid).y + stroke.negList.get(mid).y) / 2f + Math.max(0, (view.getHeight() - size) / 2);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a single tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void strokeTextBecomesPointBytesWithFlagsAndEndMarks() {
        // As the expected bytes show, a '*' after a point sets the high bit of its second value
        // and a '~' before a point sets it on the first. Each ';' ends a stroke with -1, and one
        // more -1 ends the data, so the trailing ";" gives the final -1, -1. Surrounding spaces
        // are ignored.
        assertArrayEquals(new byte[]{10, 44, 86, (byte) (44 | 0x80), (byte) (86 | 0x80), 50, -1, 1, 2, -1, -1},
                BiShunParser.parse(" 10,44 86,44* ~86,50 ; 1,2;"));
        // Null text parses to data with no strokes.
        assertEquals(0, new CZCartoonInfo(BiShunParser.parse(null)).getStrokeNum());
        assertEquals(2, new CZCartoonInfo(BiShunParser.parse("10,44 86,44;1,2 3,4")).getStrokeNum());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCoordinateOutsideTheGridIsRefused() {
        // 96 is outside the grid the parser accepts, so parsing fails instead of storing the
        // point.
        BiShunParser.parse("10,44 96,44");
    }
}
