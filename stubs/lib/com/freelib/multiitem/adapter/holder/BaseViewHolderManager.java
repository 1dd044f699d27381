// Stand-in for freelib MultiItem's BaseViewHolderManager (not served): makes and binds the view
// holders for one item class from a layout.
package com.freelib.multiitem.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderManager<T> {

    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new BaseViewHolder(itemView);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, T data);

    protected abstract int getItemLayoutId();

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(View itemView, int id) {
        return (V) itemView.findViewById(id);
    }

    protected <V extends View> V getView(RecyclerView.ViewHolder holder, int id) {
        return getView(holder.itemView, id);
    }
}
