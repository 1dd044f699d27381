/*
 * Signs a user in with an account and password. The login button is enabled only while both fields
 * are non-empty. On submit the input is checked locally, READ_PHONE_STATE is requested, and then
 * LoginPresenter.login is called with the device id. Results arrive through ILoginListener:
 * success opens the home screen and closes this one, and failure resets the guard so the user can
 * try again.
 */
package com.telvovan.cba.view.activity.user;

import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.ILoginListener;
import com.telvovan.cba.presenter.user.LoginPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.base.activity.BaseAppCompatActivity;
import com.telvovan.cba.view.widget.DelEditText;
import com.telvovan.cba.view.widget.InfoDialog;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseAppCompatActivity implements ILoginListener {
    @ViewById(R.id.btn_login)
    protected Button mBtnLogin;

    @ViewById(R.id.et_account)
    protected DelEditText mEditAccount;

    @ViewById(R.id.et_password)
    protected DelEditText mEditPassword;

    @ViewById(R.id.iv_logo)
    protected ImageView mIvLogo;

    @ViewById(R.id.layout_content)
    protected LinearLayout mLayoutContent;

    @Bean
    protected LoginPresenter mPresenter;

    private HeartRateLoadingDialog mHeartRateLoadingDialog;

    /**
     * Blocks a second login request while one is in flight. It is set after the request is sent
     * and cleared only in onFailure.
     */
    private boolean mAlreadyLogin = false;

    @AfterViews
    protected void initView() {
        mBtnLogin.setEnabled(false);
        // The listener is set here, before any click can reach mPresenter.login.
        mPresenter.setLoginResultListener(this);
    }

    @Click(R.id.tv_register)
    protected void registerUser() {
        // Shows only an InfoDialog with an OK button; no registration screen is opened.
        new InfoDialog(this, R.string.register_add_new_account, true, R.string.ok).show();
    }

    /**
     * Runs on edits in either field. Both must be non-empty to enable the button and turn its text
     * white.
     */
    @TextChange({R.id.et_account, R.id.et_password})
    void onTextChanges(TextView tv, CharSequence text) {
        if (!TextUtils.isEmpty(mEditPassword.getText()) && !TextUtils.isEmpty(mEditAccount.getText())) {
            mBtnLogin.setEnabled(true);
            mBtnLogin.setTextColor(Color.WHITE);
        } else {
            mBtnLogin.setTextColor(getResources().getColor(R.color.half_white));
            mBtnLogin.setEnabled(false);
        }
    }

    @Click(R.id.btn_login)
    void login() {
        String account = mEditAccount.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        // Network availability is checked before any input validation.
        if (!Utils.isNetworkAvailable(this)) {
            CToast.showAsCenter(this, "网络状态异常，请重试", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CToast.showAsCenter(this, R.string.login_account_or_password_error, Toast.LENGTH_SHORT);
            return;
        }

        // An all-digit account must pass the mobile-number check, and any other account must pass
        // the email check.
        if (Utils.isNumeric(account)) {
            if (!Utils.isMobileNO(account)) {
                CToast.showAsCenter(this, R.string.login_phone_error_hint, Toast.LENGTH_SHORT);
                return;
            }
        } else {
            if (!Utils.isEmail(account)) {
                CToast.showAsCenter(this, R.string.login_email_error_hint, Toast.LENGTH_SHORT);
                return;
            }
        }

        // The trimmed password must be 6 to 16 characters inclusive: 5 is rejected and 16 is
        // accepted.
        if (password.length() < 6 || password.length() > 16) {
            CToast.showAsCenter(this, R.string.input_password_error_hint, Toast.LENGTH_SHORT);
            return;
        }

        // Created lazily on the first valid login attempt and reused afterwards.
        if (mHeartRateLoadingDialog == null) {
            mHeartRateLoadingDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        }

        // The device id is sent with the login, so the phone state permission is needed first
        requestPermission(1, android.Manifest.permission.READ_PHONE_STATE, () -> {
            // Because of this guard, a second tap or editor action before a result arrives sends
            // nothing.
            if (!mAlreadyLogin) {
                mHeartRateLoadingDialog.show();
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                mPresenter.login(account, password, deviceId);
                mAlreadyLogin = true;
            }
        }, () -> onFailure(-1));
    }

    @EditorAction(R.id.et_password)
    void onEditorActionForLogin() {
        login();
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        // The activity is finished after the home screen starts, so Back does not return to login.
        HomeActivity_.intent(this).start();
        finish();
    }

    @Override
    public void onFailure(int code) {
        // Cleared before the error handling so a new attempt can be sent.
        mAlreadyLogin = false;
        dismissDialog();
        Utils.handlerErrorCode(code);
    }

    private void dismissDialog() {
        if (mHeartRateLoadingDialog != null && mHeartRateLoadingDialog.isShowing()) {
            mHeartRateLoadingDialog.dismiss();
        }
    }
}
