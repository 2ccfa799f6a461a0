/*
 * Grows a view from 45% to full size on both axes while fading it from transparent to opaque. All
 * three animators run together on the inherited set, so scale and alpha finish at the same time.
 */
package com.normerix.power.view.dragSlopLayout.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.normerix.power.view.dragSlopLayout.animator.BaseAnimator;

/**
 * 设置From和To的范围值内，从45%逐渐
 * 放大到1.0倍，同时逐渐显示
 * 漫入效果
 */
public class ScaleFadeInAnimation extends BaseAnimator {
    @Override
    public void applyToView(View target) {
        getAnimatorSet().playTogether(
                //45%变为1.0f倍,(0.45,0.45)-(1.0f,1.0f)
                ObjectAnimator.ofFloat(target, "scaleX", .45f, 1),
                ObjectAnimator.ofFloat(target,"scaleY", .45f, 1),
                ObjectAnimator.ofFloat(target,"alpha", 0, 1)
        );
    }
}
