/*
 * Shows a list of health records as a timeline, with one extra footer row after the last record.
 * getItemViewType picks the footer type for the last position and each record's own type for the
 * others. onCreateViewHolder maps that type to one of four holder layouts. handlerContent then
 * chooses a binder by the holder's class. Every record binder fills its type-specific content and
 * then calls handlerTimeLine and handlerTime, which style the row by its position. The two footer
 * flags are kept in fields and are read only when the footer row is bound.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.BloodPressure;
import com.telvovan.cba.data.bean.health.BloodSugar;
import com.telvovan.cba.data.bean.health.BloodSugarItem;
import com.telvovan.cba.data.bean.health.BodyTemperature;
import com.telvovan.cba.data.bean.health.HealthRecord;
import com.telvovan.cba.data.bean.health.HeartRate;
import com.telvovan.cba.data.bean.health.Height;
import com.telvovan.cba.data.bean.health.Medicine;
import com.telvovan.cba.data.bean.health.RespiratoryRate;
import com.telvovan.cba.data.bean.health.SpO2;
import com.telvovan.cba.data.bean.health.Weight;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.view.widget.FixedGridView;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.cba.view.widget.timeline.TimelineView;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordAdapter extends RecyclerView.Adapter {

    /**
     * Both footer flags start true, so until the show methods are called the footer shows the
     * loading layout and its timeline.
     */
    private boolean mShowFootViewProgress = true;
    private boolean mShowFootViewTimeLine = true;

    /**
     * The list passed to the constructor, not a copy; the row count and every binder read it
     * directly by adapter position.
     */
    private List<HealthRecord> mRecords;
    private Context mContext;
    private Drawable mDrawableTb;
    private Drawable mDrawableBp;
    private Drawable mDrawableHb;
    private Drawable mDrawableWeight;
    private Drawable mDrawableHeight;
    private Drawable mDrawableSpo2;
    private Drawable mDrawableRa;
    private Drawable mDrawableBs;

    /**
     * The eight icons are decoded once here, so binding a row reuses a drawable instead of
     * decoding the bitmap again for each row.
     */
    public HealthRecordAdapter(Context context, List<HealthRecord> records) {
        this.mContext = context;
        this.mRecords = records;
        mDrawableTb = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tb_press));
        mDrawableBp = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bp_press));
        mDrawableHb = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_hb_press));
        mDrawableWeight = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_weight_press));
        mDrawableHeight = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_height_press));
        mDrawableSpo2 = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_spo2_press));
        mDrawableRa = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_ra_press));
        mDrawableBs = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bs_press));
    }

    /**
     * 是否显示底部的进度条视图
     */
    public void showFootViewProgress(boolean isShow) {
        // Only the flag changes here; the footer shows the new value the next time handlerFootView
        // binds it.
        mShowFootViewProgress = isShow;
    }

    /**
     * 是否显示底部时间线视图
     */
    public void showFootViewTimeLine(boolean isShow) {
        // Like showFootViewProgress, this takes effect only when the footer row is next bound.
        mShowFootViewTimeLine = isShow;
    }

    @Override
    public int getItemCount() {
        // One row more than there are records, for the footer; with 3 records the count is 4 and
        // position 3 is the footer.
        return mRecords.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a record's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Every record type must match one of these cases to get a holder; TYPE_FOOT comes only
        // from getItemViewType for the last position.
        switch (viewType) {
            case Contants.TYPE_BP://血压
            case Contants.TYPE_TB://体温
            case Contants.TYPE_WEIGHT://体重
            case Contants.TYPE_HB://心率
            case Contants.TYPE_HEIGHT://身高
            case Contants.TYPE_SPO2://血氧
            case Contants.TYPE_RA://呼吸率
                // All seven single-value types share one layout; handlerDefaultValues sets a
                // different icon, title and text for each.
                View defultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_health_default_item, parent, false);
                viewHolder = new DefaultItemViewHolder(defultView);
                break;
            case Contants.TYPE_MEDICINE://药物
            case Contants.TYPE_BS: {//血糖
                // Medicine and blood sugar share one list layout, so their binders must reset the
                // parts they do not use.
                View multipleLinesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_health_multiple_lines_item, parent, false);
                viewHolder = new MultipleLinesItemViewHolder(multipleLinesView);
                break;
            }
            case Contants.TYPE_CASE: {//病例
                View caseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_health_case_item, parent, false);
                viewHolder = new CaseViewHolder(caseView);
                break;
            }
            case Contants.TYPE_FOOT://底部视图，不属于列表数据
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_health_foot_item, parent, false);
                viewHolder = new FootViewHolder(footView);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; for example, with 3 records, position 3 gives 3 + 1 ==
        // 4 == getItemCount().
        if (position + 1 == getItemCount()) {
            return Contants.TYPE_FOOT;
        }
        return mRecords.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        handlerContent(holder, position);
    }

    private void handlerContent(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, so the footer is caught before mRecords.get(position) runs,
        // which would be past the end of the list for that row.
        if (viewHolder instanceof DefaultItemViewHolder) {
            handlerDefaultData(viewHolder, position);
        } else if (viewHolder instanceof MultipleLinesItemViewHolder) {
            // The multi-line holder serves two record types, so the record's type decides which
            // binder fills it.
            if (mRecords.get(position).getType() == Contants.TYPE_MEDICINE) {//药物
                handlerMedicineData(viewHolder, position);
            } else {//血糖
                handlerBloodSugar(viewHolder, position);
            }
        } else if (viewHolder instanceof FootViewHolder) {
            handlerFootView(viewHolder);
        } else if (viewHolder instanceof CaseViewHolder) {//病例
            handlerCaseView(viewHolder, position);
        }
    }

    /**
     * 处理病例诊断
     */
    private void handlerCaseView(RecyclerView.ViewHolder viewHolder, int position) {
        CaseViewHolder holder = (CaseViewHolder) viewHolder;
        HealthRecord record = mRecords.get(position);

        holder.mIvType.setImageResource(R.mipmap.icon_case);

        // The remark text is set even when empty, which clears text left by another record in a
        // recycled holder; TextUtils.isEmpty treats null and "" alike.
        holder.tvRemark.setText(record.caseInfo.getRemark());
        if (TextUtils.isEmpty(record.caseInfo.getRemark())) {
            holder.tvRemarkTitle.setVisibility(View.GONE);
        } else {
            holder.tvRemarkTitle.setVisibility(View.VISIBLE);
        }

        // A new image adapter is built on every bind, so the grid always shows this record's
        // images.
        holder.gvImages.setAdapter(new CaseItemImageAdapter(record.caseInfo.getImageBases()));

        handlerTimeLine(position, record, holder.mTimeLine, holder.mTvLeftDate, holder.mTvLeftTime);

        handlerTime(holder.llDateTime, position);
    }

    private void handlerBloodSugar(RecyclerView.ViewHolder viewHolder, int position) {
        MultipleLinesItemViewHolder holder = (MultipleLinesItemViewHolder) viewHolder;
        // The time row is hidden for blood sugar; handlerMedicineData makes it visible again,
        // since both types reuse the same holders.
        holder.mLayoutTime.setVisibility(View.GONE);
        holder.mTvTitle.setText(R.string.bs);
        holder.mIvType.setImageResource(R.mipmap.icon_bs_press);

        HealthRecord record = mRecords.get(position);
        BloodSugar bs = (BloodSugar) record.getData();
        // Only readings with a non-empty time are listed, in the order empty, one, two, three; for
        // example, with just emptyTime and twoTime set the list holds two items, TYPE_BS_ANY then
        // TYPE_BS_TWO.
        ArrayList<BloodSugarItem> bsList = new ArrayList<>();
        if (!TextUtils.isEmpty(bs.getEmptyTime())) {
            bsList.add(new BloodSugarItem(Contants.TYPE_BS_ANY, bs.getEmpty(), bs.getEmptyTime()));
        }
        if (!TextUtils.isEmpty(bs.getOneTime())) {
            bsList.add(new BloodSugarItem(Contants.TYPE_BS_ONE, bs.getOneHour(), bs.getOneTime()));
        }
        if (!TextUtils.isEmpty(bs.getTwoTime())) {
            bsList.add(new BloodSugarItem(Contants.TYPE_BS_TWO, bs.getTwoHour(), bs.getTwoTime()));
        }
        if (!TextUtils.isEmpty(bs.getThreeTime())) {
            bsList.add(new BloodSugarItem(Contants.TYPE_BS_THREE, bs.getThreeHour(), bs.getThreeTime()));
        }

        // With no readings the adapter is set to null, so a recycled holder does not keep showing
        // the rows of an earlier record.
        if (bsList.size() != 0) {
            holder.mLvContent.setAdapter(new BloodSugarAdapter(mContext, bsList));
        } else {
            holder.mLvContent.setAdapter(null);
        }

        handlerTimeLine(position, record, holder.mTimeLine, holder.mTvLeftDate, holder.mTvLeftTime);
        handlerTime(holder.llDateTime, position);
    }

    /**
     * 对于脚布局的处理，即处理加载进度与时间线的隐藏与显示
     */
    private void handlerFootView(RecyclerView.ViewHolder viewHolder) {
        FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
        // INVISIBLE rather than GONE keeps the hidden parts' space, so the footer's height does
        // not change when the flags change.
        footViewHolder.mLayoutLoading.setVisibility(mShowFootViewProgress ? View.VISIBLE : View.INVISIBLE);
        footViewHolder.mTimeLine.setVisibility(mShowFootViewTimeLine ? View.VISIBLE : View.INVISIBLE);
    }

    private void handlerMedicineData(RecyclerView.ViewHolder viewHolder, int position) {
        MultipleLinesItemViewHolder holder = (MultipleLinesItemViewHolder) viewHolder;
        // Restores the time row that handlerBloodSugar hides on a shared holder.
        holder.mLayoutTime.setVisibility(View.VISIBLE);
        holder.mTvTitle.setText(R.string.medicine);
        holder.mIvType.setImageResource(R.mipmap.icon_medicine_press);

        HealthRecord record = mRecords.get(position);
        ArrayList<Medicine> medicines = record.getMultiData();
        // A null or empty medicine list empties the list and the time text, which a recycled
        // holder may still fill with another record's.
        if (medicines != null && medicines.size() != 0) {
            holder.mLvContent.setAdapter(new MedicineAdapter(mContext, medicines));

            // The measure date is parsed with the full year-to-second pattern into seconds, then
            // formatted again with the shorter year-to-minute pattern.
            String measureTime = CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(record.getMeasureDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
            holder.mTvTime.setText(measureTime);
            holder.mTvTimePrefix.setText(R.string.medicine_time);
        } else {
            holder.mLvContent.setAdapter(null);
            holder.mTvTime.setText("");
        }

        handlerTimeLine(position, record, holder.mTimeLine, holder.mTvLeftDate, holder.mTvLeftTime);
        handlerTime(holder.llDateTime, position);
    }

    private void handlerDefaultData(RecyclerView.ViewHolder viewHolder, int position) {
        DefaultItemViewHolder holder = (DefaultItemViewHolder) viewHolder;
        HealthRecord record = mRecords.get(position);
        handlerDefaultValues(record, holder);

        handlerTimeLine(position, record, holder.mTimeLine, holder.mTvLeftDate, holder.mTvLeftTime);
        handlerTime(holder.llDateTime, position);
    }

    /**
     * Shared by all record rows: it sets the timeline's type by position and fills the left-hand
     * time and, only when the record asks for it, the date.
     */
    private void handlerTimeLine(int position, HealthRecord record, TimelineView timeLine, TextView tvLeftDate, TextView tvLeftTime) {
        // 第一项作为时间线的起点
        if (position == 0) {
            // Only the first row gets type 4 and every later row gets type 1; both branches set a
            // type, so a recycled view never keeps a value from another position.
            timeLine.setTimelineType(4);
        } else {
            timeLine.setTimelineType(1);
        }

        // The create date is reformatted and split on a space; the code expects the date part at
        // index 0 and the time part at index 1, so the format's result must contain that space.
        String[] dateTime = CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(record.getCreateDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.STREAMLINE_MINUS_MONTH_DAY_HOUR_MIN).split(" ");
        tvLeftTime.setText(dateTime[1]);
        // showDate is a per-record flag; the time is shown on every row, while the date label and
        // the timeline's internal drawing are turned on only when the flag is set.
        if (record.showDate) {
            tvLeftDate.setText(dateTime[0]);
            tvLeftDate.setVisibility(View.VISIBLE);

            timeLine.setDrawInternal(true);
            timeLine.setTimelineAlignment(0);
        } else {
            tvLeftDate.setVisibility(View.GONE);
            timeLine.setDrawInternal(false);
        }
    }

    /**
     * Gives the first row top gravity and a 30-pixel top margin and every other row centred
     * gravity with no margin; both branches set the margin, so a recycled layout is reset.
     */
    private void handlerTime(LinearLayout layout, int position) {
        // The layout's parameters are changed in place on the object returned by getLayoutParams,
        // so they must be LinearLayout.LayoutParams for this cast to hold.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        switch (position) {
            case 0:
                layout.setGravity(Gravity.TOP);
                params.topMargin = 30;
                break;
            default:
                layout.setGravity(Gravity.CENTER);
                params.topMargin = 0;
                break;
        }
    }

    /**
     * 处理带有字体和内容的模块
     */
    private void handlerDefaultValues(HealthRecord record, DefaultItemViewHolder holder) {
        // Each case sets the icon, title and value text for one type; the measure time below the
        // switch is set for every type.
        int type = record.getType();
        switch (type) {
            case Contants.TYPE_BP: {//血压
                holder.mIvType.setImageDrawable(mDrawableBp);
                holder.mTvTitle.setText(R.string.bp);
                // Blood pressure is the only type here with a null check; without data it shows
                // 0/0, and with systolic 120 and diastolic 80 it shows "120/80" followed by the
                // unit string.
                BloodPressure bloodPressure = (BloodPressure) record.getData();
                int dbp = 0;
                int sbp = 0;
                if (bloodPressure != null) {
                    dbp = bloodPressure.getDbp();
                    sbp = bloodPressure.getSbp();
                }
                holder.mTvContent.setText(sbp + "/" + dbp + mContext.getResources().getString(R.string.bp_unit));
                break;
            }
            case Contants.TYPE_TB: {//体温
                holder.mIvType.setImageDrawable(mDrawableTb);
                holder.mTvTitle.setText(R.string.tb);
                BodyTemperature bodyTemperature = (BodyTemperature) record.getData();
                // The other types cast getData() and call it with no null check, so their records
                // must carry data of the matching class.
                holder.mTvContent.setText(bodyTemperature.getBt() + mContext.getResources().getString(R.string.tb_unit));
                break;
            }
            case Contants.TYPE_WEIGHT: {//体重
                holder.mIvType.setImageDrawable(mDrawableWeight);
                holder.mTvTitle.setText(R.string.weight);
                Weight weight = (Weight) record.getData();
                holder.mTvContent.setText(weight.getBw() + mContext.getResources().getString(R.string.weight_unit));
                break;
            }
            case Contants.TYPE_HB: {//心率
                holder.mIvType.setImageDrawable(mDrawableHb);
                holder.mTvTitle.setText(R.string.hb);
                HeartRate heartRate = (HeartRate) record.getData();
                holder.mTvContent.setText(heartRate.getHr() + mContext.getResources().getString(R.string.hb_unit));
                break;
            }
            case Contants.TYPE_HEIGHT: {//身高
                holder.mIvType.setImageDrawable(mDrawableHeight);
                holder.mTvTitle.setText(R.string.height);
                Height height = (Height) record.getData();
                holder.mTvContent.setText(height.getHeight() + mContext.getResources().getString(R.string.height_unit));
                break;
            }
            case Contants.TYPE_SPO2: {//血氧
                holder.mIvType.setImageDrawable(mDrawableSpo2);
                holder.mTvTitle.setText(R.string.spo2);
                SpO2 spO2 = (SpO2) record.getData();
                holder.mTvContent.setText(spO2.getBloodOx() + mContext.getResources().getString(R.string.sp2o_unit));
                break;
            }
            case Contants.TYPE_RA: {//呼吸率
                holder.mIvType.setImageDrawable(mDrawableRa);
                holder.mTvTitle.setText(R.string.ra);
                RespiratoryRate ra = (RespiratoryRate) record.getData();
                holder.mTvContent.setText(ra.getBeath() + mContext.getResources().getString(R.string.hb_unit));
                break;
            }
        }
        // Same parse-and-reformat as in handlerMedicineData, from the full year-to-second pattern
        // to the year-to-minute pattern.
        String measureTime = CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(record.getMeasureDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
        holder.mTvTime.setText(measureTime);
    }

    /**
     * Holds the case row's views, found once when the holder is created so handlerCaseView does
     * not look them up on every bind.
     */
    public static class CaseViewHolder extends RecyclerView.ViewHolder {

        private FixedGridView gvImages;
        private TextView tvRemark;
        private LinearLayout llDateTime;
        private TextView tvRemarkTitle;
        private final TimelineView mTimeLine;
        private final TextView mTvLeftDate;
        private final TextView mTvLeftTime;
        private final ImageView mIvType;

        public CaseViewHolder(View itemView) {
            super(itemView);
            mTimeLine = (TimelineView) itemView.findViewById(R.id.timeline);
            mTvLeftDate = (TextView) itemView.findViewById(R.id.tv_left_date);
            mTvLeftTime = (TextView) itemView.findViewById(R.id.tv_left_time);
            gvImages = (FixedGridView) itemView.findViewById(R.id.gv_images);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            llDateTime = (LinearLayout) itemView.findViewById(R.id.ll_datetime);
            tvRemarkTitle = (TextView) itemView.findViewById(R.id.tv_remark_title);

            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }

    /**
     * 底部布局Holder
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shown or hidden by mShowFootViewProgress, and the timeline below by
         * mShowFootViewTimeLine.
         */
        private LinearLayout mLayoutLoading;
        private TimelineView mTimeLine;

        public FootViewHolder(View view) {
            super(view);
            mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
            mTimeLine = (TimelineView) view.findViewById(R.id.timeline);
        }
    }

    /**
     * 多行数据布局Holder
     */
    public static class MultipleLinesItemViewHolder extends RecyclerView.ViewHolder {

        private final TimelineView mTimeLine;
        private final TextView mTvLeftDate;
        private final TextView mTvLeftTime;
        private final TextView mTvTitle;
        private final TextView mTvTimePrefix;
        private final TextView mTvTime;

        /**
         * Taken from the lv_medicine id, yet it lists blood sugar readings too, since both types
         * bind this holder.
         */
        private FixedListview mLvContent;
        private LinearLayout mLayoutTime;
        private final ImageView mIvType;
        private LinearLayout llDateTime;

        public MultipleLinesItemViewHolder(View view) {
            super(view);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvTimePrefix = (TextView) view.findViewById(R.id.tv_time_prefix);
            mLvContent = (FixedListview) view.findViewById(R.id.lv_medicine);
            mTimeLine = (TimelineView) view.findViewById(R.id.timeline);
            mTvLeftDate = (TextView) view.findViewById(R.id.tv_left_date);
            mTvLeftTime = (TextView) view.findViewById(R.id.tv_left_time);
            mLayoutTime = (LinearLayout) view.findViewById(R.id.layout_time);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);

            mIvType = (ImageView) view.findViewById(R.id.iv_type);

            // itemView is the view handed to super, so this finds the same view as the lookups
            // above.
            llDateTime = (LinearLayout) itemView.findViewById(R.id.ll_datetime);
        }
    }

    /**
     * 默认数据布局Holder
     */
    public static class DefaultItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by handlerDefaultValues for all seven single-value types, with the timeline
         * fields filled by handlerTimeLine.
         */
        private final TextView mTvTitle;
        private final TextView mTvContent;
        private final TextView mTvTime;
        private final TextView mTvLeftDate;
        private final TextView mTvLeftTime;
        private ImageView mIvType;
        private final TimelineView mTimeLine;
        private LinearLayout llDateTime;

        public DefaultItemViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvLeftDate = (TextView) view.findViewById(R.id.tv_left_date);
            mTvLeftTime = (TextView) view.findViewById(R.id.tv_left_time);
            mIvType = (ImageView) view.findViewById(R.id.iv_type);
            mTimeLine = ((TimelineView) view.findViewById(R.id.timeline));

            // As in the multi-line holder, itemView here is the same view passed to the
            // constructor.
            llDateTime = (LinearLayout) itemView.findViewById(R.id.ll_datetime);
        }
    }
}
