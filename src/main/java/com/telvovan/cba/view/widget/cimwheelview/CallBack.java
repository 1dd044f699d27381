package com.telvovan.cba.view.widget.cimwheelview;

/**
 * 回调选择的结果
 * @ClassName: CallBack
 */
public interface CallBack {

	/**
	 * Receives the chosen result as a single string once a value is picked.
	 */
	public void solve(String s);

}
