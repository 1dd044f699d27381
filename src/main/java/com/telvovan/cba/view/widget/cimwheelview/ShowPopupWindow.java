package com.telvovan.cba.view.widget.cimwheelview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class ShowPopupWindow {
	private View view;

	public ShowPopupWindow(View view) {
		this.view = view;
	}

	// 显示Window方法
	public PopupWindow show() {
		// Full width with content height, anchored to the screen bottom.
		PopupWindow window = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setFocusable(false);
		// In this ARGB value, alpha 0xb0 (176 of 255) gives black at about 69% opacity.
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// The content view is not in a window yet, so the popup hangs on its activity's window.
		window.showAtLocation(((Activity) view.getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return window;
	}
}
