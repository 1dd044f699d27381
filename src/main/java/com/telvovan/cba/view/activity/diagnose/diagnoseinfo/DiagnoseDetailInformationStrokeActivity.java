/*
 * Shows the details of one stroke diagnosis task in a RecyclerView. After the views are bound, it
 * builds a map of section titles, shows a loading dialog, reads the task from the launching intent
 * and asks DiagnoseDetailPresenter for its details by id. The presenter answers through onSuccess
 * or onFailure. onSuccess turns the returned form into a flat list of Content rows: a blank row at
 * each end, single-text sections as type 3 rows, and grouped lab results as type 1 rows, each
 * holding its own sub-list. A successful load sets isRefreshDianoseList. When the task status is
 * 1, leaving the screen then broadcasts the finish_diagnose_initiate action once.
 */
package com.telvovan.cba.view.activity.diagnose.diagnoseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.bean.diagnosis.detail.Content;
import com.telvovan.cba.data.bean.diagnosis.detail.DiagnosisDetailsForm;
import com.telvovan.cba.data.bean.diagnosis.detail.DiagnosticTask;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseContent;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.presenter.diagnosedetail.DiagnoseDetailPresenter;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.DiagnoseDetailStrokeAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;
import com.telvovan.cba.view.widget.recyclerview.WrapContentLinearLayoutManager;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 确认诊断信息页
 */

@EActivity(R.layout.activity_diagnose_detail_information)
public class DiagnoseDetailInformationStrokeActivity extends BaseActivity implements DiagnoseDetailPresenter.IDiagnoseDetailListener {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.recycler_diagnose)
    protected RecyclerView mRecyclerDiagnoseDetail;
    /**
     * Rows handed to the adapter; rebuilt from scratch on every onSuccess, so the list order is
     * the on-screen order.
     */
    private ArrayList<Content> mList;
    private DiagnoseContent mDiagnoseContent;
    private HeartRateLoadingDialog mDialog;
    private List<ExamineType> mExamineTypeList;
    private StringBuffer mStringBuffer;
    /**
     * Target list that handlerFrontData appends to; each grouped section must assign a new list
     * here before adding rows, or two sections would share one sub-list.
     */
    private ArrayList<Content> mContentFrontList;
    /**
     * Collects only the grouped (type 1) section rows, which are also added to mList.
     */
    private ArrayList<Content> mContentFrontItemList;
    private boolean isRefreshDianoseList; //是否刷新诊断列表(当有关闭诊断任务时、刷新诊断任务)
    //卒中
    private final String RBT = "rbt";
    private final String LF = "lf";
    private final String RF = "rf";
    private final String BLOODCHECK = "bloodCheck";
    private final String BLOODLIPIDASSAY = "bloodLipidAssay";
    private final String ELECTROLYTE = "electrolyte";
    private final String BRAINANGIOGRAPHY = "brainAngiography";
    private final String MRA = "mra";
    private final String CB = "cb";
    private final String CTA = "cta";
    private final String DSA = "dsa";
    private final String HOLTER = "holter";

    /**
     * Section key to display title, filled by initMapData; a key that was never put returns null,
     * which then becomes the row's theme.
     */
    private HashMap<String, String> mKindsMap = new HashMap<>();
    //适配器
    private DiagnoseDetailStrokeAdapter mDiagnoseDetailStrokeAdapter;
    private View mLayoutHeadView;   //诊断信息头部
    private View mLayoutFooterView; //诊断信息底部

    /**
     * Order matters: initView creates mDialog, which getData shows, and initMapData fills the
     * titles before any result is built from them.
     */
    @AfterViews
    protected void afterViews() {
        initView();
        initMapData();
        getData();
    }

    /**
     * The title array must hold at least 12 entries, or index 11 throws
     * ArrayIndexOutOfBoundsException; e.g. HOLTER takes entry 11, the twelfth title.
     */
    private void initMapData() {
        mKindsMap.put(RBT, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[0]);
        mKindsMap.put(LF, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[1]);
        mKindsMap.put(RF, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[2]);
        mKindsMap.put(BLOODCHECK, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[3]);
        mKindsMap.put(BLOODLIPIDASSAY, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[4]);
        mKindsMap.put(ELECTROLYTE, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[5]);
        mKindsMap.put(BRAINANGIOGRAPHY, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[6]);
        mKindsMap.put(MRA, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[7]);
        mKindsMap.put(CB, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[8]);
        mKindsMap.put(CTA, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[9]);
        mKindsMap.put(DSA, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[10]);
        mKindsMap.put(HOLTER, Utils.getStringArray(R.array.name_diagnose_detail_info_stroke_title)[11]);
    }

    /**
     * The launching intent must carry extras holding a DiagnoseContent, or the bundle lookup or
     * getId() throws NullPointerException.
     */
    private void getData() {
        mDialog.show();
        // Starts unset so that a load that has not yet succeeded, or that failed, sends no refresh
        // broadcast on exit.
        isRefreshDianoseList = false;
        mStringBuffer = new StringBuffer();
        mExamineTypeList = SyncDataDatabaseManager.getExamineTypeList(Contants.TYPE_DIAGNOSIS_STROKE);
        Bundle bundle = getIntent().getExtras();
        // The extra's key is the class's simple name, so callers must store the task under
        // "DiagnoseDetailInformationStrokeActivity".
        mDiagnoseContent = (DiagnoseContent) bundle.get(DiagnoseDetailInformationStrokeActivity.class.getSimpleName());
        DiagnoseDetailPresenter diagnoseDetailPresenter = new DiagnoseDetailPresenter();
        // The listener must be registered before the request so that the result reaches onSuccess
        // or onFailure on this screen.
        diagnoseDetailPresenter.setDiagnoseDetailListener(this);
        diagnoseDetailPresenter.getDiagnoseDetail(mDiagnoseContent.getId());
    }

    /**
     * Must run before getData, because getData calls show() on the dialog created here.
     */
    private void initView() {
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.diagnose_detail_title_center));
        // Header and footer are inflated with a null parent, so they take no layout params from
        // the RecyclerView.
        mLayoutHeadView = LayoutInflater.from(this).inflate(R.layout.layout_patient_list_head, null);
        mLayoutFooterView = LayoutInflater.from(this).inflate(R.layout.layout_diagnose_detail_info_foot_item, null);
        mRecyclerDiagnoseDetail.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // An overshoot tension of 1 makes items slide up slightly past their final position before
        // settling.
        mRecyclerDiagnoseDetail.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    }

    @Click({R.id.btn_back})
    protected void back() {
        //未完成任务状态并且从列表也进入的任务内容页时返回需刷新诊断列表
        if (mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
            Intent finishIntent = new Intent("com.telvovan.finish_diagnose_initiate");
            sendBroadcast(finishIntent);
            isRefreshDianoseList = false; // onDestroy then sends no second one
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed while its detail still loads takes its loading dialog with it.
        dismissDialog();

        // The null check covers a destroy before getData has read the task. After back(), the flag
        // is already false, so the broadcast is not sent twice.
        if (mDiagnoseContent != null && mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
            Intent finishIntent = new Intent("com.telvovan.finish_diagnose_initiate");
            sendBroadcast(finishIntent);
        }
    }

    @Override
    public void onSuccess(DiagnosticTask diagnosticTask) {
        dismissDialog();
        DiagnosisDetailsForm form = diagnosticTask.getForm();
        // Set here so that leaving after any successful load triggers the list refresh when the
        // status is 1.
        isRefreshDianoseList = true;
        mList = new ArrayList<>();
        mContentFrontList = new ArrayList<>();
        mContentFrontItemList = new ArrayList<>();
        //诊断信息
        mList.add(new Content());
        //rbt
        handlerStringContent(form.getRbt(), mKindsMap.get(RBT));
        //肝功能
        if (form.getLf() != null) {
            // A new list for this group; the one made above only covers groups that are skipped.
            mContentFrontList = new ArrayList<>();
            String[] liverFunctionArray = Utils.getStringArray(R.array.name_liver_function);
            // Sections whose Gson JSON contains the brace text from resources are skipped, so no
            // empty group header is shown.
            if (filterEmptyObject(form.getLf())) {
                handlerFrontData(liverFunctionArray[0], form.getLf().gethBsAg());
                handlerFrontData(liverFunctionArray[1], form.getLf().gethBsAb());
                handlerFrontData(liverFunctionArray[2], form.getLf().gethBeAg());
                handlerFrontData(liverFunctionArray[3], form.getLf().gethBeAb());
                handlerFrontData(liverFunctionArray[4], form.getLf().gethBcAb());
                handlerFrontData(liverFunctionArray[5], form.getLf().getAntiHCV());
                handlerFrontData(liverFunctionArray[6], form.getLf().getAntiHIV1_2());
                handlerFrontData(liverFunctionArray[7], form.getLf().getAntiTP());
                Content content = new Content();
                content.setList(mContentFrontList);
                content.setTheme(mKindsMap.get(LF));
                content.setType(1);
                mContentFrontItemList.add(content);
                mList.add(content);
            }
        }
        //肾功能
        if (form.getRf() != null && filterEmptyObject(form.getRf())) {
            mContentFrontList = new ArrayList<>();
            String[] renalFunctionArray = Utils.getStringArray(R.array.name_renal_function);
            handlerFrontData(renalFunctionArray[0], form.getRf().getUrea());
            handlerFrontData(renalFunctionArray[1], form.getRf().getB2mg());
            handlerFrontData(renalFunctionArray[2], form.getRf().getCreatinine());
            handlerFrontData(renalFunctionArray[3], form.getRf().getUa());
            handlerFrontData(renalFunctionArray[4], form.getRf().getA1mg());
            handlerFrontData(renalFunctionArray[5], form.getRf().getCystatinC());
            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(RF));
            content.setType(1);
            mContentFrontItemList.add(content);
            mList.add(content);
        }
        //血检查
        if (form.getBloodCheck() != null && filterEmptyObject(form.getBloodCheck())) {
            String[] bloodCheckArray = Utils.getStringArray(R.array.name_blood_check);
            mContentFrontList = new ArrayList<>();
            // The unit is appended before handlerFrontData filters, so the empty check applies to
            // the combined text. For example, a reading of "5.6" becomes "5.6" followed by the
            // unit string, and is kept unless the combined text contains the R.string.string_null
            // text.
            handlerFrontData(bloodCheckArray[0], form.getBloodCheck().getEmptyBg() + Utils.getString(R.string.string_scar_unit));
            handlerFrontData(bloodCheckArray[1], form.getBloodCheck().getAfterBg1() + Utils.getString(R.string.string_scar_unit));
            handlerFrontData(bloodCheckArray[2], form.getBloodCheck().getAfterBg2() + Utils.getString(R.string.string_scar_unit));
            handlerFrontData(bloodCheckArray[3], form.getBloodCheck().getAfterBg3() + Utils.getString(R.string.string_scar_unit));
            handlerFrontData(bloodCheckArray[4], form.getBloodCheck().getHbA1c() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodCheckArray[5], form.getBloodCheck().getLdlc() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodCheckArray[6], form.getBloodCheck().getTg() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodCheckArray[7], form.getBloodCheck().getTc() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodCheckArray[8], form.getBloodCheck().getHdlc() + Utils.getString(R.string.string_bptr_unit));
            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(BLOODCHECK));
            content.setType(1);
            mContentFrontItemList.add(content);
            mList.add(content);
        }
        //血脂肪
        if (form.getBloodLipidAssay() != null && filterEmptyObject(form.getBloodLipidAssay())) {
            String[] bloodLipidAssayArray = Utils.getStringArray(R.array.name_blood_lipid_assay);
            mContentFrontList = new ArrayList<>();
            // Units differ within this group (angiotensin, bptr, hb, percent and sod strings), so
            // each line picks its own unit resource.
            handlerFrontData(bloodLipidAssayArray[0], form.getBloodLipidAssay().getAngiotensin() + Utils.getString(R.string.string_angiotensin_unit));
            handlerFrontData(bloodLipidAssayArray[1], form.getBloodLipidAssay().getCholesterol() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodLipidAssayArray[2], form.getBloodLipidAssay().getApolipoproteinA1() + Utils.getString(R.string.string_hb_unit));
            handlerFrontData(bloodLipidAssayArray[3], form.getBloodLipidAssay().getHemoglobin() + Utils.getString(R.string.string_percent_unit));
            handlerFrontData(bloodLipidAssayArray[4], form.getBloodLipidAssay().getHdl() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodLipidAssayArray[5], form.getBloodLipidAssay().getLdl() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodLipidAssayArray[6], form.getBloodLipidAssay().getTriglyceride() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodLipidAssayArray[7], form.getBloodLipidAssay().getLipoprotein() + Utils.getString(R.string.string_bptr_unit));
            handlerFrontData(bloodLipidAssayArray[8], form.getBloodLipidAssay().getApolipoproteinB() + Utils.getString(R.string.string_angiotensin_unit));
            handlerFrontData(bloodLipidAssayArray[9], form.getBloodLipidAssay().getSod() + Utils.getString(R.string.string_sod_unit));
            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(BLOODLIPIDASSAY));
            content.setType(1);
            mContentFrontItemList.add(content);
            mList.add(content);
        }
        //电解质
        handlerStringContent(form.getElectrolyte(), mKindsMap.get(ELECTROLYTE));
        //脑血管造影
        handlerStringContent(form.getBrainAngiography(), mKindsMap.get(BRAINANGIOGRAPHY));
        //mra
        handlerStringContent(form.getMra(), mKindsMap.get(MRA));
        //cb
        handlerStringContent(form.getCb(), mKindsMap.get(CB));
        //cta
        handlerStringContent(form.getCta(), mKindsMap.get(CTA));
        //holter
        handlerStringContent(form.getHolter(), mKindsMap.get(HOLTER));

        // Closing blank row, pairing with the one added first.
        mList.add(new Content());

        // The adapter also receives the task and the raw form, besides the flattened rows.
        mDiagnoseDetailStrokeAdapter = new DiagnoseDetailStrokeAdapter(this, mList, mDiagnoseContent, form);
        mRecyclerDiagnoseDetail.setAdapter(mDiagnoseDetailStrokeAdapter);
    }

    /**
     * gson对象json 判读是否为空
     */
    private boolean filterEmptyObject(Object object) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(object);
        return jsonString != null && !jsonString.contains(Utils.getString(R.string.string_brace));
    }

    /**
     * Adds a name/value type 1 row to whichever list mContentFrontList holds at that moment, so
     * callers must set that field first. Values that are empty, or that contain the string_null
     * resource text, are dropped.
     */
    private void handlerFrontData(String string, String content) {
        if (!TextUtils.isEmpty(content) && !content.contains(Utils.getString(R.string.string_null))) {
            Content contentItem = new Content();
            contentItem.setName(string);
            contentItem.setValue(content);
            contentItem.setType(1);
            mContentFrontList.add(contentItem);
        }
    }

    /**
     * 装置string型数据
     */
    private void handlerStringContent(String string, String key) {
        if (!TextUtils.isEmpty(string) && !string.contains(Utils.getString(R.string.string_null))) {
            Content contentItem = new Content();
            contentItem.setTheme(key);
            contentItem.setValue(string);
            contentItem.setType(3);
            mList.add(contentItem);
        }
    }

    @Override
    public void onFailure(int code) {
        dismissDialog();
        // Cleared so that leaving after a failed load never asks the list screen to refresh.
        isRefreshDianoseList = false;
        Utils.handlerErrorCode(code);
    }

    /**
     * The null check covers a call from onDestroy before initView has created the dialog.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
