/*
 * Shrinks a view toward 10% scale while it first swings right and then flies out to the left.
 * Alpha stays at 1 until the midpoint and only fades in the second half.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class ZoomOutTranslateAnimation extends  BaseAnimator{
    public ZoomOutTranslateAnimation() {
    }

    @Override
    protected void applyToView(View target) {
        //目标View的父view的width
        int  parentWidth=  ((ViewGroup) target.getParent()).getWidth();
        // With a 1000-pixel parent, translationX runs 0, 200, -1000 over three evenly spaced
        // keyframes, while scale passes 1, 0.5 and 0.1.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, 0.2f*parentWidth, -parentWidth)
        );
    }
}
