/*
 * Draws two horizontal divider lines across the full width over the gallery's children, one above
 * and one below an item-height band centred vertically in the view.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮：竖直画廊，选中的条目上下各画一条分隔线
 */
public class WheelView extends TosGallery {

    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(0xFFCCCCCC);
        // One density unit wide, so the lines keep one dp of thickness on any screen.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getItemHeight();
        // A 300 px view with 60 px items gives top 120, so the lines fall at 120 and 180.
        float top = (getHeight() - h) / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, mLinePaint);
    }
}
