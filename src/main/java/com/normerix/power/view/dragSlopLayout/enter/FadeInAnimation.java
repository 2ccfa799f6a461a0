/*
 * Fades a view in by animating its alpha from 0 to 1 on the animator set supplied by BaseAnimator,
 * leaving position, scale and rotation alone.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 设置From和To的范围值内，从0逐渐显示到100%
 * 漫入效果
 */
public class FadeInAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1)
        );
    }
}
