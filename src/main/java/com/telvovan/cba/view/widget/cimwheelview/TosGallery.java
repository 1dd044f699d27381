/*
 * Shows adapter items stacked vertically with the selected one centred, and lets the user drag or
 * fling through them. Drags from the GestureDetector and frames of the Scroller both feed
 * doScroll, which shifts mScrollOffset, moves the selection by whole item heights and rebuilds the
 * children through layoutItems. When motion stops, settle animates the leftover offset back to
 * zero and finishScrolling clears the scrolling flags, so the final layout reports the resting
 * item to the listener. Item height comes from the adapter's first view, and removed children are
 * kept in mRecycler for reuse.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直排列的画廊：选中条目居中，可拖动、惯性滑动，停止时对齐并通知选中的条目
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /**
     * Without an exact height, the gallery asks for room for this many items plus padding.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;
    private static final int FRAME_DELAY = 16;

    private boolean mScrollCycle;
    private int mItemHeight;
    /**
     * Pixels the items are drawn below their resting place.
     */
    private int mScrollOffset;
    /**
     * True from the first drag or fling until finishScrolling; while it is set, layouts do not
     * notify the listener.
     */
    private boolean mScrolling;
    /**
     * Set while the snap-back runs, so the end of that animation finishes scrolling instead of
     * settling again.
     */
    private boolean mSettling;
    /**
     * Scroller Y seen at the previous tick; each tick moves the items by the negated change since
     * then.
     */
    private int mLastScrollY;
    /**
     * Last position reported, so each resting selection is reported once.
     */
    private int mNotifiedPosition = INVALID_POSITION;
    private View mSelectedView;
    /**
     * Views taken out of the layout and handed back to the adapter as convert views; the last one
     * added is reused first.
     */
    private final List<View> mRecycler = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // An empty adapter clears the selection; otherwise it is clamped into range, so
            // position 7 with 5 items becomes 4 and -1 becomes 0.
            int count = mAdapter.getCount();
            if (count == 0) {
                mSelectedPosition = INVALID_POSITION;
            } else if (mSelectedPosition < 0) {
                mSelectedPosition = 0;
            } else if (mSelectedPosition >= count) {
                mSelectedPosition = count - 1;
            }
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable mScrollTick = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            // Scroller Y runs opposite to item movement: a downward fling with velocityY 1000
            // drives Y negative, so delta is positive and the items move down.
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // While the animation runs, the next frame is queued; at its end a fling hands over to
            // settle, and a finished settle ends scrolling.
            if (!mScroller.isFinished()) {
                mHandler.postDelayed(this, FRAME_DELAY);
            } else if (!mSettling) {
                settle();
            } else {
                finishScrolling();
            }
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap, so the finger takes over from the current
                // offset.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    mHandler.removeCallbacks(mScrollTick);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrolling = true;
                // distanceY is positive when the finger moves up, so it is negated and dragging
                // down moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScrolling = true;
                mSettling = false;
                mLastScrollY = 0;
                // Starts at 0 with no real Y limits, so the scroller's Y is the running distance
                // that the tick turns into item movement.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                scheduleTick();
                return true;
            }
        });
        // With long press off, a pause before dragging still yields onScroll calls.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // Recycled views and the cached height belong to the old adapter, so both are discarded.
        mRecycler.clear();
        removeAllViewsInLayout();
        mItemHeight = 0;
        mScrollOffset = 0;
        mSelectedPosition = INVALID_POSITION;
        mNotifiedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
            if (adapter.getCount() > 0) {
                mSelectedPosition = 0;
            }
        }
        requestLayout();
    }

    /**
     * A position out of range is ignored unless the gallery scrolls in a cycle.
     */
    public void setSelection(int position) {
        position = toPosition(position);
        if (position < 0) {
            return;
        }
        // The offset is zeroed so the chosen item rests exactly centred; the listener hears of it
        // at the next layout if no scroll is running.
        mSelectedPosition = position;
        mScrollOffset = 0;
        requestLayout();
    }

    /**
     * Whether scrolling past the last item continues with the first.
     */
    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
        requestLayout();
    }

    /**
     * The adapter position shown at position, wrapped when cycling; -1 if there is none.
     */
    private int toPosition(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        if (mScrollCycle) {
            // The double modulo also wraps negatives: with 5 items, -1 gives 4 and 7 gives 2.
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : INVALID_POSITION;
    }

    /**
     * Height of one item, taken from the first item's view.
     */
    protected int getItemHeight() {
        // Measured once and cached; the view goes to mRecycler so the first layout can reuse it.
        if (mItemHeight == 0 && mAdapter != null && mAdapter.getCount() > 0) {
            View child = mAdapter.getView(0, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            mItemHeight = child.getMeasuredHeight();
            mRecycler.add(child);
        }
        // At least 1, so the divisions by item height in layoutItems and doScroll are never by
        // zero.
        return Math.max(1, mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // For example, 50 px items with 10 px padding at top and bottom ask for 5 × 50 + 20 =
            // 270 px, reduced to the limit under AT_MOST.
            height = getItemHeight() * DEF_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /**
     * Lays out the items around the selected one, reusing the views of the last layout.
     */
    private void layoutItems() {
        // All current children go to the recycler first, so each layout starts empty and reuses
        // them.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mSelectedView = null;
        if (mSelectedPosition >= 0) {
            int h = getItemHeight();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int center = getHeight() / 2;
            // Covers half the height plus two spare slots on each side: a 250 px view with 50 px
            // items gives half = 4, so k runs from -4 to 4.
            int half = getHeight() / (2 * h) + 2;
            for (int k = -half; k <= half; k++) {
                int position = toPosition(mSelectedPosition + k);
                if (position < 0) {
                    continue;
                }
                View convertView = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
                View child = mAdapter.getView(position, convertView, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                // Item k sits k heights from the centred slot, shifted by the offset: with center
                // 125, h 50 and offset 10, k = -1 gets top 125 - 25 - 50 + 10 = 60.
                int top = center - h / 2 + k * h + mScrollOffset;
                child.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + h);
                if (k == 0) {
                    mSelectedView = child;
                }
            }
        }
        invalidate();
        // The listener hears of a new selection once the items have come to rest.
        if (!mScrolling && mNotifiedPosition != mSelectedPosition) {
            mNotifiedPosition = mSelectedPosition;
            fireOnSelected(mSelectedView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mSelectedPosition < 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent may no longer intercept, so an enclosing scroll
            // container cannot take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // This runs after the detector, which starts a fling on ACTION_UP; a running fling leaves
        // the scroller busy, so only a plain drag settles here and a fling settles from the tick.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScrolling && mScroller.isFinished()) {
            settle();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (positive moves them down, toward earlier items) and selects
     * the item nearest the centre.
     */
    private void doScroll(int delta) {
        mScrollOffset += delta;
        int h = getItemHeight();
        int count = mAdapter.getCount();
        // Counts whole items moved past the centre, rounded: h 50 and offset 30 give steps 1, so
        // the item above becomes selected and the offset drops to -20.
        int steps = Math.round((float) mScrollOffset / h);
        int position = mSelectedPosition - steps;
        if (mScrollCycle) {
            position = toPosition(position);
        } else if (position < 0) {
            // Without cycling, the selection stops at an end and the unused offset stays for the
            // clamp below; at position 0, dragging down keeps steps at 0.
            steps = mSelectedPosition;
            position = 0;
        } else if (position >= count) {
            steps = mSelectedPosition - count + 1;
            position = count - 1;
        }
        mScrollOffset -= steps * h;
        if (!mScrollCycle) {
            // Past either end the items follow the finger at most half the height.
            int max = getHeight() / 2;
            mScrollOffset = Math.max(-max, Math.min(max, mScrollOffset));
        }
        mSelectedPosition = position;
        layoutItems();
    }

    private void settle() {
        // startScroll runs Y from 0 to the offset, which the tick turns into a total move of minus
        // the offset, bringing the items back to rest.
        if (mScrollOffset != 0) {
            mSettling = true;
            mLastScrollY = 0;
            mScroller.forceFinished(true);
            mScroller.startScroll(0, 0, 0, mScrollOffset, SCROLL_DURATION);
            scheduleTick();
        } else {
            finishScrolling();
        }
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mScrollTick);
        mHandler.postDelayed(mScrollTick, FRAME_DELAY);
    }

    private void finishScrolling() {
        mScrolling = false;
        mSettling = false;
        // Laid out with mScrolling false, so the resting selection is reported if it changed.
        layoutItems();
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
