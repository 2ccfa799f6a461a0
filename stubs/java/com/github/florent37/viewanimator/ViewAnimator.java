package com.github.florent37.viewanimator;

import android.view.View;

/**
 * Stand-in for the ViewAnimator library (com.github.florent37.viewanimator, not served by Maven
 * Central): the entry point that starts an {@link AnimationBuilder} for some views.
 */
public class ViewAnimator {
    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
