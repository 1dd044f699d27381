/*
 * A screen for entering a diabetes patient's vitals: height and weight (with BMI worked out from
 * them), a pulse choice, and a blood-pressure reading fetched from another screen. Starting values
 * come from the intent extras "pulses", "data" and "bp". Height, weight and pulse are all edited
 * through one shared wheel popup, whose onResult callback decides which field to update based on
 * mSelectType. Pressing the title's right button returns the PhysicalCheck, the BpData and the
 * pulse code under the same keys. The activity pushes itself onto CActivityManager in initView and
 * pops itself in onDestroy.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.health.HealthAdditionActivity_;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.SingleWheelViewPopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_diabetes_patient_info)
public class DiagnosePatientDiabetesInfoActivity extends BaseActivity implements SingleWheelViewPopupWindow.ISingleWheelViewPopupWindowListener {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;

    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;

    @ViewById(R.id.tv_time)
    protected TextView mTvTime;
    @ViewById(R.id.tv_blood_pressure)
    protected TextView mTvBloodPressure;
    @ViewById(R.id.layout_blood_pressure)
    protected RelativeLayout mLayoutBloodPressure;
    @ViewById(R.id.tv_pulses)
    protected TextView mTvPulses;
    @ViewById(R.id.layout_pulses)
    protected RelativeLayout mLayoutPulses;

    @ViewById(R.id.tv_height)
    protected TextView mTvHeight;
    @ViewById(R.id.layout_height)
    protected RelativeLayout mLayoutHeight;
    @ViewById(R.id.tv_weight)
    protected TextView mTvWeight;
    @ViewById(R.id.layout_weight)
    protected RelativeLayout mLayoutWeight;
    @ViewById(R.id.tv_bmi)
    protected TextView mTvBmi;
    @ViewById(R.id.layout_bmi)
    protected RelativeLayout mLayoutBmi;

    private SingleWheelViewPopupWindow mSingleWheelViewPopupWindow;
    private String[] mStringArray;
    private String[] mStringTitleArray;

    /**
     * Each picker sets mSelectType before showing the shared popup, so onResult can tell which
     * field the chosen string belongs to.
     */
    public final int SELECT_HEIGHT = 0;
    public final int SELECT_WEIGHT = 1;
    public final int SELECT_PULSES = 2;
    public int mSelectType = SELECT_HEIGHT;


    private PhysicalCheck mPhysicalCheck;
    private BpData mBpData;

    private String mHeight;
    private String mWeight;
    private String mBmi;

    /**
     * Maps a label's position in name_pulses to the code that is sent back: 0→"10", 1→"20",
     * 2→"30", 3→"40". mPulses holds this code, not the label shown on screen.
     */
    private HashMap<Integer, String> mPulesMap = new HashMap<>();
    private String mPulses;

    @AfterViews
    protected void initView() {
        CActivityManager.getInstance().pushActivity(this);

        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleRight.setVisibility(View.VISIBLE);

        mTvTitleCenter.setText(getResources().getString(R.string.string_patient_info));
        mTvTitleRight.setText(getResources().getString(R.string.string_sure));

        mPhysicalCheck = new PhysicalCheck();

        mSingleWheelViewPopupWindow = new SingleWheelViewPopupWindow(this, this);
        mSingleWheelViewPopupWindow.setUnitVisibility(true);

        mStringArray = getResources().getStringArray(R.array.name_pulses);

        mStringTitleArray = Utils.getStringArray(R.array.name_patient_info_title);

        for (int i = 0; i < 4; i++) {
            int number = i * 10 + 10;
            mPulesMap.put(i, String.valueOf(number));
        }

        initData();
    }

    private void initData() {

        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            mPulses = (String) data.get("pulses");
            if (!TextUtils.isEmpty(mPulses)) {
                // Turns an incoming code back into its label: "30" gives 30/10−1 = 2, which is
                // mStringArray[2]. handlerPulses then maps that label back to "30". A non-numeric
                // value throws NumberFormatException, and a code outside the array's range throws
                // ArrayIndexOutOfBoundsException.
                mPulses = mStringArray[Integer.parseInt(mPulses) / 10 - 1];
                handlerPulses(mPulses);
            }

            mPhysicalCheck = (PhysicalCheck) data.get("data");
            if (mPhysicalCheck != null) {
                handlerPhysicalCheck(mPhysicalCheck.getStature(), mPhysicalCheck.getWeight(), mPhysicalCheck.getBmi());
            } else {
                // When the "data" extra is missing, get returns null and replaces the instance
                // made in initView. A new one is created here so that onResult always has an
                // object to write into.
                mPhysicalCheck = new PhysicalCheck();
            }


            handlerBpData(data);
        }
    }

    private void handlerPhysicalCheck(String stature, String weight, String bmi) {

        if (!TextUtils.isEmpty(stature)) {
            handlerHeight(stature);
        }

        if (!TextUtils.isEmpty(weight)) {
            handlerWeight(weight);
        }

        // This runs even when a value is missing, because handlerBmi only changes anything once
        // both height and weight are set.
        handlerBmi();
    }

    private void handlerBpData(Bundle bundle) {
        if (bundle != null) {
            mBpData = (BpData) bundle.get("bp");
            if (mBpData != null) {
                // Parses the stored date with the year-to-second pattern into seconds, then
                // formats it again with the minute-precision pattern.
                String stringDateBySecond = CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(mBpData.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
                mTvTime.setText(stringDateBySecond);
                // Displays, for example, "120/80mmHg".
                mTvBloodPressure.setText(mBpData.getSbp() + "/" + mBpData.getDbp() + "mmHg");
            }
        }
    }


    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }


    @Click(R.id.tv_title_right)
    protected void submit() {
        Intent data = new Intent();
        // These keys match the ones initData reads, so a caller can pass the result straight back
        // in to reopen the screen with the same values. mPulses is still null if no pulse was ever
        // chosen.
        data.putExtra("data", mPhysicalCheck);
        data.putExtra("bp", mBpData);
        data.putExtra("pulses", mPulses);
        setResult(RESULT_OK, data);
        finish();
    }


    @Click(R.id.layout_height)
    protected void height() {
        mSelectType = SELECT_HEIGHT;
        String tempHeight = mTvHeight.getText().toString().trim();

        if (!TextUtils.isEmpty(tempHeight)) {
            // Removes the last two characters of the displayed text, where handlerHeight appended
            // the unit, and passes the rest as the value the wheel starts on.
            tempHeight = tempHeight.substring(0, tempHeight.length() - 2);
        }

        // Holds 201 entries, "60" through "260", with each value v stored at index v−60.
        String[] heightArray = new String[201];
        for (int i = 60; i < 261; i++) {
            heightArray[i - 60] = String.valueOf(i);
        }

        mSingleWheelViewPopupWindow.setTitleString(mStringTitleArray[0]);
        mSingleWheelViewPopupWindow.setUnitRes(R.string.string_height_unit);
        mSingleWheelViewPopupWindow.setUnitVisibility(true);
        mSingleWheelViewPopupWindow.setData(heightArray);
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, tempHeight);
    }

    @Click(R.id.layout_weight)
    protected void weight() {
        mSelectType = SELECT_WEIGHT;

        String tempWeight = mTvWeight.getText().toString().trim();

        if (!TextUtils.isEmpty(tempWeight)) {
            tempWeight = tempWeight.substring(0, tempWeight.length() - 2);
        }

        // Holds 231 entries, "20" through "250", with each value v stored at index v−20.
        String[] weightArray = new String[231];
        for (int i = 20; i < 251; i++) {
            weightArray[i - 20] = String.valueOf(i);
        }

        mSingleWheelViewPopupWindow.setTitleString(mStringTitleArray[1]);
        mSingleWheelViewPopupWindow.setUnitRes(R.string.weight_unit);
        mSingleWheelViewPopupWindow.setUnitVisibility(true);
        mSingleWheelViewPopupWindow.setData(weightArray);
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, tempWeight);
    }

    @Click(R.id.layout_blood_pressure)
    protected void bloodPressure() {
        // onActivityResult does not check this request code 10. Any RESULT_OK result that carries
        // extras is read for its "bp" entry.
        HealthAdditionActivity_.intent(DiagnosePatientDiabetesInfoActivity.this).extra("type", Contants.TYPE_BP).extra("from_diagnose", true).startForResult(10);
    }

    @Click(R.id.layout_pulses)
    protected void pulses() {
        mSelectType = SELECT_PULSES;
        // The full display text is used as the starting value, since handlerPulses shows the label
        // without a unit.
        String tempPulses = mTvPulses.getText().toString().trim();
        mSingleWheelViewPopupWindow.setTitleString(mStringTitleArray[3]);
        mSingleWheelViewPopupWindow.setUnitVisibility(false);
        mSingleWheelViewPopupWindow.setData(Utils.getStringArray(R.array.name_pulses));
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, tempPulses);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    handlerBpData(bundle);
                }
            }
        }
    }

    @Override
    public void onResult(String string) {
        switch (mSelectType) {
            case SELECT_HEIGHT:
                handlerHeight(string);
                break;
            case SELECT_WEIGHT:
                handlerWeight(string);
                break;
            case SELECT_PULSES:
                handlerPulses(string);
                break;
        }

        // BMI is recalculated after every pick, including pulse picks. Height, weight and BMI are
        // then copied into mPhysicalCheck so that submit returns the current values.
        handlerBmi();

        mPhysicalCheck.setStature(mHeight);
        mPhysicalCheck.setWeight(mWeight);
        mPhysicalCheck.setBmi(mBmi);
    }

    /**
     * Divides the weight by the square of height/100. For example, "170" and "65" give 1.7, then
     * 2.89, then 65/2.89 ≈ 22.49, shown as "22.5". A zero, NaN or infinite step skips the update,
     * leaving the previous mBmi and text unchanged. Non-numeric input throws
     * NumberFormatException.
     */
    private void handlerBmi() {
        if (!TextUtils.isEmpty(mHeight) && !TextUtils.isEmpty(mWeight)) {
            float floatHeight = Float.parseFloat(mHeight);
            float floatWeight = Float.parseFloat(mWeight);

            floatHeight /= 100;

            if (floatHeight != 0 && !Float.isNaN(floatHeight) && !Float.isInfinite(floatHeight)) {
                floatHeight = floatHeight * floatHeight;
                if (floatWeight != 0 && !Float.isNaN(floatWeight) && !Float.isInfinite(floatWeight)) {
                    floatHeight = floatWeight / floatHeight;
                    if (floatHeight != 0 && !Float.isNaN(floatHeight) && !Float.isInfinite(floatHeight)) {
                        // The "0.0" pattern keeps one decimal place and uses DecimalFormat's
                        // default HALF_EVEN rounding.
                        mBmi = new DecimalFormat("0.0").format(floatHeight);
                        mTvBmi.setText(mBmi);
                    }

                }
            }

        }
    }

    private void handlerPulses(String string) {
        // getIndex returns 0 when no label matches, so an unknown string maps to the code "10".
        int index = getIndex(string);
        mPulses = mPulesMap.get(index);
        mTvPulses.setText(string);
    }

    private void handlerWeight(String string) {
        mWeight = string;
        mTvWeight.setText(string + getResources().getString(R.string.weight_unit));
    }

    private void handlerHeight(String string) {
        mHeight = string;
        mTvHeight.setText(string + getResources().getString(R.string.string_height_unit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

    private int getIndex(String string) {
        int index = 0;
        // The first matching label wins, so if a label appears twice, its earlier position is
        // used.
        for (int i = 0; i < mStringArray.length; i++) {
            if (mStringArray[i].equals(string)) {
                index = i;
                break;
            }
        }
        return index;
    }


}
