/*
 * Draws a vertical line through the horizontal centre of the view and, when enabled, a filled
 * circle on it. The setters only store a value and call invalidate. onDraw reads all three values:
 * alignment places the marker, type decides whether the line starts at the marker or at the top,
 * and the flag decides whether the circle is drawn.
 */
package com.telvovan.cba.view.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间线：竖直居中的一条线，可在线上画一个圆点标记
 */
public class TimelineView extends View {

    /**
     * The first row: the line starts at the marker and runs down.
     */
    private static final int TYPE_START = 4;

    /**
     * Alignment 0 puts the marker at the top of the view; any other value centres it.
     */
    private static final int ALIGNMENT_TOP = 0;

    private static final int LINE_COLOR = 0xFFD8D8D8;
    private static final int MARKER_COLOR = 0xFF3FA9F5;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of 5 density units. The line is 2 units wide.
     */
    private final float mMarkerRadius;

    private int mTimelineType;
    private boolean mDrawInternal;
    private int mTimelineAlignment = ALIGNMENT_TOP;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMarkerRadius = 5 * density;
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(2 * density);
        mMarkerPaint.setColor(MARKER_COLOR);
    }

    /**
     * Only TYPE_START is told apart in onDraw. Every other value draws the line over the full
     * height.
     */
    public void setTimelineType(int type) {
        mTimelineType = type;
        invalidate();
    }

    /**
     * Whether the marker is drawn on the line.
     */
    public void setDrawInternal(boolean drawInternal) {
        mDrawInternal = drawInternal;
        invalidate();
    }

    public void setTimelineAlignment(int alignment) {
        mTimelineAlignment = alignment;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        // With top alignment, top padding 8 px and density 2, the radius is 10 px and the marker
        // centre sits at 18 px.
        float markerY = mTimelineAlignment == ALIGNMENT_TOP
                ? getPaddingTop() + mMarkerRadius : getHeight() / 2f;
        // For the start type the line begins at the marker centre, so nothing is drawn above the
        // marker.
        float lineTop = mTimelineType == TYPE_START ? markerY : 0;
        canvas.drawLine(x, lineTop, x, getHeight(), mLinePaint);
        if (mDrawInternal) {
            // The circle is drawn after the line, so it covers it.
            canvas.drawCircle(x, markerY, mMarkerRadius, mMarkerPaint);
        }
    }
}
