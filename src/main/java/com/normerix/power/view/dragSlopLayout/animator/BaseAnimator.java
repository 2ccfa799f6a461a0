/*
 * Wraps one AnimatorSet that every method works on. animateView resets the target's transform
 * properties and lets a subclass add its animators to that set; the fluent setters then configure
 * the same set before startAnimatorSet runs it. Each setter returns this so calls can be chained
 * after animateView.
 */
package com.normerix.power.view.dragSlopLayout.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Description：动画执行基类
 */
public abstract class BaseAnimator {

   /**
    * 持续时长
    */
   private long duration = 1000;

   /**
    * 默认持续时间
    */
   public static final long DEFAULT_DURATION = 1000;

   /**
    * 动画集合，管理多个动画的执行
    */
   protected AnimatorSet animatorSet;

   public BaseAnimator() {
      animatorSet = new AnimatorSet();
   }

   /**
    * @param target The view to be animated.
    */
   public BaseAnimator animateView(View target) {
      /* 在执行动画前先重置视图的属性 */
      resetView(target);
      /* 然后将动画执行委托给子类的方法去执行，有子类自己实现相应的动画处理逻辑 */
      applyToView(target);

      // Returning this lets callers chain the set's delay, duration and interpolator after the
      // animators have been added.
      return this;
   }

   /* 由子类把具体动画加入动画集合 */
   protected abstract void applyToView(View target);

   /**
    * 方便后续的调用直接开始动画
    */
   public void start() {
      startAnimatorSet();
   }

   /**
    * 重置 View，避免多次调用动画执行，出现重叠的影响
    */
   public void resetView(View target) {
      // A null target skips the reset entirely, so the view keeps whatever transform it already
      // had.
      if (target != null) {
         ViewCompat.setAlpha(target, 1.0f);
         ViewCompat.setScaleX(target, 1.0f);
         ViewCompat.setScaleY(target, 1.0f);
         ViewCompat.setTranslationX(target, 0.0f);
         ViewCompat.setTranslationY(target, 0.0f);
         ViewCompat.setRotation(target, 0.0f);
         ViewCompat.setRotationY(target, 0.0f);
         ViewCompat.setRotationX(target, 0.0f);
         // The pivot goes to the measured centre; before the first measure pass both sizes are 0,
         // which puts the pivot at the top-left corner.
         ViewCompat.setPivotX(target, target.getMeasuredWidth() / 2.0f);
         ViewCompat.setPivotY(target, target.getMeasuredHeight() / 2.0f);
      }
   }

   /**
    * 启动动画集合
    */
   public void startAnimatorSet() {
      animatorSet.start();
   }

   /**
    * AnimatorSet.setDuration also applies to every child animation, overriding their own
    * durations. The field keeps the value for getDuration, which reports 1000 until this is
    * called, even though the set has not been given that value.
    */
   public BaseAnimator setDuration(long duration) {
      this.duration = duration;
      animatorSet.setDuration(this.duration);
      return this;
   }

   /**
    * 修改动画开始时延
    *
    * @param delay 开始时延
    * @return 当前实例
    */
   public BaseAnimator setStartDelay2(long delay) {
      // getAnimatorSet returns the same object as the animatorSet field.
      getAnimatorSet().setStartDelay(delay);
      return this;
   }

   public long getStartDelay() {
      return animatorSet.getStartDelay();
   }

   public BaseAnimator addListener(Animator.AnimatorListener listener) {
      animatorSet.addListener(listener);
      return this;
   }

   public void cancel() {
      animatorSet.cancel();
   }

   public boolean isRunning() {
      return animatorSet.isRunning();
   }

   public boolean isStarted() {
      return animatorSet.isStarted();
   }

   public void removeListener(Animator.AnimatorListener listener) {
      animatorSet.removeListener(listener);
   }

   public void removeAllListeners() {
      animatorSet.removeAllListeners();
   }

   public BaseAnimator setInterpolator(Interpolator interpolator) {
      animatorSet.setInterpolator(interpolator);
      return this;
   }

   /* get set */

   public long getDuration() {
      return duration;
   }

   public AnimatorSet getAnimatorSet() {
      return animatorSet;
   }
}
