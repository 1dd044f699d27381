/*
 * Loads the detail of one blood-pressure diagnosis and shows it as a list of typed rows. The
 * DiagnoseContent comes from the intent extras, stored under this class's simple name. getData
 * shows a loading dialog, registers this activity as the listener of a new presenter, and requests
 * the detail by the content id; the presenter then answers through onSuccess or onFailure.
 * onSuccess turns the returned form into a flat list: a blank first item, grouped sections of type
 * 1 built in mContentFrontList, single-value rows of type 3, a text block of type 3 built up in
 * mStringBuffer, and a blank last item. The list goes to the adapter together with the form. A
 * successful load sets isRefreshDianoseList, and for status 1 that flag sends the list-refresh
 * broadcast when the screen is left.
 */
package com.telvovan.cba.view.activity.diagnose.diagnoseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.telvovan.cba.view.adapter.DiagnoseDetailBloodPressureAdapter;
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

@EActivity(R.layout.activity_diagnose_detail_information)
public class DiagnoseDetailInformationBloodPressureActivity extends BaseActivity implements DiagnoseDetailPresenter.IDiagnoseDetailListener {
    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.recycler_diagnose)
    protected RecyclerView mRecyclerDiagnoseDetail;
    private DiagnoseDetailBloodPressureAdapter mDiagnoseDetailBloodPressureAdapter;
    /**
     * Holds the rows in display order for the adapter. It is rebuilt on each onSuccess, and
     * handlerStringContent appends to it directly.
     */
    private ArrayList<Content> mList;
    /**
     * Receives each finished section as it is added to mList.
     */
    private ArrayList<Content> mContentFrontItemList;
    /**
     * Examine types for the blood-pressure category, used to title the sections. onSuccess reads
     * positions 0 to 6, so it needs at least seven entries.
     */
    private List<ExamineType> mExamineTypeList;
    /**
     * Gathers the "other data" labels and values as one text, which becomes the value of a single
     * row. A new buffer is made on each getData.
     */
    private StringBuffer mStringBuffer;
    private DiagnoseContent mDiagnoseContent;
    private boolean isRefreshDianoseList;
    private HeartRateLoadingDialog mDialog;
    /**
     * Holds the child rows of the section being built. handlerFrontData appends here, so each
     * section assigns a new list before its fields are added.
     */
    private ArrayList<Content> mContentFrontList;
    private final String NEGATIVE_STATE = "10";
    private final String POSITIVE_STATE = "20";
    /**
     * Maps the state codes "10" and "20" to the first two name_negative_positive_state labels. Any
     * other code, or null, maps to null, and handlerFrontData drops that field.
     */
    private HashMap<String, String> mNegativePositiveStateMap = new HashMap<>();

    @AfterViews
    protected void afterViews() {
        // initView must run first, because getData shows the dialog that initView creates.
        initView();
        getData();
    }

    private void getData() {
        mDialog.show();
        isRefreshDianoseList = false;
        mStringBuffer = new StringBuffer();
        mExamineTypeList = SyncDataDatabaseManager.getExamineTypeList(Contants.TYPE_DIAGNOSIS_BLOODPRESSURE);
        Bundle bundle = getIntent().getExtras();
        mDiagnoseContent = (DiagnoseContent) bundle.get(DiagnoseDetailInformationBloodPressureActivity.class.getSimpleName());
        DiagnoseDetailPresenter diagnoseDetailPresenter = new DiagnoseDetailPresenter();
        diagnoseDetailPresenter.setDiagnoseDetailListener(this);
        // The listener is set before the request, so the result is delivered to onSuccess or
        // onFailure here.
        diagnoseDetailPresenter.getDiagnoseDetail(mDiagnoseContent.getId());
    }

    private void initView(){
        mDialog = new HeartRateLoadingDialog(this,R.style.HeartRateDialog);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.diagnose_detail_title_center));
        // Rows are stacked vertically through the wrap-content layout manager, and an overshoot
        // slide-in animator is added for item changes.
        mRecyclerDiagnoseDetail.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerDiagnoseDetail.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    }

    @Click(R.id.btn_back)
    protected void back() {
        // The list-refresh broadcast goes out only for status 1 after a successful load. The same
        // check runs again in onDestroy, which follows finish(); the flag is cleared so it sends
        // no second one.
        if (mDiagnoseContent.getStatus() == 1) {
            if (isRefreshDianoseList) {
                Intent intent = new Intent("com.telvovan.finish_diagnose_initiate");
                sendBroadcast(intent);
                isRefreshDianoseList = false;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // onDestroy sends the broadcast only if back() has not already sent it and cleared the
        // flag. The null check covers a screen destroyed before getData set the content.
        super.onDestroy();
        // A screen closed while its detail still loads takes its loading dialog with it.
        dismissDialog();
        if (mDiagnoseContent != null) {
            if (mDiagnoseContent.getStatus() == 1) {
                if (isRefreshDianoseList) {
                    Intent intent = new Intent("com.telvovan.finish_diagnose_initiate");
                    sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onSuccess(DiagnosticTask diagnosticTask) {
        dismissDialog();
        DiagnosisDetailsForm form = diagnosticTask.getForm();
        // From now on, leaving a status-1 screen will send the list-refresh broadcast.
        isRefreshDianoseList = true;
        mList = new ArrayList<>();
        mContentFrontItemList = new ArrayList<>();
        // An empty Content takes the first position in the list, ahead of every section.
        Content frontNameDate = new Content();
        mList.add(frontNameDate);
        //1：常规血尿类
        if (form.getRu() != null) {
            mContentFrontList = new ArrayList<>();
            // The labels are filled in only when urine data exists, and that is the only block
            // that reads the map.
            mNegativePositiveStateMap.put(NEGATIVE_STATE, Utils.getStringArray(R.array.name_negative_positive_state)[0]);
            mNegativePositiveStateMap.put(POSITIVE_STATE, Utils.getStringArray(R.array.name_negative_positive_state)[1]);
            String[] routineUrineArray = Utils.getStringArray(R.array.name_routine_urine);
            // The urine section, header included, is added only when filterEmptyObject passes.
            // Fields whose value is empty or contains the string_null text are left out of the
            // section.
            if (filterEmptyObject(form.getRu())) {
                // The colour code is turned into a name_color label by getColorContent before the
                // null and empty filtering.
                handlerFrontData(routineUrineArray[0], getColorContent(form.getRu().getColor()));
                handlerFrontData(routineUrineArray[1], form.getRu().getTurb());
                handlerFrontData(routineUrineArray[2], form.getRu().getSg());
                handlerFrontData(routineUrineArray[3], form.getRu().getPh());
                handlerFrontData(routineUrineArray[4], mNegativePositiveStateMap.get(form.getRu().getKet()));
                handlerFrontData(routineUrineArray[5], mNegativePositiveStateMap.get(form.getRu().getUro()));
                handlerFrontData(routineUrineArray[6], mNegativePositiveStateMap.get(form.getRu().getBil()));
                handlerFrontData(routineUrineArray[7], mNegativePositiveStateMap.get(form.getRu().getBld()));
                handlerFrontData(routineUrineArray[8], mNegativePositiveStateMap.get(form.getRu().getNit()));
                handlerFrontData(routineUrineArray[9], mNegativePositiveStateMap.get(form.getRu().getGlu()));
                Content suContent = new Content();
                suContent.setList(mContentFrontList);
                // The urine section takes its title from examine type 0. The later sections use
                // types 1 to 6 in order.
                suContent.setTheme(mExamineTypeList.get(0).getName());
                suContent.setType(1);
                mContentFrontItemList.add(suContent);
                mList.add(suContent);
            }
        }
        //2：血红蛋白
        handlerStringContent(form.getHb() + Utils.getString(R.string.string_hb_unit), mExamineTypeList.get(1).getName());
        // Each value already has its unit appended when it reaches handlerStringContent, so in
        // practice the string_null test decides whether the row is shown.
        handlerStringContent(form.getBptr() + Utils.getString(R.string.string_bptr_unit), mExamineTypeList.get(2).getName());
        handlerStringContent(form.getScar() + Utils.getString(R.string.string_scar_unit), mExamineTypeList.get(3).getName());
        handlerStringContent(form.getUaar() + Utils.getString(R.string.string_scar_unit), mExamineTypeList.get(4).getName());
        //6：血脂检查
        if (form.getBloodLipidAssay() != null) {
            String[] bloodLipidAssayArray = Utils.getStringArray(R.array.name_blood_lipid_assay);
            // A fresh child list is assigned even if the object then fails filterEmptyObject, and
            // in that case nothing is added to it.
            mContentFrontList = new ArrayList<>();
            if (filterEmptyObject(form.getBloodLipidAssay())) {
                // Each value is joined to its unit before handlerFrontData checks it, so a missing
                // field is dropped only through the string_null test.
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
                Content bloodLipidAssay = new Content();
                bloodLipidAssay.setList(mContentFrontList);
                bloodLipidAssay.setTheme(mExamineTypeList.get(5).getName());
                bloodLipidAssay.setType(1);
                mContentFrontItemList.add(bloodLipidAssay);
                mList.add(bloodLipidAssay);
            }
        }
        //7：血液检查
        if (form.getBloodCheck() != null) {
            String[] bloodCheckArray = Utils.getStringArray(R.array.name_blood_check);
            // The blood-check section follows the same pattern: a new child list, the filter
            // check, then one row for each field that passes.
            mContentFrontList = new ArrayList<>();
            if (filterEmptyObject(form.getBloodCheck())) {
                handlerFrontData(bloodCheckArray[0], form.getBloodCheck().getEmptyBg() + Utils.getString(R.string.string_scar_unit));
                handlerFrontData(bloodCheckArray[1], form.getBloodCheck().getAfterBg1() + Utils.getString(R.string.string_scar_unit));
                handlerFrontData(bloodCheckArray[2], form.getBloodCheck().getAfterBg2() + Utils.getString(R.string.string_scar_unit));
                handlerFrontData(bloodCheckArray[3], form.getBloodCheck().getAfterBg3() + Utils.getString(R.string.string_scar_unit));
                handlerFrontData(bloodCheckArray[4], form.getBloodCheck().getHbA1c() + Utils.getString(R.string.string_bptr_unit));
                handlerFrontData(bloodCheckArray[5], form.getBloodCheck().getLdlc() + Utils.getString(R.string.string_bptr_unit));
                handlerFrontData(bloodCheckArray[6], form.getBloodCheck().getTg() + Utils.getString(R.string.string_bptr_unit));
                handlerFrontData(bloodCheckArray[7], form.getBloodCheck().getTc() + Utils.getString(R.string.string_bptr_unit));
                handlerFrontData(bloodCheckArray[8], form.getBloodCheck().getHdlc() + Utils.getString(R.string.string_bptr_unit));
                Content bloodCheck = new Content();
                bloodCheck.setList(mContentFrontList);
                bloodCheck.setTheme(mExamineTypeList.get(6).getName());
                bloodCheck.setType(1);
                mContentFrontItemList.add(bloodCheck);
                mList.add(bloodCheck);
            }
        }
        //8：血压诊断其他数据
        if (form.getOtherData() != null) {
            if (filterEmptyObject(form.getOtherData())) {
                // Every value except the last gets a string_new_line appended, and handlerString
                // adds another after each value. So the entries in the text block are separated by
                // blank lines.
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[0], form.getOtherData().getEcgReport() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[1], form.getOtherData().getFundus() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[2], form.getOtherData().getRenalArtery() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[3], form.getOtherData().getCau() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[4], form.getOtherData().getHcdu() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[5], form.getOtherData().getKcdu() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[6], form.getOtherData().getAlt() + Utils.getString(R.string.string_new_line));
                handlerString(Utils.getStringArray(R.array.name_diagnose_detail_info_other_data)[7], form.getOtherData().getUreaNitrogen());
                Content bpOtherData = new Content();
                bpOtherData.setList(mContentFrontList);
                // This block is titled by the first name_comprehensive entry rather than an
                // examine type. Its content is the whole buffer text, shown as a type 3 row.
                bpOtherData.setTheme(Utils.getStringArray(R.array.name_comprehensive)[0]);
                bpOtherData.setValue(mStringBuffer.toString());
                bpOtherData.setType(3);
                mContentFrontItemList.add(bpOtherData);
                mList.add(bpOtherData);
            }
        }
        // An empty Content closes the list, after the last section.
        Content emptyContent = new Content();
        mList.add(emptyContent);
        // A new adapter is built on each success from the finished list, the DiagnoseContent and
        // the raw form.
        mDiagnoseDetailBloodPressureAdapter = new DiagnoseDetailBloodPressureAdapter(this, mList, mDiagnoseContent, form);
        mRecyclerDiagnoseDetail.setAdapter(mDiagnoseDetailBloodPressureAdapter);
    }

    /**
     * Adds a standalone type 3 row to mList with the examine type as its theme. Text that is
     * empty, or contains the string_null resource text, adds nothing.
     */
    private void handlerStringContent(String string, String theme){
        if (!TextUtils.isEmpty(string)) {
            if (!string.contains(Utils.getString(R.string.string_null))) {
                Content content = new Content();
                content.setTheme(theme);
                content.setValue(string);
                content.setType(3);
                mList.add(content);
            }
        }
    }

    /**
     * Treats the colour code as an index into name_color. For example, "2" returns entry 2. Null,
     * text that is not a number, or an index past the end all return entry 0.
     */
    private String getColorContent(String colorState) {
        String[] strings = Utils.getStringArray(R.array.name_color);
        for (int i = 0; i < strings.length; i++) {
            if (String.valueOf(i).equals(colorState)) {
                return strings[i];
            }
        }
        return strings[0];
    }

    /**
     * Serializes the object to JSON with Gson and accepts it only when the JSON does not contain
     * the string_brace resource text. Callers check for null beforehand.
     */
    private boolean filterEmptyObject(Object object) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(object);
        return gsonString != null && !gsonString.contains(Utils.getString(R.string.string_brace));
    }

    /**
     * Appends the label, a newline, the value and a newline to mStringBuffer. An empty value, or
     * one containing the string_null text, is skipped entirely, label included.
     */
    private void handlerString(String string, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (!value.contains(Utils.getString(R.string.string_null))) {
                mStringBuffer.append(string)
                        .append(Utils.getString(R.string.string_new_line))
                        .append(value)
                        .append(Utils.getString(R.string.string_new_line));

            }
        }
    }

    /**
     * Adds a type 1 child row with a name and a value to the section currently in
     * mContentFrontList. Values that are empty or contain the string_null text are skipped.
     */
    private void handlerFrontData(String string, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (!value.contains(Utils.getString(R.string.string_null))) {
                Content content = new Content();
                content.setName(string);
                content.setValue(value);
                content.setType(1);
                mContentFrontList.add(content);
            }
        }
    }

    @Override
    public void onFailure(int code) {
        dismissDialog();
        // A failed load clears the flag, so neither back() nor onDestroy sends the refresh
        // broadcast.
        isRefreshDianoseList = false;
        Utils.handlerErrorCode(code);
    }

    /**
     * Both checks matter here: this runs from onSuccess, onFailure and onDestroy, and the dialog
     * may already be closed, or missing if the views were never set up.
     */
    private void dismissDialog(){
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

}
