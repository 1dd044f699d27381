/*
 * Shows each int of an array as a centred black 13dp TextView row for a wheel. getItem returns
 * null and getItemId 0, so callers read the value from their own array by position.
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

/********************* Describe:数字类型 ***********************/
public class NumberAdapter extends BaseAdapter {
	int mData[];
	/**
	 * Height in dp until the constructor scales it by screen density, e.g. density 2.0 gives 100
	 * pixels.
	 */
	int mHeight = 50;
	View view;
	Context context;

	public NumberAdapter(View view, Context context, int[] data) {
		// The density is multiplied as a float, then the product is truncated to whole pixels
		mHeight = (int) (context.getResources().getDisplayMetrics().density * mHeight);
		mData = data;
		this.view = view;
		this.context = context;
	}

	public int getCount() {
		// A null array gives zero rows instead of throwing.
		return (mData != null) ? mData.length : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String text;
		TextView txtView = null;
		// Only a new view is styled; a recycled convertView keeps its old styling and just gets
		// new text.
		if (convertView == null) {
			convertView = new android.widget.TextView(view.getContext());
			convertView.setLayoutParams(new TosGallery.LayoutParams(TosGallery.LayoutParams.FILL_PARENT, mHeight));
			txtView = (TextView) convertView;
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			txtView.setTextColor(Color.BLACK);
			txtView.setGravity(Gravity.CENTER);
		}
		text = String.valueOf(mData[position]);
		if (txtView == null) {
			txtView = (TextView) convertView;
		}
		txtView.setText(text);
		return convertView;
	}

}
