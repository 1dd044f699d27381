/*
 * Shows a modal loading dialog whose content is built entirely in code: a translucent rounded 90dp
 * square holding two stacked, centred views, each given a line-animation drawable along the same
 * heartbeat-shaped polyline. Every constructor ends in initView, which sizes the wave, builds the
 * views and only then attaches the drawables, because handlerAnimation writes to mViewFront and
 * mViewBehind, which handlerView creates. The front drawable comes from LineAnimHelper.drawShape
 * and the behind one from drawFade; the second animation starts 50 ms after the first. Touches
 * outside the dialog do not dismiss it.
 */
package com.telvovan.heartdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HeartRateLoadingDialog extends Dialog {

    private View mViewFront;

    private View mViewBehind;

    private int mWaveWidth;

    private int mWaveHeight;

    private NormalLineAnimDrawable mNormalLineAnimDrawable;

    private FadeLineAnimDrawable mFadeLineAnimDrawable;

    public HeartRateLoadingDialog(Context context) {
        super(context);
        initView();
    }

    public HeartRateLoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected HeartRateLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        // Converted once and reused for both the layout size and the polyline maths, e.g. 86.5dp
        // at density 2 gives 173 px.
        mWaveWidth = dip2px(86.5f);
        mWaveHeight = dip2px(28);
        setContentView(handlerView());
        setCanceledOnTouchOutside(false);
        handlerAnimation();
    }

    private void handlerAnimation() {
        int default_width = mWaveWidth;
        int default_height = mWaveHeight;

        // The wave is cut into 16 horizontal units and two vertical halves; at density 2,
        // width_length is 173/16 = 10 and height_length is 56/2 = 28.
        int width_length = default_width / 16;
        int height_length = default_height / 2;
        // The outer x points are offset by a literal 18 px, not by dip2px; at density 2 the x
        // values are -18, 40, 50, 70, 80, 178.
        int top = dip2px(27.9f);
        int step0x = width_length * 0 - 18;
        int step1x = width_length * 4;
        int step2x = width_length * 5;
        int step3x = width_length * 7;
        int step4x = width_length * 8;
        int step5x = width_length * 16 + 18;

        // With top = 56 at density 2, y runs 84, 84, 56, 112, 84, 84: flat, up to a peak, down to
        // a trough, back to the baseline, flat.
        int step0y = top + height_length * 1;
        int step1y = top + height_length * 1;
        int step2y = top + height_length * 0;
        int step3y = top + height_length * 2;
        int step4y = top + height_length * 1;
        int step5y = top + height_length * 1;

        List<AnimPoint> animPoints = new ArrayList<AnimPoint>();
        animPoints.add(new AnimPoint(step0x, step0y, step1x, step1y));
        animPoints.add(new AnimPoint(step1x, step1y, step2x, step2y));
        animPoints.add(new AnimPoint(step2x, step2y, step3x, step3y));
        animPoints.add(new AnimPoint(step3x, step3y, step4x, step4y));
        animPoints.add(new AnimPoint(step4x, step4y, step5x, step5y));
        // Five joined segments cover the full path from step0 to step5.
        mNormalLineAnimDrawable = LineAnimHelper.drawShape(animPoints, null);
        mViewFront.setBackgroundDrawable(mNormalLineAnimDrawable);

        // This path skips the first segment and ends with a zero-length segment at step5.
        List<AnimPoint> animPoints2 = new ArrayList<AnimPoint>();
        animPoints2.add(new AnimPoint(step1x, step1y, step2x, step2y));
        animPoints2.add(new AnimPoint(step2x, step2y, step3x, step3y));
        animPoints2.add(new AnimPoint(step3x, step3y, step4x, step4y));
        animPoints2.add(new AnimPoint(step4x, step4y, step5x, step5y));
        animPoints2.add(new AnimPoint(step5x, step5y, step5x, step5y));
        mFadeLineAnimDrawable = LineAnimHelper.drawFade(animPoints2, null);
        mViewBehind.setBackgroundDrawable(mFadeLineAnimDrawable);

        mNormalLineAnimDrawable.playAnim();
        // A no-argument Handler binds to the current thread's Looper, so the dialog must be
        // constructed on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFadeLineAnimDrawable.playAnim();
            }
        }, 50);
    }

    private View handlerView() {

        RelativeLayout layoutParent = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(dip2px(90), dip2px(90));
        layoutParent.setLayoutParams(paramsParent);

        // 背景圆角
        int roundRadius = dip2px(5f);
        // Semi-transparent black behind the wave.
        int fillColor = Color.parseColor("#99000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        layoutParent.setBackgroundDrawable(gd);

        // Width is used for both dimensions, giving a square; both child views share this one
        // LayoutParams object.
        RelativeLayout.LayoutParams paramsFront = new RelativeLayout.LayoutParams(mWaveWidth, mWaveWidth);
        paramsFront.addRule(RelativeLayout.CENTER_IN_PARENT);

        mViewFront = new View(getContext());
        mViewFront.setLayoutParams(paramsFront);

        mViewBehind = new View(getContext());
        mViewBehind.setLayoutParams(paramsFront);

        // Added first, so mViewFront draws on top of it.
        layoutParent.addView(mViewBehind);
        layoutParent.addView(mViewFront);

        return layoutParent;
    }


    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 28dp at density 1.5 gives
        // 42.5, stored as 42.
        return (int) (dpValue * scale + 0.5f);
    }

}
