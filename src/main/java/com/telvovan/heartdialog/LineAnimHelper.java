package com.telvovan.heartdialog;

import android.animation.Animator;

import java.util.List;

/**
 * Builds the line drawables of the loading dialog. The listener (may be null) is added to the
 * drawable's animator.
 */
public class LineAnimHelper {

    public static NormalLineAnimDrawable drawShape(List<AnimPoint> points, Animator.AnimatorListener listener) {
        return new NormalLineAnimDrawable(points, listener);
    }

    public static FadeLineAnimDrawable drawFade(List<AnimPoint> points, Animator.AnimatorListener listener) {
        return new FadeLineAnimDrawable(points, listener);
    }
}
