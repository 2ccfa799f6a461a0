/*
 * Runs WeChat sign-in, a user-info request and pay through WxLoginManager, WxRequestService and
 * WxPayManager, with GameServer started and the device registered before each test. Sign-in opens
 * a confirm dialog, and its submit starts WXEntryActivity with WeChat's answer. Building that
 * activity from the intent finishes it and leads to the bind on the server. Each outcome is
 * written into the one-slot answer array, which await polls while idling the main looper. Tests
 * then read UserInfoManager and SharedPrefs.
 */
package com.normerix.power.wxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinotia.base.callback.RequestCallback;
import com.normerix.power.function.aboutset.model.WxPrePay;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.wxapi.WXEntryActivity;
import com.normerix.power.wxapi.WXPayEntryActivity;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.LoginFailType;
import com.normerix.power.wxlogin.model.WXUserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.GameServer;

/** WeChat sign-in and pay, from the app's request through the WeChat stand-in's answer to the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    /**
     * Holds the latest outcome of whichever callback fired: a UserInfo, a LoginFailModel, a code
     * string or a WxPrePay; await returns it once it is non-null.
     */
    private final Object[] answer = new Object[1];
    private Activity activity;

    /**
     * onLoginSuccess writes nothing, so await only ends a sign-in on onBindSuccess or onFailed.
     */
    private final LoginCallback login = new LoginCallback() {
        @Override
        public void onLoginSuccess(WXUserModel wxUserModel) {
        }

        @Override
        public void onBindSuccess(UserInfo userInfo) {
            answer[0] = userInfo;
        }

        @Override
        public void onFailed(LoginFailModel loginFailModel) {
            answer[0] = loginFailModel;
        }
    };

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        // Polls up to 500 times, 20 ms apart, about ten seconds; a failed registration is not
        // asserted here, so setup goes on and later checks fail instead.
        for (int i = 0; i < 500 && !done[0]; i++) {
            idle();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    private Object await() throws InterruptedException {
        // Same ten-second budget; the assertion makes a timeout fail as no answer rather than as a
        // null cast in the caller.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            idle();
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    /** WeChat's answer to the sign-in request that the confirmed dialog sent. */
    private Intent signInAnswer() {
        // The login call shows a NormalAlertDialog; submitting it starts WXEntryActivity from this
        // activity, and that intent carries WeChat's answer.
        WxLoginManager.getInstance().login(activity, login);
        ((AlertDialogUtil.NormalAlertDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void signInBindsTheWeChatAccountToTheUser() throws Exception {
        // Building the activity with that intent hands it the answer; it finishes at once, and the
        // bind request then runs to onBindSuccess.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, signInAnswer()).setup().get();
        assertTrue(entry.isFinishing());
        UserInfo bound = (UserInfo) await();
        String openId = WxLoginManager.getInstance().getWxUserModel().getOpenid();
        assertEquals(openId, bound.getWeiXinOpenID());
        assertEquals(openId, UserInfoManager.getUserInfo().getWeiXinOpenID());
        assertTrue(UserInfoManager.isWxBound());
        // The bound openid is also saved in SharedPrefs under key_wxlogin_openid.
        assertEquals(openId, SharedPrefs.getString("key_wxlogin_openid", ""));
    }

    @Test
    public void aCancelledSignInReachesOnFailedAndBindsNothing() throws Exception {
        WxLoginManager.getInstance().login(activity, login);
        ((AlertDialogUtil.NormalAlertDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertEquals(LoginFailType.UserCancel, ((LoginFailModel) await()).failType);
        assertFalse(UserInfoManager.isWxBound());
    }

    @Test
    public void weChatRefusesAUserInfoRequestWithABadToken() throws Exception {
        // An invalid access token is refused with code 1202, delivered to onFailed.
        WxRequestService.getUserInfoFromWeiXin2("bad-token", "wx-someone", new RequestCallback<WXUserModel>() {
            @Override
            public void onSuccess(WXUserModel data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(String code, String msg) {
                answer[0] = code;
            }
        });
        assertEquals("1202", await());
    }

    @Test
    public void anUnpaidAnswerLeavesTheUserWithoutVip() throws Exception {
        // Gets a prepay order for VIP option 1; a failure is ignored here and surfaces as the
        // no-answer assertion in await.
        ServerUtil.getVipPrePay(1, new RequestCallback<WxPrePay>() {
            @Override
            public void onSuccess(WxPrePay data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        WxPayManager.getInstance().pay((WxPrePay) await(), new WxPayManager.PayCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "paid";
            }

            @Override
            public void onFailed(String message) {
                answer[0] = "failed";
            }

            @Override
            public void onCancel() {
                answer[0] = "cancelled";
            }
        });
        // Cleared after pay returns, dropping the prepay order, so the check below sees only what
        // the pay callback writes once WXPayEntryActivity handles WeChat's answer.
        answer[0] = null;
        // pay starts its activity from the application, not from the test activity, so the intent
        // is read from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        // This answer reaches onCancel during the activity's setup, with no looper idling, and the
        // user stays without VIP.
        assertEquals("cancelled", answer[0]);
        assertFalse(UserInfoManager.isVip());
    }
}
