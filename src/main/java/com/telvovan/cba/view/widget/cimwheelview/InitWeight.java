/*
 * Sets up the key-addressed three-wheel picker for body weight, hiding the middle wheel and every
 * left label so that the first and third wheels remain. The first wheel is followed by kg and the
 * third by g, splitting one weight into kilograms and grams, and the title becomes 选择体重.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.view.View;
import android.widget.TextView;

/**
 * 设置体重
 * 
 * @ClassName: InitWeight
 */
public class InitWeight {
	public InitWeight(Map map) {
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

		/*
		 * =============================================单位Kg==========
		 * =====================================
		 */
		key_frist_left.setVisibility(View.GONE);
		key_frist_right.setText("kg");
		// Hiding the middle wheel with GONE closes the gap, so a pick reads like 65 kg 300 g
		// across the two remaining wheels.
		cWheelView2.setVisibility(View.GONE);
		key_second_left.setVisibility(View.GONE);
		key_second_right.setVisibility(View.GONE);
		key_third_left.setVisibility(View.GONE);
		key_third_right.setText("g");
		key_title.setText("选择体重");
	}
}
