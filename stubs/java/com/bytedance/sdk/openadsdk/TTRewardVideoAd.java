package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onVideoError();

        void onAdClose();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    static final int PLAY_SECONDS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in's ads open nothing to download, so the listener never hears anything
    }

    /**
     * Plays once: a full-screen "video" counts down PLAY_SECONDS, then the reward is granted and
     * the ad closes. A tap on it counts as a click on the video bar.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final TextView screen = AdViews.label(activity, "", 22);
        screen.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        dialog.setContentView(screen);
        dialog.setCancelable(false);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
        handler.post(new Runnable() {
            private int secondsLeft = PLAY_SECONDS;

            @Override
            public void run() {
                if (secondsLeft > 0) {
                    screen.setText("广告 · 视频播放中 " + secondsLeft);
                    secondsLeft--;
                    handler.postDelayed(this, 1000);
                    return;
                }
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
