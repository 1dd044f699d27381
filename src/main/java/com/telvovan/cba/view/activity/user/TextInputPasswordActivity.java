/*
 * Changes the account password. submit reads the old, new and confirmation fields, checks them in
 * a fixed order and stops at the first failure with a toast. Only when every check passes does it
 * show the dialog and call MasterPresenter.updateMasterPassword. The presenter answers through
 * onSuccess, which removes the stored master_password preference and closes the screen, or through
 * onFailure, which leaves the screen open for another try.
 */
package com.telvovan.cba.view.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.MasterPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.SoftKeyboard;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description:密码编辑框<br/>
 */
@EActivity(R.layout.activity_input_password)
public class TextInputPasswordActivity extends BaseActivity implements MasterPresenter.IMasterUpdateListener {

    @Bean
    protected MasterPresenter mPresenter;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_content)
    protected TextView mTvContent;
    @ViewById(R.id.tv_title_right)
    protected TextView mBtnRight;
    @ViewById(R.id.tv_new_pwd)
    protected TextView mTvNewPassword;
    @ViewById(R.id.tv_confirm_pwd)
    protected TextView mTvConfirmPassword;
    @ViewById(R.id.tv_old_pwd)
    protected TextView mTvOldPassword;

    /**
     * 修改密码
     */
    public static final int TYPE_PASSWORD = 1103;

    private HeartRateLoadingDialog mDialog;
    /**
     * Trimmed new password from the latest submit.
     */
    private String mNewPassword;

    @AfterViews
    void initView() {
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.ok);
        mTvTitle.setText(R.string.edit_password);

        // Must be registered before submit so that the update result arrives here.
        mPresenter.setIMasterUpdateListener(this);

        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    void submit() {
        String oldPassword = AppContext.getSharedPreferences().getString("master_password", null);

        SoftKeyboard.collapseSoftInputMethod(TextInputPasswordActivity.this);
        oldPassword = mTvOldPassword.getText().toString().trim();
        mNewPassword = mTvNewPassword.getText().toString().trim();
        String confirmPassword = mTvConfirmPassword.getText().toString().trim();

        // Checks run in this order: old present, old 6 to 16 characters, new present, new 6 to 16,
        // new different from old, confirmation equal to new. For example, old "abc123" with new
        // "abc123" passes both length checks but stops at the difference check.
        if (TextUtils.isEmpty(oldPassword)) {
            CToast.showAsCenter(this, R.string.input_password_new_and_old, Toast.LENGTH_SHORT);
            return;
        }

        // Lengths are String.length on trimmed text, so surrounding spaces do not count toward the
        // 6 to 16 range.
        if (oldPassword.length() < 6 || oldPassword.length() > 16) {
            CToast.showAsCenter(this, R.string.input_password_error_hint, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(mNewPassword)) {
            CToast.showAsCenter(this, R.string.input_password_new_and_old, Toast.LENGTH_SHORT);
            return;
        }


        if (mNewPassword.length() < 6 || mNewPassword.length() > 16) {
            CToast.showAsCenter(this, R.string.input_password_error_hint, Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.isEmpty(oldPassword) && oldPassword.equals(mNewPassword)) {
            CToast.showAsCenter(this, R.string.input_password_new_and_old_different, Toast.LENGTH_SHORT);
            return;
        }

        // An empty confirmation gets the same mismatch message as a wrong one.
        if (TextUtils.isEmpty(confirmPassword) || !confirmPassword.equals(mNewPassword)) {
            CToast.showAsCenter(this, R.string.input_password_different, Toast.LENGTH_SHORT);
            return;
        }

        // The dialog is shown only after every check passes and is closed by either callback.
        mDialog.show();
        mPresenter.updateMasterPassword(oldPassword, mNewPassword);
    }

    @Override
    public void onSuccess(int type) {
        CToast.showAsCenter(this, R.string.input_password_update_success_hint, Toast.LENGTH_SHORT);

        // No job reads the password back, so no copy of it is kept on the device.
        AppContext.getSharedPreferences().edit().remove("master_password").commit();
        dismissDialog();
        finish();
    }

    @Override
    public void onFailure(int type, int errorCode) {
        // The screen stays open with the typed values so the user can retry.
        dismissDialog();
        Utils.handlerErrorCode(errorCode);
    }

    /**
     * 隐藏显示框
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
