/*
 * Shows the details of one diabetes diagnosis record. afterViews builds the views and the title
 * maps, reads a DiagnoseContent from the intent extras and asks DiagnoseDetailPresenter for that
 * record's detail. onSuccess turns the returned DiagnosisDetailsForm into one flat list of Content
 * rows, one section per non-empty group of results, and hands the list to
 * DiagnoseDetailDiabetesAdapter. The handler* helpers append to fields the caller resets first
 * (mList, mContentFrontList, mStringBuffer), so calls must run in that order. After a successful
 * load, leaving the screen broadcasts "com.telvovan.finish_diagnose_initiate" when the record's
 * status is 1.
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
import com.telvovan.cba.view.adapter.DiagnoseDetailDiabetesAdapter;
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
 * 糖尿病诊断详情
 */
@EActivity(R.layout.activity_diagnose_detail_information)
public class DiagnoseDetailInformationDiabetesActivity extends BaseActivity implements DiagnoseDetailPresenter.IDiagnoseDetailListener {

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;

    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;

    @ViewById(R.id.recycler_diagnose)
    protected RecyclerView mRecyclerDiagnoseDetail;

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;

    /**
     * The record passed in by the caller; its id selects the detail to load, and its status
     * decides whether leaving sends the broadcast.
     */
    private DiagnoseContent mDiagnoseContent;

    /**
     * Every row the adapter shows, in screen order: an empty placeholder first, then the sections
     * in the order onSuccess adds them, then a second empty Content last.
     */
    private ArrayList<Content> mList;

    private DiagnoseDetailDiabetesAdapter mDiagnoseDetailDiabetesAdapter;

    private HeartRateLoadingDialog mDialog;

    private List<ExamineType> mExamineTypeList;

    private StringBuffer mStringBuffer;

    /**
     * The rows of the section being built; handlerFrontData always adds to whatever list this
     * field holds at that moment.
     */
    private ArrayList<Content> mContentFrontList;
    /**
     * Gets each section Content that is also added to mList.
     */
    private ArrayList<Content> mContentFrontItemList;

    // 阳性 阴性 状态
    private final String NEGATIVE_STATE = "10";
    /**
     * Result codes from the urine test: "10" maps to the first entry of
     * name_negative_positive_state and "20" to the second; any other code maps to null.
     */
    private final String POSITIVE_STATE = "20";
    // 检查项目
    private final String DFDAE = "dfdae";
    private final String BLOODCHECK = "bloodCheck"; // 血液指标
    private final String RU = "ru"; // 尿常规
    private final String LF = "lf"; // 肝功能
    private final String RF = "rf"; // 肾功能
    private final String TSH = "tsh"; // 甲状腺相关
    private final String UA = "ua"; // 尿白蛋白排泄率检测
    private final String NC = "nc"; // 神经病变相关
    private final String SIFCHECK = "sifCheck"; // 肾病分期检测项
    private final String IA = "ia"; // 医生建议抗体相关的检测项目
    private final String ACR = "acr"; // UACR
    private final String TACHECK = "taCheck"; // UA血脂项
    private final String FE = "fe"; // 眼底检测
    private final String ECG = "ecg"; // 心电图检测
    // 阴阳性
    private HashMap<String, String> mNegativePositiveStateMap = new HashMap<>();
    // 检查项
    private HashMap<String, String> mKindsMap = new HashMap<>();

    /**
     * True only after onSuccess; getData and onFailure set it false, so the finish broadcast is
     * sent only for a detail that loaded.
     */
    private boolean isRefreshDianoseList;

    /**
     * initView must run before getData, because getData shows the mDialog that initView creates;
     * initMapData fills the titles that onSuccess reads.
     */
    @AfterViews
    protected void afterViews() {
        initView();
        initMapData();
        getData();

    }


    /**
     * Maps each result-group key to entries 0 to 13 of name_diagnose_detail_info_diabetes_title in
     * fixed order, so that array needs at least 14 entries. Adding a group means appending to the
     * array and adding a put here with the next index.
     */
    private void initMapData() {
        mKindsMap.put(DFDAE, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[0]);        // 诊断依据
        mKindsMap.put(BLOODCHECK, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[1]);   // 血液指标
        mKindsMap.put(RU, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[2]);           // 尿常规
        mKindsMap.put(LF, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[3]);           // 肝功能
        mKindsMap.put(RF, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[4]);           // 肾功能
        mKindsMap.put(TSH, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[5]);          // 甲状腺相关
        mKindsMap.put(UA, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[6]);           // 尿白蛋白排泄率检测
        mKindsMap.put(NC, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[7]);           // 神经病变相关
        mKindsMap.put(SIFCHECK, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[8]);     // 肾病分期检测项
        mKindsMap.put(IA, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[9]);            // 医生建议抗体相关
        mKindsMap.put(ACR, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[10]);          // UACR
        mKindsMap.put(TACHECK, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[11]);      // UA血脂项
        mKindsMap.put(FE, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[12]);           // 眼底检测
        mKindsMap.put(ECG, Utils.getStringArray(R.array.name_diagnose_detail_info_diabetes_title)[13]);         // 心电图检测
    }

    /**
     * Shows the loading dialog and starts the request; the presenter reports back through
     * onSuccess or onFailure.
     */
    private void getData() {

        mDialog.show();
        isRefreshDianoseList = false;
        mStringBuffer = new StringBuffer();
        mExamineTypeList = SyncDataDatabaseManager.getExamineTypeList(Contants.TYPE_DIAGNOSIS_DIABETES);

        Bundle bundle = getIntent().getExtras();

        // The caller must put the DiagnoseContent under the simple name of this class; with no
        // extras or no such key, the getId call below fails.
        mDiagnoseContent = (DiagnoseContent) bundle.get(DiagnoseDetailInformationDiabetesActivity.class.getSimpleName());

        DiagnoseDetailPresenter diagnoseDetailPresenter = new DiagnoseDetailPresenter();
        diagnoseDetailPresenter.setDiagnoseDetailListener(this);

        diagnoseDetailPresenter.getDiagnoseDetail(mDiagnoseContent.getId());
    }

    private void initView() {
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
        mIvTitleLeft.setVisibility(View.VISIBLE);

        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.diagnose_detail_title_center));

        mRecyclerDiagnoseDetail.setLayoutManager(new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // New rows slide in from below with a slight overshoot.
        mRecyclerDiagnoseDetail.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    }

    @Click(R.id.btn_back)
    protected void back() {
        // Status 1 plus a completed load is the only case where the listening screen is told to
        // finish.
        if (mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
            Intent intent = new Intent("com.telvovan.finish_diagnose_initiate");
            sendBroadcast(intent);
            isRefreshDianoseList = false; // onDestroy then sends no second one
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed while its detail still loads takes its loading dialog with it.
        dismissDialog();

        // The null check covers a screen that closes before getData has set the record; if back()
        // already broadcast, it has cleared the flag, so this does not send again.
        if (mDiagnoseContent != null && mDiagnoseContent.getStatus() == 1 && isRefreshDianoseList) {
            Intent intent = new Intent("com.telvovan.finish_diagnose_initiate");
            sendBroadcast(intent);
        }

    }

    @Override
    public void onSuccess(DiagnosticTask body) {
        // The load is done, so the dialog goes before the list is built.
        dismissDialog();
        DiagnosisDetailsForm form = body.getForm();

        isRefreshDianoseList = true;

        // 显示列表
        mList = new ArrayList<>();
        // New lists on every success, so rows from an earlier response never mix with this one.
        mContentFrontItemList = new ArrayList<>();

        // 显示诊断内容
        mList.add(new Content());

        // 诊断依据
        handlerStringContent(form.getDfdae(), mKindsMap.get(DFDAE));

        // 血液检查项目
        if (form.getBloodCheck() != null && filterEmptyObject(form.getBloodCheck())) {
            // Nine labels, indexed 0 to 8, matched in this order to the nine getters below.
            String[] bloodCheckArray = Utils.getStringArray(R.array.name_blood_check);

            // Each section gets a fresh list; otherwise its rows would be added to the previous
            // section.
            mContentFrontList = new ArrayList<>();

            // 空腹血糖
            handlerFrontData(bloodCheckArray[0], form.getBloodCheck().getEmptyBg() + Utils.getString(R.string.string_scar_unit));

            // 餐后1小时血糖
            handlerFrontData(bloodCheckArray[1], form.getBloodCheck().getAfterBg1() + Utils.getString(R.string.string_scar_unit));

            // 餐后2小时血糖
            handlerFrontData(bloodCheckArray[2], form.getBloodCheck().getAfterBg2() + Utils.getString(R.string.string_scar_unit));

            // 餐后3小时血糖
            handlerFrontData(bloodCheckArray[3], form.getBloodCheck().getAfterBg3() + Utils.getString(R.string.string_scar_unit));

            // 糖化
            handlerFrontData(bloodCheckArray[4], form.getBloodCheck().getHbA1c() + Utils.getString(R.string.string_bptr_unit));

            // 低密度脂蛋白胆固醇
            handlerFrontData(bloodCheckArray[5], form.getBloodCheck().getLdlc() + Utils.getString(R.string.string_bptr_unit));

            // 甘油三酯
            handlerFrontData(bloodCheckArray[6], form.getBloodCheck().getTg() + Utils.getString(R.string.string_bptr_unit));

            // 总胆固醇
            handlerFrontData(bloodCheckArray[7], form.getBloodCheck().getTc() + Utils.getString(R.string.string_bptr_unit));

            // 高密度脂蛋白胆固醇
            handlerFrontData(bloodCheckArray[8], form.getBloodCheck().getHdlc() + Utils.getString(R.string.string_bptr_unit));

            // A section of type 1 holds its rows in list and its header in theme. The section is
            // added even when all nine rows were filtered out and its list is empty.
            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(BLOODCHECK));
            content.setType(1);

            mContentFrontItemList.add(content);
            mList.add(content);
        }

        // 尿常规相关检查
        if (form.getRu() != null) {
            mContentFrontList = new ArrayList<>();

            // The code map is filled here, just before the only lookups that use it. A code other
            // than "10" or "20" gives null, which handlerFrontData drops, for example a ket of
            // "30".
            mNegativePositiveStateMap.put(NEGATIVE_STATE, Utils.getStringArray(R.array.name_negative_positive_state)[0]);  // 阴性
            mNegativePositiveStateMap.put(POSITIVE_STATE, Utils.getStringArray(R.array.name_negative_positive_state)[1]);  // 阳性

            String[] routineUrineArray = Utils.getStringArray(R.array.name_routine_urine);

            // Both checks must pass: ru must not be null, and filterEmptyObject must find it
            // non-empty.
            if (filterEmptyObject(form.getRu())) {
                // 颜色
                handlerFrontData(routineUrineArray[0], getColorContent(form.getRu().getColor()));

                // 浑浊
                handlerFrontData(routineUrineArray[1], form.getRu().getTurb());

                // 比重
                handlerFrontData(routineUrineArray[2], form.getRu().getSg());

                // PH值
                handlerFrontData(routineUrineArray[3], form.getRu().getPh());

                // 酮体
                handlerFrontData(routineUrineArray[4], mNegativePositiveStateMap.get(form.getRu().getKet()));

                // 尿胆原
                handlerFrontData(routineUrineArray[5], mNegativePositiveStateMap.get(form.getRu().getUro()));

                // 胆红素
                handlerFrontData(routineUrineArray[6], mNegativePositiveStateMap.get(form.getRu().getBil()));

                // 潜血
                handlerFrontData(routineUrineArray[7], mNegativePositiveStateMap.get(form.getRu().getBld()));

                // 亚硝酸盐
                handlerFrontData(routineUrineArray[8], mNegativePositiveStateMap.get(form.getRu().getNit()));

                // 尿糖
                handlerFrontData(routineUrineArray[9], mNegativePositiveStateMap.get(form.getRu().getGlu()));

                Content su = new Content();
                su.setList(mContentFrontList);
                su.setTheme(mKindsMap.get(RU));
                su.setType(1);

                mContentFrontItemList.add(su);
                mList.add(su);
            }
        }

        // 肝功能相关检测项
        if (form.getLf() != null && filterEmptyObject(form.getLf())) {
            // Eight liver-function rows use labels 0 to 7 of name_liver_function; each raw value
            // is shown as it is, with no unit.
            mContentFrontList = new ArrayList<>();

            String[] liverFunctionArray = Utils.getStringArray(R.array.name_liver_function);

            //乙型肝炎表面抗原
            handlerFrontData(liverFunctionArray[0], form.getLf().gethBsAg());
            //乙型肝炎表面抗体
            handlerFrontData(liverFunctionArray[1], form.getLf().gethBsAb());
            //乙型肝炎E抗原
            handlerFrontData(liverFunctionArray[2], form.getLf().gethBeAg());
            //乙型肝炎E抗体
            handlerFrontData(liverFunctionArray[3], form.getLf().gethBeAb());
            //乙型肝炎核心抗体
            handlerFrontData(liverFunctionArray[4], form.getLf().gethBcAb());
            //丙肝
            handlerFrontData(liverFunctionArray[5], form.getLf().getAntiHCV());
            //艾滋病
            handlerFrontData(liverFunctionArray[6], form.getLf().getAntiHIV1_2());
            //梅毒
            handlerFrontData(liverFunctionArray[7], form.getLf().getAntiTP());

            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(LF));
            content.setType(1);

            mContentFrontItemList.add(content);
            mList.add(content);
        }

        // 肾功能相关检测项
        if (form.getRf() != null && filterEmptyObject(form.getRf())) {
            // Six renal rows use labels 0 to 5 of name_renal_function; getUa here is a renal
            // field, separate from the urinary-albumin group under the UA key.
            mContentFrontList = new ArrayList<>();

            String[] renalFunctionArray = Utils.getStringArray(R.array.name_renal_function);

            // 尿素
            handlerFrontData(renalFunctionArray[0], form.getRf().getUrea());

            // β2微球蛋白,
            handlerFrontData(renalFunctionArray[1], form.getRf().getB2mg());

            // 肌酐
            handlerFrontData(renalFunctionArray[2], form.getRf().getCreatinine());

            // ua
            handlerFrontData(renalFunctionArray[3], form.getRf().getUa());

            // 微球蛋白
            handlerFrontData(renalFunctionArray[4], form.getRf().getA1mg());

            //胱抑素C
            handlerFrontData(renalFunctionArray[5], form.getRf().getCystatinC());

            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(RF));
            content.setType(1);

            mContentFrontItemList.add(content);
            mList.add(content);
        }

        // 甲状腺相关的字段
        handlerCenterData(mKindsMap.get(TSH), form.getTsh());

        // 眼底检测项目
        handlerStringContent(form.getFe(), mKindsMap.get(FE));

        // 心电图检测项目
        handlerStringContent(form.getEcg(), mKindsMap.get(ECG));

        // 神经病变相关检查项
        if (form.getNc() != null && filterEmptyObject(form.getNc())) {
            // The first three values get a new line added, so they are never empty when passed in;
            // only the string_null check can drop them. The fourth is passed as it is.
            handlerString(Utils.getStringArray(R.array.name_neuropathy_related_inspection)[0], form.getNc().getSnCheck() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_neuropathy_related_inspection)[1], form.getNc().getMnCheck() + Utils.getString(R.string.string_new_line));
            handlerString(Utils.getStringArray(R.array.name_neuropathy_related_inspection)[2], form.getNc().getAnCheck() + Utils.getString(R.string.string_new_line));
            // 神经反射检查结果
            handlerString(Utils.getStringArray(R.array.name_neuropathy_related_inspection)[3], form.getNc().getNrCheck());

            // The text section takes its title from name_comprehensive, not from mKindsMap. It
            // holds everything collected in mStringBuffer, and the buffer is created only in
            // getData.
            Content content = new Content();
            content.setTheme(Utils.getStringArray(R.array.name_comprehensive)[0]);
            content.setValue(mStringBuffer.toString());
            content.setType(3);

            mContentFrontItemList.add(content);
            mList.add(content);
        }

        //尿白蛋白排泄率检测
        if (form.getUa() != null && filterEmptyObject(form.getUa())) {
            // Two urinary-albumin rows, labelled by entries 0 and 1 of name_urinary_albumin.
            mContentFrontList = new ArrayList<>();

            String[] urinaryAlbuminArray = Utils.getStringArray(R.array.name_urinary_albumin);

            // UTA
            handlerFrontData(urinaryAlbuminArray[0], form.getUa().getUta());

            // CR
            handlerFrontData(urinaryAlbuminArray[1], form.getUa().getCr());

            Content content = new Content();
            content.setList(mContentFrontList);
            content.setTheme(mKindsMap.get(UA));
            content.setType(1);

            mContentFrontItemList.add(content);
            mList.add(content);
        }

        // 肾病分期检测项
        handlerStringContent(form.getSifCheck(), mKindsMap.get(SIFCHECK));

        // 医生建议抗体相关的检测项目
        handlerStringContent(form.getIa(), mKindsMap.get(IA));

        // UACR
        handlerStringContent(form.getAcr(), mKindsMap.get(ACR));

        // UA血脂项
        handlerStringContent(form.getTaCheck(), mKindsMap.get(TACHECK));

        // The closing empty Content makes the list end with a row that has no fields set.
        mList.add(new Content());

        // The adapter gets the finished row list plus the original record and form. Setting it
        // replaces any earlier adapter on the RecyclerView.
        mDiagnoseDetailDiabetesAdapter = new DiagnoseDetailDiabetesAdapter(this, mList, mDiagnoseContent, form);
        mRecyclerDiagnoseDetail.setAdapter(mDiagnoseDetailDiabetesAdapter);

    }

    /**
     * 处理需要显示 标题 和 文本内容的项
     *
     * @param string 文本内容
     * @param theme  标题
     */
    private void handlerStringContent(String string, String theme) {
        // Adds a type 3 row with header and text directly to mList. A null or empty string, or one
        // containing the string_null resource text, adds nothing.
        if (!TextUtils.isEmpty(string) && !string.contains(Utils.getString(R.string.string_null))) {
            Content content = new Content();
            content.setTheme(theme);
            content.setValue(string);
            content.setType(3);

            mList.add(content);
        }
    }

    /**
     * 获取颜色 相关内容
     *
     * @param color 颜色序号
     * @return 颜色名称, 未匹配时返回第一项
     */
    private String getColorContent(String color) {
        // Matches the code by its decimal index: "2" returns array[2]. Any code that matches no
        // index falls back to array[0], including null, "02" and a number past the end.
        String[] array = Utils.getStringArray(R.array.name_color);
        for (int i = 0; i < array.length; i++) {
            if (String.valueOf(i).equals(color)) {
                return array[i];
            }
        }

        return array[0];
    }

    /**
     * 过滤空对象
     *
     * @param object 待检查的对象
     * @return 对象非空时返回 true
     */
    private boolean filterEmptyObject(Object object) {
        // Decides emptiness by serializing the object with Gson and searching the JSON text for
        // the string_brace resource. A match, or a null result, gives false and skips the whole
        // group.
        Gson gson = new Gson();
        String jsonString = gson.toJson(object);

        if (jsonString != null && !jsonString.contains(Utils.getString(R.string.string_brace))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 将 标题 和 值 追加到文本缓冲区
     *
     * @param title 标题
     * @param value 值
     */
    private void handlerString(String title, String value) {
        // Appends title, new line, value, new line to mStringBuffer; an empty or null value, or
        // one containing string_null, leaves the buffer unchanged.
        if (!TextUtils.isEmpty(value) && !value.contains(Utils.getString(R.string.string_null))) {
            mStringBuffer.append(title).append(Utils.getString(R.string.string_new_line)).append(value).append(Utils.getString(R.string.string_new_line));
        }
    }

    /**
     * 处理需要显示 名称 和 值的项
     *
     * @param name  内容
     * @param value 值
     */
    private void handlerFrontData(String name, String value) {

        // null and empty values are dropped as well as those containing string_null; for example,
        // an unmatched urine code arrives here as null and no row is added.
        if (!TextUtils.isEmpty(value) && !value.contains(Utils.getString(R.string.string_null))) {
            Content content = new Content();
            content.setName(name);
            content.setValue(value);
            content.setType(1);

            mContentFrontList.add(content);
        }
    }

    /**
     * 处理需要居中显示 名称 和 值的项
     *
     * @param name  内容
     * @param value 值
     */
    private void handlerCenterData(String name, String value) {
        // Unlike handlerFrontData, this adds a type 2 row straight to mList rather than to a
        // section; it is used only for the thyroid value.
        if (!TextUtils.isEmpty(value) && !value.contains(Utils.getString(R.string.string_null))) {
            Content content = new Content();
            content.setName(name);
            content.setValue(value);
            content.setType(2);

            mList.add(content);
        }
    }

    @Override
    public void onFailure(int code) {
        // A failed load leaves no list on screen and blocks the finish broadcast; what to show for
        // the code is left to Utils.handlerErrorCode.
        dismissDialog();
        isRefreshDianoseList = false;
        Utils.handlerErrorCode(code);
    }

    private void dismissDialog() {
        // mDialog is null until initView runs, and isShowing keeps a second call from dismissing a
        // dialog that is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
