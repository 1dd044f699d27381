/*
 * Configures a three-wheel picker for blood pressure by taking its WheelViews and label TextViews
 * out of the map by fixed keys, then hiding or relabelling them. The first and third wheels stay
 * visible, with left labels for high and low pressure, and the middle wheel and its labels are
 * removed.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.view.View;
import android.widget.TextView;

/**
 *  获取选择血压
 * @ClassName: InitBloodPressure
 */
public class InitBloodPressure {
	public InitBloodPressure(Map map) {
	//========实例化wheeview=============================================
		WheelView cWheelView = (WheelView)map.get("cWheelView");
		WheelView  cWheelView2 = (WheelView)map.get("cWheelView2");
		WheelView  cWheelView3 = (WheelView) map.get("cWheelView3");
	//========实例化TextView=============================================
		TextView key_frist_left = (TextView) map.get("key_frist_left");
		TextView key_frist_right = (TextView) map.get("key_frist_right");
		TextView key_second_left = (TextView) map.get("key_second_left");
		TextView key_second_right = (TextView) map.get("key_second_right");
		TextView key_third_left = (TextView) map.get("key_third_left");
		TextView key_third_right = (TextView) map.get("key_third_right");
		TextView key_title = (TextView) map.get("key_title");
		
		key_frist_left.setText("高压");
		key_frist_right.setVisibility(View.GONE);//不显示
		// GONE, unlike INVISIBLE, frees the middle wheel's space, so the high and low wheels sit
		// side by side.
		cWheelView2.setVisibility(View.GONE);
		key_second_left.setVisibility(View.GONE);
		key_second_right.setVisibility(View.GONE);
		key_third_left.setText("低压");
		key_third_right.setVisibility(View.GONE);
		key_title.setText("选择血压");
	}

}
