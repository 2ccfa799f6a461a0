/*
 * Turns a view away around its vertical axis while fading it. rotationY goes from 0 to 90, so the
 * view ends edge-on and fully transparent.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * Y轴的翻转效果
 */
public class FlipOutYAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 0, 90),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
    }
}
