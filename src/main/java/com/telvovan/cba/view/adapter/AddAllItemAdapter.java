/*
 * Turns a list of Content entries into list rows, reusing each recycled row and its ViewHolder so
 * the two TextViews are looked up only when a row is first inflated.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.detail.Content;

import java.util.ArrayList;

/**
 * 诊断项目列表：每行左边是项目名称，右边是项目值
 */
public class AddAllItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Content> mList;

    public AddAllItemAdapter(Context context, ArrayList<Content> list) {
        mContext = context;
        // Kept by reference; each bind of a detail adapter's section row hands in a list of its own.
        mList = list;
    }

    @Override
    public int getCount() {
        // mList must be non-null; the count follows the list's current size, so changes to the
        // shared list show after the owning view asks the adapter again.
        return mList.size();
    }

    @Override
    public Content getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its ViewHolder stored as the tag; a recycled row already
        // carries that holder, so its lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_content_center_item, parent, false);
            holder = new ViewHolder();
            holder.mTvContentLeft = (TextView) convertView.findViewById(R.id.tv_content_left);
            holder.mTvContentRight = (TextView) convertView.findViewById(R.id.tv_content_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, because a recycled row still shows the previous
        // entry's name and value.
        Content content = getItem(position);
        holder.mTvContentLeft.setText(content.getName());
        holder.mTvContentRight.setText(content.getValue());
        return convertView;
    }

    private static class ViewHolder {
        private TextView mTvContentLeft;
        private TextView mTvContentRight;
    }
}
