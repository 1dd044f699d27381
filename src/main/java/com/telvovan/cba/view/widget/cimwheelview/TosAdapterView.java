/*
 * Abstract ViewGroup base holding an adapter and a selected position. It reports that selection to
 * one OnItemSelectedListener through fireOnSelected, which subclasses call once a selection has
 * settled.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 适配器视图基类：保存适配器与选中位置，并通知选中监听
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    /**
     * Marks no selection and is the starting value of mSelectedPosition.
     */
    public static final int INVALID_POSITION = -1;

    protected T mAdapter;
    protected int mSelectedPosition = INVALID_POSITION;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /**
     * Only one listener is held; a new one replaces the last.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Tells the listener the selected item, or that there is none.
     */
    protected void fireOnSelected(View selectedView) {
        if (mOnItemSelectedListener == null) {
            return;
        }
        // A non-negative position reads its item id from mAdapter, so a selection may only be set
        // while an adapter is present.
        if (mSelectedPosition >= 0) {
            mOnItemSelectedListener.onItemSelected(this, selectedView, mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
