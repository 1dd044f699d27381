/*
 * Backs a list view with medicine names, one text view per row. getView inflates a row only when
 * no recycled view is offered and keeps its ViewHolderItem in the view's tag, so recycled rows
 * skip the findViewById lookup.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.Medicine;

import java.util.ArrayList;

public class MedicineAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the caller's later changes show once the list view is told the data
     * changed.
     */
    private ArrayList<Medicine> mMedicines;

    public MedicineAdapter(Context context, ArrayList<Medicine> medicines) {
        this.mContext = context;
        this.mMedicines = medicines;
    }

    @Override
    public int getCount() {
        return mMedicines.size();
    }

    @Override
    public Medicine getItem(int position) {
        return mMedicines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_health_multiple_lines_item_medicine_content_item, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.setTvContent((TextView) convertView.findViewById(R.id.tv_content));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        Medicine medicine = getItem(position);
        // A null entry leaves the recycled row's previous text in place.
        if (medicine != null) {
            viewHolder.getTvContent().setText(medicine.getName());
        }
        return convertView;
    }

    /**
     * Carries the row's text view between getView calls through the view tag.
     */
    public class ViewHolderItem {
        private TextView mTvContent;

        public TextView getTvContent() {
            return mTvContent;
        }

        public void setTvContent(TextView tvContent) {
            this.mTvContent = tvContent;
        }
    }
}
