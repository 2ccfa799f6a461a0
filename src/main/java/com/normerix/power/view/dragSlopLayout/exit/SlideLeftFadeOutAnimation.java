/*
 * Slides a view out past its parent's left side while fading it out.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class SlideLeftFadeOutAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        //目标View的右边到父容器的左边
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationX", 0, -target.getRight())
        );
    }
}
