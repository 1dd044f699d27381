/*
 * Shows a confirmation screen for launching a diabetes diagnosis from values passed in the intent
 * extras: a physical check, a blood pressure reading and a pulse code. initView registers this
 * activity as the presenter's listener, creates the loading dialog, fills each row and hides rows
 * that have no value, then hands the bundle and shared views to the base class's setList.
 * Submitting shows the dialog and sends the stored values through the presenter. The onSuccess and
 * onFailure callbacks close the dialog; success also broadcasts a finish action and closes this
 * screen.
 */
package com.telvovan.cba.view.activity.diagnose.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateDiagnosePresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发起诊断——确认糖尿病
 * 
 * @classname DiagnosePatientDiabetesConfirmActivity
 */
@EActivity(R.layout.activity_diagnose_confirm_diabetes)
public class DiagnosePatientDiabetesConfirmActivity extends
		BaseDiagnosePatientConfirmActivity implements
		DiagnosisInitiateDiagnosePresenter.ILaunchDiabetesDiagnoseListener {

	@ViewById(R.id.btn_back)
	protected ImageView mIvBack;
	@ViewById(R.id.tv_patients_described)
	protected TextView mTvDescribed;
	@ViewById(R.id.tv_title_center)
	protected TextView mTvTitle;
	@ViewById(R.id.tv_title_right)
	protected TextView mTvRight;
	@ViewById(R.id.list_select_companys)
	protected FixedListview mLvSelectCompany;
	@ViewById(R.id.recycler_pic)
	protected RecyclerView mRvPicture;
	@ViewById(R.id.tv_time)
	protected TextView mTvTime;
	@ViewById(R.id.tv_blood_pressure)
	protected TextView mTvBloodPressure;
	@ViewById(R.id.tv_pulses)
	protected TextView mTvPulses;
	@ViewById(R.id.tv_height)
	protected TextView mTvHeight;
	@ViewById(R.id.tv_weight)
	protected TextView mTvWeight;
	@ViewById(R.id.tv_bmi)
	protected TextView mTvBmi;

	@ViewById(R.id.tv_patient_information_title)
	protected TextView mTvPatientInformationTitle;

	@ViewById(R.id.layout_weight)
	protected RelativeLayout mLayoutWeight;
	@ViewById(R.id.layout_height)
	protected RelativeLayout mLayoutHeight;
	@ViewById(R.id.layout_bmi)
	protected RelativeLayout mLayoutBmi;
	@ViewById(R.id.layout_blood_pressure)
	protected RelativeLayout mLayoutBp;
	@ViewById(R.id.layout_pulses)
	protected RelativeLayout mLayoutPulses;
	@ViewById(R.id.layout_check)
	protected LinearLayout mLayoutCheck;

	@Bean
	protected DiagnosisInitiateDiagnosePresenter mPresenter;

	/**
	 * Set from the extras in handlerDiabetesData and passed unchanged to launchDiagnose on submit;
	 * each stays null if its extra is absent.
	 */
	private PhysicalCheck mPhysicalCheck;
	private BpData mBpData;
	private String mPulses;

	/**
	 * Maps each pulse code string to its index in mStringArray: "10" to 0, "20" to 1, "30" to 2,
	 * "40" to 3.
	 */
	private HashMap<String, Integer> mPulesMap = new HashMap<String, Integer>();

	/**
	 * Display names for the pulse codes, indexed by the values held in mPulesMap.
	 */
	private String[] mStringArray;

	/**
	 * Shown in submit and closed by dismissDialog from either presenter callback.
	 */
	private HeartRateLoadingDialog mDialog;

	@AfterViews
	void initView() {

		Bundle dataBundle = getIntent().getExtras();
		// Registered before any submit can happen, so the presenter's result always has a listener
		// to reach.
		mPresenter.setLaunchDiabetesDiagnoseListener(this);
		mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

		// Without extras no row is filled and setList is not called.
		if (dataBundle != null) {
			handlerDiabetesData(dataBundle);
			setList(dataBundle, mLvSelectCompany, mRvPicture, mTvDescribed,
					mTvTitle, mIvBack, mTvRight);
		}
	}

	private void handlerDiabetesData(Bundle dataBundle) {
		// Keys are 10 + 10 * i for i from 0 to 3, so i = 2 gives "30" mapped to 2.
		for (int i = 0; i < 4; i++) {
			mPulesMap.put(String.valueOf(10 + 10 * i), i);
		}
		mStringArray = getResources().getStringArray(R.array.name_pulses);

		// Each extra is cast directly, so a value of another type under one of these keys throws
		// ClassCastException.
		mPhysicalCheck = (PhysicalCheck) dataBundle.get("diabetes_pc");
		mBpData = (BpData) dataBundle.get("diabetes_bp");
		mPulses = (String) dataBundle.get("diabetes_pulses");

		// Starting from empty strings lets the final all-empty check work even when mPhysicalCheck
		// is null.
		String height = "";
		String weight = "";
		String bmi = "";

		if (mPhysicalCheck != null) {
			height = mPhysicalCheck.getStature();
			weight = mPhysicalCheck.getWeight();
			bmi = mPhysicalCheck.getBmi();

			if (!TextUtils.isEmpty(height)) {
				mTvHeight.setText(height
						+ getResources().getString(
								R.string.string_height_unit));
			} else {
				mLayoutHeight.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(weight)) {
				mTvWeight.setText(weight
						+ getResources().getString(R.string.weight_unit));
			} else {
				mLayoutWeight.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bmi)) {
				mTvBmi.setText(bmi);
			} else {
				mLayoutBmi.setVisibility(View.GONE);
			}
		} else {
			// Only the check block is hidden here; the pulse and blood pressure steps below still
			// run.
			mLayoutCheck.setVisibility(View.GONE);
		}

		// mPulses must be one of the four map keys: "30" looks up 2 and shows mStringArray[2],
		// while any other non-empty code makes get return null and unboxing it throws.
		if (!TextUtils.isEmpty(mPulses)) {
			mTvPulses.setText(mStringArray[mPulesMap.get(mPulses)]);
		} else {
			mLayoutPulses.setVisibility(View.GONE);
		}

		if (mBpData != null) {
			// Parses the stored date string into seconds with one pattern, then formats those
			// seconds again with a second pattern for display.
			mTvTime.setText(CalculationUtils.getStringDateBySecond(
					CalculationUtils.getSecondByDate(mBpData.getDate(),
							CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC),
					CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN));
			// For example sbp 120 and dbp 80 show as "120/80mmHg".
			mTvBloodPressure.setText(mBpData.getSbp() + "/" + mBpData.getDbp()
					+ "mmHg");
		} else {
			mLayoutBp.setVisibility(View.GONE);
		}

		// Hides the check block and the patient information title only when no height, weight,
		// BMI, pulse or blood pressure value exists.
		if (TextUtils.isEmpty(height) && TextUtils.isEmpty(weight)
				&& TextUtils.isEmpty(bmi) && TextUtils.isEmpty(mPulses)
				&& mBpData == null) {
			mLayoutCheck.setVisibility(View.GONE);
			mTvPatientInformationTitle.setVisibility(View.GONE);
		}
	}

	@Click(R.id.btn_back)
	void back() {
		finish();
	}

	@Click({R.id.btn_submit, R.id.tv_title_right})
	void submit() {
		mDialog.show();

		// Sends the values read in handlerDiabetesData, any of which may be null, with the base
		// class's selected company id and description; the 2 is passed through as is.
		mPresenter.launchDiagnose(mBpData, mPhysicalCheck, 2, mPulses,
				selectCompanyId(), getDescribed());
	}

	@Override
	public void onSuccess() {
		CToast.showAsCenter(this, R.string.string_launch_diagnosis_success,
				Toast.LENGTH_LONG);
		dismissDialog();
		// Broadcast before finish so any receiver registered for this action gets it while this
		// screen is closing.
		sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));
		finish();
	}

	@Override
	public void onFailure(int error) {
		CToast.showAsCenter(this, R.string.string_launch_diagnosis_failure,
				Toast.LENGTH_LONG);
		dismissDialog();
		// On failure the screen stays open, so submit can be pressed again; the error code is
		// passed on to Utils.handlerErrorCode.
		Utils.handlerErrorCode(error);
	}

	private void dismissDialog() {
		// Checking for null and isShowing lets both callbacks call this without tracking the
		// dialog's state.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
