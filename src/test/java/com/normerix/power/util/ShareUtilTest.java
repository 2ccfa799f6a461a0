/*
 * Checks ShareUtil's share boards, which open as an AlertDialog whose items are platforms,
 * together with the UMShareListener callbacks and toasts that follow. The listener records each
 * callback as its name plus the platform, so a test compares the whole sequence at once.
 * PrivacyUtil's consent flag is set at the start of each test because it decides whether a warning
 * toast appears.
 */
package com.normerix.power.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.normerix.power.function.privacy.PrivacyUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private final UMShareListener listener = new UMShareListener() {
        @Override public void onStart(SHARE_MEDIA m) { heard.add("start " + m); }
        @Override public void onResult(SHARE_MEDIA m) { heard.add("result " + m); }
        @Override public void onError(SHARE_MEDIA m, Throwable t) { heard.add("error " + m); }
        @Override public void onCancel(SHARE_MEDIA m) { heard.add("cancel " + m); }
    };

    @Test
    public void sharingTheAppReachesThePickedPlatformAndToastsSuccess() {
        PrivacyUtil.setAgreePrivacy(true);
        ShareUtil.shareApp(activity, "一起来玩", true, listener);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the board is expected to be WEIXIN_CIRCLE; idling the main looper lets the
        // posted start and result callbacks and the success toast run before the checks.
        shadowOf(board).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start " + SHARE_MEDIA.WEIXIN_CIRCLE, "result " + SHARE_MEDIA.WEIXIN_CIRCLE), heard);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPrivacyConsentTheShareStillOpensButWarns() {
        PrivacyUtil.setAgreePrivacy(false);
        ShareUtil.shareWebToMedia(activity, "http://example.invalid/app", "标题", "文字", true, listener);
        // With these arguments the web share offers two items and the QR-code share four, and the
        // toast checked last is the privacy warning, not an error.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        ShareUtil.shareQrCodeApp(activity, false, listener);
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("因您未同意隐私政策"));
    }
}
