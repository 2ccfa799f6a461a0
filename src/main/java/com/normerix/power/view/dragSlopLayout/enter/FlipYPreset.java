/*
 * Enters the target by turning it about the X axis from 90 degrees through -15 and 15 to 0, while
 * opacity rises from 0.25 to 1, both at once in the shared set.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 加入的动画效果
 * 沿 x 轴翻入，与 FlipOutXAnimation 成对
 */
public class FlipYPreset extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 90, -15, 15, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1)
        );
    }
}
