/*
 * Entry screen for starting a diagnosis, listing disease types from the sync database. It pushes
 * itself onto CActivityManager once its views are bound and pops itself in onDestroy. Besides the
 * back button, it closes when the "com.telvovan.finish_diagnose_initiate" broadcast arrives, which
 * is the same action DiagnoseInitiateInfoActivity_ listens for.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.view.adapter.LaunchDiagnosisAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 * Description：发起诊断界面
 */

@EActivity(R.layout.activity_deagnostic_launch)
public class DiagnoseLaunchActivity extends BaseActivity{

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;

    //发起诊断列表
    @ViewById(R.id.list_launch_diagnosis)
    protected ListView mLvLaunchDiagnosis;

    @AfterViews
    protected void afterViews() {
        // This push is paired with the pop in onDestroy, so the manager holds this screen only
        // while it exists.
        CActivityManager.getInstance().pushActivity(this);
        initView();
    }

    private void initView() {
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.string_launch_diagnosis));

        //默认设置界面的展示
        mLvLaunchDiagnosis.setAdapter(new LaunchDiagnosisAdapter(this,
                SyncDataDatabaseManager.getDiseaseTypesList()));
    }

    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pop comes after the parent's teardown, releasing the reference taken in afterViews.
        CActivityManager.getInstance().popActivity(this);
    }

    /**
     * Because registration spans onCreate to onDestroy, the screen finishes even when it is not in
     * the foreground.
     */
    @Receiver(actions = "com.telvovan.finish_diagnose_initiate", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
    protected void onActionFinish() {
        finish();
    }
}
