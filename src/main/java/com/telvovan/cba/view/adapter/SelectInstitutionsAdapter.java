/*
 * Lists institution names and lets the user toggle each one as selected, with selected names shown
 * blue and the rest black. The selection is kept as the displayed name strings in selectItem, so
 * two rows with the same name toggle together. Every row uses the adapter itself as its click
 * listener, and onClick reads the tapped row's text to update selectItem before refreshing the
 * list.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:后台管理选择机构自定义适配器
 */

public class SelectInstitutionsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List mList;
    /**
     * Not tied to one row: it holds whichever text view getView or onClick last touched.
     */
    private TextView mTvInstitutionsName;
    //存储已选中的机构名称
    private ArrayList<String> selectItem;

    public SelectInstitutionsAdapter() {
    }

    public SelectInstitutionsAdapter(Context context, ArrayList<String> list) {
        //初始化选中条目集合
        selectItem = new ArrayList<>();

        selectItem.clear();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            // Rows are inflated without a parent and reused whenever a recycled view is offered.
            convertView = View.inflate(mContext, R.layout.layout_select_institutions_item, null);
        }
        //初始化控件
        mTvInstitutionsName = (TextView) convertView.findViewById(R.id.tv_institutions_name);
        mTvInstitutionsName.setText(String.valueOf(mList.get(position)));
        // The colour follows selectItem, so a recycled view shows its new row's state.
        mTvInstitutionsName.setTextColor(selectItem.contains(String.valueOf(mList.get(position))) ? Color.BLUE : Color.BLACK);
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        mTvInstitutionsName = (TextView) v.findViewById(R.id.tv_institutions_name);
        // The tapped row is identified by its text, not by its position.
        if (selectItem.contains(mTvInstitutionsName.getText().toString())) {
            selectItem.remove(mTvInstitutionsName.getText().toString());

            // Black marks unselected and blue marks selected. getView applies the same colours
            // from selectItem.
            mTvInstitutionsName.setTextColor(Color.BLACK);
        } else {
            selectItem.add(mTvInstitutionsName.getText().toString());

            mTvInstitutionsName.setTextColor(Color.BLUE);
        }
        notifyDataSetChanged();
    }
}
