/*
 * Runs the launch screen. It first checks the package signature and blocks rooted or emulated
 * devices, then waits for privacy consent before starting stats, ad and presenter work. After init
 * it either shows a splash ad inside rlAd or asks the presenter to continue at once, while a
 * 10-second message lets the presenter give up on the start request. Lifecycle callbacks and the
 * splash listener share the canJumpImmediately flag so the move to MainActivity waits until the ad
 * is done and the screen is in front. startToMain is the single way out to MainActivity and
 * ignores repeat calls.
 */
package com.normerix.power.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.brinotia.base.StatsAgent;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.app.RootChecker;
import com.brinotia.base.util.app.SignatureUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.gold.ExpTaskManager;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.activity.presenter.LoadingActivityPresenter;
import com.normerix.power.activity.presenter.base.PresenterBaseActivity;
import com.normerix.power.activity.presenter.interfaces.ILoadingActivityView;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.ad.interfaces.SplashListener;
import com.normerix.power.ad.model.SupportAdvertiser;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.privacy.AppExitHelper;
import com.normerix.power.function.privacy.PrivacyDialogUtil;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.util.appstore.AppExit;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.AlertDialogUtil.AlertParams;

public class LoadingActivity extends PresenterBaseActivity<ILoadingActivityView, LoadingActivityPresenter> implements ILoadingActivityView {
    public static final String ARG_CHECK_LOCK_SCREEN = "arg_check_lock_screen";
    /**
     * 10 000 ms. After this the queued message makes the presenter treat the start request as
     * timed out, unless startToMain has already removed it.
     */
    private static final int REQUEST_MAXSTAY_MILLIS = 1000 * 10;
    private static final int WHAT_STOP_SERVERREQUEST = 100 + 1;
    /**
     * Posted 3000 ms after a failed signature or root check, so the app finishes and exits once
     * the warning has been on screen.
     */
    private static final int WHAT_EXIST_APP = 199;
    @ViewInject(R.id.rl_ad)
    RelativeLayout rlAd;
    /**
     * Two-step gate: a call to jumpWhenCanClick that finds it false only sets it, and the next
     * call moves on. Lifecycle methods set or clear it depending on advertiserName.
     */
    public boolean canJumpImmediately = false;
    private LoadingActivityPresenter presenter;
    private boolean isStartedToMain = false;//防止重复启动多个MainActivity的flag
    private boolean isAdShowOver = false;
    /**
     * Name returned by showSplashView. It is empty when no ad is shown, and null until initData
     * runs (for example while the privacy dialog is open), in which case the lifecycle methods
     * take the non-CSJ branch.
     */
    private String advertiserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkSignAndRootOk()) {
            // All init is skipped here; the pending WHAT_EXIST_APP message closes the app.
            return;
        }
        initView();
        // SDKs and data start only after privacy consent. Otherwise the dialog decides; a refusal
        // shows the refuse tip, where refusing again exits the app.
        if (PrivacyUtil.isAgreePrivacy()) {
            beginInitData();
        } else {
            showPrivaceDialog();
        }
    }

    private void showPrivaceDialog() {
        // Records when the consent dialog was shown, before it appears.
        SharedPrefs.put(activity, "key_preshow_privacydia_time", System.currentTimeMillis());
        PrivacyDialogUtil.showPrivacyDialog(activity, new PrivacyDialogUtil.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                beginInitData();
            }

            @Override
            public void onDisagree() {
                AppExitHelper.showRefuseDialog(activity);
            }
        });
    }

    private void beginInitData() {
        // Stats pre-init happens only when the app store rule allows that SDK; the full init is
        // done later in MainActivity.onResume.
        if (AppStoreUtil.isCanUseDenSDK()) {
            //用于数据统计
            StatsAgent.preInit(MyApplication.getAppContext(), AppConstants.appKey);
        }
        initData();
        // 10秒后通知服务器请求超时
        handler.sendEmptyMessageDelayed(WHAT_STOP_SERVERREQUEST, REQUEST_MAXSTAY_MILLIS);
    }

    @Override
    protected LoadingActivityPresenter createPresenter() {
        // A new presenter is built when none exists or the held one has lost its activity, so a
        // presenter with a cleared activity is not reused.
        if (presenter == null || presenter.activity == null) {
            presenter = new LoadingActivityPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For every advertiser other than CSJ, leaving the foreground closes the gate. An ad
        // dismissal that arrives while away then only reopens it, and the jump waits for onResume.
        if (!SupportAdvertiser.CSJ.name().equals(advertiserName)) {
            canJumpImmediately = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For CSJ the gate opens once the screen is fully hidden, for example after an ad click
        // opens another page, so the next onResume moves on.
        if (SupportAdvertiser.CSJ.name().equals(advertiserName)) {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CSJ: every resume tries to jump, and the first resume only opens the gate. Other
        // advertisers: jump only if the gate was opened while paused (for example by
        // onAdDismissed), then open it for the next caller.
        if (SupportAdvertiser.CSJ.name().equals(advertiserName)) {
            jumpWhenCanClick();
        } else {
            if (canJumpImmediately) {
                jumpWhenCanClick();
            }
            canJumpImmediately = true;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_loading;
    }

    protected void initView() {
    }

    protected void initData() {
        AdManager.getInstance().init(context);
        VideoAdManager.getInstance().init();
        getPresenter().requestStart();
        getPresenter().initDbFile();
        // The launch counter stops at 10000: a stored 9999 becomes 10000, and later launches leave
        // it there.
        long showStartCount = SharedPrefs.get(activity, "key_start_count", Long.class, 0L);
        if (showStartCount < 10000) {
            SharedPrefs.put(activity, "key_start_count", showStartCount + 1);
        }
        // A splash ad needs both a network and ads enabled. Otherwise advertiserName is set to
        // empty and the presenter is asked to continue without waiting on an ad.
        if (NetworkUtil.isNetworkAvailable(this) && AdManager.isShowADView()) {
            advertiserName = AdManager.getInstance().showSplashView(activity, rlAd, splashListener);
            if (TextUtils.isEmpty(advertiserName)) {
                //不用广告直接进入App
                adJumpToMain();
            }
        } else {
            advertiserName = "";
            adJumpToMain();
        }
        long currentTime = System.currentTimeMillis();
        ExpTaskManager.resetDailyTasks();
    }

    private void adJumpToMain() {
        getPresenter().checkToMain(LoadingActivityPresenter.WAIT_AD_CLOSE);
    }

    /**
     * If the gate is open, ask the presenter to continue; if not, open it so the next caller
     * continues. For example, with a non-CSJ ad the first onResume opens it, then onAdDismissed
     * finds it open and moves on.
     */
    private void jumpWhenCanClick() {
        Logger.log("this.hasWindowFocus():" + this.hasWindowFocus());
        if (canJumpImmediately) {
            getPresenter().checkToMain(LoadingActivityPresenter.WAIT_AD_CLOSE);
        } else {
            canJumpImmediately = true;
        }
    }

    private SplashListener splashListener = new SplashListener() {
        @Override
        public void onAdDismissed(String advertiserName) {
            Logger.d(TAG, "SplashListener onAdDismissed advertiserName=" + advertiserName);
            jumpWhenCanClick();
        }

        @Override
        public void onAdShow(String advertiserName) {
            Logger.d(TAG, "SplashListener onAdShow advertiserName=" + advertiserName);
        }

        @Override
        public void onAdClicked(String advertiserName) {
            Logger.d(TAG, "SplashListener onAdClicked advertiserName=" + advertiserName);
        }

        @Override
        public void onTimeout(String advertiserName) {
            Logger.d(TAG, "SplashListener onTimeout advertiserName=" + advertiserName);
            // Timeout and error go straight to the presenter without the gate; any later repeat
            // call is absorbed by isStartedToMain.
            getPresenter().checkToMain(LoadingActivityPresenter.WAIT_AD_CLOSE);
        }

        @Override
        public void onError(String advertiserName, int code, String message) {
            Logger.i(TAG, "RewardVideoListener onAdLoadFailed advertiserName=" + advertiserName + ", code=" + code + ", message=" + message);
            getPresenter().checkToMain(LoadingActivityPresenter.WAIT_AD_CLOSE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back on the splash screen is swallowed unless the start result carries a forced
                // update, in which case the app finishes and exits. Key-up and other keys take the
                // default path.
                StartResult startResult = getPresenter().getCurUpdateResult();
                Logger.log("onkeyDonwn " + startResult);
                if (startResult != null && startResult.getUpdateInfo() != null && startResult.getUpdateInfo().isForce()) {
                    finishLoadingActivity();
                    return false;
                } else {
                    return true;
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void finishLoadingActivity() {
        finish();
        AppExit.exitApp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startToMain() {
        Logger.log("LoadingActivity startToMain");
        // The timeout, the ad callbacks and onResume can all reach checkToMain, so this flag keeps
        // MainActivity from being started twice.
        if (isStartedToMain) {
            return;
        }
        isStartedToMain = true;
        startToActivity(MainActivity.class);
        finish();
        // Drops the pending 10-second timeout so netReqTimeOut is not called after leaving.
        handler.removeMessages(WHAT_STOP_SERVERREQUEST);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_STOP_SERVERREQUEST:
                    getPresenter().netReqTimeOut();
                    break;
                case WHAT_EXIST_APP:
                    doExist();
                    break;
                default:
                    break;
            }
        }

    };

    private void doExist() {
        finish();
        AppExit.exitApp();
    }

    private boolean checkSignAndRootOk() {
        // Both checks are skipped when either AppConstants flag is set. Otherwise the signature is
        // checked first, then root or emulator. Each failure shows a toast and a dialog, then
        // schedules the exit after 3 s.
        if (!AppConstants.featureEnabled && !AppConstants.pendingFlag) {
            boolean isSignatureOK = SignatureUtil.isSignatureValid(activity, "com.normerix.power");
            if (!isSignatureOK) {
                String tishi = "检测到APP有被二次打包，为了用户数据安全，将退出使用";
                showLongToast(tishi);
                showTiShiDialog(tishi);
                handler.sendEmptyMessageDelayed(WHAT_EXIST_APP, 3000);
                return false;
            } else {
                boolean isDevicePrivateDeviceTag = RootChecker.isRootedOrEmulator();
                //是否是Root 或者模拟器
                if (isDevicePrivateDeviceTag) {
                    String tishi = "此设备已被Root或模拟器，为了用户数据和信息安全，请使用非Root设备使用";
                    showLongToast(tishi);
                    showTiShiDialog(tishi);
                    handler.sendEmptyMessageDelayed(WHAT_EXIST_APP, 3000);
                    return false;
                }
                return true;
            }
        } else {
            return true;
        }
    }

    public void showTiShiDialog(String message) {
        AlertParams params = new AlertParams(message, false, false, true, true, null);
        params.cancelText = null;
        params.submitText = null;
        // Dialog height is 35% of screen height, in integer math with the multiply before the
        // divide; for example 2000 px gives 700.
        params.height = ScreenUtil.getScreenHeight(activity) * 35 / 100;
        AlertDialogUtil.showAlertDialog(activity, params);
    }
}
