// Stand-in for freelib MultiItem's BaseViewHolder (not served): a view holder that knows the data
// item it shows.
package com.freelib.multiitem.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Object itemData;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Object getItemData() {
        return itemData;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }
}
