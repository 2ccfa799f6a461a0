/*
 * Tips a view away around its horizontal axis while fading it. rotationX goes from 0 to 90, so the
 * view ends edge-on and fully transparent.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * X轴翻转效果
 */
public class FlipOutXAnimation extends BaseAnimator {

    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0, 90),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
    }
}
