/*
 * The interaction type is fixed to browser here, unlike the SDK, where getInteractionType reports
 * the type of the ad that was actually served.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The reasons the dislike dialog offers. */
    private static final FilterWord[] DISLIKE_WORDS = {
            new FilterWord("不感兴趣"), new FilterWord("内容重复"), new FilterWord("看过了")};

    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener interactionListener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private AdView view;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp > 0 ? heightDp : 60;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in's ads open nothing to download, so the listener never hears anything
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Gives the ad a close mark; a tap on it asks why in a dialog over the activity. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
        if (view != null) {
            view.close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * render always reports success with the given size, unlike the SDK, whose template rendering
     * can fail and call onRenderFail.
     */
    public void render() {
        final View adView = getExpressAdView();
        handler.post(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(adView, widthDp, heightDp);
            }
        });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new AdView(context);
        }
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        interactionListener = null;
        dislikeCallback = null;
        dislikeActivity = null;
    }

    private void showDislike() {
        if (dislikeActivity == null || dislikeActivity.isFinishing() || dislikeCallback == null) {
            return;
        }
        final TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
        String[] names = new String[DISLIKE_WORDS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = DISLIKE_WORDS[i].getName();
        }
        new AlertDialog.Builder(dislikeActivity)
                .setTitle("不喜欢的原因")
                .setItems(names, (dialog, which) -> callback.onSelected(which, names[which], false))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
        callback.onShow();
    }

    private class AdView extends FrameLayout {
        final View close;
        private boolean shown;

        AdView(Context context) {
            super(context);
            addView(AdViews.label(context, "广告", 16), new LayoutParams(LayoutParams.MATCH_PARENT,
                    AdViews.dp(context, heightDp)));
            close = AdViews.cornerButton(context, "×", Gravity.TOP | Gravity.END);
            close.setVisibility(dislikeCallback != null ? VISIBLE : GONE);
            close.setOnClickListener(v -> showDislike());
            addView(close);
            setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(this, getInteractionType());
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!shown && interactionListener != null) {
                shown = true;
                interactionListener.onAdShow(this, getInteractionType());
            }
        }
    }
}
