// Stand-in for freelib MultiItem's BaseItemAdapter (not served): a RecyclerView adapter that picks
// the view holder manager by the class of each data item.
package com.freelib.multiitem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    // The view type of an item is the index of its class here.
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<BaseViewHolderManager<?>> managers = new ArrayList<>();
    private List<Object> dataItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseItemAdapter() {
    }

    public <T> void register(Class<T> cls, BaseViewHolderManager<T> manager) {
        int index = itemClasses.indexOf(cls);
        if (index >= 0) {
            managers.set(index, manager);
        } else {
            itemClasses.add(cls);
            managers.add(manager);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself, so later changes to it show after a notify.
     */
    @SuppressWarnings("unchecked")
    public void setDataItems(List<? extends Object> dataItems) {
        this.dataItems = (List<Object>) dataItems;
        notifyDataSetChanged();
    }

    public void addDataItem(int position, Object data) {
        dataItems.add(position, data);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataItems.get(position);
        int type = itemClasses.indexOf(item.getClass());
        if (type < 0) {
            throw new IllegalStateException("No view holder manager registered for " + item.getClass());
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object item = dataItems.get(position);
        holder.setItemData(item);
        ((BaseViewHolderManager<Object>) managers.get(holder.getItemViewType())).onBindViewHolder(holder, item);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(onItemClickListener);
        }
    }
}
