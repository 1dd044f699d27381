/*
 * Shows the disease types from RealmResults, one per row, and starts DiagnoseInitiateInfoActivity
 * for the tapped type. Rows are recycled without a holder, so each bind looks up the name view
 * again and replaces the row's click listener.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.DiseaseTypes;
import com.telvovan.cba.view.activity.diagnose.DiagnoseInitiateInfoActivity_;

import io.realm.RealmResults;

/**
 * 发起诊断的病症列表：每行一种病症，点击进入该病症的诊断信息填写界面
 */
public class LaunchDiagnosisAdapter extends BaseAdapter {

    private Context mContext;
    private RealmResults<DiseaseTypes> mDiseaseTypes;

    public LaunchDiagnosisAdapter(Context context, RealmResults<DiseaseTypes> diseaseTypes) {
        mContext = context;
        mDiseaseTypes = diseaseTypes;
    }

    @Override
    public int getCount() {
        // RealmResults on a looper thread update themselves as the data changes, so the count is
        // read from them on each call and not cached.
        return mDiseaseTypes.size();
    }

    @Override
    public DiseaseTypes getItem(int position) {
        return mDiseaseTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable once the results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row is reused and fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_launch_diagnosis, parent, false);
        }
        // Captured as final so the click listener opens the disease bound to this row. A new
        // listener replaces the old one on each bind, so a recycled row never opens the type it
        // showed before.
        final DiseaseTypes diseaseTypes = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_disease_name)).setText(diseaseTypes.getName());
        // DiagnoseInitiateInfoActivity reads the disease id (1 to 4) from the "type" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseInitiateInfoActivity_.intent(mContext).extra("type", diseaseTypes.getId()).start();
            }
        });
        return convertView;
    }
}
