/*
 * Lets the user enter several medicines, each with a name and a type, and upload them together
 * with a chosen time. mMedicines holds the rows: onAddClick adds them, onTextChanged stores their
 * names, and onChooseItemType followed by the popup's onSelected sets their types. submit checks
 * and prunes the rows, needs a time from the time popup, and then sends the list as one JSON array
 * to HealthPresenter.add. The presenter answers through onSuccess, which finishes with add_success
 * true, or through onFailure, which keeps the screen open.
 */
package com.telvovan.cba.view.activity.health;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.Medicine;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.presenter.health.HealthPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.SoftKeyboard;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.MedicineAdditionAdapter;
import com.telvovan.cba.view.adapter.OnMedicineAdditionHandlerListener;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.HealthMedicationTypeSelectPopup;
import com.telvovan.cba.view.widget.TimeWheelViewPopupWindow;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;
import com.telvovan.cba.view.widget.recyclerview.WrapContentLinearLayoutManager;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_add_medicine)
public class HealthAdditionMedicineActivity extends BaseActivity implements OnMedicineAdditionHandlerListener, TimeWheelViewPopupWindow.ITimeSelectPopupWindowFinishListener, HealthPresenter.IHealthAddListener, HealthMedicationTypeSelectPopup.onMedicationTypePopupSelectListener {
    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.list_add_medicine)
    protected RecyclerView mRvAddView;
    private MedicineAdditionAdapter mAdapter;
    private TimeWheelViewPopupWindow mDateWheelViewPopupWindow;
    @ViewById(R.id.tv_time)
    protected TextView mTvTime;
    /**
     * Only onResult sets this, so it stays null until the user picks a time, and submit refuses to
     * upload before then.
     */
    private String mSelectTime;

    /**
     * Rows shown by the adapter. A type of -2 means none chosen yet; onSelected sets the type to
     * an index into Contants.MEDICINE_TYPE.
     */
    private ArrayList<Medicine> mMedicines = new ArrayList<>();

    private HealthMedicationTypeSelectPopup mMedicationTypeSelectPopup;

    /**
     * Row whose type popup is open. onChooseItemType sets it and onSelected reads it, so the two
     * must come in that order.
     */
    private int mHandlerPosition;

    @Bean
    protected HealthPresenter mPresenter;

    private HeartRateLoadingDialog mDialog;

    @AfterViews
    void initView() {
        CActivityManager.getInstance().pushActivity(this);

        initList();
        mDateWheelViewPopupWindow = new TimeWheelViewPopupWindow(this, this);

        mTvTitle.setText(R.string.medicine_input);
        mTvRight.setText(R.string.ok);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        mMedicationTypeSelectPopup = new HealthMedicationTypeSelectPopup(this, this);

        mPresenter.setHealthAddListener(this);

        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        // The screen opens with one row. New rows start at type -2, meaning no type chosen yet.
        Medicine medicine = new Medicine();
        medicine.setType(-2);
        mMedicines.add(medicine);
    }

    private void initList() {
        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvAddView.setHasFixedSize(true);
        mRvAddView.setLayoutManager(manager);
        mRvAddView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        // The adapter is built over mMedicines; later changes to that list are followed by
        // notifyDataSetChanged so the rows are redrawn.
        mAdapter = new MedicineAdditionAdapter(this, mMedicines, this);
        mRvAddView.setAdapter(mAdapter);
    }

    @Override
    public void onAddClick() {
        SoftKeyboard.collapseSoftInputMethod(this);

        // Each added row starts blank with type -2, so submit drops it if it is left untouched.
        Medicine medicine = new Medicine();
        medicine.setType(-2);
        mMedicines.add(medicine);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChooseItemType(int position) {
        SoftKeyboard.collapseSoftInputMethod(this);

        mHandlerPosition = position;
        if (mMedicationTypeSelectPopup != null) {
            mMedicationTypeSelectPopup.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, mMedicines.get(position).getType());
        }
    }

    @Override
    public void onTextChanged(String s, int position) {
        // The position comes from the adapter and must be a valid index into mMedicines.
        mMedicines.get(position).setName(s);
    }

    @Click(R.id.tv_title_right)
    void submit() {
        SoftKeyboard.collapseSoftInputMethod(this);

        // Validation runs first and may remove blank rows, so the list sent below holds only rows
        // that passed the checks.
        if (!hasMedicinesContentNull()) {
            if (TextUtils.isEmpty(mSelectTime)) {
                CToast.showAsCenter(this, R.string.medicine_add_time_none, Toast.LENGTH_SHORT);
            } else {
                mDialog.show();
                // Entries still of type -1 are sent as type 5
                for (int i = 0; i < mMedicines.size(); i++) {
                    Medicine medicine = mMedicines.get(i);
                    if (medicine.getType() == -1) {
                        medicine.setType(5);
                    }
                }
                // The whole list goes as one JSON array under TYPE_MEDICINE together with the
                // selected time.
                String info = new Gson().toJson(mMedicines);
                mPresenter.add(info, Contants.TYPE_MEDICINE, mSelectTime);
            }
        }
    }

    /**
     * Returns true when a toast was shown and submit must stop. A row with an empty name and type
     * -2 counts as blank. Blank rows are removed when other rows exist; blank rows alone are
     * reported instead.
     */
    private boolean hasMedicinesContentNull() {
        boolean hasNullContent = true;

        ArrayList<Medicine> unCompleteMedicines = new ArrayList<>();
        ArrayList<Medicine> nullCompleteMedicines = new ArrayList<>();

        // The else-if tests the exact negation of the first test, so each row lands in exactly one
        // of the two lists.
        for (int i = 0; i < mMedicines.size(); i++) {
            Medicine medicine = mMedicines.get(i);
            String name = medicine.getName();
            if (TextUtils.isEmpty(name) && medicine.getType() == -2) {
                nullCompleteMedicines.add(medicine);
            } else if (!(TextUtils.isEmpty(name) && medicine.getType() == -2)) {
                unCompleteMedicines.add(medicine);
            }
        }
        // Rows with a name or a type are checked in list order; the first failing row shows its
        // toast and ends the check.
        if (unCompleteMedicines.size() > 0) {
            for (int i = 0; i < unCompleteMedicines.size(); i++) {
                if (handlerMedicinesVerificationTip(mMedicines.indexOf(unCompleteMedicines.get(i)))) {
                    return hasNullContent;
                }
            }
        }

        // Example: rows [named with type 0, blank] pass the check, the blank row is removed and
        // false is returned. With only blank rows, the row at index 0 is checked, which fails, so
        // a toast is shown instead.
        if (nullCompleteMedicines.size() > 0) {
            if (unCompleteMedicines.size() == 0) {
                if (handlerMedicinesVerificationTip(0)) {
                    return hasNullContent;
                }
            }

            mMedicines.removeAll(nullCompleteMedicines);
        }

        return false;
    }

    /**
     * Returns true after showing a toast. A missing name or an unchosen type is reported first;
     * otherwise the name must be 1 to 30 characters long, so a 31-character name fails.
     */
    private boolean handlerMedicinesVerificationTip(int position) {
        boolean hasError = false;
        Medicine medicine = mMedicines.get(position);
        String name = medicine.getName();
        if (TextUtils.isEmpty(name) || medicine.getType() == -2) {
            CToast.showAsCenter(this, R.string.medicine_add_name_or_type_none, Toast.LENGTH_SHORT);
            hasError = true;
        } else {
            if (name.length() > 30 || name.length() < 1) {
                CToast.showAsCenter(this, R.string.medicine_add_name_length_error, Toast.LENGTH_SHORT);
                hasError = true;
            }
        }
        return hasError;
    }

    @Click(R.id.tv_time)
    void chooseTime() {
        SoftKeyboard.collapseSoftInputMethod(this);

        mDateWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Click(R.id.btn_back)
    void back() {
        // Leaving without a submit reports add_success as false to the caller.
        setResult(false);
    }

    @Override
    public void onResult(String[] result) {
        // Joins year, month, day, hour and minute without separators and fixes the seconds at 00.
        // The label shows the same pieces with dashes and a colon.
        mSelectTime = result[0] + result[1] + result[2] + result[3] + result[4] + "00";
        mTvTime.setText(result[0] + "-" + result[1] + "-" + result[2] + " " + result[3] + ":" + result[4]);
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        setResult(true);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the screen finishes, so the caller receives it.
        setResult(false);
        super.onBackPressed();
    }

    /**
     * Result code 102 with add_success is what the chooser list reads; finish closes the screen
     * right away.
     */
    private void setResult(boolean value) {
        Intent intent = new Intent();
        intent.putExtra("add_success", value);
        setResult(102, intent);
        finish();
    }

    @Override
    public void onFailure(int code) {
        dismissDialog();
        // The rows and the time stay in place, so the user can submit again.
        Utils.handlerErrorCode(code);
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSelected(String selectStr) {
        // Maps the picked label to its index in Contants.MEDICINE_TYPE. A label that is not found
        // leaves the row's type unchanged.
        for (int i = 0; i < Contants.MEDICINE_TYPE.length; i++) {
            if (Contants.MEDICINE_TYPE[i].equals(selectStr)) {
                mMedicines.get(mHandlerPosition).setType(i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

}
