/*
 * Supplies one fixed-height, centred TextView per string in the array to a TosGallery-based wheel,
 * and reuses any convertView it is handed. The constructor scales the row height once by screen
 * density, and every newly created row uses that height.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringAdapter extends BaseAdapter {

    int       mHeight     = 50;
    String[]  mStringData = null;
    View      view        = null;
    Context   context     = null;

    public StringAdapter(View view, Context context, String[] mData) {
        // The product is truncated, not the density, so a density of 0.75 gives 37 px and 1.5
        // gives 75 px.
        mHeight = (int) (context.getResources().getDisplayMetrics().density * mHeight);
        this.mStringData = mData;
        this.view = view;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the wheel shows no rows instead of failing.
        return mStringData != null ? mStringData.length : 0;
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
        TextView txtView = null;
        if (convertView == null) {
            convertView = new TextView(view.getContext());
            convertView.setLayoutParams(new TosGallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, mHeight));
            txtView = (TextView) convertView;
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            txtView.setTextColor(Color.parseColor("#eaeeee"));
            txtView.setTextColor(Color.BLACK);
            txtView.setGravity(Gravity.CENTER);
        }

        // String.valueOf turns a null entry into the text "null" instead of throwing.
        String item = String.valueOf(mStringData[position]);
        // A recycled row skips the setup block, so txtView is still null here and has to be taken
        // from convertView. The cast assumes every recycled view was built by this adapter.
        if (txtView == null) {
            txtView = (TextView) convertView;
        }
        txtView.setText(item);
        return convertView;
    }

}
