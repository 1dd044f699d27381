/*
 * Turns the same key-addressed three-wheel picker into a single-value heart rate picker. The first
 * and third wheels are hidden, along with every side label except the middle wheel's right label,
 * which shows the unit 次/分 (beats per minute).
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.view.View;
import android.widget.TextView;

/**
 * 选择心率
 * 
 * @ClassName: InitHeatRate
 */
public class InitHeatRate {
	public InitHeatRate(Map map) {
		// ========实例化wheeview=============================================
		WheelView cWheelView = (WheelView) map.get("cWheelView");
		WheelView cWheelView2 = (WheelView) map.get("cWheelView2");
		WheelView cWheelView3 = (WheelView) map.get("cWheelView3");
		// ========实例化TextView=============================================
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
		// The unit sits to the right of the only visible wheel, so a pick reads as a number
		// followed by the unit, for example 72 次/分.
		key_second_right.setText("次/分");
		key_third_left.setVisibility(View.GONE);
		key_third_right.setVisibility(View.GONE);
		cWheelView3.setVisibility(View.GONE);
		key_title.setText("选择心率");
	}
}
