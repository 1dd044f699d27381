/*
 * Searches patients by the typed text and lists the matches; a pick either returns to
 * PatientListActivity or opens the invite page, depending on the "type" extra given in
 * startActivity. searchData hands the text to PatientsPresenter and, when it accepts, clears the
 * old matches and shows a loading dialog. onSuccess or onFailure then fill the list and dismiss
 * the dialog. Rows are drawn by ItemPatientViewManager through a BaseItemAdapter, and taps go to
 * ItemClickListener.
 */
package com.telvovan.cba.view.activity.patient;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.model.respone.PatientsListResult;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.listener.OnItemClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索病人
 */
@EActivity(R.layout.activity_patient_search)
public class PatientSearchActivity extends BaseActivity implements PatientsPresenter.IPatientListListener {

    /**
     * Result code the list page checks in onSearchResult; sent after a patient is saved in list
     * mode.
     */
    public static final int PATIENT_SEARCH_CHOOSE_OK = 201;
    public static final int PATIENT_SEARCH_CANCLE = 202;

    @Bean
    protected PatientsPresenter mPresenter;
    /**
     * 搜索编辑框
     */
    @ViewById(R.id.edit_search)
    protected EditText mEditSearch;
    /**
     * 暂无数据图片
     */
    @ViewById(R.id.layout_none_data)
    protected View mNoneDataLay;
    /**
     * 列表控件
     */
    @ViewById(R.id.recycler_patient)
    protected RecyclerView mRecyclerPatient;
    /**
     * 列表页面
     */
    @ViewById(R.id.layout_list)
    protected View mListLay;
    /**
     * 页面过度加载框
     */
    private HeartRateLoadingDialog mDialog;

    /**
     * 页面类型
     */
    @Extra("type")
    protected int type;

    private BaseItemAdapter itemAdapter;

    private ArrayList<PatientsInfo> mPatientList = new ArrayList<>();


    /**
     * Starts this page for a result with the caller's mode, so the caller's onActivityResult gets
     * the given request code back.
     */
    public static void startActivity(Context context, int requestCode, int type) {
        PatientSearchActivity_.intent(context).extra("type", type).startForResult(requestCode);
    }

    @AfterViews
    void initView() {
        CActivityManager.getInstance().pushActivity(this);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerPatient.setLayoutManager(manager);
        mRecyclerPatient.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        itemAdapter = new BaseItemAdapter();
        // PatientsInfo items are drawn by ItemPatientViewManager, the only type registered here.
        itemAdapter.register(PatientsInfo.class, new ItemPatientViewManager());
        itemAdapter.setOnItemClickListener(new ItemClickListener());

        // The adapter gets mPatientList, which searchData clears and onSuccess appends to, each
        // followed by notifyDataSetChanged.
        itemAdapter.setDataItems(mPatientList);
        mRecyclerPatient.setAdapter(itemAdapter);

        mPresenter.setPatientListListener(this);
        // Created after the views; showDialog and dismissDialog check for null, so they do nothing
        // before this runs.
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
    }

    /**
     * 处理暂无数据提示
     */
    private void handlerNoneTip() {
        boolean hasData = mPatientList.size() != 0;
        mListLay.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mNoneDataLay.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击搜索
     */
    @Click(R.id.tv_search)
    void search() {
        // The search button and the keyboard editor action both run the same searchData.
        searchData();
    }

    /**
     * 回退事件
     */
    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 搜索数据
     */
    @EditorAction(R.id.edit_search)
    void onEditorActionForSearch() {
        searchData();
    }

    /**
     * 搜索数据
     *
     */
    private void searchData() {
        // Nothing changes unless the presenter accepts the text; the old matches are then cleared
        // first, so the reply replaces them rather than adding to them.
        if (mPresenter.search(mEditSearch.getText().toString())) {
            showDialog();
            mPatientList.clear();
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(PatientsListResult.Data data) {
        if (data != null) {
            // A null or empty reply leaves the cleared list, so handlerNoneTip below shows the
            // none-data layout.
            if (!data.getList().isEmpty()) {
                mPatientList.addAll(data.getList());
                itemAdapter.notifyDataSetChanged();
            }
        }
        handlerNoneTip();
        dismissDialog();
    }

    @Override
    public void onFailure(int code) {
        // On failure the list stays cleared and the none-data tip is not updated.
        Utils.handlerErrorCode(code);
        dismissDialog();
    }

    /**
     * 关闭显示的等待框
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 开启显示的等待框
     */
    private void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }


    private class ItemPatientViewManager extends BaseViewHolderManager<PatientsInfo> {


        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, PatientsInfo patientsInfo) {
            TextView mTvName = (TextView) getView(baseViewHolder.itemView, R.id.tv_name);
            TextView mTvSex = (TextView) getView(baseViewHolder.itemView, R.id.tv_sex);
            TextView mTAge = (TextView) getView(baseViewHolder.itemView, R.id.tv_age);


            if (!TextUtils.isEmpty(patientsInfo.getName())) { //设置显示名称
                mTvName.setText(patientsInfo.getName());
            } else {
                // A reused row shows no name left over from another patient.
                mTvName.setText("");
            }

            // Joined with "" so the age is set as text; passing the int alone to setText would be
            // read as a string resource id.
            mTAge.setText("" + patientsInfo.getAge());

            // Sex 0 gives the male string; any other value gives the other string.
            mTvSex.setText((patientsInfo.getSex() == 0) ? R.string.male : R.string.famale);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.layout_patient_list_item;
        }
    }

    private class ItemClickListener extends OnItemClickListener{
        @Override
        public void onItemClick(BaseViewHolder baseViewHolder) {
            Object itemData = baseViewHolder.getItemData();
            // Only PatientsInfo items react; list mode saves the choice and returns
            // PATIENT_SEARCH_CHOOSE_OK before closing, while attention mode opens the invite page
            // and keeps the search open.
            if (itemData instanceof PatientsInfo) {
                final PatientsInfo info = (PatientsInfo) itemData;
                switch (type) {
                    case PatientListActivity.TYPE_PATIENT_LIST:
                        mPresenter.saveChooseItem(info);
                        setResult(PATIENT_SEARCH_CHOOSE_OK);
                        finish();
                        break;
                    case PatientListActivity.TYPE_ATTENTION:
                        InviteAttentionActivity_.intent(PatientSearchActivity.this).extra("patient_info", info).start();
                        break;
                }
            }
        }
    }
}
