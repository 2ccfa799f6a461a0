/*
 * Fades a view out by animating its alpha from 1 to 0 on the inherited animator set, leaving
 * position, scale and rotation alone.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 设置From和To的范围值内，从100%逐渐到0
 * 淡出效果
 */
public class FadeOutAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
    }
}
