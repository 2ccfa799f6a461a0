/*
 * Checks AboutUsActivity: the version label, the one-entry group list, joining the feedback group
 * through two confirmations, the customer-service contact and the user-agreement page. Each test
 * opens the screen afresh through the field initialiser and reads the intent the clicks start.
 */
package com.normerix.power.function.aboutset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.view.dialog.AlertDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly built activity.
     */
    private final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

    @Test
    public void showsVersionAndGroupAndJoinsTheFeedbackGroupAfterTwoConfirmations() {
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("版本："));
        ListView groups = activity.findViewById(R.id.lv_qq_group);
        assertEquals(1, groups.getAdapter().getCount());

        activity.findViewById(R.id.tv_feedback_join_qqgroup).performClick();
        ((AlertDialogUtil.NormalAlertDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The started intent's data ends with "k%3D", the percent-encoded "k=", followed by the
        // group key.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3D" + AppConstants.FEEDBACK_QQ_GROUP_KEY));
    }

    @Test
    public void contactOpensAQqChatWithCustomerService() {
        activity.findViewById(R.id.tv_contact_qq_go).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The customer-service id must be followed by "&", so it appears as a whole uin parameter.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("uin=" + AppConstants.customerServiceId + "&"));
    }

    @Test
    public void policyLinkOpensThePolicyText() {
        activity.findViewById(R.id.tv_yonghuxieyi).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The agreement page is a dialog whose title and non-empty body are both checked.
        assertTrue(((TextView) page.findViewById(R.id.tv_content)).getText().length() > 0);
    }
}
