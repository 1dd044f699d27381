/*
 * Shows the detail of one COPD diagnosis record as a vertical list. afterViews builds the UI and
 * loading dialog and fills the section-title map. It then reads the record passed in the launching
 * intent and asks DiagnoseDetailPresenter for its detail, with this activity as the listener.
 * onSuccess turns the returned form into a flat list of Content rows, framed by an empty header
 * row and an empty footer row, and hands it to DiagnoseDetailCopdAdapter; onFailure only reports
 * the error code. A successful load sets a flag that, for a record whose status is 1, makes
 * leaving the screen broadcast a refresh request for the diagnosis list.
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
import com.telvovan.cba.view.adapter.DiagnoseDetailCopdAdapter;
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
 * 慢性阻塞性肺病诊断详情
 */
@EActivity(R.layout.activity_diagnose_detail_information)
public class DiagnoseDetailInformationCopdActivity extends BaseActivity implements DiagnoseDetailPresenter.IDiagnoseDetailListener {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;//返回按钮
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;//标题
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;//右边的标题
    @ViewById(R.id.recycler_diagnose)
    protected RecyclerView mRecyclerDiagnoseDetail;//诊断详情

    private DiagnoseDetailCopdAdapter mDiagnoseDetailCopdAdapter;//诊断详情适配器
    private List<ExamineType> mExamineTypeList;  // 本地保存的 检测类型项
    private View mLayoutHeadView, mLayoutFooterView;// 头部与底部布局
    private HeartRateLoadingDialog mDialog;// 加载对话框

    private ArrayList<Content> mContentFrontList;// 血气分析各项
    private ArrayList<Content> mList;//总集合
    private ArrayList<Content> mContentFrontItemList;// 实验室检查总项
    /**
     * Keys into mKindsMap. initMapData maps each one to its localized section title, and onSuccess
     * looks the title up again when it builds that section's row.
     */
    private final String CXE = "cxe", BGE = "bge", RFC = "rfc";//检查类型的key

    private HashMap<String, String> mKindsMap = new HashMap<>(); // 若干类型的Map 的key-value
    /**
     * Shared by the monitoring and lab sections of onSuccess. Each section clears it first, so one
     * section's text never carries into the next.
     */
    private StringBuffer mStringBuffer; // 用于数据拼装的buffer
    private DiagnoseContent mDiagnoseContent;// 病症详情
    /**
     * Set only by a successful load, and cleared on failure or after back() broadcasts. back() and
     * onDestroy check it together with status 1 to decide whether to send the list-refresh
     * broadcast.
     */
    private boolean isRefreshDianoseList;// 判断是否需要通知刷新诊断列表


    @AfterViews
    protected void afterViews() {
        // The order matters: initView creates mDialog, which getData shows at once, and
        // initMapData fills the titles that onSuccess reads.
        initView();
        initMapData();
        getData();
    }

    /**
     * 初始化各检查类型的标题
     */
    private void initMapData() {
        mKindsMap.put(CXE, Utils.getString(R.string.string_cxe));
        mKindsMap.put(BGE, Utils.getString(R.string.string_bge));
        mKindsMap.put(RFC, Utils.getString(R.string.string_rfc));
    }

    /**
     * 病症详情
     */
    private void getData() {
        mDialog.show();
        isRefreshDianoseList = false;
        mStringBuffer = new StringBuffer();
        mExamineTypeList = SyncDataDatabaseManager.getExamineTypeList(Contants.TYPE_DIAGNOSIS_COPD);
        Bundle bundle = getIntent().getExtras();
        // The caller must put the DiagnoseContent extra under this class's simple name. Its id
        // selects which detail the presenter loads, and its status later decides the refresh
        // broadcast.
        mDiagnoseContent = (DiagnoseContent) bundle.get(DiagnoseDetailInformationCopdActivity.class.getSimpleName());
        DiagnoseDetailPresenter diagnoseDetailPresenter = new DiagnoseDetailPresenter();
        diagnoseDetailPresenter.setDiagnoseDetailListener(this);
        // The result comes back through onSuccess or onFailure, and both of them dismiss the
        // dialog shown above.
        diagnoseDetailPresenter.getDiagnoseDetail(mDiagnoseContent.getId());
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.diagnose_detail_title_center));

        mLayoutHeadView = LayoutInflater.from(this).inflate(R.layout.layout_patient_list_head, null);
        mLayoutFooterView = LayoutInflater.from(this).inflate(R.layout.layout_diagnose_detail_info_foot_item, null);
        // The list runs vertically and is not reversed; new rows slide up with a slight overshoot
        // through the item animator.
        mRecyclerDiagnoseDetail.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerDiagnoseDetail.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    }

    /**
     * 返回键
     */
    @Click(R.id.btn_back)
    protected void back() {
        // Only a record with status 1 whose detail loaded successfully triggers the broadcast.
        if (mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
            sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));// 通知刷新诊断列表
            isRefreshDianoseList = false; // onDestroy then sends no second one
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed while its detail still loads takes its loading dialog with it.
        dismissDialog();
        if (mDiagnoseContent != null) {
            // Covers exits that do not go through back(). The null check lets onDestroy run even
            // when getData never stored a record.
            if (mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
                sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));// 通知刷新诊断列表
            }
        }
    }


    @Override
    public void onSuccess(DiagnosticTask diagnosticTask) {
        dismissDialog();
        DiagnosisDetailsForm diagnosisDetailsForm = diagnosticTask.getForm();
        isRefreshDianoseList = true;// 传回数据   则变更其值，进行刷新操作
        // 检查项
        mList = new ArrayList<Content>();
        mList.add(new Content());// 头部占位项
        mContentFrontList = new ArrayList<Content>();// 用于替换Content value 集合
        mContentFrontItemList = new ArrayList<Content>();// 实验室检查Item
        // 对应着每一项，一个实体代表每一个 item view
        //第一项
        handlerStringContent(diagnosisDetailsForm.getCxe(), mKindsMap.get(CXE));
        //血气分析第二项
        if (diagnosisDetailsForm.getBge() != null && filterEmptyObject(diagnosisDetailsForm.getBge())) {
            // The resource array must have at least nine entries, because index i names the i-th
            // blood gas reading in the order below.
            String[] bloodGasAnalysis = Utils.getStringArray(R.array.name_blood_gas_check);// 各项分别赋值
            // A fresh list is made for this group. handlerFrontData appends only the readings that
            // pass its filter, so the group can end up with fewer than nine children, or none.
            mContentFrontList = new ArrayList<Content>();
            handlerFrontData(bloodGasAnalysis[0], diagnosisDetailsForm.getBge().getBloodPH());
            handlerFrontData(bloodGasAnalysis[1], diagnosisDetailsForm.getBge().getPco2());
            handlerFrontData(bloodGasAnalysis[2], diagnosisDetailsForm.getBge().getTco2());
            handlerFrontData(bloodGasAnalysis[3], diagnosisDetailsForm.getBge().getPo2());
            handlerFrontData(bloodGasAnalysis[4], diagnosisDetailsForm.getBge().getSato2());
            handlerFrontData(bloodGasAnalysis[5], diagnosisDetailsForm.getBge().getBicarbonate());
            handlerFrontData(bloodGasAnalysis[6], diagnosisDetailsForm.getBge().getRealityBicarbonate());
            handlerFrontData(bloodGasAnalysis[7], diagnosisDetailsForm.getBge().getBe());
            handlerFrontData(bloodGasAnalysis[8], diagnosisDetailsForm.getBge().getAg());
            Content content = new Content();// 用于数据替换传递
            // Type 1 marks a grouped row whose children sit in its list. The text sections use
            // type 3 with a single value instead.
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(BGE));
            content.setType(1); // 当前项的显示类型
            mContentFrontItemList.add(content);
            mList.add(content);
        }
        //第三项
        handlerStringContent(diagnosisDetailsForm.getRfc(), mKindsMap.get(RFC));
        //监测第四项
        if (diagnosisDetailsForm.getLoc() != null && filterEmptyObject(diagnosisDetailsForm.getLoc())) {
            mStringBuffer.delete(0, mStringBuffer.length());
            // Each value except the last gets a newline appended before filtering. An empty field
            // therefore becomes a non-empty string and passes the isEmpty test; it is dropped only
            // if it contains the string_null text.
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_loc)[0],
                    diagnosisDetailsForm.getLoc().getPulseOxygenMonitoring() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_loc)[1],
                    diagnosisDetailsForm.getLoc().getO2detecting() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_loc)[2],
                    diagnosisDetailsForm.getLoc().getCo2detecting() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_loc)[3],
                    diagnosisDetailsForm.getLoc().getInfectionImmunityMonitoring() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_loc)[4],
                    diagnosisDetailsForm.getLoc().getComplicationMonitoring());
            Content content = new Content();
            // Titles for the monitoring and lab sections come from indices 2 and 3 of
            // name_comprehensive rather than from mKindsMap.
            content.setTheme(Utils.getStringArray(R.array.name_comprehensive)[2]);
            content.setValue(mStringBuffer.toString());
            content.setType(3);
            mContentFrontItemList.add(content);
            mList.add(content);
        }
//实验室检查第5项
        if (diagnosisDetailsForm.getLfi() != null && filterEmptyObject(diagnosisDetailsForm.getLfi())) {
            mStringBuffer.delete(0, mStringBuffer.length());
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_lfi)[0],
                    diagnosisDetailsForm.getLfi().getBloodRoutine() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_lfi)[1],
                    diagnosisDetailsForm.getLfi().getSputumCulture() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_lfi)[2],
                    diagnosisDetailsForm.getLfi().getFungusDetection() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_lfi)[3],
                    diagnosisDetailsForm.getLfi().getAsthma());

            Content content = new Content();
            content.setTheme(Utils.getStringArray(R.array.name_comprehensive)[3]);
            content.setValue(mStringBuffer.toString());
            content.setType(3);
            mContentFrontItemList.add(content);
            mList.add(content);
        }

        mList.add(new Content());// 外套一个底部
        // Besides the row list, the adapter also receives the record and the full form.
        mDiagnoseDetailCopdAdapter = new DiagnoseDetailCopdAdapter(this, mList, mDiagnoseContent, diagnosisDetailsForm);
        mRecyclerDiagnoseDetail.setAdapter(mDiagnoseDetailCopdAdapter);
    }


    /**
     * 判断对象是否包含不必要字符串
     */
    private boolean filterEmptyObject(Object o) {
        // Serializes the whole object with Gson and rejects it when the JSON is empty or contains
        // the string_brace resource text. The whole JSON string is searched, so that text
        // appearing in any field counts.
        Gson gson = new Gson();
        String value = gson.toJson(o);
        boolean flag = true;
        if (TextUtils.isEmpty(value) || value.contains(Utils.getString(R.string.string_brace))) {
            flag = false;
        }
        return flag;
    }


    /**
     * 数据相关业务逻辑处理方法-拼接标题与内容
     */
    private void handlerString(String titleName, String titleValue) {
        // Appends title, newline, value and newline. Values that are empty or contain the
        // string_null text add nothing, so the buffer keeps only filled fields.
        if (!TextUtils.isEmpty(titleValue) && !titleValue.contains(Utils.getString(R.string.string_null))) {
            mStringBuffer.append(titleName).append(Utils.getString(R.string.string_new_line)).append(titleValue)
                    .append(Utils.getString(R.string.string_new_line));
        }
    }

    /**
     * 数据相关业务逻辑处理方法（血气分析各项赋值）
     */
    private void handlerFrontData(String itemName, String itemValue) {
        // Uses the same filter as handlerString, but each reading that passes becomes its own
        // type-1 child row of the current blood gas group.
        if (!TextUtils.isEmpty(itemValue) && !itemValue.contains(Utils.getString(R.string.string_null))) {
            Content content = new Content();
            content.setName(itemName);
            content.setValue(itemValue);
            content.setType(1);
            mContentFrontList.add(content);
        }
    }

    /**
     * 数据相关业务逻辑处理方法
     */
    private void handlerStringContent(String title, String theme) {
        // title holds the section text and theme its heading. Unlike the monitoring, lab and blood
        // gas rows, this row goes straight into mList and not into mContentFrontItemList.
        if (!TextUtils.isEmpty(title) && !title.contains(Utils.getString(R.string.string_null))) {
            Content content = new Content();
            content.setTheme(theme);
            content.setValue(title);
            content.setType(3);
            mList.add(content);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        dismissDialog();// 对话框消失
        // Clearing the flag means leaving the screen after a failure sends no refresh broadcast.
        isRefreshDianoseList = false;
        Utils.handlerErrorCode(errorCode);
    }

    private void dismissDialog() {
        // The null and isShowing checks let onSuccess, onFailure and onDestroy all call this in
        // any order, without dismissing twice.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
