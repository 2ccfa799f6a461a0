/*
 * Checks SettingActivity against the GameServer stub. Setup starts the server, turns the more-apps
 * places on, waits for the user info and then waits until the screen shows the user's name. The
 * tests cover night mode, the recommend switch and the cache size across a reopened screen,
 * editing sex, name and description, picking and uploading an avatar, and the rows that open
 * screens, dialogs and the logout flow. Teardown replaces the start config with an empty one so
 * the more-apps flag does not carry over.
 */
package com.normerix.power.function.aboutset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.normerix.power.LooperAwait.await;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.normerix.power.R;
import com.normerix.power.StartConfigs;
import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.aboutset.activity.SettingActivity;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.EditNameDialog;
import com.normerix.power.view.dialog.LogoutDialogHelper;
import com.normerix.power.view.dialog.ReportDialog;
import com.normerix.power.view.dialog.SexDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/** The settings screen (opened by the mine page's setting button, no extras), against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Reassigned when a test reopens the screen, so text reads from the newest activity.
     */
    private SettingActivity settings;


    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Before
    public void signedInAndOpened() throws Exception {
        GameServer.start();
        // Turns on the recommended-apps row that the tests expect to be visible.
        StartConfigs.showMoreApps();
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        await(() -> done[0]);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits until the name label matches the server's user, so each test starts after the
        // screen has bound the user info.
        await(() -> text(R.id.tv_cur_name).equals(UserInfoManager.getUserInfo().getName()));
    }

    @After
    public void plainStart() {
        StartDataCenter.getInstance().setStartResult(new StartResult());
    }

    @Test
    public void nightModeRecommendSwitchAndCacheAreKept() throws Exception {
        settings.findViewById(R.id.rl_item_daynight).performClick();
        assertEquals("已开启", text(R.id.tv_state_day_night));
        assertTrue(ConfirmPreferences.isNightMode(settings));

        View apps = settings.findViewById(R.id.rl_item_apps);
        assertTrue(apps.isShown());
        // Turning recommendations off shows a toast and hides the apps row at once.
        settings.findViewById(R.id.rl_setitem_openrecommend).performClick();
        assertEquals("已关闭推荐", ShadowToast.getTextOfLatestToast());
        assertFalse(apps.isShown());

        // Writes 300 bytes into the cache directory, so the size label has a known value of
        // "300B".
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "old.bin"))) {
            out.write(new byte[300]);
        }
        // A new activity must read night mode, the recommend switch and the cache size from
        // storage, not from the old instance.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get(); // opened again
        assertEquals("已开启", text(R.id.tv_state_day_night));
        assertFalse(AppStoreUtil.isOpenRecommend());
        assertEquals(R.drawable.icon_isrecommen_close,
                shadowOf(settings.findViewById(R.id.iv_state_isshow_recommend).getBackground()).getCreatedFromResId());
        assertEquals("300B", text(R.id.tv_state_clear));
        settings.findViewById(R.id.rl_setitem_clear).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Moves the main looper 1 second ahead; by then the loading dialog is closed, the size
        // reads "0B" and a done toast is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals("0B", text(R.id.tv_state_clear));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sexNameAndDescriptionAreSentAndShown() throws Exception {
        settings.findViewById(R.id.rl_item_sex).performClick();
        SexDialogHelper.SexDialog sex = (SexDialogHelper.SexDialog) ShadowDialog.getLatestDialog();
        // Choosing the man option makes the label show 男 and stores sex 1 in the user info.
        sex.manRadio.setChecked(true);
        sex.submitButton.performClick();
        await(() -> text(R.id.tv_cur_sex).equals("男"));

        int[] rows = {R.id.rl_update_name, R.id.rl_update_descript};
        int[] shown = {R.id.tv_cur_name, R.id.tv_cur_descript};
        String[] values = {"设置里改的名", "设置里改的简介"};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(rows[i]).performClick();
            // Runs posted work so the edit dialog is the latest dialog before it is cast.
            ShadowLooper.idleMainLooper();
            EditNameDialog.EditNameDialogView edit = (EditNameDialog.EditNameDialogView) ShadowDialog.getLatestDialog();
            edit.contentEdit.setText(values[i]);
            edit.submitButton.performClick();
            // Copied into locals because the lambda needs values that do not change, and i changes
            // each pass.
            int id = shown[i];
            String value = values[i];
            await(() -> text(id).equals(value));
        }
        assertEquals(1, UserInfoManager.getUserInfo().getSex());
        assertEquals("设置里改的简介", UserInfoManager.getUserInfo().getIntroduce());
    }

    @Test
    public void aPickedAvatarIsSavedUploadedAndServedBack() throws Exception {
        // Read permission is granted up front, and the click is then expected to start the pick
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.rl_set_userhead).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        // Inserts an image row at the URI the pick intent names, then writes a 400x300 PNG into
        // it.
        Uri picked = settings.getContentResolver().insert(pick.getData(), row);
        try (OutputStream out = settings.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked URI back as a successful result, as the picker would.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        File[] saved = new File(settings.getFilesDir(), "head/compressedImg").listFiles();
        // Exactly one compressed image is written under head/compressedImg in the files directory.
        assertEquals(1, saved.length);
        AlertDialogUtil.NormalAlertDialog confirm = (AlertDialogUtil.NormalAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认修改头像吗？", confirm.messageView.getText().toString());
        confirm.submitButton.performClick();
        // The head URL is set once the upload's answer has arrived.
        await(() -> !UserInfoManager.getUserInfo().getHeadImgUrl().isEmpty());
        try (InputStream served = new URL(UserInfoManager.getUserInfo().getHeadImgUrl()).openStream()) {
            // The bytes the stub serves back equal the compressed file, so the upload sent that
            // file unchanged.
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), served.readAllBytes());
        }
    }

    @Test
    public void rowsOpenTheirScreensAndDialogs() {
        Object[][] rows = {{R.id.rl_item_aboutus, AboutUsActivity.class}, {R.id.rl_item_feedback, FeedBackActivity.class},
                {R.id.rl_item_apps, OtherAppActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only its
            // own click.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.rl_myitem_jubao).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog.ReportDialogView);
        settings.findViewById(R.id.rl_item_share).performClick();
        // The share board is an AlertDialog, so ShadowAlertDialog finds it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the share board

        settings.findViewById(R.id.rl_setitem_zhuxiao).performClick();
        LogoutDialogHelper.LogoutDialog logout = (LogoutDialogHelper.LogoutDialog) ShadowDialog.getLatestDialog();
        // Advances the main looper 10 seconds while the logout dialog is open, before its checkbox
        // is ticked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        logout.agreeCheckBox.setChecked(true);
        logout.confirmButton.performClick();
        // Confirming the logout leaves an empty device id.
        assertEquals("", DeviceUtil.getDeviceId(settings, false)); // the device id is cleared
        Dialog exit = ShadowDialog.getLatestDialog(); // its only button ends the process (AppExit.exitApp): not pressed
        assertEquals("账号已注销，需要退出软件重新打开", ((AlertDialogUtil.NormalAlertDialog) exit).messageView.getText().toString());
        // The exit dialog stays showing because its button is not pressed.
        assertTrue(exit.isShowing());
    }
}
