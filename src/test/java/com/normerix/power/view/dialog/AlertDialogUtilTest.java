/*
 * Drives AlertDialogUtil.showAlertDialog with AlertParams and checks the views and buttons of the
 * NormalAlertDialog it shows. The shared callback appends submit or cancel to calls, so each test
 * checks which buttons reached it and in what order. isShowing tells whether a click closed the
 * dialog.
 */
package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.view.dialog.DialogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override public void onSubmit(DialogResult result) { calls.add("submit"); }
        @Override public void onCancel(DialogResult result) { calls.add("cancel"); }
    };

    /**
     * The cast assumes these params always produce a NormalAlertDialog; any other dialog type
     * fails here with a ClassCastException.
     */
    private AlertDialogUtil.NormalAlertDialog show(AlertDialogUtil.AlertParams params) {
        return (AlertDialogUtil.NormalAlertDialog) AlertDialogUtil.showAlertDialog(activity, params);
    }

    @Test
    public void buttonsReachTheCallbackAndClose() {
        // Message, submit text, cancel text, a flag and the callback go through the constructor;
        // title is a public field set afterwards.
        AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams("内容", "好", "不", true, callback);
        params.title = "标题";
        AlertDialogUtil.NormalAlertDialog dialog = show(params);
        assertEquals("标题", dialog.titleView.getText().toString());
        assertEquals("内容", dialog.messageView.getText().toString());
        assertEquals("好", dialog.submitButton.getText().toString());
        dialog.submitButton.performClick();
        assertFalse(dialog.isShowing());

        // A second dialog built from the same params; its cancel click must add cancel after the
        // earlier submit.
        show(params).cancelButton.performClick();
        assertEquals(List.of("submit", "cancel"), calls);
    }

    @Test
    public void nullTextHidesAButtonAndDismissOnButtonFalseKeepsItOpen() {
        // A null activity with null params gives null instead of a dialog.
        assertNull(AlertDialogUtil.showAlertDialog(null, null));
        // The test expects this boolean form, with cancelText cleared, to show neither a cancel
        // button nor a subtitle, and to stay open after submit while still calling back.
        AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams("内容", false, true, true, false, callback);
        params.cancelText = null;
        AlertDialogUtil.NormalAlertDialog dialog = show(params);
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.subtitleView.getVisibility());
        dialog.submitButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("submit"), calls);
    }
}
