/*
 * Static helpers that start view animations: an icon turning 45 degrees around its center and
 * back, a fade-in combined with a turn, and a group of child options swinging a half-turn in or
 * out about its bottom-center point. Each call builds a new Animation, takes its duration in
 * milliseconds from the argument and starts it on the given view at once. Calls share no state, so
 * callers must pair the IN and OUT helpers themselves.
 */
package com.alrotix.fileencryptgg.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

public class RainbowAnimation {

    /**
     * 旋转图标
     */
    public static void animation45IN(View view, int RotateTime) {
        Animation mAnimations;
        // Both pivots are 0.5 of the view's own size, so the view turns about its center from 0 to
        // 45 degrees.
        mAnimations = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);

        // Fill-after keeps the view drawn at 45 degrees once the animation ends, so animation45OUT
        // can start from that same angle.
        mAnimations.setFillAfter(true);
        mAnimations.setDuration(RotateTime);

        view.startAnimation(mAnimations);
    }

    public static void animation45OUT(View view, int RotateTime) {
        Animation mAnimations;
        // This is the exact reverse of animation45IN, starting at 45 so there is no jump from the
        // pose left by fill-after.
        mAnimations = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);

        mAnimations.setFillAfter(true);
        mAnimations.setDuration(RotateTime);

        view.startAnimation(mAnimations);
    }

    public static void animRotete(View view, int RotateTime) {
        // Passing true makes both child animations share the set's interpolator.
        AnimationSet mAnimationSet = new AnimationSet(true);

        // Opacity rises from 60% to full while the view turns from -45 to 0 degrees.
        Animation mAnimations = new AlphaAnimation(0.6f, 1.0f);

        mAnimations.setDuration(RotateTime);

        Animation mRotate = new RotateAnimation(-45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        mRotate.setFillAfter(true);
        mRotate.setDuration(RotateTime);

        mAnimationSet.addAnimation(mAnimations);
        mAnimationSet.addAnimation(mRotate);

        view.startAnimation(mAnimationSet);
    }

    /**
     * 子选项显示
     */
    public static void animationIN(ViewGroup view, int RotateTime, Animation.AnimationListener listener) {
        // The children are made visible, focusable and clickable before the swing starts, so they
        // show while moving; animationOUT leaves these flags as they are.
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.VISIBLE);
            view.getChildAt(i).setFocusable(true);
            view.getChildAt(i).setClickable(true);
        }
        Animation mAnimations;
        // Pivot x 0.5 and y 1 is the bottom center, so the group starts turned -180 degrees about
        // that point and swings into place.
        mAnimations = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF,
                (float) 0.5, Animation.RELATIVE_TO_SELF, 1f);

        mAnimations.setFillAfter(true);
        mAnimations.setDuration(RotateTime);

        mAnimations.setAnimationListener(listener);
        view.startAnimation(mAnimations);
    }

    /**
     * 子选项隐藏
     */
    public static void animationOUT(ViewGroup optionMenuButton, int RotateTime, int delayTime, Animation.AnimationListener listener) {
        Animation mAnimations;
        // This mirrors animationIN, ending at -180; fill-after keeps the group drawn there until
        // another animation replaces it.
        mAnimations = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1f);

        mAnimations.setFillAfter(true);
        mAnimations.setDuration(RotateTime);

        // The start offset holds the swing back by delayTime milliseconds after the call.
        mAnimations.setStartOffset(delayTime);

        mAnimations.setAnimationListener(listener);
        optionMenuButton.startAnimation(mAnimations);
    }
}
