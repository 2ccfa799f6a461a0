package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
final class AdViews {
    static final int BACKGROUND = 0xFFE0E0E0;
    static final int TEXT = 0xFF424242;

    private AdViews() {
    }

    /** A grey panel reading "广告" (or the given text) in its centre. */
    static TextView label(Context context, String text, float sp) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(TEXT);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(BACKGROUND);
        return label;
    }

    /** A small dark button with white text in the given corner of a FrameLayout. */
    static TextView cornerButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        int pad = dp(context, 6);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
