/*
 * Shows each dialog type on a Robolectric activity and presses its buttons by view id.
 * CommonDialog and ConfirmDialog must pass submit or cancel to a DialogCallback, and CommonDialog
 * must close afterwards. TipDialog must report whether its checkbox was ticked and turn the stored
 * confirm setting off only when ticked. It must also drop the cancel button and let submit fill
 * the row when the cancel text is null.
 */
package com.brinotia.base.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.R;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.prefs.ConfirmPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Kept beside results so a test can check the dialog field of each DialogResult.
     */
    private final List<String> results = new ArrayList<>();
    private final List<DialogResult> dialogResults = new ArrayList<>();

    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onSubmit(DialogResult result) {
            results.add("submit");
            dialogResults.add(result);
        }

        @Override
        public void onCancel(DialogResult result) {
            results.add("cancel");
            dialogResults.add(result);
        }
    };

    /**
     * cancelText is static, so a value set in one test would carry into later ones; it is reset to
     * an empty string after each test.
     */
    @After
    public void resetTipDialog() {
        TipDialog.cancelText = "";
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void commonDialogButtonsReachTheCallbackAndClose() {
        CommonDialog.showMessage(activity, "内容", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btn_submit);
        assertEquals("submit", results.get(0));
        // The result carries the dialog that fired it, so a listener can reach that dialog.
        assertSame(dialog, dialogResults.get(0).dialog);
        // Submitting also dismisses the dialog.
        assertFalse(dialog.isShowing());

        CommonDialog.showMessage(activity, "内容", callback);
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        assertEquals("cancel", results.get(1));
    }

    @Test
    public void confirmDialogButtonsReachTheCallback() {
        ConfirmDialog.showMessage(activity, "内容", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text is shown in the tv_detail view.
        assertEquals("内容", ((android.widget.TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());
        click(dialog, R.id.btn_cancel);
        ConfirmDialog.showMessage(activity, "内容", callback);
        click(ShadowDialog.getLatestDialog(), R.id.btn_submit);
        assertEquals(List.of("cancel", "submit"), results);
    }

    @Test
    public void tipDialogNoConfirmCheckboxTurnsTheConfirmationOff() {
        TipDialog.TipDialogListener listener = new TipDialog.TipDialogListener() {
            @Override
            public void onSubmit(DialogResult result, boolean againCheck) {
                results.add("submit " + againCheck);
            }

            @Override
            public void onCancel(DialogResult result) {
                results.add("cancel");
            }
        };
        // Confirmation starts on, so the no-confirm dialog shows its checkbox.
        assertTrue(ConfirmPreferences.shouldConfirm(activity));
        TipDialog.TipDialogViews dialog = TipDialog.getInstance().showTipNoConfirm(activity, "扣除金币", listener);
        assertEquals(View.VISIBLE, dialog.checkBox.getVisibility());
        dialog.submitButton.performClick();
        // Submitting with the box unticked leaves confirmation on and reports againCheck false.
        assertTrue(ConfirmPreferences.shouldConfirm(activity));

        dialog = TipDialog.getInstance().showTipNoConfirm(activity, "扣除金币", listener);
        ((CheckBox) dialog.findViewById(R.id.check_isagain)).setChecked(true);
        dialog.submitButton.performClick();
        // Ticking the box before submit stores confirmation as off and closes the dialog.
        assertFalse(ConfirmPreferences.shouldConfirm(activity));
        assertFalse(dialog.isShowing());

        TipDialog.getInstance().showTip(activity, "提示", listener).cancelButton.performClick();
        assertEquals(List.of("submit false", "submit true", "cancel"), results);
    }

    @Test
    public void tipDialogWithoutCancelLetsSubmitTakeTheRow() {
        // A null cancelText hides the cancel button.
        TipDialog.cancelText = null;
        // A null listener is accepted, and submit still closes the dialog.
        TipDialog.TipDialogViews dialog = TipDialog.getInstance().showTip(activity, "提示", null);
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) dialog.submitButton.getLayoutParams();
        // With cancel gone, the submit button's left margin percent is 0, so it can take the whole
        // row.
        assertEquals(0f, params.getPercentLayoutInfo().leftMarginPercent, 0f);
        dialog.submitButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
