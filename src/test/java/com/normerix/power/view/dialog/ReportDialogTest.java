/*
 * Checks ReportDialog.show with a null second argument. It checks the dialog's text. The feedback
 * and about-us buttons must each start the matching activity while the dialog stays open. The
 * cancel button must close it.
 */
package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void reportDialogLeadsToFeedbackAndAboutUsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportDialog.ReportDialogView dialog = (ReportDialog.ReportDialogView) ReportDialog.show(activity, null);
        assertTrue(dialog.contentView.getText().toString().startsWith("1：您可以通过以下方式向我们举报"));

        dialog.feedbackButton.performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees the
        // about-us start and not this one.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.aboutUsButton.performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
