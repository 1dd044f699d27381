/*
 * Collects a feedback message and a mobile number and uploads them through FeedBackPresenter while
 * a loading dialog is shown. Views are bound by AndroidAnnotations, and myCreate runs once they
 * are injected, so the text watchers and the dialog exist before any click. The submit click
 * validates the trimmed input and stores it in mAdvice and mContact, and submitFeedback sends
 * those fields. The presenter reports back through onSuccess or onFailure, and both dismiss the
 * dialog.
 */
package com.telvovan.cba.view.activity.user;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.presenter.user.FeedBackPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements FeedBackPresenter.IFeedBackPresenter {
    /**
     * Limit used by the remaining-characters counter; nothing here stops typing past it.
     */
    private static final int MAX_NUM = 200;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.remain_words_num)
    protected TextView mTvRemainWordCount;
    @ViewById(R.id.advice_et)
    protected EditText mEditAdvice;
    @ViewById(R.id.contact_et)
    protected EditText mEditContact;

    @ViewById(R.id.no_feedback_tip)
    protected TextView mTvNoFeedbackTip;
    @ViewById(R.id.no_contact_tip)
    protected TextView mTvNoContactTip;
    @ViewById(R.id.product_advice)
    protected RadioButton mRbProductAdvice;
    @ViewById(R.id.app_error)
    protected RadioButton mRbAppError;
    private String mAdvice;
    private String mContact;
    private HeartRateLoadingDialog mCustomProgressDialog;
    /**
     * Starts at the full limit so the counter reads 200 before the first edit.
     */
    private int mRemainNums = MAX_NUM;

    @AfterViews
    protected void myCreate() {
        // Registered with CActivityManager here and removed again in onDestroy.
        CActivityManager.getInstance().pushActivity(this);
        init();
    }

    private void init() {
        mCustomProgressDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        mTvTitle.setText(R.string.feedback);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        // Keeps the remaining-count label in step with the advice text on every edit.
        mEditAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This still holds the value from the previous edit, so the label changes only
                // when afterTextChanged runs.
                mTvRemainWordCount.setText(mRemainNums + "字");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Up to 200 characters this is 200 minus the length, so 150 typed gives 50. Past
                // the limit, abs turns the negative result into the overflow, so 210 typed shows
                // 10.
                mRemainNums = Math.abs(MAX_NUM - mEditAdvice.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvRemainWordCount.setText(mRemainNums + "字");
            }
        });

        mEditContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the missing-contact tip as soon as anything is typed, and only while it is
                // visible.
                if (s.length() > 0 && mTvNoContactTip.getVisibility() == View.VISIBLE) {
                    mTvNoContactTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Click(R.id.btn_submit)
    protected void submit() {
        checkInputInfo();
    }

    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }

    @Click(R.id.product_advice)
    protected void productAdvice() {
        if (mTvNoFeedbackTip.getVisibility() == View.VISIBLE) {
            mTvNoFeedbackTip.setVisibility(View.GONE);
        }
        mTvNoFeedbackTip.setVisibility(View.GONE);
        // The two radio buttons get their selected and unselected look by swapping button
        // drawables: weixuan on the other option, xuanzhong on this one. appError does the
        // reverse.
        mRbAppError.setButtonDrawable(getDrawableFromId(R.mipmap.weixuan));
        mRbProductAdvice.setButtonDrawable(getDrawableFromId(R.mipmap.xuanzhong));
    }

    @Click(R.id.app_error)
    protected void appError() {
        if (mTvNoFeedbackTip.getVisibility() == View.VISIBLE) {
            mTvNoFeedbackTip.setVisibility(View.GONE);
        }
        mRbAppError.setButtonDrawable(getDrawableFromId(R.mipmap.xuanzhong));
        mRbProductAdvice.setButtonDrawable(getDrawableFromId(R.mipmap.weixuan));
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns. The order is
     * empty advice, then empty contact, then a contact that fails the mobile-number check.
     */
    private void checkInputInfo() {
        mAdvice = mEditAdvice.getText().toString().trim();
        mContact = mEditContact.getText().toString().trim();

        if (mAdvice != null && "".equals(mAdvice)) {
            CToast.showAsCenter(this, R.string.feedback_error_content, Toast.LENGTH_SHORT);
            return;
        }

        if (mContact != null && "".equals(mContact)) {
            // The toast reuses the text of the missing-contact tip view.
            CToast.showAsCenter(this, mTvNoContactTip.getText().toString(), Toast.LENGTH_SHORT);
            return;
        }

        // Runs only on a non-empty contact, so the contact must be a phone number that
        // Utils.isMobileNO accepts.
        if (!Utils.isMobileNO(mContact)) {
            CToast.showAsCenter(this, R.string.login_phone_error_hint, Toast.LENGTH_SHORT);
            return;
        }

        // Both tips are hidden only after every check passes, just before the upload.
        if (mTvNoFeedbackTip.getVisibility() == View.VISIBLE) {
            mTvNoFeedbackTip.setVisibility(View.GONE);
        }

        if (mTvNoContactTip.getVisibility() == View.VISIBLE) {
            mTvNoContactTip.setVisibility(View.GONE);
        }

        submitFeedback();
    }

    /**
     * The dialog is shown first, so it is already visible when either callback dismisses it.
     */
    private void submitFeedback() {
        mCustomProgressDialog.show();
        // Each submit creates a new presenter with this activity as its listener.
        new FeedBackPresenter(this).uploadFeedBackInfo(mContact, mAdvice);
    }

    private Drawable getDrawableFromId(int id) {
        return getResources().getDrawable(id);
    }

    private void dissmissDialog() {
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity call made in myCreate.
        CActivityManager.getInstance().popActivity(this);
        // Dismisses the dialog before the reference is cleared, while the activity still owns it.
        dissmissDialog();
        mCustomProgressDialog = null;
    }

    @Override
    public void onSuccess(BaseResult result) {
        // On success the screen stays open and the entered text is kept.
        CToast.showAsCenter(this, R.string.feedback_commit_success, Toast.LENGTH_SHORT);
        dissmissDialog();
    }

    @Override
    public void onFailure(int code) {
        // Dismisses the dialog before the code is handed to Utils.handlerErrorCode.
        dissmissDialog();
        Utils.handlerErrorCode(code);
    }
}
