package com.telvovan.cba.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.CaseImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows case images in a three-column grid, loading each one from its large picture.
 */
public class CaseItemImageAdapter extends BaseAdapter {

    private List<CaseImage> list = new ArrayList<>();

    public CaseItemImageAdapter(List<CaseImage> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_case_image_item, parent, false);
            viewHolder = new CaseItemViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CaseItemViewHolder) convertView.getTag();
        }
        // Align the image left, centre or right according to its column of three
        RelativeLayout.LayoutParams lpBack = (RelativeLayout.LayoutParams) viewHolder.img.getLayoutParams();
        // The cast above requires iv_img to sit directly inside a RelativeLayout in the item
        // layout. position%3 picks the column: 0, 3 and 6 align left; 1, 4 and 7 centre; 2, 5 and
        // 8 align right. A recycled view first drops its former column's rule.
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lpBack.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        switch (position%3){
            case 0:
                lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                lpBack.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 2:
                lpBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        CaseImage caseImage = list.get(position);
        // fit() scales the picture to the ImageView's measured size. into() on a recycled view
        // replaces that view's earlier request.
        Picasso.with(parent.getContext()).load(caseImage.getLargePic()).fit().into(viewHolder.img);
        return convertView;
    }

    private class CaseItemViewHolder {
        ImageView img;
    }
}
