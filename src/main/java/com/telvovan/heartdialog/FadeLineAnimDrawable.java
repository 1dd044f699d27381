package com.telvovan.heartdialog;

import android.animation.Animator;
import android.content.res.Resources;

import java.util.List;

/**
 * The faint, wider trail that runs just behind the front line.
 */
public class FadeLineAnimDrawable extends NormalLineAnimDrawable {

    FadeLineAnimDrawable(List<AnimPoint> points, Animator.AnimatorListener listener) {
        super(points, listener);
        mPaint.setAlpha(0x55);
        mPaint.setStrokeWidth(4 * Resources.getSystem().getDisplayMetrics().density);
    }
}
