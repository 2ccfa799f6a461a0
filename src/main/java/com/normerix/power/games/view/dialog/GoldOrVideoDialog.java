/*
 * Offers a gold payment or a video option for an action, in a dialog sized to 85% of the screen
 * width. Two entry points pick a binder through a type flag: bindDefault takes a ready message or
 * builds one, and bindAction builds one around an action word. Both binders set goldCost from the
 * VIP or normal price. The gold button checks the user's balance against goldCost before reporting
 * the cost to the listener.
 */
package com.normerix.power.games.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.R;
import com.normerix.power.gold.UserInfoManager;

public class GoldOrVideoDialog {

    /**
     * Selects which binder create uses; any value other than TYPE_ACTION falls back to
     * bindDefault.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ACTION = 1;

    /**
     * message may be null or empty, in which case bindDefault writes its own text.
     */
    public static GoldOrVideoDialogView showDefault(Activity activity, boolean showVideo, int normalCost, int vipCost, String message, GoldOrVideoListener listener) {
        return create(activity, showVideo, normalCost, vipCost, message, null, TYPE_DEFAULT, listener);
    }

    public static GoldOrVideoDialogView showAction(Activity activity, boolean showVideo, int normalCost, int vipCost, String action, GoldOrVideoListener listener) {
        return create(activity, showVideo, normalCost, vipCost, null, action, TYPE_ACTION, listener);
    }

    private static GoldOrVideoDialogView create(Activity activity, boolean showVideo, int normalCost, int vipCost, String message, String action, int type, GoldOrVideoListener listener) {
        final GoldOrVideoDialogView dialog = new GoldOrVideoDialogView(activity, R.style.baseMydialog);
        // Content is set first, because the binders use the button and text fields that
        // setContentView looks up.
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.pldialog_goldorvideo, null));
        if (type == TYPE_ACTION) {
            dialog.bindAction(showVideo, normalCost, vipCost, action);
        } else {
            dialog.bindDefault(showVideo, normalCost, vipCost, message);
        }
        // 设置窗口高度为包裹内容
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = m.getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width = width * 85 / 100;  //宽度设置为屏幕的0.85
        // Height wraps the content so the dialog grows with the message text. Width is 85%, so a
        // 1080-pixel screen gives 918.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        // Without a listener, no handlers are attached. With one, each button reports to it before
        // dismissing.
        if (listener != null) {
            dialog.btnGold.setOnClickListener(view -> onGoldClick(dialog, activity, listener, view));
            dialog.btnVideo.setOnClickListener(view -> onVideoClick(listener, dialog, view));
            dialog.btnCancel.setOnClickListener(view -> onCancelClick(listener, dialog, view));
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private static void onGoldClick(GoldOrVideoDialogView dialog, Activity activity, GoldOrVideoListener listener, View view) {
        // With too little gold, the dialog stays open and a toast states the cost. For example, 3
        // gold against a cost of 5 shows the toast, while 5 or more calls onGold(5) and dismisses.
        if (UserInfoManager.getGold() < dialog.goldCost) {
            ToastUtil.showShortToast(activity, "学币不足，本次操作需要 " + dialog.goldCost + " 学币");
        } else {
            if (listener != null) {
                listener.onGold(dialog.goldCost);
            }
            dialog.dismiss();
        }
    }

    private static void onVideoClick(GoldOrVideoListener listener, GoldOrVideoDialogView dialog, View view) {
        if (listener != null) {
            listener.onVideo();
        }
        dialog.dismiss();
    }

    private static void onCancelClick(GoldOrVideoListener listener, GoldOrVideoDialogView dialog, View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dialog.dismiss();
    }

    public static class GoldOrVideoDialogView extends Dialog {

        public Button btnGold;
        public Button btnVideo;
        public Button btnCancel;
        public TextView tvDetail;
        public RelativeLayout rlBtns;

        /**
         * Set by the binders to the price that applies to the current user, and compared with the
         * balance by the gold click handler.
         */
        public int goldCost;

        public GoldOrVideoDialogView(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // buttons
            btnGold = (Button) findViewById(R.id.btn_gold);
            btnVideo = (Button) findViewById(R.id.btn_video);
            btnCancel = (Button) findViewById(R.id.btn_cancel);
            // text
            tvDetail = (TextView) findViewById(R.id.tv_detail);
            // buttons layout
            rlBtns = (RelativeLayout) findViewById(R.id.rl_btns);
        }

        public void bindDefault(boolean showVideo, int normalCost, int vipCost, String message) {
            btnVideo.setVisibility(showVideo ? View.VISIBLE : View.GONE);
            // The gold button shows whenever the normal price is 0 or more, even for a VIP user
            // paying vipCost. A negative normal price hides it.
            btnGold.setVisibility(normalCost >= 0 ? View.VISIBLE : View.GONE);
            // For example, with a normal price of 10 and a VIP price of 5, a VIP user gets
            // goldCost 5 and others get 10.
            goldCost = UserInfoManager.isVip() ? vipCost : normalCost;
            // A non-empty message is shown unchanged. Only an empty or null one is replaced by
            // text built from goldCost and showVideo.
            if (TextUtils.isEmpty(message)) {
                if (showVideo) {
                    message = "本次操作有两种选择：\n" +
                            "1（用学币）" + "扣除" + goldCost + "学币；" +
                            "\n2（看视频）观看视频广告后免扣学币。";
                } else {
                    message = "本次操作需要扣除" + goldCost + "学币。";
                }
            }
            tvDetail.setText(message);
        }

        public void bindAction(boolean showVideo, int normalCost, int vipCost, String action) {
            btnVideo.setVisibility(showVideo ? View.VISIBLE : View.GONE);
            btnGold.setVisibility(normalCost >= 0 ? View.VISIBLE : View.GONE);
            goldCost = UserInfoManager.isVip() ? vipCost : normalCost;
            // A null action becomes empty so the built text does not contain the word null.
            if (action == null) action = "";
            String message;
            if (showVideo) {
                message = "本次操作有两种选择：\n" +
                        "1（用学币）" + "扣除" + goldCost + "学币进行" + action + "；" +
                        "\n2（看视频）观看视频广告后免扣学币进行" + action + "。";
            } else {
                message = "本次操作需要扣除" + goldCost + "学币进行" + action + "。";
            }
            tvDetail.setText(message);
        }
    }

    public interface GoldOrVideoListener {

        void onGold(int cost);

        void onVideo();

        void onCancel();
    }

}
