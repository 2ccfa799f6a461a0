/*
 * Flips a view into place around its vertical axis while it fades in, with both animators played
 * together on the inherited set.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 加入的动画效果
 * 垂直翻转动画
 */
public class FlipInAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        // rotationY swings 90, -15, 15, then 0 degrees, overshooting both ways before settling;
        // alpha rises in quarter steps over the same keyframes.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, -15, 15, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1)
        );
    }
}
