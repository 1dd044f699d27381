package com.telvovan.heartdialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import java.util.List;

/**
 * Draws the polyline of the given segments. Once playAnim() is called, the line is drawn from its
 * start to its end and then erased from the start, over and over. The animation stops when the
 * drawable becomes invisible (its view detached) and starts again on the next draw.
 */
public class NormalLineAnimDrawable extends Drawable {

    private static final long DURATION = 1500;

    private final List<AnimPoint> mPoints;
    private final float mTotalLength;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator;
    private boolean mPlaying;

    /** 0..1 draws the head forward, 1..2 moves the tail after it */
    private float mProgress;

    NormalLineAnimDrawable(List<AnimPoint> points, Animator.AnimatorListener listener) {
        mPoints = points;
        float total = 0;
        for (AnimPoint point : points) {
            total += point.length();
        }
        mTotalLength = total;

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * Resources.getSystem().getDisplayMetrics().density);

        mAnimator = ValueAnimator.ofFloat(0f, 2f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
    }

    public void playAnim() {
        mPlaying = true;
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            mAnimator.cancel();
            mProgress = 0;
        } else if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mPlaying || mTotalLength <= 0) {
            return;
        }
        // Started on the first draw, so it runs only while the view is on screen.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
        float head = Math.min(mProgress, 1f) * mTotalLength;
        float tail = Math.max(mProgress - 1f, 0f) * mTotalLength;

        // Draws the part of every segment that lies between tail and head (lengths along the line).
        float start = 0;
        for (AnimPoint p : mPoints) {
            float length = p.length();
            float from = Math.max(tail, start);
            float to = Math.min(head, start + length);
            if (length > 0 && to > from) {
                float t0 = (from - start) / length;
                float t1 = (to - start) / length;
                canvas.drawLine(p.x1 + (p.x2 - p.x1) * t0, p.y1 + (p.y2 - p.y1) * t0,
                        p.x1 + (p.x2 - p.x1) * t1, p.y1 + (p.y2 - p.y1) * t1, mPaint);
            }
            start += length;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
