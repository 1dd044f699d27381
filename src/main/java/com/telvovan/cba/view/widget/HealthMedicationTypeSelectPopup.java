/*
 * Shows a full-screen popup with a single wheel that lists the strings in Contants.MEDICINE_TYPE,
 * and reports the chosen string. The constructor inflates the layout and wires both buttons to
 * onClick. It also attaches an adapter whose highlighted row follows mIndex; the wheel's changing
 * listener updates mIndex and then asks the adapter to redraw. The five-argument showAtLocation
 * opens the popup with the wheel at a given position. Any button click dismisses it, and only the
 * determine button calls the listener.
 */
package com.telvovan.cba.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.view.widget.wheelview.AbstractWheelTextAdapter;
import com.telvovan.cba.view.widget.wheelview.WheelView;

public class HealthMedicationTypeSelectPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the chosen entry of Contants.MEDICINE_TYPE as a string.
     */
    public interface onMedicationTypePopupSelectListener {
        void onSelected(String title);
    }

    private onMedicationTypePopupSelectListener mListener;
    private WheelView mWheelView;
    /**
     * Wheel position last reported by the changing listener; it decides which row PopupAdapter
     * highlights.
     */
    private int mIndex = 0;
    private int mColorBlack, mColorHalfBlack;

    public HealthMedicationTypeSelectPopup(Context context, onMedicationTypePopupSelectListener lis) {
        super(context);
        mListener = lis;
        mColorBlack = context.getResources().getColor(R.color.black);
        mColorHalfBlack = context.getResources().getColor(R.color.black_60);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.layout_medication_type_popup, null);
        (view.findViewById(R.id.id_tv_popup_cancel)).setOnClickListener(this);
        view.findViewById(R.id.id_tv_popup_determine).setOnClickListener(this);

        final PopupAdapter adapter = new PopupAdapter(context);
        mWheelView = (WheelView) view.findViewById(R.id.id_medication_type_wheelview);
        mWheelView.setViewAdapter(adapter);
        // mIndex is 0 here, so the wheel starts at the first entry until showAtLocation moves it.
        mWheelView.setCurrentItem(mIndex);

        mWheelView.addChangingListener((wheel, oldValue, newValue) -> {
            mIndex = newValue;
            adapter.refresh();
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable so the popup takes input while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.PopupWindowStyle);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void refreshSelectType(int type) {
        // Negative positions are clamped to 0; other values are passed through unchanged.
        mWheelView.setCurrentItem(type < 0 ? 0 : type);
    }

    /**
     * Shows the popup first and then positions the wheel; for example, a typePosition of -1 shows
     * the first entry.
     */
    public void showAtLocation(View view, int gravity, int x, int y, int typePosition) {
        showAtLocation(view, gravity, x, y);
        refreshSelectType(typePosition);
    }

    @Override
    public void onClick(View view) {
        // Cancel falls to the default branch. Both paths reach dismiss below, so the listener
        // fires only for determine and only when it is non-null.
        switch (view.getId()) {
            case R.id.id_tv_popup_determine:
                if (mListener != null) {
                    // Passes the string at the wheel's current position, not at mIndex.
                    mListener.onSelected(Contants.MEDICINE_TYPE[mWheelView.getCurrentItem()]);
                }

                break;
            default:
                break;
        }
        dismiss();
    }

    class PopupAdapter extends AbstractWheelTextAdapter {

        protected PopupAdapter(Context context) {
            super(context, R.layout.layout_basic_date_wheel_view_item, 0);
            setItemTextResource(R.id.tv_item);
        }

        @Override
        public int getItemsCount() {
            return Contants.MEDICINE_TYPE.length;
        }

        @Override
        protected CharSequence getItemText(int i) {
            return "" + Contants.MEDICINE_TYPE[i];
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView tv = (TextView) view.findViewById(R.id.tv_item);
            // The row at mIndex is drawn black at size 23, and the others black_60 at 17.3.
            if (index == mIndex) {
                tv.setTextColor(mColorBlack);
                tv.setTextSize(23);
            } else {
                tv.setTextColor(mColorHalfBlack);
                tv.setTextSize(17.3f);
            }
            return view;
        }

        /**
         * Tells the wheel that its data changed, so it redraws the rows with the new highlight.
         */
        public void refresh() {
            notifyDataChangedEvent();
        }

    }
}
