/*
 * Pops up a full-window, three-wheel year, month and day picker. The year list runs from
 * mYearBegin to the current year, and the month and day lists are cut short at today's month and
 * day when the current year or month is chosen. initPopup builds the view and buttons once; each
 * showAtLocation with a date string rebuilds the year, month and day wheels in that order. The
 * wheels share the mDefault*Index fields: onChanged records each new position there and in the
 * wheel's adapter, and when the year or month wheel stops scrolling, updateDaysAdapterData
 * refreshes the month and day lists from them.
 */
package com.telvovan.cba.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

/**
 * 生日选择框
 */
public class BirthdaySelectPopupWindow extends PopupWindow implements View.OnClickListener,
        OnWheelChangedListener, OnWheelScrollListener {
    private Context mContext;

    private TextView mCancel;
    private TextView mDetermine;

    private WheelAdapter mYearAdapter;
    private WheelAdapter mMonthAdapter;
    private WheelAdapter mDayAdapter;

    private WheelView mWvMonth;
    private WheelView mWvDay;

    /**
     * First year on the wheel; renderYear reads it only when the popup is shown, so setmYearBegin
     * works at any point before showAtLocation.
     */
    private int mYearBegin = 1920;
    private final int mMonthNum = 12;

    // 构建文字
    private String[] mInitYears;
    private String[] mMonths;
    private String[] mInitMonth;
    private String defaultDate;

    private Calendar mCalendar;

    /**
     * Wheel positions shared by the render methods, onChanged and updateDaysAdapterData; they are
     * indices into the lists, not date values.
     */
    private int mDefaultYearIndex;
    private int mDefaultMonthIndex;
    private int mDefaultDayIndex;

    private View mLayoutParent;

    private int mColorBlack;
    private int mColorHalfBlack;
    private OnBirthdayPopupListener onBirthdayPopupListener;


    public BirthdaySelectPopupWindow(Activity context) {
        super(context);
        initPopup(context);
    }

    public BirthdaySelectPopupWindow(Activity context, int mYearBegin) {
        this.mYearBegin = mYearBegin;
        initPopup(context);
    }

    private void initPopup(Activity context) {
        mContext = context;
        mColorBlack = context.getResources().getColor(R.color.black);
        mColorHalfBlack = context.getResources().getColor(R.color.black_60);
        mLayoutParent = LayoutInflater.from(context).inflate(R.layout.layout_popup_birthday, null);
        mMonths = new String[]{"01", "02", "03", "04", "05", "06", "07",
                "08", "09", "10", "11", "12"};
        // Fallback that initSelect uses when the given date does not split into three parts.
        defaultDate = "1920-01-01";
        mCalendar = Calendar.getInstance();
        renderButtonEvent();
        this.setContentView(mLayoutParent);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes the whole window and the focus, so key events such as back go to it.
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    private void initSelect(String currentBirthdayDate) {
        // An empty or null date starts the picker at 1 January of the current year.
        if (TextUtils.isEmpty(currentBirthdayDate)) {
            int year = mCalendar.get(Calendar.YEAR);
            currentBirthdayDate = year + "-01-01";
        }
        String[] selectedDateArr = currentBirthdayDate.split("-");
        // Only the part count is checked; a part that is not a number makes Integer.parseInt throw
        // in the render methods.
        if (selectedDateArr.length != 3) {
            selectedDateArr = defaultDate.split("-");
        }
        // Order matters: renderYear and renderMonth set mDefaultYearIndex and mDefaultMonthIndex,
        // and renderDay needs getTotalDays to set mDefaultDayIndex before its adapter is made.
        renderYear(selectedDateArr[0]);
        renderMonth(selectedDateArr);
        renderDay(selectedDateArr);
    }

    public void showAtLocation(View parent, int gravity, int x, int y, String currentBirthdayDate) {
        // The popup is shown before the wheels are filled, and every show rebuilds them from the
        // given date.
        this.showAtLocation(parent, gravity, x, y);
        initSelect(currentBirthdayDate);
    }

    private void renderDay(String[] selectedDateArr) {
        mWvDay = (WheelView) mLayoutParent.findViewById(R.id.id_popup_day);
        // getTotalDays also sets mDefaultDayIndex to the requested day, and the adapter and wheel
        // on the next lines start from that index.
        String[] days = getTotalDays(Integer.parseInt(selectedDateArr[0]), Integer.parseInt(selectedDateArr[1]), Integer.parseInt(selectedDateArr[2]));
        mDayAdapter = new WheelAdapter(mContext, days, mDefaultDayIndex);
        mWvDay.setViewAdapter(mDayAdapter);
        mWvDay.setCurrentItem(mDefaultDayIndex);
        mWvDay.addChangingListener(this);
    }

    private void renderMonth(String[] dateArr) {
        int currentYear = mCalendar.get(Calendar.YEAR);
        int monthLength = mMonthNum;
        // For the current year only months up to now are listed, for example five entries when the
        // current month is May.
        if (Integer.parseInt(dateArr[0]) == currentYear) {
            monthLength = mCalendar.get(Calendar.MONTH) + 1;
        }
        mInitMonth = new String[monthLength];
        for (int i = 0; i < mInitMonth.length; i++) {
            int realMonthValue = i + 1;
            // Labels are two digits: index 8 gives "09" and index 9 gives "10".
            mInitMonth[i] = i < 9 ? "0" + realMonthValue : String.valueOf(realMonthValue);
            if (realMonthValue == Integer.parseInt(dateArr[1])) {
                mDefaultMonthIndex = i;
            }
        }

        mWvMonth = (WheelView) mLayoutParent.findViewById(R.id.id_popup_month);
        mMonthAdapter = new WheelAdapter(mContext, mInitMonth, mDefaultMonthIndex);
        mWvMonth.setViewAdapter(mMonthAdapter);
        mWvMonth.setCurrentItem(mDefaultMonthIndex);
        mWvMonth.addChangingListener(this);
        mWvMonth.addScrollingListener(this);
    }

    private void renderYear(String year) {
        int yearEnd = mCalendar.get(Calendar.YEAR);
        // The list is newest first: with a start of 1920 and a current year of 1925 it holds six
        // entries, from index 0 "1925" to index 5 "1920".
        int yearLength = yearEnd - mYearBegin + 1;
        mInitYears = new String[yearLength];
        for (int i = 0; i < mInitYears.length; i++) {
            int value = yearEnd - i;
            // A year outside the range leaves mDefaultYearIndex at its previous value.
            if (value == Integer.parseInt(year)) {
                mDefaultYearIndex = i;
            }
            mInitYears[i] = String.valueOf(value);
        }
        WheelView viewYear = (WheelView) mLayoutParent.findViewById(R.id.id_popup_year);
        mYearAdapter = new WheelAdapter(mContext, mInitYears, mDefaultYearIndex);
        viewYear.setViewAdapter(mYearAdapter);
        viewYear.setCurrentItem(mDefaultYearIndex);
        viewYear.addChangingListener(this);
        viewYear.addScrollingListener(this);
    }

    private void renderButtonEvent() {
        mCancel = (TextView) mLayoutParent.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(this);
        mDetermine = (TextView) mLayoutParent.findViewById(R.id.tv_ok);
        mDetermine.setOnClickListener(this);
    }

    private void updateDaysAdapterData(WheelView wheel) {
        int currentSelectYear = Integer.parseInt(mInitYears[mDefaultYearIndex]);
        // mMonths is the full twelve-entry list and every month wheel list is a prefix of it, so
        // the same index gives the month number.
        int currentSelectMonth = Integer.parseInt(mMonths[mDefaultMonthIndex]);

        // Only a year change can change how many months are offered, so the month wheel is
        // refreshed for the year wheel alone.
        if (wheel.getId() == R.id.id_popup_year) {
            int monthToNow = mMonthNum;
            if (currentSelectYear == mCalendar.get(Calendar.YEAR)) {
                monthToNow = mCalendar.get(Calendar.MONTH) + 1;
            }
            String[] monthData = getMonthAdapterData(monthToNow);
            // resetData replaces the list only when the length differs, because two month lists of
            // equal length always hold the same labels.
            mMonthAdapter.resetData(monthData);
            mWvMonth.setCurrentItem(mMonthAdapter.getSelectIndex(), true);
        }
        String[] days = getTotalDays(currentSelectYear, currentSelectMonth, mDefaultDayIndex);
        // If the old day index no longer fits, setData moves it to the middle: index 30 (the 31st)
        // in a 30-day month becomes index 15, the 16th.
        mDayAdapter.setData(days);
        mWvDay.setCurrentItem(mDayAdapter.getSelectIndex(), true);
    }

    private String[] getMonthAdapterData(int length) {
        String[] months = new String[length];
        for (int i = 0; i < months.length; i++) {
            months[i] = i < 9 ? "0" + (i + 1) : String.valueOf(i + 1);
        }
        return months;
    }

    String[] getTotalDays(int year, int month, int initSelectedDay) {
        int nowYear = mCalendar.get(Calendar.YEAR);
        int nowMonth = mCalendar.get(Calendar.MONTH) + 1;
        int days = CalculationUtils.getDaysByYearMonth(year, month);
        // For example, on the 10th of the current month this gives ten entries, "01" to "10".
        if (nowYear == year && nowMonth == month) {
            days = mCalendar.get(Calendar.DAY_OF_MONTH);
        }
        String[] dayString = new String[days];
        for (int i = 0; i < dayString.length; i++) {
            dayString[i] = i < 9 ? "0" + (i + 1) : "" + (i + 1);
            // initSelectedDay is a day number compared with i + 1; on a match the shared day index
            // is set as a side effect.
            if (initSelectedDay == i + 1) {
                mDefaultDayIndex = i;
            }
        }
        return dayString;
    }

    @Override
    public void onClick(View v) {
        // 获取当前选中的数据
        if (v.getId() == R.id.tv_ok) {
            if (onBirthdayPopupListener != null) {
                String year = mYearAdapter.getSelectValue();
                String month = mMonthAdapter.getSelectValue();
                String day = mDayAdapter.getSelectValue();
                onBirthdayPopupListener.onDateSelected(new String[]{year, month, day});
            }
        }
        // Every click, OK or cancel, closes the popup; only OK with a listener set reports a date.
        BirthdaySelectPopupWindow.this.dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        WheelAdapter adapter = (WheelAdapter) wheel.getViewAdapter();
        // Updating the adapter index both recolours the highlighted row and changes what
        // getSelectValue returns.
        adapter.setSelectIndex(newValue);
        // Wheels are told apart by view id; anything that is not the month or year wheel is
        // treated as the day wheel.
        if (wheel.getId() == R.id.id_popup_month) {
            mDefaultMonthIndex = newValue;
        } else if (wheel.getId() == R.id.id_popup_year) {
            mDefaultYearIndex = newValue;
        } else {
            mDefaultDayIndex = newValue;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Only the year and month wheels have scrolling listeners, so the lists are refreshed
        // after those wheels settle, not at every step.
        updateDaysAdapterData(wheel);
    }

    public void setmYearBegin(int mYearBegin) {
        this.mYearBegin = mYearBegin;
    }

    public interface OnBirthdayPopupListener {
        void onDateSelected(String[] dateParts);
    }

    public void setOnBirthdayPopupListener(OnBirthdayPopupListener onBirthdayPopupListener) {
        this.onBirthdayPopupListener = onBirthdayPopupListener;
    }

    /**
     * 滚轮adapter
     */
    class WheelAdapter extends AbstractWheelTextAdapter {
        private String[] data;
        private int selectIndex;

        protected WheelAdapter(Context context, String[] data, int selectIndex) {
            // The third superclass argument is 0, and the text view id is supplied afterwards
            // through setItemTextResource.
            super(context, R.layout.layout_basic_date_wheel_view_item, 0);
            this.data = data;
            this.selectIndex = selectIndex;
            setItemTextResource(R.id.tv_item);
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public String getSelectValue() {
            return data[selectIndex];
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataChangedEvent();
        }

        public void setData(String[] data) {
            this.data = data;
            if (selectIndex >= data.length) {
                selectIndex = data.length / 2;
            }
            notifyDataInvalidatedEvent();
        }

        public void resetData(String[] data) {
            if (this.data.length != data.length) {
                this.data = data;
                if (selectIndex >= data.length) {
                    selectIndex = data.length / 2;
                }
                notifyDataInvalidatedEvent();
            }
        }

        @Override
        public int getItemsCount() {
            return data.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(data[index]);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            // The selected row is drawn larger in black and every other row smaller in the
            // black_60 colour, so the highlight follows selectIndex.
            if (index == selectIndex) {
                textView.setTextColor(mColorBlack);
                textView.setTextSize(23f);
            } else {
                textView.setTextColor(mColorHalfBlack);
                textView.setTextSize(17.3f);
            }
            return view;
        }
    }
}
