/*
 * Shows a vertical wheel of adapter item views. An off-screen LinearLayout holds views for the
 * current item and a few on each side, and onDraw translates it so the current item sits in the
 * middle, shifted by scrollingOffset. Drags change the offset directly through doScroll. Flings
 * and animated moves run a Scroller, and a Handler samples it every FRAME_DELAY ms and feeds the
 * difference to doScroll. doScroll turns whole-item offsets into changes of the current item, and
 * each change is reported to the changing listeners. When the scroller stops, justify animates the
 * leftover offset to zero, then finishScrolling notifies the scroll listeners.
 */
package com.telvovan.cba.view.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示适配器的条目，当前条目居中；可拖动、惯性滑动，停止时对齐到最近的条目
 */
public class WheelView extends View {

    /**
     * Sets the default height as five item heights, and is the divisor for the fallback item
     * height.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Zero means not yet known. Once a child has been measured, the value is cached and never
     * reset in this class, not even for a new adapter.
     */
    private int itemHeight = 0;

    /**
     * Pixels the items are drawn below their resting place; at most half an item except while
     * dragged past either end.
     */
    private int scrollingOffset;
    /**
     * True from startScrolling to finishScrolling, so each scroll listener hears one start and one
     * finish per scroll.
     */
    private boolean isScrollingPerformed;
    /**
     * Tells scrollTick whether the finished run was the snap-back, so a finished fling snaps next
     * and a finished snap ends the scroll.
     */
    private boolean isJustifying;
    /**
     * Last Y sampled from the scroller. Each tick feeds only the change since then.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    /**
     * Item views from firstItem on, centred on currentItem. Rebuilt when itemsDirty is set or the
     * current item moved.
     */
    private final LinearLayout itemsLayout;
    private int firstItem;
    /**
     * The current item the layout was built for, so a move of the current item triggers a rebuild.
     */
    private int builtCurrentItem;
    private boolean itemsDirty = true;
    private final List<View> activeItems = new ArrayList<>();
    private final List<View> recycledItems = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * onChanged rebuilds the rows keeping views and offset. onInvalidated also drops every cached
     * view and the offset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Runnable scrollTick = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The scroller's Y grows for upward motion, so the difference is negated. Going from 0
            // to 30 gives delta -30 and moves the items up 30 px.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // The scroller is still running, so the next tick is posted. After a finished fling or
            // scroll comes justify, and after a finished snap comes finishScrolling.
            if (!scroller.isFinished()) {
                animationHandler.postDelayed(this, FRAME_DELAY);
            } else if (!isJustifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running scroll where it is.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    // Removes the pending tick so no frame runs after the stop.
                    animationHandler.removeCallbacks(scrollTick);
                }
                // Returning true on down lets the detector report the scrolls and flings that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous Y minus the current Y. Negating it moves the items
                // with the finger.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                isJustifying = false;
                lastScrollY = 0;
                // The fling's Y range is unbounded. The wheel's ends are held by the clamping in
                // doScroll instead.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                scheduleTick();
                return true;
            }
        });
        // Long press is off, so a finger held still can still start a drag.
        gestureDetector.setIsLongpressEnabled(false);
        // This layout is measured, laid out and drawn by this view itself, in measureItems and
        // onDraw.
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Keeps the current item; the items are rebuilt from the new adapter.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Detaches from the old adapter so its notices no longer redraw this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Drops views built by the old adapter and resets the offset.
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range is ignored. Animated, the wheel scrolls
     * there and the changing listeners hear each change on the way; otherwise it jumps.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        index = toItemIndex(index);
        if (index < 0 || index == currentItem) {
            return;
        }
        // From a current item the shrunk data no longer has, jump.
        if (animated && currentItem < count) {
            // Scrolls by the difference. From 2 to 5 this is three item heights, and doScroll
            // reports 3, 4 and 5 one at a time.
            scroll(index - currentItem);
        } else {
            // A jump drops any offset and reports the change once.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so a listener may add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /**
     * Background drawable resource; 0 removes it.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * The adapter index shown at position; -1 if there is none.
     */
    private int toItemIndex(int position) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        return position >= 0 && position < count ? position : -1;
    }

    /**
     * Without clearCaches, existing views are kept and later offered back to the adapter as
     * convertViews.
     */
    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            activeItems.clear();
            recycledItems.clear();
            itemsLayout.removeAllViews();
            scrollingOffset = 0;
        }
        itemsDirty = true;
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        // Fallback before any row is measured: a 250 px view gives 50. The minimum of 1 keeps
        // doScroll's division off zero.
        return Math.max(1, getHeight() / visibleItems);
    }

    /**
     * Rebuilds the item views around the current item when needed; true if it did.
     */
    private boolean updateItems() {
        // Nothing changed since the last build.
        if (!itemsDirty && builtCurrentItem == currentItem) {
            return false;
        }
        itemsDirty = false;
        builtCurrentItem = currentItem;
        // Old views become convertView candidates for the rebuild.
        recycledItems.addAll(activeItems);
        activeItems.clear();
        itemsLayout.removeAllViews();
        firstItem = currentItem;
        if (viewAdapter == null) {
            return true;
        }
        // One more item on each side than half the visible ones, for the scroll offset.
        int half = visibleItems / 2 + 1;
        boolean first = true;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = toItemIndex(i);
            View view;
            if (index >= 0) {
                View convertView = recycledItems.isEmpty() ? null : recycledItems.remove(0);
                view = viewAdapter.getItem(index, convertView, itemsLayout);
                if (view != null) {
                    activeItems.add(view);
                }
            } else {
                // Positions outside the data ask for an empty item. An adapter returning null
                // there, as AbstractWheelTextAdapter does, adds no view.
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view != null) {
                // firstItem is the position of the first view actually added. With current item 1,
                // positions -2 and -1 may add nothing, giving firstItem 0.
                if (first) {
                    firstItem = i;
                    first = false;
                }
                itemsLayout.addView(view);
            }
        }
        return true;
    }

    private void measureItems(int width) {
        // Items take the view's inner width exactly and their natural heights, and are laid out at
        // the origin.
        int itemsWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Builds rows first so the measuring below sees them.
        updateItems();
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // For non-exact widths the widest row decides, plus padding.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                    getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        measureItems(width);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The height fits the visible items: 40 px rows and no padding give 200.
            height = Math.max(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                    getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // A rebuild brings new views, which need measuring at the real width.
        if (updateItems()) {
            measureItems(getWidth());
        }
        // Centres the current item's view vertically, then shifts by the scroll offset.
        int h = getItemHeight();
        // Current item 5, firstItem 2, rows 40 px and view 200 px give top = 120 + (-80) = 40, so
        // the current row lands at 80 to 120, centred.
        int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
        canvas.save();
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            // With nothing to scroll, touches are still consumed.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops a scrolling parent from taking the drag once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A drag released without a fling settles on the nearest item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && isScrollingPerformed && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (positive moves them down, toward earlier items) and makes
     * the item nearest the centre the current one.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        int count = viewAdapter.getItemsCount();
        // Rounding switches items past half a row. At 40 px rows, current item 5 and offset 50,
        // steps is 1, pos is 4 and the offset left is 10.
        int steps = Math.round((float) scrollingOffset / h);
        int pos = currentItem - steps;
        // Before the first item or past the last, steps are limited to reaching that end, and the
        // rest stays as offset.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * h;
        // Past either end the items follow the finger at most half the wheel's height.
        int max = getHeight() / 2;
        // Offset 130 at the first item of a 200 px view is held at 100.
        offset = Math.max(-max, Math.min(max, offset));
        // A non-animated set reports one change and zeroes the offset.
        if (pos != currentItem) {
            // Listeners may reset the adapter, which clears the offset; it is restored below.
            setCurrentItem(pos, false);
        }
        // Restores the offset after any reset by setCurrentItem or by a listener.
        scrollingOffset = offset;
        invalidate();
    }

    private void scroll(int itemsToScroll) {
        startScrolling();
        isJustifying = false;
        lastScrollY = 0;
        scroller.forceFinished(true);
        // The current offset is added so the wheel lands with no offset. With an offset of 10 and
        // one item of 40 px ahead, the scroll is 50 px up.
        scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + scrollingOffset, SCROLL_DURATION);
        scheduleTick();
    }

    private void justify() {
        if (scrollingOffset != 0) {
            isJustifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            // Scrolling by the offset itself brings it to zero: an offset of 15 yields deltas of
            // -15 in total.
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
            scheduleTick();
        } else {
            finishScrolling();
        }
    }

    private void scheduleTick() {
        // Removing first keeps a single tick chain running.
        animationHandler.removeCallbacks(scrollTick);
        animationHandler.postDelayed(scrollTick, FRAME_DELAY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was running.
        invalidate();
    }
}
