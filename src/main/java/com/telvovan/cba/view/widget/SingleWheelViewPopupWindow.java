/*
 * Full-screen popup with one wheel whose items come from a caller-supplied string array; it lets
 * the user pick a value and hands that value's text back through
 * ISingleWheelViewPopupWindowListener.onResult. The wheel's changing callback stores the new
 * position in mIndex and rebuilds the adapter. While redrawing, the adapter highlights the row at
 * mIndex and copies its text into mSelectResult, which the OK button then reports. Callers set the
 * data, an optional type, the title and the unit, then show the popup with a preselected index or
 * string.
 */
package com.telvovan.cba.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.widget.wheelview.AbstractWheelTextAdapter;
import com.telvovan.cba.view.widget.wheelview.WheelView;

public class SingleWheelViewPopupWindow extends PopupWindow implements OnClickListener {
	private View mView;
	private TextView mTvTitle;
	private WheelView mWheelView;
	private Context mContext;

	private String[] mData;

	private TextView mTvUnit;

	private ISingleWheelViewPopupWindowListener mSingleWheelViewPopupWindowListener;

	private int mIndex;

	/**
	 * Text of the highlighted row as the adapter last drew it; it stays null until the row at
	 * mIndex has been rendered.
	 */
	private String mSelectResult;

	private int mType;

	public SingleWheelViewPopupWindow(Context context, ISingleWheelViewPopupWindowListener singleWheelViewPopupWindowListener) {
		super();
		mContext = context;
		mSingleWheelViewPopupWindowListener = singleWheelViewPopupWindowListener;
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_single_wheelview_popwindow, null);
		mView.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
		mView.findViewById(R.id.tv_popup_ok).setOnClickListener(this);

		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);

		mTvUnit = (TextView) mView.findViewById(R.id.tv_unit);

		setContentView(mView);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// The back key dismisses the popup but returns false, so the event is not consumed. The
		// setFocusableInTouchMode call below lets the view take focus, which it needs in order to
		// receive key events.
		mView.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				closePopupWindow(SingleWheelViewPopupWindow.this);
			}
			return false;
		});
		mView.setFocusableInTouchMode(true);

		mWheelView = (WheelView) mView.findViewById(R.id.wv_show_data);
		mWheelView.setWheelBackground(0);
		mWheelView.setViewAdapter(new SingleWheelViewAdapter(mContext));
		mWheelView.addChangingListener((wheel, oldValue, newValue) -> {
			mIndex = newValue;
			mWheelView.setViewAdapter(new SingleWheelViewAdapter(mContext));
		});
	}

	/**
	 * Call this before showing the popup, because the adapter reads mData directly. The fresh
	 * adapter makes the wheel pick up the new items.
	 */
	public void setData(String[] data) {
		mData = data;
		mWheelView.setViewAdapter(new SingleWheelViewAdapter(mContext));
	}

	public class SingleWheelViewAdapter extends AbstractWheelTextAdapter {

		public SingleWheelViewAdapter(Context context) {
			super(context, R.layout.layout_single_pop_item, 0);
			setItemTextResource(R.id.tv_item);
		}

		// Gets items count
		@Override
		public int getItemsCount() {
			return mData.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + mData[index];
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);

			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			// Type 10 stretches each row to the full width and uses smaller text: 16 and 13.3 sp
			// instead of 18 and 15.3 sp.
			if (mType == 10) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_item.getLayoutParams();
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				tv_item.setLayoutParams(lp);
			}
			if (index == mIndex) {
				tv_item.setTextColor(Utils.getColor(R.color.black));
				tv_item.setTextSize(mType == 10 ? 16f : 18f);
				// The text is captured here rather than looked up from mData, so onResult reports
				// the text of the row the adapter last drew as centered.
				mSelectResult = tv_item.getText().toString();
			} else {
				tv_item.setTextColor(Utils.getColor(R.color.black_60));
				tv_item.setTextSize(mType == 10 ? 13.3f : 15.3f);
			}
			return view;
		}
	}

	public void setType(int type) {
		mType = type;
	}

	public void showAtLocation(View v, int gravity, int x, int y, int index) {
		// 默认显示第一个
		mWheelView.setCurrentItem(0);
		if (mData != null && mData.length != 0) {
			mWheelView.setCurrentItem(index);
		}
		super.showAtLocation(v, gravity, x, y);
	}

	public void showAtLocation(View v, int gravity, int x, int y, String content) {
		// 默认显示第一个
		mWheelView.setCurrentItem(0);
		if (mData != null && mData.length != 0 && !TextUtils.isEmpty(content)) {
			// There is no break, so with duplicates the last match wins: with data {"a","b","a"}
			// and content "a", position 2 is selected. When nothing matches, the wheel stays at
			// position 0.
			for (int i = 0; i < mData.length; i++) {
				if (mData[i].equals(content)) {
					mWheelView.setCurrentItem(i);
				}
			}
		}
		super.showAtLocation(v, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Only OK calls the listener, and every click then closes the popup.
		switch (v.getId()) {
			case R.id.tv_popup_ok:
				mSingleWheelViewPopupWindowListener.onResult(mSelectResult);
				break;
			default:
				break;
		}
		closePopupWindow(this);
	}

	public void closePopupWindow(SingleWheelViewPopupWindow popupWindow) {
		// Dismisses only a window that is present and visible, so repeated close calls from the
		// back key and the buttons have no further effect.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public interface ISingleWheelViewPopupWindowListener {
		void onResult(String result);
	}

	public void setTitleString(String content) {
		mTvTitle.setText(content);
	}

	public void setUnitRes(int id) {
		mTvUnit.setText(id);
	}

	public void setUnitVisibility(boolean isVisibility) {
		if (isVisibility) {
			mTvUnit.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the unit's layout space, unlike INVISIBLE.
			mTvUnit.setVisibility(View.GONE);
		}
	}
}
