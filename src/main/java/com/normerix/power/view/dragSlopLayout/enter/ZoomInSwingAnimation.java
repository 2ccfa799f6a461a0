/*
 * Zooms a view in from 10% scale while it swings in from the right, overshoots to the left and
 * settles in place.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class ZoomInSwingAnimation extends BaseAnimator {

    @Override
    public void applyToView(View target) {
        //目标View的父view的width
        int parentWidth=  ((ViewGroup) target.getParent()).getWidth();
        // The keyframes are evenly spaced in time: with a 1000-pixel parent, translationX runs
        // 1000, -200, 0 while scale goes 0.1, 0.5, 1. Alpha is fully opaque by the middle keyframe
        // and holds there.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target,"scaleX",0.1f,0.5f,1),
                ObjectAnimator.ofFloat(target,"scaleY",0.1f,0.5f,1),
                ObjectAnimator.ofFloat(target,"translationX",parentWidth,
                        -0.2f*parentWidth,0),
                ObjectAnimator.ofFloat(target,"alpha",0,1,1)
        );
    }
}
