/*
 * Collects a patient's name, sex, birthday and card number in one form, either blank for creation
 * or prefilled from shared preferences for editing, and submits it through PatientsPresenter. Name
 * and card number come back from TextInputActivity through onActivityResult, while sex and
 * birthday come from popup windows whose listener callbacks write into the text views. Every
 * change to those four views re-checks them to enable the confirm button, which submit disables
 * again while a loading dialog shows. Presenter callbacks end the flow: success returns
 * PATIENT_EDIT_RESULT_OK and finishes, failure re-enables the button, and an existing profile
 * opens a dialog fragment whose confirm sends a second save.
 */
package com.telvovan.cba.view.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.user.TextInputActivity;
import com.telvovan.cba.view.activity.user.TextInputActivity_;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.fragment.patient.PatientInfoDialogFragment;
import com.telvovan.cba.view.fragment.patient.PatientInfoDialogFragment_;
import com.telvovan.cba.view.widget.BirthdaySelectPopupWindow;
import com.telvovan.cba.view.widget.SexSelectPopupWindow;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity(R.layout.activity_patient_create_info)
public class PatientInfoActivity extends BaseActivity implements SexSelectPopupWindow.onOncePopupSelectListener,
        BirthdaySelectPopupWindow.OnBirthdayPopupListener,
        PatientsPresenter.IPatientCreateListener, PatientInfoDialogFragment.PatientInfoDialogListener {

    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.tv_name)
    protected TextView mTvName;
    @ViewById(R.id.tv_sex)
    protected TextView mTvSex;
    @ViewById(R.id.tv_birthday)
    protected TextView mTvBirthday;
    @ViewById(R.id.tv_card_num)
    protected TextView mTvCardNum;
    @ViewById(R.id.tv_diagnosis_company)
    protected TextView mTvDiagnosisCompany;
    @ViewById(R.id.tv_responsible)
    protected TextView mTvResponsible;

    @Bean
    protected PatientsPresenter mPresenter;

    /**
     * Result code handed back to the caller on both success paths, onSuccess and onConfirmSuccess.
     */
    public static final int PATIENT_EDIT_RESULT_OK = 0x67;

    private SexSelectPopupWindow mPwSex;
    private BirthdaySelectPopupWindow mPwBirthday;
    private HeartRateLoadingDialog mDialog;
    /**
     * Stays false when the intent carries no extras, which means create mode; it picks the title,
     * decides whether patient fields are prefilled and is passed to save.
     */
    private boolean isChange;

    @Override
    public void onSelected(String selectStr) {
        mTvSex.setText(selectStr);
    }

    @Override
    public void onDateSelected(String[] selectedDate) {
        // Joins the popup's date parts with hyphens, e.g. {"1990", "05", "12"} becomes
        // "1990-05-12".
        String formatDate = TextUtils.join("-", selectedDate);
        mTvBirthday.setText(formatDate);
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        mTvRight.setEnabled(true);
        setResult(PATIENT_EDIT_RESULT_OK);
        this.finish();
    }

    @Override
    public void onProfileAlreadyCreated(PatientsInfo patientsInfo) {
        dismissDialog();
        // Kept in a field so onProfileAlreadyManaged can call showError on the same fragment; the
        // loading dialog is dismissed first so this fragment is not covered.
        patientInfoDialogFragment = PatientInfoDialogFragment_.builder()
                .arg("info",patientsInfo)
                .build();
        patientInfoDialogFragment.show(getFragmentManager(),"");
        // Not cancelable, so the user must leave through onConfirm or onCancel.
        patientInfoDialogFragment.setCancelable(false);
    }

    @Override
    public void onProfileAlreadyManaged() {
        // Uses the fragment stored by onProfileAlreadyCreated, so this callback needs that one to
        // have run first.
        patientInfoDialogFragment.showError();
    }

    @Override
    public void onConfirmSuccess(PatientsInfo patientsInfo) {
        mTvRight.setEnabled(true);
        setResult(PATIENT_EDIT_RESULT_OK);
        this.finish();
    }

    @Override
    public void onFailure(int code) {
        // Closes the loading dialog and re-enables the button so the user can retry; the code's
        // handling is left to Utils.handlerErrorCode.
        dismissDialog();
        mTvRight.setEnabled(true);
        Utils.handlerErrorCode(code);
    }

    @AfterViews
    void initView() {
        // Pushed onto the CActivityManager stack here and popped in onDestroy.
        CActivityManager.getInstance().pushActivity(this);
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            isChange = (Boolean) data.get("change");
        }
        mTvTitle.setText(isChange ? R.string.patient_edit_text : R.string.patient_create_text);
        mTvRight.setText(R.string.ok);
        // Starts disabled; textChange turns it on once all four fields hold text.
        mTvRight.setEnabled(false);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);

        mPwSex = new SexSelectPopupWindow(this, R.string.sex);
        mPwSex.setOnOncePopupSelectListener(this);

        mPwBirthday = new BirthdaySelectPopupWindow(this, 1920);
        mPwBirthday.setOnBirthdayPopupListener(this);

        mPresenter.setPatientCreateListener(this);
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        // The loading dialog cannot be dismissed by the user; dismissDialog closes it from the
        // presenter callbacks.
        mDialog.setCancelable(false);
        initData();
    }

    private void initData() {
        // Each chain reads one preference and sets the view only when the value is non-empty, so
        // blank preferences leave the layout's text in place; company and responsible are filled
        // in both modes.
        Observable.just(AppContext.getSharedPreferences().getString("master_company_name", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .subscribe((s) -> mTvDiagnosisCompany.setText(s));

        Observable.just(AppContext.getSharedPreferences().getString("master_name", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .subscribe((s) -> mTvResponsible.setText(s));

        if (isChange) {
            Observable.just(AppContext.getSharedPreferences().getString("patient_name", ""))
                    .filter(s -> !TextUtils.isEmpty(s))
                    .subscribe((s) -> mTvName.setText(s));

            // Stored sex 0 shows R.string.male and any other value R.string.famale; a missing key
            // defaults to 0.
            Observable.just(AppContext.getSharedPreferences().getInt("patient_sex", 0))
                    .subscribe((s) -> mTvSex.setText(s == 0 ? R.string.male : R.string.famale));

            Observable.just(AppContext.getSharedPreferences().getString("patient_birthday", ""))
                    .filter(s -> !TextUtils.isEmpty(s))
                    .subscribe((s) -> mTvBirthday.setText(s));

            Observable.just(AppContext.getSharedPreferences().getString("patient_crad_num", ""))
                    .filter(s -> !TextUtils.isEmpty(s))
                    .subscribe((s) -> mTvCardNum.setText(s));
        }
    }

    @Click(R.id.btn_back)
    void back() {
        PatientInfoActivity.this.finish();
    }

    @Click(R.id.tv_title_right)
    void submit() {

        String name = mTvName.getText().toString().trim();
        String sex = mTvSex.getText().toString().trim();
        // Text equal to the literal gives 0 and anything else, including empty, gives 1, matching
        // the 0-means-male rule used when prefilling.
        int mSex = sex.equals("男") ? 0 : 1;
        String birthday = mTvBirthday.getText().toString().trim();
        String cardNum = mTvCardNum.getText().toString().trim();
        // Checks run in the order name, birthday, card number; the first empty one shows a toast
        // and nothing is saved. Sex is not checked here.
        if (TextUtils.isEmpty(name)) {
            CToast.showAsCenter(this, R.string.name_not_none, Toast
                    .LENGTH_LONG);
        } else if (TextUtils.isEmpty(birthday)) {
            CToast.showAsCenter(this, R.string.birthday_not_none, Toast
                    .LENGTH_LONG);
        } else if (TextUtils.isEmpty(cardNum)) {
            CToast.showAsCenter(this, R.string.card_num_not_none, Toast
                    .LENGTH_LONG);
        } else {
            // Disabling the button and showing the dialog before saving keeps a second tap from
            // sending another request until a callback re-enables it.
            mTvRight.setEnabled(false);
            mDialog.show();
            mPresenter.save(isChange, name, cardNum, mSex, birthday);
        }
    }

    @Click(R.id.ll_name)
    void inputName() {
        String name = mTvName.getText().toString().trim();
        // Request codes 100 and 101 are sent, but onActivityResult tells the fields apart by
        // resultCode, so TextInputActivity must return TYPE_NAME or TYPE_CARD_NUM as its result
        // code.
        TextInputActivity_.intent(this).extra("type", TextInputActivity.TYPE_NAME)
                .extra("content", name).extra("patient", true).startForResult(100);
    }

    @Click(R.id.ll_card_num)
    void inputCardNum() {
        String cardNum = mTvCardNum.getText().toString().trim();
        TextInputActivity_.intent(this).extra("type", TextInputActivity.TYPE_CARD_NUM)
                .extra("content", cardNum).extra("patient", true).startForResult(101);
    }

    @Click(R.id.ll_sex)
    void chooseSex() {
        String sex = mTvSex.getText().toString().trim();
        // The current text is passed to the popup along with its anchor and position.
        mPwSex.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, sex);
    }

    @Click(R.id.ll_birthday)
    void chooseBirthday() {
        String birthday = mTvBirthday.getText().toString().trim();
        mPwBirthday.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, birthday);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                // Dispatches on resultCode, not requestCode; any other result code leaves both
                // fields unchanged.
                if (resultCode == TextInputActivity.TYPE_NAME) {
                    mTvName.setText((String) bundle.get("input"));
                } else if (resultCode == TextInputActivity.TYPE_CARD_NUM) {
                    mTvCardNum.setText((String) bundle.get("input"));
                }
            }
        }
    }

    private void dismissDialog() {
        // The checks let callbacks call this when the dialog was never shown or is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in initView.
        CActivityManager.getInstance().popActivity(this);
    }

    /**
     * Fires for programmatic setText too, so prefilling in initData and popup selections can
     * enable the button.
     */
    @AfterTextChange({R.id.tv_name, R.id.tv_card_num, R.id.tv_sex, R.id.tv_birthday})
    void textChange() {
        String name = mTvName.getText().toString().trim();
        String cardNum = mTvCardNum.getText().toString().trim();
        String sex = mTvSex.getText().toString().trim();
        String birthday = mTvBirthday.getText().toString().trim();

        if (!TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(cardNum)
                && !TextUtils.isEmpty(sex)
                && !TextUtils.isEmpty(birthday)) {
            // Only ever enables; clearing a field later does not disable it, so submit
            // re-validates before saving.
            mTvRight.setEnabled(true);
        }
    }

    private PatientInfoDialogFragment patientInfoDialogFragment;

    @Override
    public void onConfirm(PatientsInfo patientsInfo) {
        // Saves with the existing profile's name, sex, birthday and profileId but the card number
        // typed in this form, using the presenter's overload without the isChange flag.
        mPresenter.save(patientsInfo.name,mTvCardNum.getText().toString().trim(),patientsInfo.sex,patientsInfo.birthday,patientsInfo.profileId);
    }

    @Override
    public void onCancel() {
        // Re-enables the button so the user can edit the form and submit again.
        mTvRight.setEnabled(true);
    }
}
