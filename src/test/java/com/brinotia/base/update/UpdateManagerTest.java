/*
 * Drives the update dialog twice through UpdateManager's singleton. The negative button must
 * report a plain cancel. The positive button starts a download from a file URL that names no
 * existing file, which must end in a cancel flagged as an exception.
 */
package com.brinotia.base.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brinotia.base.listener.UpdateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Each UpdateCallback event is stored as text, so one string comparison checks both order and
     * arguments.
     */
    private final List<String> calls = new ArrayList<>();
    private final UpdateCallback callback = new UpdateCallback() {
        @Override
        public void updateOver() {
            calls.add("over");
        }

        @Override
        public void updateCancel(boolean isOnException) {
            calls.add("cancel " + isOnException);
        }
    };

    private AlertDialog show(Activity activity) {
        UpdateManager.getInstance().showUpdate(activity, "2.0", true, "file:///no/such.apk", "修复问题", callback);
        // The dialog just shown is the latest one Robolectric tracks.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancelAndFailedDownloadReachTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = show(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs anything the click posted to the main looper before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel false]", calls.toString());

        // Cleared between rounds, so the second assertion sees only the download's outcome.
        calls.clear();
        show(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download result arrives asynchronously, so this polls up to 100 times, sleeping 20
        // ms and draining the main looper each time, about 2 s in all.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[cancel true]", calls.toString());
    }
}
