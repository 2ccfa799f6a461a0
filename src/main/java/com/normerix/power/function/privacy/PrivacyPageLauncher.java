/*
 * Shows one of three policy texts in a large dialog that back or an outside touch can close, and
 * on close measures how long it was open. The start time is stored in a static field when the page
 * is shown. The dismiss listener reads it, updates the longest time and open count in SharedPrefs,
 * and turns the seconds into a range label. The label and count go straight to
 * UmengFunctionStatsReporter, except when the page was opened from LoadingActivity, where they are
 * saved under separate keys instead.
 */
package com.normerix.power.function.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.activity.LoadingActivity;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

public class PrivacyPageLauncher {
    /**
     * Type codes for showPrivacyPage; any other value shows the dialog with the layout's own title
     * and text.
     */
    public static int TYPE_PRIVACY_POLICY = 1;//隐私政策
    public static int TYPE_CHILD_PRIVACY_POLICY = 2;//儿童隐私政策
    public static int TYPE_USER_AGREEMENT = 3;//用户协议
    private static final String TAG = "b";

    /***
     * 显示隐私政策页面
     * @param showPageType 根据类型不同，显示不同的页面
     */
    public static Dialog showPrivacyPage(final Activity act, final int showPageType) {
        final Dialog dialog = new Dialog(act, R.style.style_privacy_dialog);

        View v = LayoutInflater.from(act).inflate(R.layout.dialog_privacy_content, null);
        TextView contentView = (TextView) v.findViewById(R.id.tv_content);
        TextView agreeView = (TextView) v.findViewById(R.id.tv_agree);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        // This button only closes the page and records no agreement.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The two privacy texts get LinkMovementMethod so links inside them can be tapped; the
        // user agreement text is set without it.
        if (showPageType == TYPE_PRIVACY_POLICY) {
            //隐私政策
            tv_title.setText("隐私政策");
            contentView.setText(PrivacyUtil.getPrivacyPolicy());
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (showPageType == TYPE_CHILD_PRIVACY_POLICY) {
            //儿童隐私政策
            tv_title.setText("儿童用户隐私政策");
            contentView.setText(PrivacyUtil.getChildPrivacyPolicy());
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (showPageType == TYPE_USER_AGREEMENT) {
            //用户协议
            tv_title.setText("用户协议");
            contentView.setText(PrivacyUtil.getUserAgreement());
        }

        dialog.setContentView(v);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //控制弹窗的大小
        lp.width = ScreenUtil.getScreenWidth(act) * 90 / 100;
        // Fixed at 90% by 70% of the screen, e.g. 1080x2400 gives 972x1680 px.
        lp.height = ScreenUtil.getScreenHeight(act) * 70 / 100;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The clock starts after show(). Because the field is static, opening a second page before
        // the first closes restarts the clock for both.
        lastShowTimeMillis = System.currentTimeMillis();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Whole seconds since show, capped at 3600 so the stored maximum and the int cast
                // stay bounded.
                long spaceSeconds = (System.currentTimeMillis() - lastShowTimeMillis) / 1000;
                if (spaceSeconds>3600){
                    spaceSeconds = 3600;
                }
                // The maximum is compared with the value read before this dismissal and is only
                // ever raised. The count goes up on every dismissal, in both branches below.
                int oldtime = SharedPrefs.getInt("key_privacydia_max_show_time", 0);//时间单位存秒数
                int newNum = SharedPrefs.increaseInt("key_privacydia_show_count", 1);
                if (spaceSeconds > oldtime) {
                    SharedPrefs.put("key_privacydia_max_show_time", Integer.valueOf((int)spaceSeconds));
                }
                String umengStr = "1200";
                // Under 30 s the label uses 5 s steps (17 gives "15——20"). Under 600 s it uses 10
                // s steps (145 gives "140——150"). Under 1200 s it uses 30 s steps (605 gives
                // "600——630"). From 1200 s up to the 3600 cap, it keeps "1200".
                if (spaceSeconds<30) {//5秒分段  45/5*5=45  5/5*5=5
                    int bucketStart = (int)spaceSeconds/5*5;
                    umengStr = bucketStart+"——"+(bucketStart+5);
                } else if (spaceSeconds<600) {//10秒分段 145/10*10=140  395/10*10=390
                    int bucketStart = (int)spaceSeconds/10*10;
                    umengStr = bucketStart+"——"+(bucketStart+10);
                } else if (spaceSeconds<1200) {//30秒分段 605/30*30=600
                    int bucketStart = (int)spaceSeconds/30*30;
                    umengStr = bucketStart+"——"+(bucketStart+30);
                }
                Logger.log("PrivacyContentDialog onDismiss spaceSecond="+spaceSeconds+" oldSpaceSecond="+oldtime + "  spaceUmeng="+umengStr+" newNum="+newNum+"  "+act.getClass()+"  "+(act.getClass() == LoadingActivity.class));
                // Matched by exact class, so subclasses report directly. Inside LoadingActivity,
                // the label is saved only when it sets a new maximum, and a separate unsent count
                // is increased.
                if (act.getClass() == LoadingActivity.class){//启动页中先暂存，不直接上报
                    if (spaceSeconds > oldtime) {
                        SharedPrefs.put("key_unpost_privacydia_max_showtime", umengStr);
                    }
                    SharedPrefs.increaseInt("key_unpost_privacydia_show_count",  1);
                }else {
                    UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_time", umengStr, false);
                    UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_num", newNum+"", false);
                }
            }
        });
        return dialog;
    }
    /**
     * Shared by every page this class shows.
     */
    private static long lastShowTimeMillis;
}
