/*
 * Lets the user edit a patient's height, weight and waistline with one shared wheel picker,
 * derives BMI from height and weight, and hands the edited PhysicalCheck back to the caller. A
 * PhysicalCheck arriving under the "data" extra prefills the fields. Each row click records which
 * field is being edited in mSelectType and opens the picker; onResult then routes the chosen value
 * to the matching handler, recomputes BMI and copies all four values into mPhysicalCheck. The
 * right title action returns that object with RESULT_OK, while back finishes without setting a
 * result.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.SingleWheelViewPopupWindow;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stroke_patient_info)
public class DiagnosePatientStrokeInfoActivity extends BaseActivity implements SingleWheelViewPopupWindow.ISingleWheelViewPopupWindowListener {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @ViewById(R.id.tv_height)
    protected TextView mTvHeight;
    @ViewById(R.id.tv_weight)
    protected TextView mTvWeight;
    @ViewById(R.id.tv_bmi)
    protected TextView mTvBmi;
    @ViewById(R.id.tv_waistline)
    protected TextView mTvWaistline;

    /**
     * The object returned on submit; it is replaced in initData when the intent carries one,
     * otherwise the blank instance built in initView is kept.
     */
    private PhysicalCheck mPhysicalCheck;
    private SingleWheelViewPopupWindow mSingleWheelViewPopupWindow;
    /**
     * Picker titles; height, weight and waistline read entries 0, 1 and 2, so the array needs at
     * least three items.
     */
    private String[] mStringArray;

    public final int SELECT_HEIGHT = 0;
    public final int SELECT_WEIGHT = 1;
    public final int SELECT_WAIST_LINE = 2;
    /**
     * Tells onResult which field the shared picker was opened for, so it must be set before the
     * picker is shown.
     */
    public int mSelectType = SELECT_HEIGHT;
    /**
     * Bare numeric strings without a unit; these, not the TextView contents, feed the BMI
     * calculation and are written to mPhysicalCheck.
     */
    private String mHeight;
    private String mWeight;
    private String mBmi;
    private String mWaistline;

    @AfterViews
    protected void initView(){
        // Paired with popActivity in onDestroy.
        CActivityManager.getInstance().pushActivity(this);

        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleRight.setVisibility(View.VISIBLE);

        mTvTitleCenter.setText(getResources().getString(R.string.string_patient_info));
        mTvTitleRight.setText(getResources().getString(R.string.string_sure));

        mPhysicalCheck = new PhysicalCheck();

        mStringArray = Utils.getStringArray(R.array.name_patient_info_title);

        // The picker is built once and then reconfigured with title, unit and data on every row
        // click.
        if(mSingleWheelViewPopupWindow == null){
            mSingleWheelViewPopupWindow = new SingleWheelViewPopupWindow(this,this);
            //显示选择控件的单位
            mSingleWheelViewPopupWindow.setUnitVisibility(true);
        }

        // Runs after mPhysicalCheck is set to a fresh instance, so that instance survives when the
        // intent has no extras.
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mPhysicalCheck = (PhysicalCheck) bundle.get("data");
            if(mPhysicalCheck != null){
                // Prefilling only updates the fields and views; mPhysicalCheck itself is rewritten
                // only when a picker value arrives in onResult, so the BMI computed here is not
                // stored on it yet.
                handlerPhysicalCheck(mPhysicalCheck.getStature(),mPhysicalCheck.getWeight(),mPhysicalCheck.getWaistline());
            }else {
                mPhysicalCheck = new PhysicalCheck();
            }
        }
    }

    /**
     * Empty or null values are skipped so their fields stay unset; BMI is then produced only if
     * both height and weight were present.
     */
    private void handlerPhysicalCheck(String stature, String weight, String waistline) {
        if(!TextUtils.isEmpty(stature)){
            handlerHeight(stature);
        }
        if(!TextUtils.isEmpty(weight)){
            handlerWeight(weight);
        }
        if(!TextUtils.isEmpty(waistline)){
            handlerWaistline(waistline);
        }
        handlerBmi();
    }

    @Click(R.id.btn_back)
    protected void back(){
        finish();
    }
    @Click(R.id.tv_title_right)
    protected void submit(){
        Intent intent = new Intent();
        intent.putExtra("data",mPhysicalCheck);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Click(R.id.layout_height)
    protected void height(){
        mSelectType = SELECT_HEIGHT;
        // The row shows the number followed by its unit, so the last two characters are cut off to
        // preselect the bare number in the picker; this yields only the number when the unit
        // string is two characters long.
        String value = mTvHeight.getText().toString().trim();
        if(!TextUtils.isEmpty(value)){
            value = value.substring(0,value.length() - 2);
        }
        // Options run from 60 to 260 inclusive, 201 entries; index i - 60 holds value i, so 170
        // sits at index 110.
        String [] height = new String[261 - 60];
        for(int i = 60;i<261;i++){
            height[i - 60] = String.valueOf(i);
        }
        mSingleWheelViewPopupWindow.setTitleString(mStringArray[0]);
        mSingleWheelViewPopupWindow.setUnitRes(R.string.string_height_unit);
        mSingleWheelViewPopupWindow.setData(height);
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0,value);
    }
    @Click(R.id.layout_weight)
    protected void weight(){
        mSelectType = SELECT_WEIGHT;
        String value = mTvWeight.getText().toString().trim();
        if(!TextUtils.isEmpty(value)){
            value = value.substring(0,value.length() - 2);
        }
        // Options run from 20 to 250 inclusive, 231 entries.
        String [] weight = new String[251 - 20];
        for(int i = 20;i<251;i++){
            weight[i - 20] = String.valueOf(i);
        }
        mSingleWheelViewPopupWindow.setTitleString(mStringArray[1]);
        mSingleWheelViewPopupWindow.setUnitRes(R.string.weight_unit);
        mSingleWheelViewPopupWindow.setData(weight);
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0,value);
    }
    @Click(R.id.layout_waistline)
    protected void waistline(){
        mSelectType = SELECT_WAIST_LINE;
        String value = mTvWaistline.getText().toString().trim();
        if(!TextUtils.isEmpty(value)){
            value = value.substring(0,value.length() - 2);
        }
        // Options run from 30 to 400 inclusive, 371 entries; waistline uses the same unit string
        // as height.
        String [] waistline = new String[401 - 30];
        for(int i = 30;i<401;i++){
            waistline[i - 30] = String.valueOf(i);
        }
        mSingleWheelViewPopupWindow.setTitleString(mStringArray[2]);
        mSingleWheelViewPopupWindow.setUnitRes(R.string.string_height_unit);
        mSingleWheelViewPopupWindow.setData(waistline);
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0,value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

    @Override
    public void onResult(String value) {
        switch (mSelectType){
            case SELECT_HEIGHT:
            handlerHeight(value);
                break;
            case SELECT_WEIGHT:
            handlerWeight(value);
                break;
            case SELECT_WAIST_LINE:
            handlerWaistline(value);
                break;
        }
        // BMI is recomputed after every pick, then all four fields are copied, so a value never
        // prefilled or picked is written as null.
        handlerBmi();
        mPhysicalCheck.setStature(mHeight);
        mPhysicalCheck.setWeight(mWeight);
        mPhysicalCheck.setWaistline(mWaistline);
        mPhysicalCheck.setBmi(mBmi);
    }

    private void handlerBmi() {
        if(!TextUtils.isEmpty(mHeight) && !TextUtils.isEmpty(mWeight)){
            // Height is divided by 100 before squaring; for 170 and 65 this gives 65 / (1.7 * 1.7)
            // ≈ 22.49, formatted as "22.5".
            float height = Float.parseFloat(mHeight) / 100;
            float weight = Float.parseFloat(mWeight);
            // Zero, NaN or infinite inputs, or a result of that kind, return early and leave the
            // previous mBmi and its text unchanged.
            if(height == 0 || Float.isNaN(height) || Float.isInfinite(height)
                    || weight == 0 || Float.isNaN(weight) || Float.isInfinite(weight)){
                return;
            }
            float bmi = weight / (height * height);
            if(bmi == 0 || Float.isNaN(bmi) || Float.isInfinite(bmi)){
                return;
            }
            mBmi = new DecimalFormat("0.0").format(bmi);
            mTvBmi.setText(mBmi);
        }
    }

    private void handlerWaistline(String value) {
        mWaistline = value;
        mTvWaistline.setText(value+getResources().getString(R.string.string_height_unit));
    }

    private void handlerWeight(String value) {
        mWeight = value;
        mTvWeight.setText(value+getResources().getString(R.string.weight_unit));
    }

    private void handlerHeight(String value) {
        mHeight = value;
        mTvHeight.setText(value+getResources().getString(R.string.string_height_unit));
    }
}
