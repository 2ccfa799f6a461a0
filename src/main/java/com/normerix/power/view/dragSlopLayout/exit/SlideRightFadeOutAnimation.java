/*
 * Slides a view out past its parent's right side while fading it out.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class SlideRightFadeOutAnimation  extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        //目标View的父view的width
        int  parentWidth=  ((ViewGroup) target.getParent()).getWidth();
        // translationX ends at the parent's full width: in a 1080-pixel parent the view moves from
        // 0 to 1080. Its left edge therefore ends at or beyond the parent's right side.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1,0),
                ObjectAnimator.ofFloat(target, "translationX", 0, parentWidth)
        );
    }
}
