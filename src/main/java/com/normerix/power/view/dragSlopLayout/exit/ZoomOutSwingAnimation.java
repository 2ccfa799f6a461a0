/*
 * Shrinks a view toward 10% scale while it first swings left and then flies out to the right.
 * Alpha stays at 1 until the midpoint and only fades in the second half.
 */
package com.normerix.power.view.dragSlopLayout.exit;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class ZoomOutSwingAnimation extends BaseAnimator {
    public ZoomOutSwingAnimation() {
    }

    @Override
    protected void applyToView(View target) {
        ViewGroup parentView=  (ViewGroup) target.getParent();
        //父view的width减去父view的left
        int parentWidth= parentView.getWidth()-parentView.getLeft();
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, -0.2f*parentWidth, parentWidth)
        );
    }
}
