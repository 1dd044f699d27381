/*
 * Lets the user enter one health reading, of the kind given by the "type" extra, by picking values
 * on wheels. It either uploads the reading or, for blood pressure in diagnose mode, hands it back
 * to the caller. initView reads the extras, sets up the wheels and title, and registers as the
 * presenter's listener. submit turns the wheel values into the JSON of the matching bean and
 * passes it with mSelectTime to HealthPresenter.add. The presenter answers through onSuccess or
 * onFailure, which both close the loading dialog; success finishes with result code 102 and
 * add_success true.
 */
package com.telvovan.cba.view.activity.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.health.BloodPressure;
import com.telvovan.cba.data.bean.health.BloodSugar;
import com.telvovan.cba.data.bean.health.BodyTemperature;
import com.telvovan.cba.data.bean.health.HeartRate;
import com.telvovan.cba.data.bean.health.Height;
import com.telvovan.cba.data.bean.health.RespiratoryRate;
import com.telvovan.cba.data.bean.health.SpO2;
import com.telvovan.cba.data.bean.health.Weight;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.presenter.health.HealthPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.HealthAdditionWheelViewLayout;
import com.telvovan.cba.view.widget.TimeWheelViewPopupWindow;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_add_default)
public class HealthAdditionActivity extends BaseActivity implements HealthPresenter.IHealthAddListener, TimeWheelViewPopupWindow.ITimeSelectPopupWindowFinishListener {
    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @ViewById(R.id.layout_time)
    protected RelativeLayout mLayoutTime;
    @ViewById(R.id.layout_wheelview)
    protected HealthAdditionWheelViewLayout mLayoutWheelView;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.tv_time)
    protected TextView mTvTime;
    /**
     * Opened by chooseTime; it reports the picked time back through onResult.
     */
    private TimeWheelViewPopupWindow mDateWheelViewPopupWindow;
    /**
     * Timestamp sent with each upload and with the diagnose data. It is set to the current time in
     * initView and replaced by onResult.
     */
    private String mSelectTime;

    /**
     * Measurement kind from the "type" extra; it chooses the wheels, the title and the bean built
     * in submit. It stays 0 when the activity starts without extras.
     */
    private int mContentType;
    /**
     * When true, blood pressure is returned to the caller instead of uploaded; other kinds are
     * uploaded either way.
     */
    private boolean mFromDiagnose;

    @Bean
    protected HealthPresenter mPresenter;

    /**
     * Shown while an upload runs and closed by dismissDialog from both presenter callbacks.
     */
    private HeartRateLoadingDialog mDialog;

    @AfterViews
    void initView() {
        // Registered with the activity manager here and removed again in onDestroy.
        CActivityManager.getInstance().pushActivity(this);

        mDateWheelViewPopupWindow = new TimeWheelViewPopupWindow(this, this);

        // Default reading time, used until the user picks one in the time popup.
        mSelectTime = CalculationUtils.getCurrentDate(CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast unboxes the "type" extra that the chooser list puts on the intent.
            mContentType = (int) bundle.get("type");
            mFromDiagnose = bundle.getBoolean("from_diagnose", false);

            mLayoutWheelView.handlerContent(mContentType);
            // The label uses a display format with minutes, while mSelectTime keeps the upload
            // format with seconds.
            mTvTime.setText(CalculationUtils.getCurrentDate(CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));

            mBtnBack.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.ok);

            handlerTitle(mContentType);
        }

        // Must be set before any submit, because the presenter reports upload results through this
        // listener.
        mPresenter.setHealthAddListener(this);

        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
    }

    /**
     * Fills the shared title pattern with the measurement name. A type not listed keeps the title
     * text unchanged but still makes it visible.
     */
    private void handlerTitle(int type) {
        String title = getString(R.string.health_addition_title);
        switch (type) {
            case Contants.TYPE_BP:
                mTvTitle.setText(String.format(title, getString(R.string.bp)));
                break;
            case Contants.TYPE_TB:
                mTvTitle.setText(String.format(title, getString(R.string.tb)));
                break;
            case Contants.TYPE_WEIGHT:
                mTvTitle.setText(String.format(title, getString(R.string.weight)));
                break;
            case Contants.TYPE_HB:
                mTvTitle.setText(String.format(title, getString(R.string.hb)));
                break;
            case Contants.TYPE_HEIGHT:
                mTvTitle.setText(String.format(title, getString(R.string.height)));
                break;
            case Contants.TYPE_SPO2:
                mTvTitle.setText(String.format(title, getString(R.string.spo2)));
                break;
            case Contants.TYPE_BS:
                mTvTitle.setText(String.format(title, getString(R.string.bs)));
                break;
            case Contants.TYPE_RA:
                mTvTitle.setText(String.format(title, getString(R.string.ra)));
                break;
        }
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tv_time)
    void chooseTime() {
        mDateWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Click(R.id.btn_back)
    void back() {
        setResult(false);
    }

    /**
     * Result code 102 with add_success tells the chooser list whether a reading was saved; finish
     * closes the screen right after.
     */
    private void setResult(boolean value) {
        Intent intent = new Intent();
        intent.putExtra("add_success", value);
        setResult(102, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the screen finishes, so the caller receives it.
        back();
        super.onBackPressed();
    }

    @Click(R.id.tv_title_right)
    void submit() {
        // What each wheel position means depends on mContentType, for example whole and tenth
        // parts, or value and slot for blood sugar.
        int[] values = mLayoutWheelView.getSelectValues();

        // Blood pressure picked for a diagnosis is handed back to the caller instead of being uploaded
        if (mFromDiagnose && mContentType == Contants.TYPE_BP) {
            if (judgeBpValues(values)) {
                Intent intent = new Intent();
                // The values go back as strings together with the selected time; the caller reads
                // the "bp" extra on RESULT_OK.
                intent.putExtra("bp", new BpData(mSelectTime, String.valueOf(values[0]), String.valueOf(values[1])));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            // Stays empty when validation fails or the type has no case, and that skips the upload
            // below.
            String info = "";

            switch (mContentType) {
                case Contants.TYPE_BP:
                    if (judgeBpValues(values)) {
                        info = new Gson().toJson(new BloodPressure(values[0], values[1]));
                    }
                    break;
                case Contants.TYPE_TB:
                    // Whole part plus tenths: wheels 36 and 5 give 36 + 5 / 10 = 36.5.
                    info = new Gson().toJson(new BodyTemperature(Float.parseFloat(String.valueOf(values[0] + values[1] / 10f))));
                    break;
                case Contants.TYPE_WEIGHT:
                    info = new Gson().toJson(new Weight(Float.parseFloat(String.valueOf(values[0] + values[1] / 10f))));
                    break;
                case Contants.TYPE_HB:
                    info = new Gson().toJson(new HeartRate(values[0]));
                    break;
                case Contants.TYPE_HEIGHT:
                    info = new Gson().toJson(new Height(values[0]));
                    break;
                case Contants.TYPE_SPO2:
                    info = new Gson().toJson(new SpO2(values[0]));
                    break;
                case Contants.TYPE_BS:
                    // The first two wheels give the value as whole and tenths; the third gives the
                    // slot index.
                    int type = values[2];
                    float value = values[0] + values[1] / 10f;

                    // A zero reading, such as wheels 0 and 0, stops the submit with a toast.
                    if (value == 0.0) {
                        Toast.makeText(this, R.string.greater_than_zero, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The third wheel selects which of the four measurement slots the value belongs to
                    switch (type) {
                        // Each slot takes the value and mSelectTime, and the other three slots get
                        // 0 and empty strings. A slot index above 3 leaves info empty, so nothing
                        // is sent.
                        case 0:
                            info = new Gson().toJson(new BloodSugar(value, mSelectTime, 0, "", 0, "", 0, ""));
                            break;
                        case 1:
                            info = new Gson().toJson(new BloodSugar(0, "", value, mSelectTime, 0, "", 0, ""));
                            break;
                        case 2:
                            info = new Gson().toJson(new BloodSugar(0, "", 0, "", value, mSelectTime, 0, ""));
                            break;
                        case 3:
                            info = new Gson().toJson(new BloodSugar(0, "", 0, "", 0, "", value, mSelectTime));
                            break;
                    }
                    break;
                case Contants.TYPE_RA:
                    if (values[0] == 0) {
                        Toast.makeText(this, R.string.greater_than_zero, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    info = new Gson().toJson(new RespiratoryRate(values[0]));
                    break;
            }

            // Only a built payload starts the dialog and the upload; the answer arrives later
            // through onSuccess or onFailure.
            if (!TextUtils.isEmpty(info)) {
                mDialog.show();
                mPresenter.add(info, mContentType, mSelectTime);
            }
        }
    }

    /**
     * Accepts only a systolic value above the diastolic one: 120 over 80 passes, while 80 over 80
     * or 70 over 90 shows a toast and returns false.
     */
    private boolean judgeBpValues(int[] values) {
        boolean isValid = false;
        int sbp = values[0];
        int dbp = values[1];

        if (sbp <= dbp) {
            CToast.showAsCenter(this, R.string.string_blood_pressure_select_error, Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        // Reports add_success true to the caller and finishes.
        setResult(true);
    }

    @Override
    public void onFailure(int code) {
        dismissDialog();
        Utils.handlerErrorCode(code);
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResult(String[] result) {
        // The pieces (year, month, day, hour, minute) are joined without separators and the
        // seconds fixed at 00 for upload. The label below shows the same pieces with dashes and a
        // colon.
        mSelectTime = result[0] + result[1] + result[2] + result[3] + result[4] + "00";
        mTvTime.setText(result[0] + "-" + result[1] + "-" + result[2] + " " + result[3] + ":" + result[4]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

}
