/*
 * Edits one line of text, either a user name or a card number, chosen by the "type" extra, with an
 * optional "content" extra as the starting text. On submit the text is trimmed and validated. Card
 * numbers, and names opened with the "patient" extra, go straight back to the caller through
 * setResult, while other names are sent to MasterPresenter and the screen waits for onSuccess or
 * onFailure. Each result uses the type constant itself as the result code and puts the text in the
 * "input" extra, so callers tell the kinds apart by result code.
 */
package com.telvovan.cba.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.MasterPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.SoftKeyboard;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.patient.PatientInfoActivity;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

/**
 * Description:文本编辑框<br/>
 */
@EActivity(R.layout.activity_input_page)
public class TextInputActivity extends BaseActivity implements MasterPresenter.IMasterUpdateListener {

    @Bean
    protected MasterPresenter mPresenter;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_content)
    protected EditText mTvContent;
    @ViewById(R.id.tv_title_right)
    protected TextView mBtnRight;

    /**
     * 修改姓名
     */
    public static final int TYPE_NAME = 1100;
    /**
     * 修改卡号
     */
    public static final int TYPE_CARD_NUM = 1101;

    /**
     * Holds TYPE_NAME or TYPE_CARD_NUM from the intent; without extras it stays 0, which matches
     * no case, so the title stays unset and submit does nothing.
     */
    private int mInputType;
    private String mDefaultContent;
    private HeartRateLoadingDialog mDialog;
    /**
     * True when the caller passed "patient"; the name then returns to the caller instead of
     * updating the account.
     */
    private boolean isFromPatient;

    @AfterViews
    void initView() {
        CActivityManager.getInstance().pushActivity(this);

        // Registered before any submit so that update results come back to this screen.
        mPresenter.setIMasterUpdateListener(this);

        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast unboxes the extra, so a caller that sends extras must include "type";
            // "content" and "patient" may be absent.
            mInputType = (int) extras.get("type");
            mDefaultContent = (String) extras.get("content");
            isFromPatient = extras.getBoolean("patient", false);
        }

        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.ok);

        // 初始化数据
        initData();
    }

    private void initData() {
        switch (mInputType) {
            case TYPE_NAME:
                mTvContent.setHint(R.string.input_hint_name);
                mTvTitle.setText(R.string.name);
                break;
            case TYPE_CARD_NUM:
                mTvContent.setHint(R.string.input_hint_card_num);
                mTvTitle.setText(R.string.card_num);
                break;
            default:
                // nothing
                break;
        }

        // Only non-empty starting text is put in the field, so the hint stays visible otherwise.
        if (!TextUtils.isEmpty(mDefaultContent)) {
            mTvContent.setText(mDefaultContent);
        }
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    void submit() {
        SoftKeyboard.collapseSoftInputMethod(TextInputActivity.this);
        String content = mTvContent.getText().toString().trim();

        // Blank input, including whitespace only, is ignored without a message.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        switch (mInputType) {
            case TYPE_NAME:
                if (Utils.isHadNumeric(content)) {
                    CToast.showAsCenter(this, R.string.input_hint_name, Toast.LENGTH_SHORT);
                    return;
                }

                // Names must measure 4 to 24 inclusive by Utils.length, not String.length; for
                // example, a measure of 3 or 25 is rejected with the same hint toast used for
                // digits.
                if (Utils.length(content) > 24 || Utils.length(content) < 4) {
                    CToast.showAsCenter(this, R.string.input_hint_name, Toast.LENGTH_SHORT);
                    return;
                }

                if (isFromPatient) {
                    // The explicit PatientInfoActivity target is not started; setResult only hands
                    // this intent's "input" extra back to whichever screen opened this one.
                    Intent intent = new Intent(TextInputActivity.this, PatientInfoActivity.class);
                    intent.putExtra("input", content);
                    setResult(TYPE_NAME, intent);
                    finish();
                } else {
                    // 积极显示正在修改
                    mDialog.show();
                    // The dialog stays up until the presenter calls onSuccess or onFailure.
                    mPresenter.updateMasterName(content);
                }

                break;
            case TYPE_CARD_NUM:
                if (!Utils.isCardNum(content)) {
                    CToast.showAsCenter(this, R.string.input_hint_card_num_error_tip, Toast.LENGTH_SHORT);
                    return;
                }

                // Card numbers never go to the presenter; a valid one returns directly to the
                // caller.
                Intent intent = new Intent(TextInputActivity.this, PatientInfoActivity.class);
                intent.putExtra("input", content);
                setResult(TYPE_CARD_NUM, intent);
                finish();
                break;
            default:
                // nothing
                break;
        }
    }

    @EditorAction(R.id.tv_content)
    void onEditorAction() {
        // Pressing the keyboard action on the field runs the same validation and submit path.
        submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

    @Override
    public void onSuccess(int type) {
        // The saved and returned name is read again from the field, not taken from what was sent.
        String content = mTvContent.getText().toString().trim();

        switch (type) {
            case TYPE_NAME:
                CToast.showAsCenter(this, R.string.input_name_update_success_hint, Toast.LENGTH_SHORT);
                // Storing master_name lets SystemSettingActivity's initInfo show the new name on
                // its next load; commit writes synchronously.
                AppContext.getSharedPreferences().edit().putString("master_name", content).commit();
                // 返回修改好的名字
                Intent intent = new Intent();

                intent.putExtra("input", content);
                setResult(TYPE_NAME, intent);
                break;
            default:
                // nothing
                break;
        }

        dismissDialog();
        // The screen closes after a success of any type, but only TYPE_NAME sets a result.
        finish();
    }

    @Override
    public void onFailure(int type, int errorCode) {
        // The screen stays open after a failure so the user can correct the text and resubmit;
        // failures for types other than TYPE_NAME are not reported.
        dismissDialog();
        switch (type) {
            case TYPE_NAME:
                Utils.handlerErrorCode(errorCode);
                break;
            default:
                // nothing
                break;
        }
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
