/*
 * Checks FeedBackActivity against the GameServer stub. Setup starts the server, waits until the
 * user info has loaded successfully and only then builds the activity. The submit helper fills the
 * description and contact fields and clicks submit. feedbacksReceived counts the stub's received
 * requests whose endpoint is feedBack, so tests can compare that count before and after. One test
 * sends feedback without a contact, and the other checks the refusals for empty, short and offline
 * input.
 */
package com.normerix.power.function.aboutset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.normerix.power.LooperAwait.await;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        // The activity is built only after the user info has arrived, because the test waits on
        // the callback's ok flag.
        await(() -> done[0]);
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }


    private void submit(String description, String contact) {
        ((EditText) activity.findViewById(R.id.et_description)).setText(description);
        ((EditText) activity.findViewById(R.id.et_contact)).setText(contact);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Counts only the requests the stub recorded for the feedBack endpoint.
     */
    private static int feedbacksReceived() {
        int n = 0;
        for (JsonObject o : GameServer.received()) {
            n += "feedBack".equals(o.get("endpoint").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void feedbackWithoutContactIsSentAfterConfirmingAndCounted() throws Exception {
        int before = feedbacksReceived();
        submit("  答题按钮太小了，总是点错  ", "");
        // With an empty contact the submit click is followed by a confirmation dialog, which must
        // be accepted before anything is sent.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commondialog_ok).performClick();
        // The stored feedback counter becomes 1 after one successful submission, starting from
        // fresh preferences.
        await(() -> SharedPrefs.getInt("key_feedback_num", 0) == 1);

        assertEquals(before + 1, feedbacksReceived());
        JsonObject sent = GameServer.received().get(GameServer.received().size() - 1);
        // The sent description ends with the text without its trailing spaces, so the input is
        // trimmed before sending.
        assertTrue(sent.get("description").getAsString().endsWith("答题按钮太小了，总是点错"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        // A successful submission empties the description field.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_description)).getText().toString());
    }

    @Test
    public void emptyOrShortFeedbackIsRefusedAndOfflineIsWarned() {
        int before = feedbacksReceived();
        // A description of spaces only counts as empty.
        submit("   ", "qq 123");
        assertEquals(activity.getString(R.string.description_is_not_null), ShadowToast.getTextOfLatestToast());
        // This text has six characters, fewer than the ten required, so it is refused as too
        // short.
        submit("太小了点错了", "qq 123");
        assertEquals("意见或建议不能少于10字", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Idles the looper so any posted send would have run, then checks that nothing reached the
        // server.
        assertEquals(before, feedbacksReceived());

        // Removes the active network so the next submission sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("答题按钮太小了，总是点错", "qq 123");
        // showedToast checks every toast shown, because a later failure toast replaces the latest
        // one.
        assertTrue(ShadowToast.showedToast("网络未连接无法提交，可直接联系客服QQ" + AppConstants.customerServiceId));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败"));
        assertEquals(before, feedbacksReceived());
    }
}
