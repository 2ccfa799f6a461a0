/*
 * Slides a view down out of its parent while fading it out.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class SlideDownFadeOutAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {

        //目标View的父view的height-目标View的top=目标view的顶部到父view底部的距离
        int parentHeight=  ((ViewGroup) target.getParent()).getHeight()-target.getTop();
        // The distance is the parent's height minus the view's top. A view with top 300 in a
        // 1000-pixel parent moves down 700, which puts its top edge on the parent's bottom edge.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1,0),
                ObjectAnimator.ofFloat(target, "translationY", 0, parentHeight)
        );
    }
}
