/*
 * Slides a view up into place by its own height while fading it in.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

public class SlideUpFadeInAnimation  extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        // getHeight is read when applyToView runs, so a view that has not been laid out yet has
        // height 0 and only fades.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0,1),
                //从自身高度的位置向上移回原位
                ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0)
        );
    }
}
