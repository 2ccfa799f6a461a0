/*
 * Drives the app's first launch under Robolectric, with the GameServer stub started before each
 * test. The first test goes through the loading screen's privacy dialog and the age and guardian
 * dialog, then builds the main screen from the intent the loading screen started and checks the
 * tab bar and the back key. The second test refuses consent and checks the refuse tip. The third
 * sets a start config on the StartDataCenter singleton to drive the forced-update dialog. Dialogs
 * are reached through ShadowDialog.getLatestDialog, so each click must follow the dialog that is
 * showing at that moment.
 */
package com.normerix.power.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normerix.power.R;
import com.normerix.power.function.privacy.AppExitHelper;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.model.response.start.StartResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.GameServer;

/** The start: privacy consent on the loading screen, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        GameServer.start();
    }

    @Test
    public void agreeingLeadsToTheMainScreenWhoseTabsSwitchPages() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Right after setup, the privacy dialog is the latest dialog, so its agree button accepts
        // the privacy text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Dialog age = ShadowDialog.getLatestDialog(); // the age check comes first
        age.findViewById(R.id.tv_disagree).performClick(); // 未满14岁: the guardian step
        // The age dialog is reused for the guardian step: its agree button now reads as guardian
        // consent, and consent is still not recorded.
        assertEquals("监护人已同意", ((TextView) age.findViewById(R.id.tv_agree)).getText().toString());
        assertFalse(PrivacyUtil.isAgreePrivacy());
        age.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyUtil.isAgreePrivacy());
        Intent next = null;
        // Polls up to 500 times with 20 ms pauses (about 10 s), idling the main looper each time,
        // because the main screen only starts after the consent work has finished; if nothing
        // starts in that time, next stays null and the check below fails.
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds the main screen from the very intent the loading screen sent, so any extras it
        // carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabs = main.findViewById(R.id.indicator);
        assertEquals(4, tabs.getChildCount());
        // Index 3 is the fourth and last tab; clicking its view must switch the pager to page 3.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.rl_item_aboutus).isShown()); // the mine page
        // Calls onKeyDown directly rather than dispatching the event, so only the activity's own
        // back handling is tested.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem()); // back goes home first
        assertTrue(main.findViewById(R.id.btn_start_game).isShown());
    }

    @Test
    public void refusingShowsTheRefuseTipThatOnlyItsAgreeCloses() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(AppExitHelper.NETWORK_TIP, ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // Back is sent to the dialog itself; it must stay showing, so this tip cannot be cancelled
        // by back.
        tip.onBackPressed();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_agree).performClick();
        assertFalse(tip.isShowing());
        // Closing the tip with its agree button does not count as privacy consent.
        assertFalse(PrivacyUtil.isAgreePrivacy());
    }

    @Test
    public void onlyAListedVersionIsBlockedAndItsUpdateDialogShowsOnce() {
        StartResult start = new StartResult();
        start.extraProperty = new ExtraProperty();
        // The list is matched by whole entries: "10" contains the digit 1, yet version 1 is not
        // blocked by "10,12".
        start.extraProperty.mustUpdVersions = "10,12"; // this build is version 1
        StartDataCenter.getInstance().setStartResult(start);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, updateDialogs());
        // Changes the StartResult object that StartDataCenter already holds, so the next resume
        // sees the new list without another setStartResult.
        start.extraProperty.mustUpdVersions = "1,12";
        // Two resume cycles, yet only one update dialog may be showing afterwards.
        main.pause().resume().pause().resume(); // back from the app market, twice
        assertEquals(1, updateDialogs());
        // Clears the start config so later tests do not inherit the forced-update list.
        StartDataCenter.getInstance().setStartResult(null);
    }

    /**
     * Counts dialogs still showing whose tv_detail text starts with the update notice; dialogs
     * without a tv_detail view are skipped by the null check.
     */
    private static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_detail) != null
                && ((TextView) d.findViewById(R.id.tv_detail)).getText().toString().startsWith("温馨提示：此版本因有bug")).count();
    }
}
