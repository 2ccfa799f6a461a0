package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViewAnimator library (com.github.florent37.viewanimator, not served by Maven
 * Central): builds real ObjectAnimators for its views from the chosen effect (the last one chosen
 * counts, so a builder can be started again) and plays them with the set duration and repeat count.
 */
public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private int repeatCount;
    private AnimatorSet animatorSet;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Extra runs after the first; ValueAnimator.INFINITE repeats for ever. */
    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /** Blinks: fades out and in twice. */
    public AnimationBuilder flash() {
        animators.clear();
        return property("alpha", 1f, 0f, 1f, 0f, 1f);
    }

    /** Grows a little and back. */
    public AnimationBuilder pulse() {
        animators.clear();
        property("scaleX", 1f, 1.1f, 1f);
        return property("scaleY", 1f, 1.1f, 1f);
    }

    /** Comes in from transparent. */
    public AnimationBuilder fadeIn() {
        animators.clear();
        return property("alpha", 0f, 0.25f, 0.5f, 0.75f, 1f);
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder start() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        for (Animator animator : animators) {
            ((ValueAnimator) animator).setRepeatCount(repeatCount);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.start();
        return this;
    }
}
