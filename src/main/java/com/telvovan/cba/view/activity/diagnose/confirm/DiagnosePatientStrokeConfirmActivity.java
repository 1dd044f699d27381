/*
 * Shows a confirmation screen for launching a stroke diagnosis from a physical check passed as the
 * "stroke_pc" extra. initView registers this activity as the presenter's listener, creates the
 * loading dialog, fills the height, weight, BMI and waistline rows while hiding empty ones, then
 * passes the bundle to the base class's setList. Submitting shows the dialog and sends the check
 * through the presenter. The callbacks close the dialog; success also broadcasts a finish action
 * and closes this screen.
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
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateStrokePresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发起诊断——确认脑卒中
 * 
 * @classname DiagnosePatientStrokeConfirmActivity
 */
@EActivity(R.layout.activity_diagnose_confirm_stroke)
public class DiagnosePatientStrokeConfirmActivity extends
		BaseDiagnosePatientConfirmActivity implements
		DiagnosisInitiateStrokePresenter.ILaunchStrokeDiagnoseListener {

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

	@ViewById(R.id.tv_patient_information_title)
	protected TextView mTvPatientInformationTitle;

	@ViewById(R.id.tv_height)
	protected TextView mTvHeight;
	@ViewById(R.id.tv_weight)
	protected TextView mTvWeight;
	@ViewById(R.id.tv_bmi)
	protected TextView mTvBmi;
	@ViewById(R.id.tv_waistline)
	protected TextView mTvWaistline;

	@ViewById(R.id.layout_weight)
	protected RelativeLayout mLayoutWeight;
	@ViewById(R.id.layout_height)
	protected RelativeLayout mLayoutHeight;
	@ViewById(R.id.layout_bmi)
	protected RelativeLayout mLayoutBmi;
	@ViewById(R.id.layout_waistline)
	protected RelativeLayout mLayoutWaistline;
	@ViewById(R.id.layout_check)
	protected LinearLayout mLayoutCheck;

	@Bean
	protected DiagnosisInitiateStrokePresenter mPresenter;

	/**
	 * Stays null when the "stroke_pc" extra is absent, and is then sent as null on submit.
	 */
	private PhysicalCheck mPhysicalCheck;

	private HeartRateLoadingDialog mDialog;

	@AfterViews
	void initView() {

		Bundle dataBundle = getIntent().getExtras();
		// Registered before any submit, so the presenter's result always reaches onSuccess or
		// onFailure.
		mPresenter.setLaunchStrokeDiagnoseListener(this);
		mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
		// Without extras no row is filled and setList is not called.
		if (dataBundle != null) {
			handlerStrokeData(dataBundle);
			setList(dataBundle, mLvSelectCompany, mRvPicture, mTvDescribed,
					mTvTitle, mIvBack, mTvRight);
		}
	}

	private void handlerStrokeData(Bundle dataBundle) {
		// Cast directly, so a value of another type under this key throws ClassCastException.
		mPhysicalCheck = (PhysicalCheck) dataBundle.get("stroke_pc");

		// Empty defaults let the final all-empty check hide the block when mPhysicalCheck is null.
		String height = "";
		String weight = "";
		String bmi = "";
		String Waistline = "";

		if (mPhysicalCheck != null) {
			height = mPhysicalCheck.getStature();
			weight = mPhysicalCheck.getWeight();
			bmi = mPhysicalCheck.getBmi();
			Waistline = mPhysicalCheck.getWaistline();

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

			if (!TextUtils.isEmpty(Waistline)) {
				// The waistline uses the same unit string resource as the height row.
				mTvWaistline.setText(Waistline
						+ getResources().getString(R.string.string_height_unit));
			} else {
				mLayoutWaistline.setVisibility(View.GONE);
			}
		} else {
			// Only the check block is hidden here; the title is handled by the all-empty check
			// below.
			mLayoutCheck.setVisibility(View.GONE);
		}

		// When mPhysicalCheck is null all four values stay empty, so the title is hidden too; with
		// a check, both are hidden only if every field is empty.
		if (TextUtils.isEmpty(height) && TextUtils.isEmpty(weight)
				&& TextUtils.isEmpty(bmi) && TextUtils.isEmpty(Waistline)) {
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
		// The dialog stays up until one of the presenter callbacks dismisses it.
		mDialog.show();

		// Sends the stored check, which may be null, with the selected company id and description
		// from the base class; the 4 is passed through unchanged.
		mPresenter.launchDiagnose(mPhysicalCheck, 4, selectCompanyId(),
				getDescribed());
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
		// On failure the screen stays open, so submit can be pressed again; the error code goes to
		// Utils.handlerErrorCode.
		Utils.handlerErrorCode(error);
	}

	private void dismissDialog() {
		// The null and isShowing guard lets both callbacks call this without checking the dialog
		// first.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
