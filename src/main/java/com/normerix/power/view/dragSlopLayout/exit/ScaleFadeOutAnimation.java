/*
 * Shrinks a view toward zero size on both axes while fading it out, with all three animators run
 * together.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 设置From和To的范围值内，从1.0f逐渐
 * 缩小0.0f来淡出消失
 * 渐出效果
 */
public class ScaleFadeOutAnimation extends BaseAnimator {

    public ScaleFadeOutAnimation() {
    }

    @Override
    protected void applyToView(View target) {
        // Alpha reaches 0 at the middle keyframe, while scale is still 0.3. The second half of the
        // run therefore shrinks a view that is already invisible.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3f, 0)
        );
    }
}
