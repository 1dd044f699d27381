/*
 * A SwipeRefreshLayout that passes its context and attributes to the parent and adds no behaviour
 * of its own.
 */
package com.telvovan.cba.view.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，用于列表页面
 */
public class CSwipeRefreshLayout extends SwipeRefreshLayout {

    public CSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
