/*
 * Base activity for the app's screens. It keeps a static reference to the home screen and adds or
 * removes a night-mode dim overlay on the window's decor view according to ConfirmPreferences. It
 * also pulses a free button with a scale animation and shows the "not enough coins" alert, whose
 * confirm button opens MakeMoneyActivity and then forwards to the caller's DialogCallback.
 * Subclasses supply the layout through getContentView.
 */
package com.normerix.power.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.view.dialog.AlertDialogUtil;

/**
 * 应用里几乎所有界面的基类：日夜间模式、学币不足弹框、免费按钮动画
 */
public abstract class AppBaseActivity extends BaseActivity {
    /** 首页：首页创建时登记，销毁时清空；退出 App 时由其他界面一并关闭 */
    protected static Activity homeActivity;
    /** 游戏界面是否显示学币等游戏功能 */
    protected boolean isShowGameFunc = true;
    /** 夜间模式时盖在整个界面上的半透明遮罩 */
    private View nightMask;

    @Override
    protected abstract int getContentView();

    @Override
    protected void onDestroy() {
        // Only the home screen clears the field, so other screens closing keep the reference, and
        // the static never outlives the activity it names.
        if (homeActivity == this) {
            homeActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 按 ConfirmPreferences 的夜间模式开关加上或去掉遮罩
     */
    public void setDayOrNight() {
        // Call this again after ConfirmPreferences.switchNightMode; it compares the stored flag
        // with whether a mask already exists.
        boolean night = ConfirmPreferences.isNightMode(activity);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Checking nightMask prevents stacking a second overlay when this is called repeatedly in
        // night mode.
        if (night && nightMask == null) {
            nightMask = new View(this);
            // 0x80000000 is black at alpha 0x80, about half opacity.
            nightMask.setBackgroundColor(0x80000000);
            // -1 is MATCH_PARENT for both sides; added last to the decor view, the mask covers and
            // draws above all content.
            decor.addView(nightMask, new ViewGroup.LayoutParams(-1, -1));
        } else if (!night && nightMask != null) {
            decor.removeView(nightMask);
            nightMask = null;
        }
    }

    /**
     * 显示免费按钮并让它一缩一放；repeat 为 true 时一直动，直到调用方 clearAnimation
     */
    public void showFreePayAnima(View view, boolean repeat) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Scales from 100% to 110% around the view's center, with the pivot at half its own width
        // and height.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        // With REVERSE, a repeat count of 1 plays grow then shrink once (1 second in all), while
        // INFINITE pulses until clearAnimation is called.
        animation.setRepeatCount(repeat ? Animation.INFINITE : 1);
        view.startAnimation(animation);
    }

    public void showMoneyNotEnoughDialog(String msg) {
        showMoneyNotEnoughDialog(msg, true, null);
    }

    /**
     * 学币不足弹框：“去赚取”打开赚学币界面；callback 在两个按钮之后收到通知
     */
    public void showMoneyNotEnoughDialog(String msg, boolean cancelable, final DialogCallback callback) {
        // A null or empty msg falls back to the default text.
        String message = TextUtils.isEmpty(msg) ? "学币不足，可以去领取学币或观看视频获得" : msg;
        AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(message, "去赚取", "取消", cancelable, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // The earn screen opens before the caller's onSubmit runs; the cancel path only
                // forwards.
                startActivity(new Intent(activity, MakeMoneyActivity.class));
                if (callback != null) {
                    callback.onSubmit(result);
                }
            }

            @Override
            public void onCancel(DialogResult result) {
                if (callback != null) {
                    callback.onCancel(result);
                }
            }
        });
        params.title = "学币不足";
        // Touching outside dismisses the dialog only when cancelable is true.
        params.canceledOnTouchOutside = cancelable;
        AlertDialogUtil.showAlertDialog(activity, params);
    }
}
