/*
 * Shows a full-screen popup with year, month, day, hour and minute wheels that lets the user pick
 * a moment no later than a reference date-time, which defaults to now. showAtLocation splits the
 * reference string into five parts, copies them as the starting selection, builds each wheel's
 * list only up to the reference value, then wires the wheels. onChanged writes each turned wheel's
 * entry into the shared selection array. When a scroll stops, onScrollingFinished narrows the
 * lower wheels' ranges and rebuilds every adapter. OK hands that array to the listener, and
 * Cancel, OK or Back closes the popup.
 */
package com.telvovan.cba.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.view.widget.wheelview.AbstractWheelTextAdapter;
import com.telvovan.cba.view.widget.wheelview.OnWheelChangedListener;
import com.telvovan.cba.view.widget.wheelview.OnWheelScrollListener;
import com.telvovan.cba.view.widget.wheelview.WheelView;

import java.util.Calendar;

public class TimeWheelViewPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelScrollListener, OnWheelChangedListener {
    public static final int DATE_TYPE_ALL = 0;
    /**
     * With DATE_TYPE_YEAR_MONTH_DAY the hour and minute wheels are hidden, yet the result still
     * carries all five entries.
     */
    public static final int DATE_TYPE_YEAR_MONTH_DAY = 1;
    /**
     * Read only by showAtLocation as five dash-separated parts in year, month, day, hour, minute
     * order; month to minute must be two digits wide, since a part like "3" matches no wheel entry
     * "03" and that wheel then starts at index 0.
     */
    private String currentDate;
    private ITimeSelectPopupWindowFinishListener mIPopupWindowFinishListener;
    private String[] mYears;
    private String[] mMonths;
    private String[] mDays;
    private String[] mHours;
    private String[] mMinutes;
    private View mView;
    private Context mContext;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;

    /**
     * 存储当前时间
     */
    private String[] mCurrentStringArray;

    /**
     * 存储被选中的时间
     */
    private String[] mSelectStringArray = new String[5];

    /**
     * 0:全显示，1：显示年月日
     */
    private int dateType = DATE_TYPE_ALL;

    /**
     * Row colours the adapters use: mColorBlack for the selected row and mColorHalfBlack for the
     * others.
     */
    private int mColorBlack;
    private int mColorHalfBlack;

    /**
     * Replaced by initAdapter after every finished scroll, because each adapter fixes its
     * highlighted index when it is built.
     */
    private PopDateTimeWheelViewAdapter yearAdapter;
    private PopDateTimeWheelViewAdapter monthAdapter;
    private PopDateTimeWheelViewAdapter dayAdapter;
    private PopDateTimeWheelViewAdapter hourAdapter;
    private PopDateTimeWheelViewAdapter minutuAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_popup_ok:
                mIPopupWindowFinishListener.onResult(mSelectStringArray);
                break;
        }
        closePopupWindow(this);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Every wheel below the scrolled one has its range recomputed, top down. Scrolling the
        // year refreshes the months, then the days, hours and minutes.
        switch (wheel.getId()) {
            case R.id.wv_pop_year:
                updateMonth();
            case R.id.wv_pop_month:
                updateDay();
            case R.id.wv_pop_day:
                updateHour();
            case R.id.wv_pop_hour:
                updateMinute();
                break;
        }
        // The narrowed arrays reach the wheels only through fresh adapters, and initAdapter also
        // moves each wheel to the stored value's index in its new list.
        initAdapter();
    }

    /**
     * Months are capped only in the reference year: with reference month 05 and the same year the
     * list is 01..05, while any other year gets prepareData(1, 13), that is 01..12.
     */
    private void updateMonth() {
        int selectYear = Integer.parseInt(mSelectStringArray[0]);
        if (Integer.parseInt(mCurrentStringArray[0]) == selectYear) {
            mMonths = prepareData(1, Integer.parseInt(mCurrentStringArray[1]) + 1);
        } else {
            mMonths = prepareData(1, 13);
        }
        // A month the new range no longer holds falls back to the first, as its wheel will.
        mSelectStringArray[1] = mMonths[getCurrentStringIndex(mSelectStringArray[1], mMonths)];
    }

    /**
     * Reads the month that updateMonth has already corrected, which is why the cascade must run
     * top down.
     */
    private void updateDay() {
        int selectYear = Integer.parseInt(mSelectStringArray[0]);
        int selectMonth = Integer.parseInt(mSelectStringArray[1]);
        if (Integer.parseInt(mCurrentStringArray[1]) == selectMonth && Integer.parseInt(mCurrentStringArray[0]) == selectYear) {
            mDays = prepareData(1, Integer.parseInt(mCurrentStringArray[2]) + 1);
        } else {
            // A month outside 1..12 matches no case and leaves mDays as it was.
            switch (selectMonth) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    mDays = prepareData(1, 32);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    mDays = prepareData(1, 31);
                    break;
                case 2:
                    // 2000 is divisible by 400, so February gets 29 days from prepareData(1, 30);
                    // 1900 is divisible by 100 but not by 400, so it gets 28.
                    if ((selectYear % 4 == 0 && selectYear % 100 != 0) || selectYear % 400 == 0) {
                        mDays = prepareData(1, 30);
                    } else {
                        mDays = prepareData(1, 29);
                    }
                    break;
            }
        }
        mSelectStringArray[2] = mDays[getCurrentStringIndex(mSelectStringArray[2], mDays)];
    }

    /**
     * Hours run 00..23, or only up to the reference hour when year, month and day all equal the
     * reference date; reference hour 14 gives prepareData(0, 15), that is 00..14.
     */
    private void updateHour() {
        if (Integer.parseInt(mCurrentStringArray[0]) == Integer.parseInt(mSelectStringArray[0])
                && Integer.parseInt(mCurrentStringArray[1]) == Integer.parseInt(mSelectStringArray[1])
                && Integer.parseInt(mCurrentStringArray[2]) == Integer.parseInt(mSelectStringArray[2])) {
            mHours = prepareData(0, Integer.parseInt(mCurrentStringArray[3]) + 1);
        } else {
            mHours = prepareData(0, 24);
        }
        mSelectStringArray[3] = mHours[getCurrentStringIndex(mSelectStringArray[3], mHours)];
    }

    /**
     * Rebuilds only the list and leaves the stored minute untouched; initAdapter then looks that
     * minute up in the new list.
     */
    private void updateMinute() {
        if (Integer.parseInt(mCurrentStringArray[0]) == Integer.parseInt(mSelectStringArray[0])
                && Integer.parseInt(mCurrentStringArray[1]) == Integer.parseInt(mSelectStringArray[1])
                && Integer.parseInt(mCurrentStringArray[2]) == Integer.parseInt(mSelectStringArray[2])
                && Integer.parseInt(mCurrentStringArray[3]) == Integer.parseInt(mSelectStringArray[3])) {
            mMinutes = prepareData(0, Integer.parseInt(mCurrentStringArray[4]) + 1);
        } else {
            mMinutes = prepareData(0, 60);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wv_pop_year:
                mSelectStringArray[0] = mYears[newValue];
                break;
            case R.id.wv_pop_month:
                mSelectStringArray[1] = mMonths[newValue];
                Log.i("TAG", mSelectStringArray[1]);
                break;
            case R.id.wv_pop_day:
                mSelectStringArray[2] = mDays[newValue];
                break;
            case R.id.wv_pop_hour:
                mSelectStringArray[3] = mHours[newValue];
                break;
            case R.id.wv_pop_minute:
                mSelectStringArray[4] = mMinutes[newValue];
                break;

        }
    }

    /**
     * 日历弹出popupwindow监听接口
     */
    public interface ITimeSelectPopupWindowFinishListener {
        /**
         * 完成触发
         *
         * @param buffer 时间
         *               0:年
         *               1：月
         *               2：日
         *               3：时
         *               4：分
         */
        void onResult(String[] buffer);
    }

    /**
     * 初始化数据同时赋值正确的逻辑
     *
     * @param iPopupWindowFinishListener 弹出监听
     */
    public TimeWheelViewPopupWindow(Context context, ITimeSelectPopupWindowFinishListener iPopupWindowFinishListener) {

        // A first range up to the current year; showAtLocation rebuilds it from the reference date
        // before any wheel uses it.
        mYears = prepareData(1900, Calendar.getInstance().get(Calendar.YEAR) + 1);

        mContext = context;

        mColorBlack = context.getResources().getColor(R.color.black);
        mColorHalfBlack = context.getResources().getColor(R.color.black_60);


        mIPopupWindowFinishListener = iPopupWindowFinishListener;
        // Cancel and OK both route to onClick, which tells them apart by view id.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_measure_time_popwindow, null);
        mView.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        mView.findViewById(R.id.tv_popup_ok).setOnClickListener(this);
        setContentView(mView);
    }

    /**
     * Takes effect only at the next showAtLocation, which splits this value; an empty or null
     * value there means now.
     */
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }


    /**
     * Must be set before showAtLocation, since initView reads it there.
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * Each show re-reads currentDate and rebuilds every list and adapter, so the wheels open on
     * the reference date each time.
     */
    public void showAtLocation(View view, int gravity, int x, int y) {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        super.showAtLocation(view, gravity, x, y);

        // Lets the content view hold focus, so its key listener receives Back.
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow(TimeWheelViewPopupWindow.this);
                }
                // Returning false leaves the Back event unconsumed.
                return false;
            }
        });

        // Once it is filled here, currentDate stays set, so a later show without setCurrentDate
        // reuses this moment rather than a new now.
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = CalculationUtils.getStringDateBySecond(System.currentTimeMillis(),
                    CalculationUtils.ALL_MINUS_YEAR_MONTH_DAY_HOUR_MIN);
        }

        mCurrentStringArray = currentDate.split("-");
        // arraycopy throws if the split gave fewer than five parts; the selection starts as a copy
        // of the reference so the first adapters centre on it.
        System.arraycopy(mCurrentStringArray, 0, mSelectStringArray, 0, 5);

        // Every initial list ends at the reference value because the selection starts equal to it;
        // reference day 07 gives days 01..07.
        mYears = prepareData(1900, Integer.parseInt(mCurrentStringArray[0]) + 1);
        mMonths = prepareData(1, Integer.parseInt(mCurrentStringArray[1]) + 1);
        mDays = prepareData(1, Integer.parseInt(mCurrentStringArray[2]) + 1);
        mHours = prepareData(0, Integer.parseInt(mCurrentStringArray[3]) + 1);
        mMinutes = prepareData(0, Integer.parseInt(mCurrentStringArray[4]) + 1);

        initView();
    }

    private void initView() {
        wvYear = (WheelView) mView.findViewById(R.id.wv_pop_year);
        wvMonth = (WheelView) mView.findViewById(R.id.wv_pop_month);
        wvDay = (WheelView) mView.findViewById(R.id.wv_pop_day);
        wvHour = (WheelView) mView.findViewById(R.id.wv_pop_hour);
        wvMinute = (WheelView) mView.findViewById(R.id.wv_pop_minute);

        TextView wvPopHourText = (TextView) mView.findViewById(R.id.wv_pop_hour_text);
        TextView wvPopMinuteText = (TextView) mView.findViewById(R.id.wv_pop_minute_text);

        // Hidden wheels still hold their values, so the listener gets hour and minute as well.
        switch (dateType) {
            case DATE_TYPE_ALL:
                break;
            case DATE_TYPE_YEAR_MONTH_DAY:
                wvHour.setVisibility(View.GONE);
                wvMinute.setVisibility(View.GONE);
                wvPopHourText.setVisibility(View.GONE);
                wvPopMinuteText.setVisibility(View.GONE);
                break;
        }

        wvYear.setWheelBackground(0);
        wvMonth.setWheelBackground(0);
        wvDay.setWheelBackground(0);
        wvHour.setWheelBackground(0);
        wvMinute.setWheelBackground(0);

        initAdapter();
        initListener();
    }

    /**
     * Each stored value is looked up in its current list, falling back to index 0 when absent, and
     * that index goes to the adapter, which highlights that row, and to the wheel.
     */
    private void initAdapter() {
        int yearCurrentIndex = getCurrentStringIndex(mSelectStringArray[0], mYears);
        int monthCurrentIndex = getCurrentStringIndex(mSelectStringArray[1], mMonths);
        int dayCurrentIndex = getCurrentStringIndex(mSelectStringArray[2], mDays);
        int hourCurrentIndex = getCurrentStringIndex(mSelectStringArray[3], mHours);
        int minuteCurrentIndex = getCurrentStringIndex(mSelectStringArray[4], mMinutes);

        yearAdapter = new PopDateTimeWheelViewAdapter(mContext, yearCurrentIndex, mYears);
        monthAdapter = new PopDateTimeWheelViewAdapter(mContext, monthCurrentIndex, mMonths);
        dayAdapter = new PopDateTimeWheelViewAdapter(mContext, dayCurrentIndex, mDays);
        hourAdapter = new PopDateTimeWheelViewAdapter(mContext, hourCurrentIndex, mHours);
        minutuAdapter = new PopDateTimeWheelViewAdapter(mContext, minuteCurrentIndex, mMinutes);

        wvYear.setViewAdapter(yearAdapter);
        wvMonth.setViewAdapter(monthAdapter);
        wvDay.setViewAdapter(dayAdapter);
        wvHour.setViewAdapter(hourAdapter);
        wvMinute.setViewAdapter(minutuAdapter);

        wvYear.setCurrentItem(yearCurrentIndex);
        wvMonth.setCurrentItem(monthCurrentIndex);
        wvDay.setCurrentItem(dayCurrentIndex);
        wvHour.setCurrentItem(hourCurrentIndex);
        wvMinute.setCurrentItem(minuteCurrentIndex);
    }

    private void initListener() {
        wvYear.addScrollingListener(this);
        wvMonth.addScrollingListener(this);
        wvDay.addScrollingListener(this);
        wvHour.addScrollingListener(this);
        wvMinute.addScrollingListener(this);

        wvYear.addChangingListener(this);
        wvMonth.addChangingListener(this);
        wvDay.addChangingListener(this);
        wvHour.addChangingListener(this);
        wvMinute.addChangingListener(this);
    }

    /**
     * 关闭弹出日历
     *
     * @param dateWheelViewPopupWindow 日历控件
     */
    public void closePopupWindow(TimeWheelViewPopupWindow dateWheelViewPopupWindow) {
        // Skips a null window and one that is not showing, so calling this twice does no harm.
        if (null != dateWheelViewPopupWindow && dateWheelViewPopupWindow.isShowing()) {
            dateWheelViewPopupWindow.dismiss();
        }
    }

    /**
     * 构造日历数据
     *
     * @param start 开始
     * @param end   结束
     * @return 数据
     */
    private String[] prepareData(int start, int end) {
        // Produces end - start entries from start to end - 1, so end is exclusive and must not be
        // below start or the array size is negative. Values under 10 get a leading zero:
        // prepareData(0, 3) gives "00", "01", "02", while years from 1900 already have four
        // digits.
        String[] returnString = new String[end - start];
        for (int i = 0; i < end - start; i++) {
            int num = i + start;
            if (num < 10) {
                returnString[i] = "0" + num;
            } else {
                returnString[i] = String.valueOf(num);
            }
        }
        return returnString;
    }

    /**
     * 数据适配器
     */
    public class PopDateTimeWheelViewAdapter extends AbstractWheelTextAdapter {
        private String[] mData;
        /**
         * Row drawn as selected; it never changes for this adapter, so a new selection needs a new
         * adapter.
         */
        private int mIndex;

        public PopDateTimeWheelViewAdapter(Context ctx, int index, String data[]) {
            super(ctx, R.layout.layout_datetime_pop_item, 0);
            setItemTextResource(R.id.tv_item);
            this.mIndex = index;
            this.mData = data;
        }

        @Override
        public int getItemsCount() {
            return mData.length;
        }


        @Override
        protected CharSequence getItemText(int index) {
            // Concatenation turns a null entry into the text "null" instead of throwing.
            return "" + mData[index];
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView textView = (TextView) view.findViewById(R.id.tv_item);

            // The selected row is black at 18sp, and the rest use mColorHalfBlack at 14.3sp.
            if (index == mIndex) {
                textView.setTextColor(mColorBlack);
                textView.setTextSize(18);
            } else {
                textView.setTextColor(mColorHalfBlack);
                textView.setTextSize(14.3f);
            }

            return view;
        }

        /**
         * Swaps the list without moving mIndex, then raises the adapter's invalidation event.
         */
        public void setData(String data[]) {
            this.mData = data;
            notifyDataInvalidatedEvent();
        }
    }

    /**
     * 获取当前index下标
     *
     * @param content     索引内容
     * @param stringArray 源数据
     * @return 返回当前index
     */
    private int getCurrentStringIndex(String content, String[] stringArray) {
        // Matches by exact string, so "3" never matches "03". A value that is not found returns 0,
        // which snaps the selection to the first entry.
        int result = 0;
        for (int i = 0; i < stringArray.length; i++) {
            if (content.equals(stringArray[i])) {
                result = i;
            }
        }
        return result;
    }
}
