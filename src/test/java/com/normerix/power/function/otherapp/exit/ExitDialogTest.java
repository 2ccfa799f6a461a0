/*
 * Exercises MainActivity's back key on the home tab. Each press shows the press-again toast and an
 * exit dialog carrying the next recommended app. pressBack first backdates the exit place's last
 * show and clears the activity's last-press time, so every call behaves like a first press outside
 * the interval. With the app cache cleared, the first press offers this app itself, so the dialog
 * asks for a rating; the second press shows the next app as a card. The @After method resets the
 * shared start result and ad switch.
 */
package com.normerix.power.function.otherapp.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.StartConfigs;
import com.normerix.power.activity.MainActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.function.otherapp.util.RecommendAppUtil;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.StartResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

/**
 * Back on the home tab opens the exit dialog with the next recommended app. Its exit button and a second back
 * within 2 s end the process (AppExit.exitApp, System.exit), so they are left unpressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * Helper that makes every call behave like a first press, then opens and returns the exit
     * dialog.
     */
    private Dialog pressBack(MainActivity main) {
        // Backdating by the interval plus one second lets the exit place show on every call.
        SharedPrefs.put(main, "key_preshow_appexist", System.currentTimeMillis() - RecommendAppUtil.SHOW_INTERVAL_MS - 1000);
        // Zeroing the stored time means the gap since the last press is far above two seconds, so
        // this press cannot count as the second one.
        main.currentTime = 0; // the previous press is long past
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("连续点击两次退出", ShadowToast.getTextOfLatestToast());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @After
    public void plainStart() {
        StartDataCenter.getInstance().setStartResult(new StartResult());
        AdManager.setShowADView(false);
    }

    @Test
    public void backAsksForARatingThenRecommendsTheNextApp() throws Exception {
        GameServer.start();
        StartConfigs.showMoreApps();
        AdManager.setShowADView(true);
        RecommendAppUtil.clearCachedApps();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A start count of 1 is needed before the exit place may show at all.
        SharedPrefs.put(main, "key_start_count", 1L);

        Dialog rating = pressBack(main); // the first app in turn is this one
        assertEquals(main.getString(R.string.oa_recommend), text(rating, R.id.tv_exist));
        assertEquals("给好评", text(rating, R.id.commondialog_ok));
        // Resolving the started intent through the package manager confirms that the more-apps
        // link lands on OtherAppActivity.
        rating.findViewById(R.id.tv_more_app).performClick();
        assertEquals(OtherAppActivity.class.getName(), main.getPackageManager() // declared in the manifest
                .resolveActivity(shadowOf(main).getNextStartedActivity(), 0).activityInfo.name);
        // The rating button closes the dialog and brings up a market tip; its submit opens this
        // app's market page for result.
        rating.findViewById(R.id.commondialog_ok).performClick();
        assertFalse(rating.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick(); // the market tip
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivityForResult().intent.getDataString());

        Dialog card = pressBack(main);
        assertTrue(card.findViewById(R.id.rl_appmessage).isShown());
        assertEquals("去看看", text(card, R.id.commondialog_ok));
        // Moving the recorded press 2001 ms into the past makes the back below count as more than
        // 2 s after it: if the press was stored at t, the gap is now at least 2001 ms.
        main.currentTime -= 2001; // back in the dialog more than 2 s after the press only closes it
        // A down and a tracked up are sent, as a real back press produces, so the dialog's back
        // handling runs.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        card.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        // Idling lets the dismissal finish before the dialog state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(card.isShowing());
        assertFalse(main.isFinishing());
    }
}
