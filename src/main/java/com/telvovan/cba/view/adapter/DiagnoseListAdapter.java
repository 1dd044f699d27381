/*
 * Shows one person's diagnosis list in a RecyclerView: position 0 is a header row with the
 * person's time, age, sex and name, and every later position is a diagnosis record row.
 * getItemViewType and onBindViewHolder both split on position 0, and onCreateViewHolder inflates
 * the matching layout and holder, so each bind handler receives the holder type it casts to.
 * Record rows look up a type name in the disease-type list from SyncDataDatabaseManager, reformat
 * the record time and show status with an unread dot. Tapping a record marks its entry read in the
 * shared list and opens a detail screen chosen by status and disease type. The constructor keeps
 * the caller's list reference, and updateData lets the owner redraw a single row.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseContent;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationBloodPressureActivity;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationBloodPressureActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationCopdActivity;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationCopdActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationDiabetesActivity;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationDiabetesActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationStrokeActivity;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationStrokeActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformation_;

import java.util.List;

/**
 * Expects the first list entry to carry the person's details and every later entry to be one
 * diagnosis record; the header entry is counted in the item count too.
 */
public class DiagnoseListAdapter extends RecyclerView.Adapter {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; any other
     * value makes onCreateViewHolder return a null holder.
     */
    public static final int ITEM_DIAGNOSE_PERSON_INFORMATION = 1;
    public static final int ITEM_DIAGNOSE_RECORD = 2;
    private Context mContext;
    /**
     * Last view inflated by onCreateViewHolder; each holder keeps its own view, so overwriting
     * this does not affect holders already created.
     */
    private View mView;
    /**
     * Scratch value written and returned by getItemViewType.
     */
    private int mItemType;
    private List<DiagnoseContent> mList;
    //高血压
    private final int BLOOD_PRESSURE_DISEASE = 1;
    //糖尿病
    private final int DIABETES_DISEASE = 2;
    //慢阻肺
    private final int COPD_DISEASE = 3;
    //脑卒中
    private final int STROKE_DISEASE = 4;

    /**
     * Keeps the list reference rather than a copy, so setRead calls made on tap change the
     * caller's entries; the list must be non-null because getItemCount calls size().
     */
    public DiagnoseListAdapter(Context context, List<DiagnoseContent> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is neither of the two constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_DIAGNOSE_PERSON_INFORMATION:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_diagnose_person_information_item, parent, false);
                holder = new DiagnosePersonInformationViewHolder(mView);
                break;
            case ITEM_DIAGNOSE_RECORD:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_diagnose_record_item, parent, false);
                holder = new DiagnoseRecordViewHolder(mView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same position-0 test as getItemViewType, so the holder passed here matches the cast each
        // handler does.
        if (position == 0) {
            handlerItemDiagnosePersonInformation(holder, position);
        } else {
            handlerItemDiagnoseRecord(holder, position);
        }
    }

    /**
     * 诊断记录
     *
     * @param holder
     * @param position
     */
    private void handlerItemDiagnoseRecord(RecyclerView.ViewHolder holder, final int position) {
        // Only reached for positions 1 and up, because position 0 is routed to the header handler.
        final DiagnoseContent diagnoseContent = mList.get(position);
        if (mList == null || mList.size() == 0) {
            return;
        }
        // The cast matches because getItemViewType returns ITEM_DIAGNOSE_RECORD for every non-zero
        // position.
        final DiagnoseRecordViewHolder diagnoseRecordViewHolder = (DiagnoseRecordViewHolder) holder;
        //症状描述
        diagnoseRecordViewHolder.mTvComplaint.setText(diagnoseContent.getComplaint());
        //获取类型
        String typeName = getTypeName(diagnoseContent.getType());
        // getTypeName returns null when no disease type id matches, and the label is then left as
        // it was.
        if (typeName != null) {
            //诊断类型
            diagnoseRecordViewHolder.mTvType.setText(typeName);
        }

        //诊断时间
        long time = CalculationUtils.getSecondByDate(diagnoseContent.getTime(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
        // The stored time string is parsed to seconds with the YEAR_MONTH_DAY_HOUR_MIN_SEC
        // pattern, then formatted again with MINUS_MONTH_DAY_HOUR_MIN, so the row shows a shorter
        // form than the header.
        diagnoseRecordViewHolder.mTvTime.setText(CalculationUtils.getStringDateBySecond(time, CalculationUtils.MINUS_MONTH_DAY_HOUR_MIN));
        //获取诊断的诊断报告状态
        switch (diagnoseContent.getStatus()) {
            //未完成
            case 0:
                // Status 0 is in progress: no unread dot, whatever the read flag is.
                diagnoseRecordViewHolder.mTvDot.setVisibility(View.GONE);
                diagnoseRecordViewHolder.mTvStatus.setText(mContext.getResources().getString(R.string.string_diagnosis_go_on));
                break;
            //已完成
            case 1:
                // Status 1 is complete: the dot appears only when read is 0, and any other read
                // value hides it.
                diagnoseRecordViewHolder.mTvStatus.setText(mContext.getResources().getString(R.string.string_diagnosis_complete));
                //是否已读
                switch (diagnoseContent.getRead()) {
                    //未读
                    case 0:
                        diagnoseRecordViewHolder.mTvDot.setVisibility(View.VISIBLE);
                        break;
                    default:
                        //已读
                        diagnoseRecordViewHolder.mTvDot.setVisibility(View.GONE);
                        break;
                }
                break;
            // Other status values change neither the status text nor the dot.
            default:
                break;
        }
        // position is the one captured at bind time; the click marks that list entry read and
        // hides the dot at once, with no notify call, and the next rebind of a completed record
        // reads the flag again.
        diagnoseRecordViewHolder.mDiagnoseRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(position).setRead(1);
                diagnoseRecordViewHolder.mTvDot.setVisibility(View.GONE);
                //进入诊断报告页面
                enterDetailPage(diagnoseContent);
            }
        });
    }

    /**
     * 判断诊断类型
     * @param type
     * @return
     */
    private String getTypeName(int type){
        String typeName=null;
        // Linear scan over the disease types, fetching the list from SyncDataDatabaseManager on
        // each step; returns the first name whose id equals type, or null when none does or the
        // list is empty.
        for (int i = 0; i < SyncDataDatabaseManager.getDiseaseTypesList().size(); i++) {
            if(SyncDataDatabaseManager.getDiseaseTypesList().get(i).getId()==type){
                typeName=SyncDataDatabaseManager.getDiseaseTypesList().get(i).getName();
                return typeName;
            }
        }
        return typeName;

    }

    /**
     * 进入诊断报告页面
     *
     * @param diagnoseContent
     */
    private void enterDetailPage(DiagnoseContent diagnoseContent) {
        // Status 1 opens the general detail screen with the record id under "task_id"; any other
        // status opens a per-disease screen that receives the whole DiagnoseContent keyed by that
        // activity's simple class name. For example, status 0 with type 2 starts the diabetes
        // screen.
        if (diagnoseContent.getStatus() == 1) {
            //诊断完成
            DiagnoseDetailInformation_.intent(mContext)
                    .extra("task_id", diagnoseContent.getId())
                    .start();
        } else {
            //判断类型
            switch (diagnoseContent.getType()) {
                //高血压
                case BLOOD_PRESSURE_DISEASE:
                    //进入高血压页面
                    DiagnoseDetailInformationBloodPressureActivity_.intent(mContext)
                            .extra(DiagnoseDetailInformationBloodPressureActivity.class.getSimpleName(),diagnoseContent)
                            .start();
                    break;
                //糖尿病
                case DIABETES_DISEASE:
                    DiagnoseDetailInformationDiabetesActivity_.intent(mContext)
                            .extra(DiagnoseDetailInformationDiabetesActivity.class.getSimpleName(), diagnoseContent)
                            .start();
                    break;
                //慢阻肺
                case COPD_DISEASE:
                    DiagnoseDetailInformationCopdActivity_.intent(mContext)
                            .extra(DiagnoseDetailInformationCopdActivity.class.getSimpleName(), diagnoseContent)
                            .start();
                    break;
                //脑卒中
                case STROKE_DISEASE:
                    DiagnoseDetailInformationStrokeActivity_.intent(mContext)
                            .extra(DiagnoseDetailInformationStrokeActivity.class.getSimpleName(), diagnoseContent)
                            .start();
                    break;
                // Type values other than the four disease constants start no screen.
                default:
                    break;
            }
        }
    }

    /**
     * 诊断人信息
     *
     * @param holder
     */
    private void handlerItemDiagnosePersonInformation(RecyclerView.ViewHolder holder, int position) {
        // The header uses the entry at position 0 and shows its time string as stored, without the
        // reformatting done for record rows.
        DiagnoseContent diagnoseContent = mList.get(position);
        DiagnosePersonInformationViewHolder diagnosePersonInformationViewHolder = (DiagnosePersonInformationViewHolder) holder;
        //时间
        diagnosePersonInformationViewHolder.mTvTime.setText(diagnoseContent.getTime());

        //年龄
        diagnosePersonInformationViewHolder.mTvAge.setText(diagnoseContent.getAge());
        //性别
        diagnosePersonInformationViewHolder.mTvSex.setText(diagnoseContent.getSex());
        //用户名
        diagnosePersonInformationViewHolder.mTvName.setText(diagnoseContent.getName());
        //当前用户有诊断记录
        if (mList.size() > 1) {
            //诊断记录
            diagnosePersonInformationViewHolder.mTvDiagnoseRecord.setVisibility(View.VISIBLE);
        } else {
            // Size 1 means only the header entry exists, so the records heading is hidden; with
            // size 3 it is shown above two record rows.
            diagnosePersonInformationViewHolder.mTvDiagnoseRecord.setVisibility(View.GONE);
        }
        diagnosePersonInformationViewHolder.mDiagnosePersonInformationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Includes the header entry, so a list of n records plus the header yields n + 1 rows.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all others are records.
        if (position == 0) {
            mItemType = ITEM_DIAGNOSE_PERSON_INFORMATION;
        } else {
            mItemType = ITEM_DIAGNOSE_RECORD;
        }
        return mItemType;
    }

    /**
     * Redraws one row by adapter position, which counts the header, so the first record is
     * position 1.
     */
    public void updateData(int pos){
        notifyItemChanged(pos);
    }

    /**
     * 诊断人信息
     */
    private class DiagnosePersonInformationViewHolder extends RecyclerView.ViewHolder {
        //时间
        private TextView mTvTime;
        //姓名
        private TextView mTvName;
        //性别
        private TextView mTvSex;
        //年龄
        private TextView mTvAge;
        //诊断记录
        private TextView mTvDiagnoseRecord;
        protected View mDiagnosePersonInformationView;

        /**
         * Looks each view up once per inflated row, so binding does not repeat findViewById.
         */
        public DiagnosePersonInformationViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvSex = (TextView) itemView.findViewById(R.id.tv_sex);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
            mTvDiagnoseRecord = (TextView) itemView.findViewById(R.id.tv_diagnose_record);
            // Keeps the row root so the bind handler can attach a click listener to the whole row.
            mDiagnosePersonInformationView = itemView;
        }
    }

    /**
     * 诊断记录
     */
    class DiagnoseRecordViewHolder extends RecyclerView.ViewHolder {
        //时间
        private TextView mTvTime;
        //诊断类型
        private TextView mTvType;
        //诊断状态
        private TextView mTvStatus;
        //症状描述
        private TextView mTvComplaint;
        //未读红点
        private TextView mTvDot;
        protected View mDiagnoseRecordView;

        /**
         * Looks the record views up once; the ids differ from the header layout's.
         */
        public DiagnoseRecordViewHolder(View itemView) {
            super(itemView);
            mTvComplaint = (TextView) itemView.findViewById(R.id.tv_diagnose_describe);
            mTvType = (TextView) itemView.findViewById(R.id.tv_diagnose_type);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_diagnose_time);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_diagnose_state);
            mTvDot = (TextView) itemView.findViewById(R.id.tv_dot);
            // Row root that takes the click listener set in handlerItemDiagnoseRecord.
            mDiagnoseRecordView = itemView;
        }
    }
}
