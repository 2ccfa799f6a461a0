/*
 * Checks the dialogs that change the signed-in user's sex, name, mute state and account, against
 * GameServer. Before each test the server starts and the device registers. The done counter
 * becomes 1 on success and -1 on failure; -1 never satisfies the wait, and the final equality
 * check reports it if the wait returns. Each dialog's submit callback increments submitted, which
 * tests await to know a server round trip has finished.
 */
package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.normerix.power.LooperAwait;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.sensitive.SensitiveWordFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/** The dialogs that change the signed-in user, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserDialogsTest {
    private Activity activity;
    private final int[] submitted = {0};

    /**
     * Waits until count reaches expected, then asserts it is exactly expected, so an extra
     * callback that pushes the count past it fails instead of passing.
     */
    private static void await(int[] count, int expected) throws InterruptedException {
        LooperAwait.await(() -> count[0] >= expected);
        assertEquals(expected, count[0]);
    }

    @Before
    public void registered() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] done = {0};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok ? 1 : -1);
        await(done, 1);
    }

    @Test
    public void sexIsChosenAndAnUnchangedChoiceSendsNothing() throws Exception {
        SexDialogHelper.SexDialog dialog = (SexDialogHelper.SexDialog) SexDialogHelper.showSexDialog(activity, () -> submitted[0]++);
        // A newly registered user has no sex chosen; choosing the woman option is stored locally
        // as sex 2.
        assertTrue(dialog.noneRadio.isChecked());
        dialog.womanRadio.setChecked(true);
        dialog.submitButton.performClick();
        await(submitted, 1);
        assertFalse(dialog.isShowing());
        assertEquals(2, UserInfoManager.getLocalUserInfo().getSex());

        // Second round: the dialog opens on the stored choice, and submitting it unchanged runs
        // the callback at once, with no wait, while GameServer's request count stays the same.
        int requests = GameServer.received().size();
        dialog = (SexDialogHelper.SexDialog) SexDialogHelper.showSexDialog(activity, () -> submitted[0]++);
        assertTrue(dialog.womanRadio.isChecked());
        dialog.submitButton.performClick();
        assertEquals(2, submitted[0]);
        assertEquals(requests, GameServer.received().size());
    }

    @Test
    public void nameIsEditedButASensitiveWordIsMaskedAndRefused() throws Exception {
        // Registers 坏蛋 as a sensitive word; on submit the dialog replaces it with **** in the
        // field, toasts and stays open.
        SensitiveWordFilter.updateWords("坏蛋", null);
        EditNameDialog.EditNameDialogView dialog = (EditNameDialog.EditNameDialogView) EditNameDialog.show(activity, true, () -> submitted[0]++);
        dialog.contentEdit.setText("我是坏蛋");
        dialog.submitButton.performClick();
        assertEquals("我是****", dialog.contentEdit.getText().toString());
        assertEquals("请修改****替换的敏感词后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.contentEdit.setText("我是新名字");
        dialog.submitButton.performClick();
        await(submitted, 1);
        assertFalse(dialog.isShowing());
        assertEquals("我是新名字", UserInfoManager.getLocalUserInfo().getName());
    }

    @Test
    public void muteTakesOneToThreeDays() throws Exception {
        MuteDialog.MuteDialogView dialog = (MuteDialog.MuteDialogView) MuteDialog.show(activity, "某人", UserInfoManager.getUserId(), () -> submitted[0]++);
        dialog.contentEdit.setText("刷屏");
        // Only 1, 2 or 3 days are accepted; 5 is refused with a toast, and 2 goes through to the
        // callback and closes the dialog.
        dialog.timeEdit.setText("5");
        dialog.submitButton.performClick();
        assertEquals("时间只允许填1或2或3,需要超过3天禁言请联系客服禁言", ShadowToast.getTextOfLatestToast());

        dialog.timeEdit.setText("2");
        dialog.submitButton.performClick();
        await(submitted, 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutWaitsTenSecondsAndTheAgreement() {
        boolean[] result = {false};
        LogoutDialogHelper.LogoutDialog dialog = (LogoutDialogHelper.LogoutDialog) LogoutDialogHelper.showLogoutDialog(activity, ok -> result[0] = ok);
        // The confirm button runs a ten-second countdown shown on its text; a confirm before it
        // ends is refused even with the box ticked.
        dialog.agreeCheckBox.setChecked(true);
        dialog.confirmButton.performClick();
        assertEquals("请仔细阅读注意事项10秒后再提交", ShadowToast.getTextOfLatestToast());

        // Advancing the main looper's clock by ten seconds lets the countdown reach 确定 0s without
        // real waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("确定 0s", dialog.confirmButton.getText().toString());
        dialog.agreeCheckBox.setChecked(false);
        dialog.confirmButton.performClick();
        assertEquals("请勾选同意注意事项", ShadowToast.getTextOfLatestToast());

        dialog.agreeCheckBox.setChecked(true);
        dialog.confirmButton.performClick();
        assertTrue(result[0]);
        assertFalse(dialog.isShowing());
        // After logout the in-memory user's name reads 已注销.
        assertEquals("已注销", UserInfoManager.getUserInfo().getName());
    }
}
