/*
 * Blood pressure confirmation screen. After the views are bound, initView wires the presenter and
 * the loading dialog and renders up to three readings from the "bps" extra into fixed rows. It
 * then hands the extras and views to the base setList for company, description and picture setup.
 * Submit shows the dialog and asks the presenter to launch the diagnosis with the readings, the
 * literal 1, the chosen company id and the description. The presenter reports back through
 * onSuccess or onFailure, and each of these dismisses the dialog first.
 */
package com.telvovan.cba.view.activity.diagnose.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateBloodPressurePresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 血压诊断确认页
 */
@EActivity(R.layout.activity_diagnose_confirm_blood_pressure)
public class DiagnosePatientBloodPressureConfirmActivity extends BaseDiagnosePatientConfirmActivity implements DiagnosisInitiateBloodPressurePresenter.ILaunchBloodPressureDiagnoseListener {
    // 返回
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;

    // 测量血压数据
    // 第一次
    @ViewById(R.id.layout_blood_pressure_value_one)
    protected RelativeLayout mLayoutBpValueOne;
    @ViewById(R.id.tv_blood_pressure_time_one)
    protected TextView mTvBloodPressureTimeOne;
    @ViewById(R.id.tv_blood_pressure_value_one)
    protected TextView mTvBloodPressureValueOne;

    // 第二次
    @ViewById(R.id.layout_blood_pressure_value_two)
    protected RelativeLayout mLayoutBpValueTwo;
    @ViewById(R.id.tv_blood_pressure_time_two)
    protected TextView mTvBloodPressureTimeTwo;
    @ViewById(R.id.tv_blood_pressure_value_two)
    protected TextView mTvBloodPressureValueTwo;

    // 第三次
    @ViewById(R.id.layout_blood_pressure_value_three)
    protected RelativeLayout mLayoutBpValueThree;
    @ViewById(R.id.tv_blood_pressure_time_three)
    protected TextView mTvBloodPressureTimeThree;
    @ViewById(R.id.tv_blood_pressure_value_three)
    protected TextView mTvBloodPressureValueThree;

    /**
     * Container for the three rows; it is made visible only once at least one reading has arrived.
     */
    @ViewById(R.id.layout_blood_pressure_values)
    protected LinearLayout mLayoutBpValues;

    // 公司列表
    @ViewById(R.id.list_select_companys)
    protected FixedListview mLvSelectCompany;

    // 描述
    @ViewById(R.id.tv_patients_described)
    protected TextView mTvDescribed;

    // 图片
    @ViewById(R.id.recycler_pic)
    protected RecyclerView mRvPicture;

    // 提交
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;

    // 标题
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;

    // 接收血压数据
    private ArrayList<BpData> mBpDatas;

    @Bean
    protected DiagnosisInitiateBloodPressurePresenter mPresenter;

    /**
     * Shown on submit and closed by dismissDialog in either presenter callback.
     */
    private HeartRateLoadingDialog mDialog;

    @AfterViews
    void initView() {
        mPresenter.setLaunchBloodPressureDiagnoseListener(this);
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        // Without extras, neither the readings nor the shared setList setup runs, so the base
        // fields stay unset.
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            handlerBpData(dataBundle);

            // This class's own view fields are passed because they hide the base-class fields of
            // the same names.
            setList(dataBundle, mLvSelectCompany, mRvPicture, mTvDescribed, mTvTitle, mIvBack, mTvRight);
        }
    }

    private void handlerBpData(Bundle dataBundle) {
        // A null or empty list returns before any visibility change, leaving the rows as laid out.
        mBpDatas = (ArrayList<BpData>) dataBundle.get("bps");
        if (mBpDatas == null || mBpDatas.size() <= 0) {
            return;
        }

        // All rows are hidden first, so only the indexes present in the data get shown.
        mLayoutBpValueOne.setVisibility(View.GONE);
        mLayoutBpValueTwo.setVisibility(View.GONE);
        mLayoutBpValueThree.setVisibility(View.GONE);

        mLayoutBpValues.setVisibility(View.VISIBLE);

        for (int i = 0; i < mBpDatas.size(); i++) {
            BpData data = mBpDatas.get(i);
            // Rows are chosen by each reading's getIndex, not by its list position. Indexes
            // outside 0 to 2 are skipped, and a repeated index overwrites the earlier text in that
            // row.
            switch (data.getIndex()) {
                case 0:
                    mLayoutBpValueOne.setVisibility(View.VISIBLE);
                    // The stored date is parsed to seconds with one format constant and written
                    // back out with the other.
                    mTvBloodPressureTimeOne.setText(CalculationUtils.getStringDateBySecond(
                            CalculationUtils.getSecondByDate(data.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC),
                            CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                    // For example, sbp 120 and dbp 80 display as 120/80mmHg.
                    mTvBloodPressureValueOne.setText(data.getSbp() + "/" + data.getDbp() + "mmHg");
                    break;
                case 1:
                    mLayoutBpValueTwo.setVisibility(View.VISIBLE);
                    mTvBloodPressureTimeTwo.setText(CalculationUtils.getStringDateBySecond(
                            CalculationUtils.getSecondByDate(data.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC),
                            CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                    mTvBloodPressureValueTwo.setText(data.getSbp() + "/" + data.getDbp() + "mmHg");
                    break;
                case 2:
                    mLayoutBpValueThree.setVisibility(View.VISIBLE);
                    mTvBloodPressureTimeThree.setText(CalculationUtils.getStringDateBySecond(
                            CalculationUtils.getSecondByDate(data.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC),
                            CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                    mTvBloodPressureValueThree.setText(data.getSbp() + "/" + data.getDbp() + "mmHg");
                    break;
            }
        }
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    void submit() {
        mDialog.show();
        // mBpDatas is sent as received, even when it was null or empty; the 1 is passed as is,
        // where the lung function screen passes 3 in the same place.
        mPresenter.launchDiagnose(mBpDatas, 1, selectCompanyId(), getDescribed());
    }

    @Override
    public void onSuccess() {
        CToast.showAsCenter(this, R.string.string_launch_diagnosis_success, Toast.LENGTH_LONG);
        dismissDialog();
        // A broadcast with this action lets any receiver registered for it react to the completed
        // launch before this screen closes.
        sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));
        finish();
    }

    @Override
    public void onFailure(int errorCode) {
        CToast.showAsCenter(this, R.string.string_launch_diagnosis_failure, Toast.LENGTH_LONG);
        dismissDialog();
        // After a failure the screen stays open, so the user can press submit again.
        Utils.handlerErrorCode(errorCode);
    }

    private void dismissDialog() {
        // The isShowing check means a callback that arrives after the dialog has closed does
        // nothing.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
