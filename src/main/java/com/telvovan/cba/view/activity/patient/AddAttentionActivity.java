/*
 * Shows the patient passed in the "patient_info" extra and asks for a phone number to invite as a
 * follower of that patient. The number is checked locally, then sent through the presenter while a
 * loading dialog covers the wait. The activity registers itself as the presenter's listener in
 * initView, and both result callbacks close the dialog. On success, a dialog fragment that cannot
 * be cancelled is shown. Its onConfirm callback returns the trimmed number as "account" with
 * result code ATTENTION_SUCCESS and closes the screen.
 */
package com.telvovan.cba.view.activity.patient;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.AddAttentionPresenter;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.fragment.patient.AddAttentionSuccessDialogFragment;
import com.telvovan.cba.view.fragment.patient.AddAttentionSuccessDialogFragment_;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_attention)
public class AddAttentionActivity extends FragmentActivity implements AddAttentionPresenter.AddAttentionPresenterListener, AddAttentionSuccessDialogFragment.AddAttentionSuccessDialogListener {

    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.et_phone_number)
    protected EditText etPhoneNumber;
    @ViewById(R.id.tv_error)
    protected TextView tvError;
    @ViewById(R.id.tv_sex)
    protected TextView tvSex;
    @ViewById(R.id.tv_age)
    protected TextView tvAge;
    @ViewById(R.id.tv_name)
    protected TextView tvName;
    @ViewById(R.id.sent_invitation)
    protected TextView tvSentInvitation;

    /**
     * Required: initView reads age, name and sex from it with no null check.
     */
    @Extra("patient_info")
    protected PatientsInfo patientsInfo;

    @Bean
    protected AddAttentionPresenter addAttentionPresenter;

    private HeartRateLoadingDialog mDialog;

    /**
     * Result code that InviteAttentionActivity.onActivityResult matches to add the returned
     * account to its sent list.
     */
    public static final int ATTENTION_SUCCESS = 1001;

    /**
     * Built on the first success and reused for any later one.
     */
    private AddAttentionSuccessDialogFragment addAttentionSuccessDialogFragment;

    @AfterViews
    protected void initView() {
        mTvTitle.setText(R.string.invite_attention);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        // Registered before any click can reach invite, so onSuccess and onFailed always arrive
        // here.
        addAttentionPresenter.setAddAttentionPresenterListener(this);
        tvAge.setText(String.valueOf(patientsInfo.getAge()));
        tvName.setText(patientsInfo.getName());

        // Sex code 0 shows male and 1 shows female; any other value leaves tvSex with its layout
        // text.
        switch (patientsInfo.getSex()) {
            case 0:
                tvSex.setText(R.string.male);
                break;
            case 1:
                tvSex.setText(R.string.famale);
                break;
        }

    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.sent_invitation)
    void invite() {
        String phone = etPhoneNumber.getText().toString().trim();
        // A blank or invalid number shows the error and sends nothing. For example, "   " trims to
        // "" and stops at the isEmpty check.
        if (TextUtils.isEmpty(phone) || !Utils.isMobileNO(phone)) {
            tvError.setText("请确认手机号是否正确");
            return;
        }
        // Shown before the request starts; both callbacks close it through dismissDialog.
        mDialog.show();
        addAttentionPresenter.addAttention(phone, patientsInfo.profileId);
    }

    private void dismissDialog() {
        // Skips the call if the dialog was never built or is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {
        dismissDialog();

        if (addAttentionSuccessDialogFragment == null) {
            addAttentionSuccessDialogFragment = AddAttentionSuccessDialogFragment_.builder().build();
        }
        addAttentionSuccessDialogFragment.show(getSupportFragmentManager(), "");
        // Because it is not cancelable, back presses and outside taps do not close it.
        addAttentionSuccessDialogFragment.setCancelable(false);
    }


    @Override
    public void onFailed(int code) {
        dismissDialog();
        switch (code) {
            // invitation for this number is still pending
            case 3017:
                tvError.setText("该手机号正在邀请中，请等待");
                break;
            // number already follows this account
            case 3014:
                tvError.setText("该手机号已关注此账户，无需重复邀请");
                break;
            default:
                // Every other code goes to the shared handler instead of tvError.
                Utils.handlerErrorCode(code);
        }
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        // Reads the field again rather than keeping the value from invite, so the caller gets
        // whatever trimmed text the field holds now.
        intent.putExtra("account", etPhoneNumber.getText().toString().trim());
        setResult(ATTENTION_SUCCESS, intent);
        finish();
    }
}
