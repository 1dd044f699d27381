/*
 * A GridLayoutManager built from a context and span count, passed unchanged to the parent, with
 * nothing added.
 */
package com.telvovan.cba.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 全部展开的网格：wrap_content的RecyclerView自动测量，按全部行的高度显示，用于嵌套在滚动布局中
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
