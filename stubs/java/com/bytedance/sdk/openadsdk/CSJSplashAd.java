package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType: 1 skipped, 2 its time ran out. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    static final int SHOW_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private View view;
    private int secondsLeft;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Fills the container with the ad and a skip button counting down; at 0 the ad closes itself. */
    public void showSplashView(ViewGroup container) {
        if (view != null) {
            return;
        }
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(AdViews.label(context, "广告", 28));
        final TextView skip = AdViews.cornerButton(context, "", Gravity.TOP | Gravity.END);
        frame.addView(skip);
        frame.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        skip.setOnClickListener(v -> close(1));
        view = frame;
        container.removeAllViews();
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        secondsLeft = SHOW_SECONDS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                if (secondsLeft == 0) {
                    close(2);
                    return;
                }
                skip.setText("跳过 " + secondsLeft);
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void close(int closeType) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
