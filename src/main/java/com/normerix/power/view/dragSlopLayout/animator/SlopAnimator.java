/*
 * Holds an enter and an exit BaseAnimator pair plus shared timing, chosen either from a numbered
 * preset through setMode or supplied through setCustomAnimations. animatePrimary and
 * animateSecondary run the matching animator, and for presets they first apply this object's start
 * delay, duration and interpolator. applyDragProgress instead sets the view's transform directly
 * from a progress value between 0 and 1, following the same mode field. cancelAnimations stops
 * whichever of the two animators is running.
 */
package com.normerix.power.view.dragSlopLayout.animator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.normerix.power.view.dragSlopLayout.enter.FadeInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.FlipInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.FlipYPreset;
import com.normerix.power.view.dragSlopLayout.enter.ScaleFadeInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.SlideLeftFadeInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.SlideRightFadeInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.SlideUpFadeInAnimation;
import com.normerix.power.view.dragSlopLayout.enter.ZoomInSwingAnimation;
import com.normerix.power.view.dragSlopLayout.enter.ZoomInTranslateAnimation;
import com.normerix.power.view.dragSlopLayout.exit.FadeOutAnimation;
import com.normerix.power.view.dragSlopLayout.exit.FlipOutXAnimation;
import com.normerix.power.view.dragSlopLayout.exit.FlipOutYAnimation;
import com.normerix.power.view.dragSlopLayout.exit.ScaleFadeOutAnimation;
import com.normerix.power.view.dragSlopLayout.exit.SlideDownFadeOutAnimation;
import com.normerix.power.view.dragSlopLayout.exit.SlideLeftFadeOutAnimation;
import com.normerix.power.view.dragSlopLayout.exit.SlideRightFadeOutAnimation;
import com.normerix.power.view.dragSlopLayout.exit.ZoomOutSwingAnimation;
import com.normerix.power.view.dragSlopLayout.exit.ZoomOutTranslateAnimation;

/**
 * Description：页面切换效果管理类
 */
public final class SlopAnimator {

   /**
    * 动画模式，用于快速预设一些动画
    */
   private int mode;

   /**
    * 定义页面显示的动画
    */
   private BaseAnimator primaryAnimation;

   /**
    * 定义页面消失的动画
    */
   private BaseAnimator secondaryAnimation;

   /**
    * 当前动画是否自定义
    */
   private boolean customAnimations = false;

   /**
    * 开始时间
    */
   private int startDelay;

   /**
    * 动画执行持续时长
    */
   private int duration;

   /**
    * 动画配置插值器
    */
   private Interpolator interpolator;

   /**
    * The defaults match mode 101 with 400 ms linear timing, and startDelay is left at 0.
    */
   public SlopAnimator() {
      this.mode = 101;
      primaryAnimation = new SlideUpFadeInAnimation();
      secondaryAnimation = new SlideDownFadeOutAnimation();
      duration = 400;
      interpolator = new LinearInterpolator();
   }

   /**
    * 对外提供一个方法设置动画默认的模式
    *
    * @param mode 动画模式
    */
   public void setMode(int mode) {
      // An unknown mode is still stored and used by applyDragProgress, but the switch keeps the
      // previous animator pair.
      this.mode = mode;
      // Choosing a preset always drops custom animations, so the preset timing applies again.
      customAnimations = false;
      switch (mode) {
         case 101: // 上滑
            primaryAnimation = new SlideUpFadeInAnimation();
            secondaryAnimation = new SlideDownFadeOutAnimation();
            break;
         case 102: // 左滑
            primaryAnimation = new SlideRightFadeInAnimation();
            secondaryAnimation = new SlideLeftFadeOutAnimation();
            break;
         case 103: // 右滑
            primaryAnimation = new SlideLeftFadeInAnimation();
            secondaryAnimation = new SlideRightFadeOutAnimation();
            break;
         case 104: // 淡入淡出
            primaryAnimation = new FadeInAnimation();
            secondaryAnimation = new FadeOutAnimation();
            break;
         case 105: // 沿 x 轴翻转
            primaryAnimation = new FlipYPreset();
            secondaryAnimation = new FlipOutXAnimation();
            break;
         case 106: // 沿 y 轴翻转
            primaryAnimation = new FlipInAnimation();
            secondaryAnimation = new FlipOutYAnimation();
            break;
         case 107: // 缩放
            primaryAnimation = new ScaleFadeInAnimation();
            secondaryAnimation = new ScaleFadeOutAnimation();
            break;
         case 108: // 缩放加位移
            primaryAnimation = new ZoomInTranslateAnimation();
            secondaryAnimation = new ZoomOutTranslateAnimation();
            break;
         case 109: // 缩放加反向位移
            primaryAnimation = new ZoomInSwingAnimation();
            secondaryAnimation = new ZoomOutSwingAnimation();
            break;
         default:
            break;
      }
   }

   public int getMode() {
      return mode;
   }

   /**
    * 对外提供一个方法设置自定义的页面过渡效果
    *
    * @param primaryAnimation   正向切换显示动画
    * @param secondaryAnimation 反向切换消失动画
    */
   public void setCustomAnimations(BaseAnimator primaryAnimation, BaseAnimator secondaryAnimation) {
      // The timing fields are not applied to these animators; animatePrimary and animateSecondary
      // start them as they are already configured.
      this.primaryAnimation = primaryAnimation;
      this.secondaryAnimation = secondaryAnimation;
      this.customAnimations = true;
   }

   /**
    * 正向切换动画
    *
    * @param view 添加动画的 View
    */
   public void animatePrimary(View view) {
      if (customAnimations) {
         // Passes null, so resetView skips its work and applyToView receives null as its target.
         primaryAnimation.animateView(null).startAnimatorSet();
      } else {
         // animateView must come first because it adds the animators; the delay, duration and
         // interpolator then apply to the whole set.
         primaryAnimation
                 .animateView(view)
                 .setStartDelay2(startDelay)
                 .setDuration(duration)
                 .setInterpolator(interpolator)
                 .startAnimatorSet();
      }
   }

   /**
    * 反向切换动画
    *
    * @param view 添加动画的 view
    */
   public void animateSecondary(View view) {
      if (customAnimations) {
         secondaryAnimation.animateView(null).startAnimatorSet();
      } else {
         secondaryAnimation
                 .animateView(view)
                 .setStartDelay2(startDelay)
                 .setDuration(duration)
                 .setInterpolator(interpolator)
                 .startAnimatorSet();
      }
   }

   /**
    * 根据动画样式，对滑动进行不同的处理
    *
    * @param view     执行效果的 view
    * @param progress 滑动进度
    */
   public void applyDragProgress(View view, float progress) {
      /* 获取父布局，用于获取宽和高计算对应的滑动距离 */
      ViewGroup container = (ViewGroup) view.getParent();

      // Each property starts at its identity value, so a mode changes only what it needs and the
      // rest are reset on every call.
      float translationX = 0.0f;
      float translationY = 0.0f;
      float rotationX = 0.0f;
      float rotationY = 0.0f;
      // Alpha falls linearly, so progress 0.25 gives 0.75 and progress 1 gives 0; modes 108 and
      // 109 override this.
      float alpha = 1.0f - progress;
      float scale = 1.0f;

      // Mode 104, and any unknown mode through default, changes alpha only. container is
      // dereferenced only in modes 102, 103, 108 and 109, which need the parent to be a ViewGroup.
      switch (mode) {
         case 104:
            break;
         case 101:
            /* 上下滑动，即修改 y 轴的位置 */
            translationY = progress * view.getHeight();
            break;
         case 102:
            /* 左滑，将当前视图向左移动父布局移动宽度的百分比 */
            translationX = progress * -container.getWidth();
            break;
         case 103:
            /* 右滑，将当前视图向右移动父布局移动宽度的百分比 */
            translationX = progress * container.getWidth();
            break;
         case 105:
            /* 沿 x 轴翻转，即修改 x 轴旋转角度 */
            rotationX = progress * 90.0f;
            break;
         case 106:
            /* 沿 y 轴翻转，即修改 y 轴旋转角度 */
            rotationY = progress * 90.0f;
            break;
         case 107:
            /* 缩放，根据进度调整 view 缩放比例 */
            scale = 1.0f - progress;
            // Maps scale from 1 down to 0.3 instead of 0; progress 0.5 gives 0.5 * 0.7 + 0.3 =
            // 0.65.
            scale = scale * 0.7f + 0.3f;
            break;
         case 108:
            /* 前半段缩小并向右偏移，后半段继续缩小并向左滑出 */
            scale = 1.0f - progress;
            // Doubling keeps the view opaque for the first half: progress 0.25 gives min(1, 1.5) =
            // 1, and progress 0.75 gives 0.5.
            alpha = Math.min(1.0f, alpha * 2.0f);
            float offsetX = container.getWidth() * 0.2f;
            // The two halves meet at progress 0.5: the first half ends near translation offsetX
            // with scale 0.5, and the second half starts at offsetX with scale 0.5 * 0.8 + 0.1 =
            // 0.5.
            if (progress < 0.5f) {
               translationX = progress * 2.0f * offsetX;
            } else {
               scale = scale * 0.8f + 0.1f;

               // With a 1000-pixel container, offsetX is 200. Progress 0.75 gives 200 - 0.5 * 1200
               // = -400 with scale 0.3, and progress 1 gives -1000 with scale 0.1.
               translationX = offsetX - (progress * 2.0f - 1.0f) * container.getWidth() * 1.2f;
            }
            break;
         case 109:
            /* 前半段缩小并向左偏移，后半段继续缩小并向右滑出 */
            scale = 1.0f - progress;
            alpha = Math.min(1.0f, alpha * 2.0f);
            // Reuses the offsetX declared in case 108, negated so that the first half drifts left.
            offsetX = -container.getWidth() * 0.2f;
            if (progress < 0.5f) {
               translationX = progress * 2.0f * offsetX;
            } else {
               scale = scale * 0.8f + 0.1f;

               // Mirrors mode 108: a 1000-pixel container gives -200 at progress 0.5 and +1000 at
               // progress 1.
               translationX = offsetX + (progress * 2.0f - 1.0f) * container.getWidth() * 1.2f;
            }
            break;
         default:
            break;
      }

      ViewCompat.setAlpha(view, alpha);
      ViewCompat.setTranslationX(view, translationX);
      ViewCompat.setTranslationY(view, translationY);
      ViewCompat.setRotationX(view, rotationX);
      ViewCompat.setRotationY(view, rotationY);
      // Both axes share one value, so the scaling is uniform.
      ViewCompat.setScaleX(view, scale);
      ViewCompat.setScaleY(view, scale);
   }

   /* get set */

   public int getStartDelay() {
      return startDelay;
   }

   /**
    * Read only by the preset branches of animatePrimary and animateSecondary, so a change takes
    * effect on the next run.
    */
   public void setStartDelay(int startDelay) {
      this.startDelay = startDelay;
   }

   public int getDuration() {
      return duration;
   }

   /**
    * As with startDelay, this is used only for presets and is passed to BaseAnimator.setDuration,
    * which sets it on the whole AnimatorSet.
    */
   public void setDuration(int duration) {
      this.duration = duration;
   }

   public Interpolator getInterpolator() {
      return interpolator;
   }

   public void setInterpolator(Interpolator interpolator) {
      this.interpolator = interpolator;
   }

   public void cancelAnimations() {
      // Only a running animator is cancelled; a finished or never-started one is left untouched.
      if (primaryAnimation.isRunning()) {
         primaryAnimation.cancel();
      }
      if (secondaryAnimation.isRunning()) {
         secondaryAnimation.cancel();
      }
   }
}
