/*
 * Adds the single Animator built by createAnimators to the shared set to play together, so
 * subclasses define only that animator.
 */
package com.normerix.power.view.dragSlopLayout.animator;

import android.animation.Animator;
import android.view.View;

/**
 * Description：动画集合管理类
 */
public abstract class ParallelAnimator extends BaseAnimator {

   @Override
   protected void applyToView(View target) {
      /* 自定义动画的逻辑在这里实现 */
      this.animatorSet.playTogether(createAnimators());
   }

   /**
    * 定义动画执行的过程
    *
    * @return 要执行的动画
    */
   protected abstract Animator createAnimators();
}
