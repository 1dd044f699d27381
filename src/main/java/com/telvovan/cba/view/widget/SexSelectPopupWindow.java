/*
 * Shows a full-screen, focusable popup with one wheel listing the strings of the sex_array
 * resource, and passes the chosen string to a registered listener when OK is tapped. The wheel's
 * changing callback stores the centered position in mTempIndex and rebuilds the adapter, so the
 * nested adapter, which reads mTempIndex and the two color fields, redraws the centered row larger
 * and darker. The five-argument showAtLocation preselects a given entry, and any button click
 * dismisses the popup.
 */
package com.telvovan.cba.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.widget.wheelview.AbstractWheelTextAdapter;
import com.telvovan.cba.view.widget.wheelview.WheelView;

import java.util.Arrays;

public class SexSelectPopupWindow extends PopupWindow implements OnClickListener {

	private onOncePopupSelectListener mListener;

	private WheelView mWv;

	private int mColorBlack;
	private int mColorHalfBlack;

	public interface onOncePopupSelectListener {
		public void onSelected(String sex);
	}

	private String[] mDatas;

	/**
	 * Position currently centered on the wheel, starting at 0; only the adapter's highlighting
	 * reads it, while onClick asks the wheel directly.
	 */
	private int mTempIndex;

	public SexSelectPopupWindow(final Context context, int titleId) {
		super(context);

		mColorBlack = context.getResources().getColor(R.color.black);
		mColorHalfBlack = context.getResources().getColor(R.color.black_60);

		RelativeLayout layoutParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_popup_only_select, null);
		TextView tvTitle = (TextView) layoutParent.findViewById(R.id.tv_title);
		tvTitle.setText(titleId);
		layoutParent.findViewById(R.id.tv_cancel).setOnClickListener(this);
		layoutParent.findViewById(R.id.tv_ok).setOnClickListener(this);

		mDatas = context.getResources().getStringArray(R.array.sex_array);

		mWv = (WheelView) layoutParent.findViewById(R.id.wv_once);
		mWv.setViewAdapter(new PopupAdapter(context));
		mWv.setCurrentItem(mTempIndex);
		// Rebuilding the adapter on every change makes the item views redraw with the new
		// mTempIndex highlight.
		mWv.addChangingListener((wheel, oldValue, newValue) -> {
			mTempIndex = newValue;
			mWv.setViewAdapter(new PopupAdapter(context));
		});

		setContentView(layoutParent);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupWindowStyle);

		// Translucent dark background behind the inflated layout, which fills the whole window.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	/**
	 * Preselects sex before showing; a null or empty string, or one not in mDatas (indexOf gives
	 * -1), leaves the wheel where it was.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, String sex) {
		if (!TextUtils.isEmpty(sex)) {
			// The option list is not sorted, so search it linearly
			int index = Arrays.asList(mDatas).indexOf(sex);
			if (index != -1) {
				mWv.setCurrentItem(index);
			}
		}
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Only OK reports a value; cancel falls through to dismiss, so the listener is never
		// called on cancel.
		switch (v.getId()) {
			case R.id.tv_ok:
				if (mListener != null) {
					mListener.onSelected(mDatas[mWv.getCurrentItem()]);
				}
				break;
		}
		dismiss();
	}

	public void setOnOncePopupSelectListener(onOncePopupSelectListener lis) {
		mListener = lis;
	}

	class PopupAdapter extends AbstractWheelTextAdapter {
		protected PopupAdapter(Context context) {
			super(context, R.layout.layout_basic_wheel_view_item, 0);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return mDatas.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mDatas[index];
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);

			TextView mTvPopupOptionItem = (TextView) view.findViewById(R.id.tv_item);
			// The centered row is drawn at 23sp in black and every other row at 17.3sp in the
			// black_60 color, which magnifies the middle row.
			if (index == mTempIndex) {
				mTvPopupOptionItem.setTextColor(mColorBlack);
				mTvPopupOptionItem.setTextSize(23f);
			} else {
				mTvPopupOptionItem.setTextColor(mColorHalfBlack);
				mTvPopupOptionItem.setTextSize(17.3f);
			}
			return view;
		}
	}
}
