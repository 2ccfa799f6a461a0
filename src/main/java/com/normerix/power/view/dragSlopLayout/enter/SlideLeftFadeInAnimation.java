/*
 * Slides a view in from beyond its parent's right side while fading it in.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class SlideLeftFadeInAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        //目标View的父view的width
        int  parentWidth=  ((ViewGroup) target.getParent()).getWidth();
        // translationX starts at the parent's width: in a 1080-pixel parent the view moves from
        // 1080 to 0. The parent must be a ViewGroup for the cast above to succeed.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0,1),
                ObjectAnimator.ofFloat(target, "translationX", parentWidth, 0)
        );
    }
}
