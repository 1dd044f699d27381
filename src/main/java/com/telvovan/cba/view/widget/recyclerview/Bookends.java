/*
 * Wraps a RecyclerView.Adapter and appends footer views after its rows. Positions below the
 * wrapped adapter's count go straight to it. Later positions map to footers by position minus that
 * count. Each footer gets its own view type, counted up from Integer.MIN_VALUE, and
 * onCreateViewHolder maps that type back to the footer's index in mFooters. Change notices from
 * the wrapped adapter are forwarded unchanged by the observer set up in the constructor.
 */
package com.telvovan.cba.view.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给RecyclerView.Adapter包装底部视图（footer）的适配器
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view types count up from here, far from the wrapped adapter's own types.
     */
    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE;

    private final T mBase;
    private final List<View> mFooters = new ArrayList<>();

    public Bookends(T base) {
        mBase = base;
        // Changes the wrapped adapter announces itself reach the RecyclerView at the same
        // positions, since the footers come after its rows.
        mBase.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved takes a single item, so a moved range is passed on as itemCount
                // single moves, each shifted by i.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public T getWrappedAdapter() {
        return mBase;
    }

    public void addFooter(View view) {
        // A footer without layout params gets full width and its own height, as RecyclerView's
        // layout params.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooters.add(view);
        // After the add, the new footer is the last row: 10 wrapped rows and a second footer give
        // position 11.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Shows or hides the footer views. They stay in the list, a hidden one as GONE (no height).
     */
    public void setFooterVisibility(boolean visible) {
        for (View footer : mFooters) {
            // Only visibility changes here. The item count and positions stay the same, so no
            // adapter notice is sent.
            footer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Footers always follow every wrapped row, so the wrapped count is also the first footer's
        // position.
        return mBase.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int baseCount = mBase.getItemCount();
        if (position < baseCount) {
            return mBase.getItemViewType(position);
        }
        // Footer i gets FOOTER_VIEW_TYPE + i. With 10 wrapped rows, position 11 is footer 1 and
        // gets type Integer.MIN_VALUE + 1.
        return FOOTER_VIEW_TYPE + position - baseCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types in the range of the current footer count are footers. Any other type is created by
        // the wrapped adapter.
        if (viewType >= FOOTER_VIEW_TYPE && viewType < FOOTER_VIEW_TYPE + mFooters.size()) {
            // The footer's view becomes the holder's view. The empty subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mFooters.get(viewType - FOOTER_VIEW_TYPE)) {
            };
        }
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers hold fixed views and need no binding, so only wrapped rows are passed on.
        if (position < mBase.getItemCount()) {
            mBase.onBindViewHolder(holder, position);
        }
    }
}
