/*
 * Sets up the key-addressed three-wheel picker for body temperature, hiding the first wheel and
 * its labels. The second wheel's right label becomes a dot and the third wheel's becomes C. The
 * two remaining wheels therefore read as the whole and decimal parts of one reading.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.view.View;
import android.widget.TextView;

/**
 * 设置体温
 * 
 * @ClassName: InitTemperature
 */
public class InitTemperature {
	public InitTemperature(Map map) {
		// ========实例化wheeview=============================================
		WheelView cWheelView = (WheelView) map.get("cWheelView");
		WheelView cWheelView2 = (WheelView) map.get("cWheelView2");
		WheelView cWheelView3 = (WheelView) map.get("cWheelView3");
		// ========获取TextView=============================================
		TextView key_frist_left = (TextView) map.get("key_frist_left");
		TextView key_frist_right = (TextView) map.get("key_frist_right");
		TextView key_second_left = (TextView) map.get("key_second_left");
		TextView key_second_right = (TextView) map.get("key_second_right");
		TextView key_third_left = (TextView) map.get("key_third_left");
		TextView key_third_right = (TextView) map.get("key_third_right");
		TextView key_title = (TextView) map.get("key_title");

		key_frist_left.setVisibility(View.GONE);
		key_frist_right.setVisibility(View.GONE);// 不显示
		cWheelView.setVisibility(View.GONE);
		key_second_left.setVisibility(View.GONE);
		// Read left to right, the layout shows for example 36 . 5 C.
		key_second_right.setText(".");
		key_third_left.setVisibility(View.GONE);
		key_third_right.setText("C");
		key_title.setText("选择体温");

	}
}
