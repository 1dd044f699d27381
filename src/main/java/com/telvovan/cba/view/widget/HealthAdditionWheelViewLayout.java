/*
 * Builds one of several wheel-picker layouts inside this LinearLayout and reports the numbers
 * picked. A caller passes a content type to handlerContent. That call first inflates the matching
 * layout and looks up one or two WheelView instances, plus four radio buttons for type 8. It then
 * attaches adapters and fills the value arrays that map each wheel position to the number shown.
 * The adapters read those arrays and the selected-index fields from the outer object each time
 * they are asked, so the highlighted row follows the last scroll. getSelectValues turns the
 * wheels' current positions back into numbers through the same arrays, so handlerContent must run
 * first.
 */
package com.telvovan.cba.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.widget.wheelview.AbstractWheelTextAdapter;
import com.telvovan.cba.view.widget.wheelview.WheelView;

/**
 * 健康数据添加使用的滚轮布局
 */
public class HealthAdditionWheelViewLayout extends LinearLayout {

    /**
     * Set by initVisibleView; mWvSecond stays null for content types with a single wheel, and
     * getSelectValues uses that null to choose the shape of its result.
     */
    protected WheelView mWvOne, mWvSecond;
    /**
     * Position-to-value tables, where entry i is the number a wheel shows at position i;
     * initWheelView fills them for each content type.
     */
    private int[] mWvValuesOne, mWvValuesSecond;
    /**
     * Positions last reported by each wheel's changing listener, used only to pick which row the
     * adapter draws as selected.
     */
    private int mWvOneSelectIndex = 0, mWvSecondSelectIndex = 0;
    private RadioButton mRbAny, mRbOne, mRbTwo, mRbThree;
    private Context mContext;
    /**
     * Both the layout switch and the value-table switch key on this code passed to handlerContent.
     */
    private int mContentType;

    public HealthAdditionWheelViewLayout(Context c, AttributeSet attr) {
        super(c, attr);
        mContext = c;
    }

    /**
     * Order matters, because the wheels must be found before initWheelView can attach adapters to
     * them. Each call inflates and adds another child layout.
     */
    public void handlerContent(int contentType) {
        mContentType = contentType;
        initVisibleView();
        initWheelView();
    }

    private void initVisibleView() {
        // Stays null for an unrecognised content type, so nothing is added and both wheel fields
        // keep whatever they held before.
        RelativeLayout layoutParent = null;
        switch (mContentType) {
            case 1:

                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_bp, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);
                mWvSecond = (WheelView) layoutParent.findViewById(R.id.wv_second);
                break;

            case 4:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_weight, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);
                mWvSecond = (WheelView) layoutParent.findViewById(R.id.wv_second);
                break;

            case 6:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_height, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);

                break;
            case 7:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_spo2, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);

                break;
            case 5:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_hb, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);

                break;
            case 3:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_tb, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);
                mWvSecond = (WheelView) layoutParent.findViewById(R.id.wv_second);

                break;
            case 8:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_bs, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);
                mWvSecond = (WheelView) layoutParent.findViewById(R.id.wv_second);
                // Only this layout has the four radio buttons whose checked state becomes the
                // third value in getSelectValues.
                mRbAny = (RadioButton) layoutParent.findViewById(R.id.rb_any);
                mRbOne = (RadioButton) layoutParent.findViewById(R.id.rb_one);
                mRbTwo = (RadioButton) layoutParent.findViewById(R.id.rb_two);
                mRbThree = (RadioButton) layoutParent.findViewById(R.id.rb_three);

                break;
            case 9:
                layoutParent = (RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_health_add_wheelview_for_ra, null);
                mWvOne = (WheelView) layoutParent.findViewById(R.id.wv_one);

                break;

            default:
                break;

        }
        // The inflated content fills this layout in both directions.
        if (layoutParent != null)
            this.addView(layoutParent, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initWheelView() {
        if (mWvOne != null) {
            mWvOne.setViewAdapter(new WheelViewAdapter(WheelViewAdapter.INDEX_ONE));
            // On each position change the new index is recorded and a fresh adapter is set, so
            // every visible row is redrawn with the new highlight.
            mWvOne.addChangingListener((wheel, oldValue, newValue) -> {
                mWvOneSelectIndex = newValue;
                mWvOne.setViewAdapter(new WheelViewAdapter(WheelViewAdapter.INDEX_ONE));
            });
        }

        if (mWvSecond != null) {
            mWvSecond.setViewAdapter(new WheelViewAdapter(WheelViewAdapter.INDEX_SECOND));
            mWvSecond.addChangingListener((wheel, oldValue, newValue) -> {
                mWvSecondSelectIndex = newValue;
                mWvSecond.setViewAdapter(new WheelViewAdapter(WheelViewAdapter.INDEX_SECOND));
            });
        }

        // Each range is built as start plus position. For example, type 1's first wheel covers 70
        // through 280, giving an array of length 211 where position 0 maps to 70.
        switch (mContentType) {

            case 1:
                mWvValuesOne = new int[211];
                for (int i = 70; i < 281; i++) {
                    mWvValuesOne[i - 70] = i;
                }

                mWvValuesSecond = new int[131];
                for (int i = 30; i < 161; i++) {
                    mWvValuesSecond[i - 30] = i;
                }

                // Position 50 maps to 70 + 50 = 120 on the first wheel and 30 + 50 = 80 on the
                // second, so the picker opens on those numbers.
                mWvOne.setCurrentItem(50);
                mWvSecond.setCurrentItem(50);
                break;

            case 8:
                // Two wheels showing 0 to 24 and 0 to 9; no starting position is set for this
                // type.
                mWvValuesOne = new int[25];
                for (int i = 0; i < 25; i++) {
                    mWvValuesOne[i] = i;
                }

                mWvValuesSecond = new int[10];
                for (int i = 0; i < 10; i++) {
                    mWvValuesSecond[i] = i;
                }
                break;

            case 6:
                mWvValuesOne = new int[231];
                for (int i = 30; i < 261; i++) {
                    mWvValuesOne[i - 30] = i;
                }
                break;

            case 4:
                mWvValuesOne = new int[231];
                for (int i = 20; i < 251; i++) {
                    mWvValuesOne[i - 20] = i;
                }

                mWvValuesSecond = new int[10];
                for (int i = 0; i < 10; i++) {
                    mWvValuesSecond[i] = i;
                }
                break;
            case 7:
                mWvValuesOne = new int[101];
                for (int i = 0; i < 101; i++) {
                    mWvValuesOne[i] = i;
                }
                break;
            case 5:
                // The values 25 through 250 inclusive give 226 entries.
                mWvValuesOne = new int[226];
                for (int i = 25; i < 251; i++) {
                    mWvValuesOne[i - 25] = i;
                }
                break;
            case 3:
                // The first wheel shows 32 through 43, which is 12 entries, and the second shows 0
                // through 9.
                mWvValuesOne = new int[12];
                for (int i = 32; i < 44; i++) {
                    mWvValuesOne[i - 32] = i;
                }

                mWvValuesSecond = new int[10];
                for (int i = 0; i < 10; i++) {
                    mWvValuesSecond[i] = i;
                }

                break;

            case 9:
                mWvValuesOne = new int[51];
                for (int i = 0; i < 51; i++) {
                    mWvValuesOne[i] = i;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads each wheel's current position through its value table. With two wheels the result is
     * the pair of values, and type 8 adds a third slot from the radio buttons. With one wheel the
     * array still has length 2 and its second entry stays 0.
     */
    public int[] getSelectValues() {
        int[] values;
        if (mWvOne != null && mWvSecond != null) {
            if (mContentType == 8) {
                values = new int[3];
                values[0] = mWvValuesOne[mWvOne.getCurrentItem()];
                values[1] = mWvValuesSecond[mWvSecond.getCurrentItem()];
                // The radio buttons are checked in this order and the first checked one wins. If
                // none is checked the slot keeps the array default of 0, the same value as rb_any.
                if (mRbAny.isChecked()) {
                    values[2] = 0;
                } else if (mRbOne.isChecked()) {
                    values[2] = 1;
                } else if (mRbTwo.isChecked()) {
                    values[2] = 2;
                } else if (mRbThree.isChecked()) {
                    values[2] = 3;
                }
            } else {
                values = new int[]{
                        mWvValuesOne[mWvOne.getCurrentItem()],
                        mWvValuesSecond[mWvSecond.getCurrentItem()]
                };
            }
        } else {
            // Single-wheel case: for example, type 7 at position 95 returns {95, 0}.
            values = new int[2];
            values[0] = mWvValuesOne[mWvOne.getCurrentItem()];
        }
        return values;
    }

    /**
     * Renders the rows of one wheel. mShowIndex chooses whether it reads the first or the second
     * wheel's value table and selected index from the outer layout.
     */
    private class WheelViewAdapter extends AbstractWheelTextAdapter {
        public static final int INDEX_ONE = 0;
        public static final int INDEX_SECOND = 1;
        private int mShowIndex = INDEX_ONE;

        public WheelViewAdapter(int index) {
            super(mContext, R.layout.layout_basic_wheel_view_item, 0);
            setItemTextResource(R.id.tv_item);
            mShowIndex = index;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Shows the mapped number rather than the position; type 6 at position 10 shows "40".
            return String.valueOf(mShowIndex == INDEX_ONE ? mWvValuesOne[index] : mWvValuesSecond[index]);
        }

        @Override
        public int getItemsCount() {
            return mShowIndex == INDEX_ONE ? mWvValuesOne.length : mWvValuesSecond.length;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView tv = (TextView) view.findViewById(R.id.tv_item);
            // The row matching the last recorded position is drawn in white at size 23, and all
            // other rows in half_white at 17.3.
            if (index ==
                    (mShowIndex == INDEX_ONE ? mWvOneSelectIndex : mWvSecondSelectIndex)) {
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(23);
            } else {
                tv.setTextColor(getResources().getColor(R.color.half_white));
                tv.setTextSize(17.3f);
            }
            return view;
        }
    }
}
