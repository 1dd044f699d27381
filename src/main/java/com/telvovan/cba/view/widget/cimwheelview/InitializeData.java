/*
 * Builds a wheel-picker popup from one of four data shapes: a flat int or String array, or a
 * two-row int or String array. Each constructor stores its arguments and, only when the array is
 * non-empty, calls the matching init overload. That overload finds up to three WheelViews and the
 * label TextViews in the given view, fills the wheels through adapters, wires the confirm and
 * cancel buttons, and returns those views in a Map keyed by name. chooseType then passes that Map
 * to the helper for the current wheelType. On confirm, a callback reads the selected positions,
 * looks the entries up in the same data and hands them to the CallBack through sends, comma-joined
 * when two wheels are read, while cancel only dismisses the PopupWindow.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovan.cba.R;

/**
 * Describe:传入数据的方式共有四种： (1).传入int[]型数据 (2).传入String[]型数据
 * (3).传入int[][]型数据 (4).传入String[][]型数据
 */
public class InitializeData {
	/**
	 * Receives every confirmed value through sends; it must be non-null by the time confirm is
	 * tapped, because sends calls it without a check.
	 */
	private CallBack callBack = null;
	/**
	 * Only the array field matching the constructor that ran is set; the other three stay null.
	 */
	private int[] mData;
	private String[] mStringData;
	private int[][] initData;
	private String[][] initStrData;
	private View view;
	private PopupWindow window;
	/**
	 * Read by chooseType; the init overloads get the same value as a parameter instead.
	 */
	private wheelEnum.wheelType enumType;
	/**
	 * Holds the views returned by init; stays null when the constructor got an empty array, since
	 * init is then skipped.
	 */
	public Map map;

	/**
	 * Fields are assigned before init runs because chooseType reads this.enumType rather than a
	 * parameter. The array must be non-null, as its length is read directly.
	 */
	public InitializeData(View view, int[] mData, PopupWindow window, wheelEnum.wheelType enumType,
			CallBack callBack) {
		this.view = view;
		this.mData = mData;
		this.window = window;
		this.enumType = enumType;
		this.callBack = callBack;
		// An empty array skips all setup: no adapter, no button listeners, no helper, and map
		// stays null.
		if (mData.length > 0) {
			map = init(view, window, mData, enumType);
			chooseType(map);
		}
	}

	/**
	 * Same flow as the int[] constructor, but a flat String array feeds a StringAdapter.
	 */
	public InitializeData(View view, String[] mStringData, PopupWindow window, wheelEnum.wheelType enumType,
			CallBack callBack) {
		this.view = view;
		this.mStringData = mStringData;
		this.window = window;
		this.enumType = enumType;
		this.callBack = callBack;
		if (mStringData.length > 0) {
			map = init(view, window, mStringData, enumType);
			chooseType(map);
		}
	}

	/**
	 * Two-row form: rows 0 and 1 feed two wheels chosen by enumType, while heatRate uses only row
	 * 0.
	 */
	public InitializeData(View view, int[][] initData, PopupWindow window, wheelEnum.wheelType enumType,
			CallBack callBack) {
		this.view = view;
		this.initData = initData;
		this.window = window;
		this.enumType = enumType;
		this.callBack = callBack;
		// Only the outer array length is checked here; the rows themselves are not.
		if (initData.length > 0) {
			map = init(view, initData, window, enumType);
			chooseType(map);
		}
	}

	/**
	 * String counterpart of the two-row int constructor.
	 */
	public InitializeData(View view, String[][] initStrData, PopupWindow window,
			wheelEnum.wheelType enumType, CallBack callBack) {
		this.view = view;
		this.initStrData = initStrData;
		this.window = window;
		this.enumType = enumType;
		this.callBack = callBack;
		if (initStrData.length > 0) {
			map = init(view, initStrData, window, enumType);
			chooseType(map);
		}
	}

	// ------------------------------------------------------------------------------------------
	public static final String KEY_FRIST_LEFT = "key_frist_left";
	/**
	 * Keys under which init stores the label TextViews in the returned Map; the three wheels use
	 * the literal keys "cWheelView", "cWheelView2" and "cWheelView3" instead.
	 */
	public static final String KEY_FRIST_RIGHT = "key_frist_right";
	public static final String KEY_SECOND_LEFT = "key_second_left";
	public static final String KEY_SECOND_RIGHT = "key_second_right";
	public static final String KEY_THIRD_LEFT = "key_third_left";
	public static final String KEY_THIRD_RIGHT = "key_third_right";
	public static final String KEY_TITLE = "key_title";

	/* 初始化一维adapter */
	public Map init(View view, PopupWindow window, final int[] mData, final wheelEnum.wheelType enumType) {
		// Every view is looked up inside the passed view, so it must be the popup layout holding
		// all these ids; this overload fills only the middle wheel, yet the first and third still
		// go into the Map.
		WheelView cWheelView = (WheelView) view.findViewById(R.id.frist_wheelview);
		final WheelView cWheelView2 = (WheelView) view.findViewById(R.id.second_wheelview);
		WheelView cWheelView3 = (WheelView) view.findViewById(R.id.third_wheelview);
		TextView tv_frist_left = (TextView) view.findViewById(R.id.tv_frist_left);
		TextView tv_frist_right = (TextView) view.findViewById(R.id.tv_frist_right);
		TextView tv_second_left = (TextView) view.findViewById(R.id.tv_second_left);
		TextView tv_second_right = (TextView) view.findViewById(R.id.tv_second_right);
		TextView tv_third_left = (TextView) view.findViewById(R.id.tv_third_left);
		TextView tv_third_right = (TextView) view.findViewById(R.id.tv_third_right);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView determine = (TextView) view.findViewById(R.id.tv_determine);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		// The adapter keeps this same array and the confirm handler indexes it too, so a wheel
		// position maps directly to an array index.
		cWheelView2.setAdapter(new NumberAdapter(view, view.getContext(), mData));
		cWheelView2.setScrollCycle(false);
		// Starts one past the middle: 5 entries give 5 / 2 + 1 = 3, the fourth item; the String
		// overload omits the + 1.
		cWheelView2.setSelection(mData.length / 2 + 1);
		// Only heatRate is handled, so for any other wheelType confirm does nothing with
		// one-dimensional data; no branch dismisses the popup, only cancel does.
		determine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {// 可以在这里处理数据结果的返回
				switch (enumType) {
				case heatRate:
					HeatRateCallback(cWheelView2, mData);
					break;
				}
			}
		});
		// Cancel closes the popup without calling the CallBack.
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Map.get matches keys by toString, so anything reading this Map must use exactly these
		// key strings.
		Map map = new Map();
		map.add("cWheelView", cWheelView);
		map.add("cWheelView2", cWheelView2);
		map.add("cWheelView3", cWheelView3);
		map.add(KEY_FRIST_LEFT, tv_frist_left);
		map.add(KEY_FRIST_RIGHT, tv_frist_right);
		map.add(KEY_SECOND_LEFT, tv_second_left);
		map.add(KEY_SECOND_RIGHT, tv_second_right);
		map.add(KEY_THIRD_LEFT, tv_third_left);
		map.add(KEY_THIRD_RIGHT, tv_third_right);
		map.add(KEY_TITLE, tv_title);
		return map;
	}

	/**
	 * Same as the int[] overload except that a StringAdapter fills the middle wheel and the start
	 * position has no + 1.
	 */
	public Map init(View view, PopupWindow window, final String[] mStringData,
			final wheelEnum.wheelType enumType) {
		WheelView cWheelView = (WheelView) view.findViewById(R.id.frist_wheelview);
		final WheelView cWheelView2 = (WheelView) view.findViewById(R.id.second_wheelview);
		WheelView cWheelView3 = (WheelView) view.findViewById(R.id.third_wheelview);
		TextView tv_frist_left = (TextView) view.findViewById(R.id.tv_frist_left);
		TextView tv_frist_right = (TextView) view.findViewById(R.id.tv_frist_right);
		TextView tv_second_left = (TextView) view.findViewById(R.id.tv_second_left);
		TextView tv_second_right = (TextView) view.findViewById(R.id.tv_second_right);
		TextView tv_third_left = (TextView) view.findViewById(R.id.tv_third_left);
		TextView tv_third_right = (TextView) view.findViewById(R.id.tv_third_right);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView determine = (TextView) view.findViewById(R.id.tv_determine);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		cWheelView2.setAdapter(new StringAdapter(view, view.getContext(), mStringData));
		cWheelView2.setScrollCycle(false);
		// Starts at the middle: 5 entries give 5 / 2 = 2, the third item.
		cWheelView2.setSelection(mStringData.length / 2);
		// As in the int[] overload, only heatRate reacts, and confirm leaves the popup open.
		determine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {// 可以在这里处理数据结果的返回
				switch (enumType) {
				case heatRate:
					HeatRateCallback(cWheelView2, mStringData);
					break;
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		Map map = new Map();
		map.add("cWheelView", cWheelView);
		map.add("cWheelView2", cWheelView2);
		map.add("cWheelView3", cWheelView3);
		map.add(KEY_FRIST_LEFT, tv_frist_left);
		map.add(KEY_FRIST_RIGHT, tv_frist_right);
		map.add(KEY_SECOND_LEFT, tv_second_left);
		map.add(KEY_SECOND_RIGHT, tv_second_right);
		map.add(KEY_THIRD_LEFT, tv_third_left);
		map.add(KEY_THIRD_RIGHT, tv_third_right);
		map.add(KEY_TITLE, tv_title);
		return map;
	}

	/* 初始化二维adapter */
	public Map init(View view, final int[][] initData, PopupWindow window, final wheelEnum.wheelType enumType) {
		// Which wheels hold data depends on enumType: heatRate fills the middle wheel from row 0,
		// bloodPressure and weight fill the first and third wheels from rows 0 and 1, and
		// temperature fills the middle and third.
		final WheelView cWheelView = (WheelView) view.findViewById(R.id.frist_wheelview);
		final WheelView cWheelView2 = (WheelView) view.findViewById(R.id.second_wheelview);
		final WheelView cWheelView3 = (WheelView) view.findViewById(R.id.third_wheelview);
		TextView tv_frist_left = (TextView) view.findViewById(R.id.tv_frist_left);
		TextView tv_frist_right = (TextView) view.findViewById(R.id.tv_frist_right);
		TextView tv_second_left = (TextView) view.findViewById(R.id.tv_second_left);
		TextView tv_second_right = (TextView) view.findViewById(R.id.tv_second_right);
		TextView tv_third_left = (TextView) view.findViewById(R.id.tv_third_left);
		TextView tv_third_right = (TextView) view.findViewById(R.id.tv_third_right);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Final so the selection listener below can toggle whether confirm is clickable.
		final TextView determine = (TextView) view.findViewById(R.id.tv_determine);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		// Losing the selection makes the confirm button unclickable; selecting an item again makes
		// it clickable.
		TosAdapterView.OnItemSelectedListener cListener = new TosAdapterView.OnItemSelectedListener() {
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
				determine.setClickable(true);
			}

			public void onNothingSelected(TosAdapterView<?> parent) {
				determine.setClickable(false);
			}
		};
		// Each branch must read the same wheels that the adapter switch further down filled for
		// that type, or the positions would index the wrong row.
		determine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 可以在这里处理数据结果的返回
				switch (enumType) {
				case heatRate:
					HeatRateCallback(cWheelView2, initData);
					break;
				case bloodPressure:
					BloodPressureCallback(cWheelView, cWheelView3, initData);
					break;
				case temperature:
					TemperatureCallback(cWheelView2, cWheelView3, initData);
					break;
				case weight:
					WeightCallback(cWheelView, cWheelView3, initData);
					break;
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// The same listener goes on all three wheels, including any left without an adapter for
		// the current type.
		cWheelView.setOnItemSelectedListener(cListener);
		cWheelView.setScrollCycle(false);
		cWheelView2.setOnItemSelectedListener(cListener);
		cWheelView2.setScrollCycle(false);
		cWheelView3.setOnItemSelectedListener(cListener);
		cWheelView3.setScrollCycle(false);
		// Listeners are attached before the adapters here; the String[][] overload does it the
		// other way round.
		switch (enumType) {
		case heatRate:
			setHeatRateAdapter(cWheelView2, view, initData);
			break;
		case bloodPressure:
			setBloodPressureAdapter(cWheelView, cWheelView3, view, initData);
			break;
		case temperature:
			setTemperatureAdapter(cWheelView2, cWheelView3, view, initData);
			break;
		case weight:
			setWeightAdapter(cWheelView, cWheelView3, view, initData);
			break;
		}

		Map map = new Map();
		map.add("cWheelView", cWheelView);
		map.add("cWheelView2", cWheelView2);
		map.add("cWheelView3", cWheelView3);
		map.add(KEY_FRIST_LEFT, tv_frist_left);
		map.add(KEY_FRIST_RIGHT, tv_frist_right);
		map.add(KEY_SECOND_LEFT, tv_second_left);
		map.add(KEY_SECOND_RIGHT, tv_second_right);
		map.add(KEY_THIRD_LEFT, tv_third_left);
		map.add(KEY_THIRD_RIGHT, tv_third_right);
		map.add(KEY_TITLE, tv_title);
		return map;
	}

	/**
	 * String counterpart of the int[][] overload, with the same wheel roles per type; its
	 * selection listener is empty, so confirm stays clickable whatever the wheels report.
	 */
	public Map init(View view, final String[][] initStrData, PopupWindow window,
			final wheelEnum.wheelType enumType) {
		WheelView cWheelView = (WheelView) view.findViewById(R.id.frist_wheelview);
		final WheelView cWheelView2 = (WheelView) view.findViewById(R.id.second_wheelview);
		final WheelView cWheelView3 = (WheelView) view.findViewById(R.id.third_wheelview);
		TextView tv_frist_left = (TextView) view.findViewById(R.id.tv_frist_left);
		TextView tv_frist_right = (TextView) view.findViewById(R.id.tv_frist_right);
		TextView tv_second_left = (TextView) view.findViewById(R.id.tv_second_left);
		TextView tv_second_right = (TextView) view.findViewById(R.id.tv_second_right);
		TextView tv_third_left = (TextView) view.findViewById(R.id.tv_third_left);
		TextView tv_third_right = (TextView) view.findViewById(R.id.tv_third_right);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final TextView determine = (TextView) view.findViewById(R.id.tv_determine);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		// Both callbacks are empty, unlike the int[][] version that toggles confirm.
		TosAdapterView.OnItemSelectedListener cListener = new TosAdapterView.OnItemSelectedListener() {
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			}

			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};
		// Same dispatch as the int[][] overload, reading entries as Strings.
		determine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 可以在这里处理数据结果的返回
				switch (enumType) {
				case heatRate:
					HeatRateCallback(cWheelView2, initStrData);
					break;
				case bloodPressure:
					BloodPressureCallback(cWheelView, cWheelView3, initStrData);
					break;
				case temperature:
					TemperatureCallback(cWheelView2, cWheelView3, initStrData);
					break;
				case weight:
					WeightCallback(cWheelView, cWheelView3, initStrData);
					break;
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Adapters are set before the listeners are attached in this overload.
		switch (enumType) {
		case heatRate:
			setHeatRateAdapter(cWheelView2, view, initStrData);
			break;
		case bloodPressure:
			setBloodPressureAdapter(cWheelView, cWheelView3, view, initStrData);
			break;
		case temperature:
			setTemperatureAdapter(cWheelView2, cWheelView3, view, initStrData);
			break;
		case weight:
			setWeightAdapter(cWheelView, cWheelView3, view, initStrData);
			break;
		}
		cWheelView.setOnItemSelectedListener(cListener);
		cWheelView.setScrollCycle(false);
		cWheelView2.setOnItemSelectedListener(cListener);
		cWheelView2.setScrollCycle(false);
		cWheelView3.setOnItemSelectedListener(cListener);
		cWheelView3.setScrollCycle(false);
		Map map = new Map();
		map.add("cWheelView", cWheelView);
		map.add("cWheelView2", cWheelView2);
		map.add("cWheelView3", cWheelView3);
		map.add(KEY_FRIST_LEFT, tv_frist_left);
		map.add(KEY_FRIST_RIGHT, tv_frist_right);
		map.add(KEY_SECOND_LEFT, tv_second_left);
		map.add(KEY_SECOND_RIGHT, tv_second_right);
		map.add(KEY_THIRD_LEFT, tv_third_left);
		map.add(KEY_THIRD_RIGHT, tv_third_right);
		map.add(KEY_TITLE, tv_title);
		return map;
	}

	// ------------------------------------------------------------------------------------------
	private void BloodPressureCallback(WheelView cWheelView, WheelView cWheelView3, int[][] initData) {
		// First wheel indexes row 0 and third wheel row 1; with rows {90, 100, 110} and {60, 70,
		// 80} and positions 2 and 0, the CallBack gets "110,60".
		int getValue = cWheelView.getSelectedItemPosition();
		int value = initData[0][getValue];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		int value3 = initData[1][getValue3];
		sends(value + "," + value3);
	}

	private void TemperatureCallback(WheelView cWheelView2, WheelView cWheelView3,
			int[][] initData) {
		// Same shape as blood pressure, but the first value comes from the middle wheel, matching
		// setTemperatureAdapter.
		int getValue2 = cWheelView2.getSelectedItemPosition();
		int value2 = initData[0][getValue2];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		int value3 = initData[1][getValue3];
		sends(value2 + "," + value3);
	}

	private void WeightCallback(WheelView cWheelView, WheelView cWheelView3, int[][] initData) {
		// Reads the same wheels and rows as the blood pressure callback; only the type that
		// selects it differs.
		int getValue = cWheelView.getSelectedItemPosition();
		int value = initData[0][getValue];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		int value3 = initData[1][getValue3];
		sends(value + "," + value3);
	}

	private void HeatRateCallback(WheelView cWheelView2, int[][] initData) {
		// Uses only row 0: with row {60, 70, 80} and position 1 the CallBack gets "70"; appending
		// "" turns the int into a String.
		int getValue = cWheelView2.getSelectedItemPosition();
		int value = initData[0][getValue];
		sends(value + "");
	}

	private void HeatRateCallback(WheelView cWheelView2, int[] initData) {
		int getValue = cWheelView2.getSelectedItemPosition();
		// Flat-array form used by the one-dimensional init: position 2 in {60, 70, 80} sends "80".
		int value = initData[getValue];
		sends(value + "");
	}

	private void BloodPressureCallback(WheelView cWheelView, WheelView cWheelView3,
			String[][] initData) {
		// Entries are joined unchanged with a comma between them, e.g. "120" and "80" give
		// "120,80".
		int getValue = cWheelView.getSelectedItemPosition();
		String value = initData[0][getValue];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		String value3 = initData[1][getValue3];
		sends(value + "," + value3);
	}

	private void TemperatureCallback(WheelView cWheelView2, WheelView cWheelView3,
			String[][] initData) {
		// Middle wheel for row 0 and third for row 1, as set up by the String
		// setTemperatureAdapter.
		int getValue2 = cWheelView2.getSelectedItemPosition();
		String value2 = initData[0][getValue2];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		String value3 = initData[1][getValue3];
		sends(value2 + "," + value3);
	}

	private void WeightCallback(WheelView cWheelView, WheelView cWheelView3, String[][] initData) {
		int getValue = cWheelView.getSelectedItemPosition();
		// Same wheels as blood pressure: first for row 0, third for row 1.
		String value = initData[0][getValue];
		int getValue3 = cWheelView3.getSelectedItemPosition();
		String value3 = initData[1][getValue3];
		sends(value + "," + value3);
	}

	private void HeatRateCallback(WheelView cWheelView2, String[][] initData) {
		int getValue = cWheelView2.getSelectedItemPosition();
		// Concatenating "" leaves the String as is, except that a null entry becomes the text
		// "null".
		String value = initData[0][getValue];
		sends(value + "");
	}

	private void HeatRateCallback(WheelView cWheelView2, String[] initData) {
		int getValue = cWheelView2.getSelectedItemPosition();
		// Indexes the flat array that the one-dimensional String init gave to the middle wheel.
		String value = initData[getValue];
		sends(value + "");
	}

	// ------------------------------------------------------------------------------------------
	/* 设置二维整型数组 Adapter */
	// ............血压
	private void setBloodPressureAdapter(WheelView cWheelView, WheelView cWheelView3, View view,
			final int[][] initData) {
		// Row 0 goes to the first wheel and row 1 to the third; each starts one past its middle,
		// so a 7-item row starts at 7 / 2 + 1 = 4.
		cWheelView.setAdapter(new NumberAdapter(view, view.getContext(), initData[0]));
		cWheelView.setSelection(initData[0].length / 2 + 1);
		// setSelected marks the wheel's View as selected; it is separate from the item position
		// set by setSelection.
		cWheelView.setSelected(true);
		cWheelView3.setAdapter(new NumberAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........体温
	private void setTemperatureAdapter(WheelView cWheelView2, WheelView cWheelView3, View view,
			final int[][] initData) {
		// Row 0 goes to the middle wheel and row 1 to the third, matching what TemperatureCallback
		// reads.
		cWheelView2.setAdapter(new NumberAdapter(view, view.getContext(), initData[0]));
		cWheelView2.setSelection(initData[0].length / 2 + 1);
		cWheelView2.setSelected(true);
		cWheelView3.setAdapter(new NumberAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........体重
	private void setWeightAdapter(WheelView cWheelView, WheelView cWheelView3, View view,
			final int[][] initData) {
		// Same wheel layout as blood pressure: first and third wheels, rows 0 and 1.
		cWheelView.setAdapter(new NumberAdapter(view, view.getContext(), initData[0]));
		cWheelView.setSelection(initData[0].length / 2 + 1);
		cWheelView.setSelected(true);
		cWheelView3.setAdapter(new NumberAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........心率
	private void setHeatRateAdapter(WheelView cWheelView2, View view, final int[][] initData) {
		// Only row 0 is shown, on the middle wheel; any further rows are ignored.
		cWheelView2.setAdapter(new NumberAdapter(view, view.getContext(), initData[0]));
		cWheelView2.setSelection(initData[0].length / 2 + 1);
		cWheelView2.setSelected(true);
	}

	/* 设置二维字符串数组 Adapter */
	// ............血压
	private void setBloodPressureAdapter(WheelView cWheelView, WheelView cWheelView3, View view,
			final String[][] initData) {
		// String rows also start one past the middle, unlike the flat String overload: 4 items
		// give 4 / 2 + 1 = 3.
		cWheelView.setAdapter(new StringAdapter(view, view.getContext(), initData[0]));
		cWheelView.setSelection(initData[0].length / 2 + 1);
		cWheelView.setSelected(true);
		cWheelView3.setAdapter(new StringAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........体温
	private void setTemperatureAdapter(WheelView cWheelView2, WheelView cWheelView3, View view,
			final String[][] initData) {
		// Middle and third wheels, as TemperatureCallback for String rows expects.
		cWheelView2.setAdapter(new StringAdapter(view, view.getContext(), initData[0]));
		cWheelView2.setSelection(initData[0].length / 2 + 1);
		cWheelView2.setSelected(true);
		cWheelView3.setAdapter(new StringAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........体重
	private void setWeightAdapter(WheelView cWheelView, WheelView cWheelView3, View view,
			final String[][] initData) {
		// First and third wheels, fed from rows 0 and 1.
		cWheelView.setAdapter(new StringAdapter(view, view.getContext(), initData[0]));
		cWheelView.setSelection(initData[0].length / 2 + 1);
		cWheelView.setSelected(true);
		cWheelView3.setAdapter(new StringAdapter(view, view.getContext(), initData[1]));
		cWheelView3.setSelected(true);
		cWheelView3.setSelection(initData[1].length / 2 + 1);
	}

	// ...........心率
	private void setHeatRateAdapter(WheelView cWheelView2, View view, final String[][] initData) {
		// Only row 0, on the middle wheel.
		cWheelView2.setAdapter(new StringAdapter(view, view.getContext(), initData[0]));
		cWheelView2.setSelection(initData[0].length / 2 + 1);
		cWheelView2.setSelected(true);
	}

	// ------------------------------------------------------------------------------------------
	/* 初始化数据 */
	public void chooseType(Map map) {
		// The helper is created with the Map and not kept, so its effect comes only from what its
		// constructor does; a wheelType outside these four gets no helper.
		switch (enumType) {
		case heatRate:
			new InitHeatRate(map);
			break;
		case bloodPressure:
			new InitBloodPressure(map);
			break;
		case temperature:
			new InitTemperature(map);
			break;
		case weight:
			new InitWeight(map);
			break;
		}
	}

	// 给外部发送信息
	public void sends(String value) {
		// Called by every confirm callback; throws NullPointerException if the constructor was
		// given a null CallBack.
		callBack.solve(value);
	}
}
