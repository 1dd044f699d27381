/*
 * Plays one of two resource animations on a view: in_from_down when showing and in_out_down when
 * hiding. In both cases the view keeps the animation's final state.
 */
package com.telvovan.cba.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvovan.cba.R;

public class AnimationSet {

    /**
     * 加载动画
     * @param pContext Context
     * @param pView View
     * @param pShow boolean
     */
    public static void showAnimation(Context pContext, View pView,  boolean pShow) {
        Animation mAnimation;
        if (pShow) {
            // 加载动画
            mAnimation = AnimationUtils.loadAnimation(pContext,
                    R.anim.in_from_down);
            // Fill-after keeps the view drawn in the animation's end state. The view's real layout
            // position and visibility stay unchanged.
            mAnimation.setFillAfter(true);

        } else {
            // 加载动画
            mAnimation = AnimationUtils.loadAnimation(pContext,
                    R.anim.in_out_down);
            mAnimation.setFillAfter(true);
        }
        pView.startAnimation(mAnimation);
    }
}
