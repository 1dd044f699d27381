// Stand-in for freelib MultiItem's OnItemClickListener (not served): a click on an item view is
// passed on with the view holder of that item.
package com.freelib.multiitem.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public abstract class OnItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The item view is a direct child of the RecyclerView.
        if (view.getParent() instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
            if (holder instanceof BaseViewHolder) {
                onItemClick((BaseViewHolder) holder);
            }
        }
    }

    public abstract void onItemClick(BaseViewHolder baseViewHolder);
}
