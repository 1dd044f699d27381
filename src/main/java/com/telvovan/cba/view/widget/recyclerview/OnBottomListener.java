/*
 * Single no-argument callback, so implementers receive no scroll position or view.
 */
package com.telvovan.cba.view.widget.recyclerview;

/**
 * RecyclerView滚动到底部时触发的接口
 */
public interface OnBottomListener {
    void onBottom();
}
