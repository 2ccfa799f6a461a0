/*
 * Checks that CommonDialog.show wires its OK and cancel views to the listener and closes after
 * either click, recording the calls in order. The boolean argument differs between the two shows;
 * with false, the tip text is expected to have start gravity.
 */
package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.normerix.power.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonsNotifyTheListenerAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CommonDialog.CommonDialogListener listener = new CommonDialog.CommonDialogListener() {
            @Override public void onConfirm() { calls.add("ok"); }
            @Override public void onCancel() { calls.add("cancel"); }
        };
        Dialog dialog = CommonDialog.show(activity, "提示", "好", "不", false, listener);
        TextView tip = dialog.findViewById(R.id.commondialog_tipmsg);
        // Masking with START keeps the check true when START is combined with vertical gravity
        // bits.
        assertEquals(Gravity.START, tip.getGravity() & Gravity.START);
        dialog.findViewById(R.id.commondialog_ok).performClick();
        assertFalse(dialog.isShowing());

        dialog = CommonDialog.show(activity, "提示", "好", "不", true, listener);
        dialog.findViewById(R.id.commondialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok", "cancel"), calls);
    }
}
