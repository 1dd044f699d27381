/*
 * Shows a list of blood-sugar readings, one row each, as three texts: a label picked from the
 * reading's type, the value with its unit, and the measurement time re-formatted for display. Rows
 * are reused through a view holder kept in each row's tag, so a recycled row reuses its three
 * TextViews instead of looking them up again.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.BloodSugarItem;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor's list is kept as given and read directly by getCount and getItem, so it
     * must not be null, and changes to it show once the adapter is notified.
     */
    private List<BloodSugarItem> mBs;

    public BloodSugarAdapter(Context mContext, ArrayList<BloodSugarItem> bloodSugarItems) {
        this.mContext = mContext;
        this.mBs = bloodSugarItems;
    }

    @Override
    public int getCount() {
        return this.mBs.size();
    }

    @Override
    public BloodSugarItem getItem(int position) {
        return this.mBs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids move whenever items are added to or removed from the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_health_multiple_lines_item_bs_content_item, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.setTvContent((TextView) convertView.findViewById(R.id.tv_content));
            viewHolder.setTvTime((TextView) convertView.findViewById(R.id.tv_time));
            viewHolder.setTvPrefix((TextView) convertView.findViewById(R.id.tv_prefix));
            convertView.setTag(viewHolder);
        } else {
            // Only this method sets the tag, so a recycled row's tag is always a ViewHolderItem.
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        BloodSugarItem model = getItem(position);
        // A null item sets none of the three texts, and a recycled row keeps what it showed
        // before.
        if (model != null) {
            // Starting from an empty string makes a type matching none of the four constants show
            // a blank label, and the recycled row's old label is overwritten.
            String prefix = "";
            switch (model.getType()) {
                case Contants.TYPE_BS_ANY:
                    prefix = Utils.getString(R.string.bs_any);
                    break;
                case Contants.TYPE_BS_ONE:
                    prefix = Utils.getString(R.string.bs_one);
                    break;
                case Contants.TYPE_BS_TWO:
                    prefix = Utils.getString(R.string.bs_two);
                    break;
                case Contants.TYPE_BS_THREE:
                    prefix = Utils.getString(R.string.bs_three);
                    break;
            }
            viewHolder.getTvPrefix().setText(prefix);

            // The content is a full-width colon, then the value, then the unit string; a value of
            // 5.6 gives "：5.6" followed by the unit.
            viewHolder.getTvContent().setText("：" + model.getValue() + Utils.getString(R.string.bs_unit));
            // The stored time string is parsed to seconds with the YEAR_MONTH_DAY_HOUR_MIN_SEC
            // pattern, then formatted back to text with the MINUS_YEAR_MONTH_DAY_HOUR_MIN pattern.
            String dateSecond = CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(model.getTime(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
            viewHolder.getTvTime().setText(Utils.getString(R.string.measure_time) + dateSecond);
        }
        return convertView;
    }

    /**
     * The views are set once when a row is inflated and read back on every later bind.
     */
    public class ViewHolderItem {

        private TextView mTvPrefix;
        private TextView mTvContent;
        private TextView mTvTime;

        public TextView getTvPrefix() {
            return mTvPrefix;
        }

        public void setTvPrefix(TextView mTvPrefix) {
            this.mTvPrefix = mTvPrefix;
        }

        public TextView getTvContent() {
            return mTvContent;
        }

        public void setTvContent(TextView mTvContent) {
            this.mTvContent = mTvContent;
        }

        public TextView getTvTime() {
            return mTvTime;
        }

        public void setTvTime(TextView mTvTime) {
            this.mTvTime = mTvTime;
        }

    }


}
