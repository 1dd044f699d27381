/*
 * Shows patients in a RecyclerView followed by one footer row that holds a loading layout. The
 * footer is always counted, so getItemCount is the list size plus one and the last position gets
 * view type -1. mShowFootView only switches the footer's loading layout between visible and
 * invisible. Patient rows report taps to the listener with their adapter position.
 */
package com.telvovan.cba.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;

import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the caller, so additions appear once the caller notifies the
     * adapter.
     */
    private List<PatientsInfo> mList;
    private OnPatientItemClickListener mListener;
    private boolean mShowFootView = true;

    public PatientAdapter(List<PatientsInfo> list, OnPatientItemClickListener lis) {
        mList = list;
        mListener = lis;
    }

    /**
     * Does not notify the adapter, so the change shows the next time the footer is bound.
     */
    public void showFootView(boolean show) {
        mShowFootView = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == -1 ?
                new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patient_foot_item, parent, false)) :
                new PatientContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patient_list_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            handlerFootView(holder);
        } else if (holder instanceof PatientContentViewHolder) {
            handlerItemPatientContent(holder, position);
        }
    }

    private void handlerFootView(RecyclerView.ViewHolder holder) {
        FootViewHolder footViewHolder = (FootViewHolder) holder;
        // INVISIBLE rather than GONE hides the loading layout but keeps its space in the footer.
        footViewHolder.mLayoutLoading.setVisibility(mShowFootView ? View.VISIBLE : View.INVISIBLE);
    }

    private void handlerItemPatientContent(RecyclerView.ViewHolder holder, int position) {
        PatientContentViewHolder patientContentViewHolder = (PatientContentViewHolder) holder;

        if(mList.size() != 0){

            // Only patient rows reach here, so position is below mList.size().
            PatientsInfo patientsInfo = mList.get(position);
            String name = patientsInfo.getName();
            int age = patientsInfo.getAge();
            int sex = patientsInfo.getSex();

            if (!TextUtils.isEmpty(name)) {
                patientContentViewHolder.mTvName.setText(name);
            } else {
                patientContentViewHolder.mTvName.setText("");
            }
            // Age is shown as the raw number, so 0 appears as "0".
            patientContentViewHolder.mTAge.setText(String.valueOf(age));

            // Sex 0 shows R.string.male, and any other value shows R.string.famale.
            patientContentViewHolder.mTvSex.setText(sex == 0 ? R.string.male : R.string.famale);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    /**
     * With three patients the count is 4: positions 0 to 2 get the default type 0 from super, and
     * position 3 gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载视图，类型为-1
        return (position + 1) == getItemCount() ? -1 : super.getItemViewType(position);
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayoutLoading;

        public FootViewHolder(View view) {
            super(view);
            mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        }
    }

    // 可将子项进行单纯视图复用
    public static class PatientContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTvName;
        private final TextView mTvSex;
        private final OnPatientItemClickListener mListener;
        private final TextView mTAge;

        public PatientContentViewHolder(View itemView, OnPatientItemClickListener lis) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvSex = (TextView) itemView.findViewById(R.id.tv_sex);
            mTAge = (TextView) itemView.findViewById(R.id.tv_age);
            mListener = lis;
            // The whole row is clickable, and the listener gets getPosition() at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition());
            }
        }
    }
}
