/*
 * Lets the user review and replace up to three blood pressure readings for a patient, held in
 * slots 0, 1 and 2. initView sets up the title bar and then loads any readings passed in, showing
 * each one in its slot through handlerResult. Tapping a slot records its index in mIndex and opens
 * the health entry screen for a blood pressure reading; the reading returned there is stored under
 * that index. Confirming returns every stored reading, ordered by slot, to the caller.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.view.activity.health.HealthAdditionActivity_;
import com.telvovan.cba.view.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_blood_pressure_patient_info)
public class DiagnosePatientBloodPressureInfoActivity extends BaseActivity {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;

    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;

    @ViewById(R.id.tv_blood_pressure_value_one)
    protected TextView mTvBloodPressureValueOne;

    @ViewById(R.id.tv_blood_pressure_value_two)
    protected TextView mTvBloodPressureValueTwo;

    @ViewById(R.id.tv_blood_pressure_value_three)
    protected TextView mTvBloodPressureValueThree;

    @ViewById(R.id.tv_blood_pressure_time_one)
    protected TextView mTvBloodPressureTimeOne;

    @ViewById(R.id.tv_blood_pressure_time_two)
    protected TextView mTvBloodPressureTimeTwo;

    @ViewById(R.id.tv_blood_pressure_time_three)
    protected TextView mTvBloodPressureTimeThree;


    /**
     * Readings keyed by slot index. Each key holds one reading, and the TreeMap keeps its keys
     * sorted, so the returned list follows slot order.
     */
    private TreeMap<Integer, BpData> mBpDataMap = new TreeMap<>();

    /**
     * Slot chosen by the most recent tap. onActivityResult reads it to know which slot the
     * returned reading fills, so a tap must come before each result.
     */
    private int mIndex = 0;

    @AfterViews
    protected void initView() {
        // Registers with the shared activity manager; onDestroy pops it again.
        CActivityManager.getInstance().pushActivity(this);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.string_patient_info));
        mTvTitleRight.setText(getResources().getString(R.string.string_sure));

        // Runs after the views are bound, because handlerResult writes into them.
        initData();
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        if (null != data) {
            // Expects an ArrayList of BpData under "data". Each reading is placed by its own
            // index, and for two readings with the same index the later one wins, both in the map
            // and on screen.
            ArrayList<BpData> bloodPressureDatas = (ArrayList) data.get("data");
            BpData bp = null;
            for (int i = 0; i < bloodPressureDatas.size(); i++) {
                bp = bloodPressureDatas.get(i);
                handlerResult(bp.getIndex(), bp);
                mBpDataMap.put(bp.getIndex(), bp);
            }

        }
    }

    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    protected void sure() {
        ArrayList<BpData> datas = new ArrayList<BpData>();
        // Iterating the TreeMap yields ascending keys. For example, slots {2, 0} give the list
        // [slot 0, slot 2], and slots never filled are left out.
        Iterator<Map.Entry<Integer, BpData>> item = mBpDataMap.entrySet().iterator();
        while (item.hasNext()) {
            Map.Entry<Integer, BpData> entry = item.next();
            datas.add(entry.getValue());
        }
        Intent intent = new Intent();
        // Uses the same "data" key that initData reads, so the caller can pass this list straight
        // back in later.
        intent.putExtra("data", datas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
        if (mBpDataMap != null) {
            mBpDataMap.clear();
        }
    }

    @Click(R.id.layout_blood_pressure_value_one)
    protected void layoutBloodPressureValueOne() {
        mIndex = 0;
        // Uses request code 10. onActivityResult checks only the result code, so it does not look
        // at this value.
        HealthAdditionActivity_.intent(this).extra("type", Contants.TYPE_BP).extra("from_diagnose", true).startForResult(10);
    }

    @Click(R.id.layout_blood_pressure_value_two)
    protected void layoutBloodPressureValueTwo() {
        mIndex = 1;
        HealthAdditionActivity_.intent(this).extra("type", Contants.TYPE_BP).extra("from_diagnose", true).startForResult(10);
    }

    @Click(R.id.layout_blood_pressure_value_three)
    protected void layoutBloodPressureValueThree() {
        mIndex = 2;
        HealthAdditionActivity_.intent(this).extra("type", Contants.TYPE_BP).extra("from_diagnose", true).startForResult(10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the slot and its reading unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    BpData bpData = (BpData) bundle.get("bp");
                    // Overwrites whatever index the returned reading carried, so it lands in the
                    // tapped slot and is sent back under that slot.
                    bpData.setIndex(mIndex);
                    handlerResult(mIndex, bpData);
                    // Any reading already in this slot is replaced by the new one.
                    if (mBpDataMap.containsKey(mIndex)) {
                        mBpDataMap.remove(mIndex);
                    }
                    mBpDataMap.put(mIndex, bpData);
                }
            }

        }
    }

    /**
     * Fills the time and value views for slots 0 to 2; any other index shows nothing, although
     * initData still stores it. The date string is parsed with the YEAR_MONTH_DAY_HOUR_MIN_SEC
     * pattern into seconds and reformatted with MINUS_YEAR_MONTH_DAY_HOUR_MIN. The value joins the
     * two pressures, so sbp 120 and dbp 80 give "120/80mmHg".
     */
    private void handlerResult(int index, BpData bpData) {
        switch (index) {
            case 0:
                mTvBloodPressureTimeOne.setText(CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(bpData.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                mTvBloodPressureValueOne.setText(bpData.getSbp() + "/" + bpData.getDbp() + "mmHg");
                break;
            case 1:
                mTvBloodPressureTimeTwo.setText(CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(bpData.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                mTvBloodPressureValueTwo.setText(bpData.getSbp() + "/" + bpData.getDbp() + "mmHg");
                break;
            case 2:
                mTvBloodPressureTimeThree.setText(CalculationUtils.getStringDateBySecond(CalculationUtils.getSecondByDate(bpData.getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC), CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
                mTvBloodPressureValueThree.setText(bpData.getSbp() + "/" + bpData.getDbp() + "mmHg");
                break;
            default:
                break;
        }
    }
}
