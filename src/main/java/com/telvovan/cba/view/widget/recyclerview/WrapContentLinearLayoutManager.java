/*
 * A LinearLayoutManager built from context, orientation and reverse-layout flag, passed unchanged
 * to the parent, adding nothing of its own.
 */
package com.telvovan.cba.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 线性布局管理器，RecyclerView为wrap_content时按内容测量高度
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
