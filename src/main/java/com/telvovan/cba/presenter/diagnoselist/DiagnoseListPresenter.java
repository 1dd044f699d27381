/*
 * Fetches one page of diagnoses for the patient profile stored in shared preferences and reports
 * the outcome to one registered listener. diagnoseLoadMore builds the request, runs it on the IO
 * scheduler and delivers the response on the Android main thread. handlerResult and handlerData
 * then call onSuccess with the data, or onFailure with the server code. Stream errors and missing
 * data both give onFailure(-1). Set the listener before calling; with none set, every outcome is
 * dropped.
 */
package com.telvovan.cba.presenter.diagnoselist;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseData;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.model.request.DiagnoseRequest;
import com.telvovan.cba.data.model.respone.DiagnoseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DiagnoseListPresenter {

    /**
     * Token and company id are read once, when the instance is built, so later changes in
     * preferences are not seen here; the profile id, by contrast, is re-read on each call.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);

    /** 患者档案Id */
    private int mProfileId;

    /** 诊断列表监听 */
    private IDiagnoseListListener mListener;

    /** 加载更多诊断 */
    public void diagnoseLoadMore(int id) {
        // Re-read on every call so that a profile chosen after construction is used; a stored or
        // default value of 0 is sent as is.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        // The caller's id is forwarded unchanged next to Contants.PAGE_SIZE; this method keeps no
        // paging position of its own.
        DiagnoseRequest db = new DiagnoseRequest(mCompanyId, id, Contants.PAGE_SIZE, mToken, 0,
                mProfileId);
        // The network call runs on the IO scheduler, and the response is observed on the main
        // thread so listener callbacks run on the UI thread.
        ApiUtils.getKintonInstance().diagnose(db) //
                .subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(response -> handlerResult(response), error -> {
                    // Any error in the stream is reported as -1, the same code used for a success
                    // response without data.
                    if (mListener != null) {
                        mListener.onFailure(-1);
                    }
                }); // 错误回调
    }

    /**
     * 判断是否已选择档案
     * 
     * @return true 已选择, false 未选择
     */
    public boolean hasChooseProfile() {
        // getInt returns the default 0 when the key is absent, so a missing key and a stored 0
        // both count as no profile.
        int patientProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        // 0 没有
        if (patientProfileId == 0) {

            return false;
        }
        return true;
    }

    /**
     * 处理诊断结果
     * 
     * @param db
     *            结果
     */
    private void handlerResult(DiagnoseResult db) {
        // Only code 1 counts as success; any other value is handed to onFailure unchanged, e.g. a
        // code of 3 gives onFailure(3).
        if (db.getCode() == 1) {
            handlerData(db);
        } else {
            if (mListener != null) {
                mListener.onFailure(db.getCode());
            }
        }
    }

    /**
     * 处理诊断基础信息结果
     * 
     * @param db
     *            结果
     */
    private void handlerData(DiagnoseResult db) {

        // A code-1 response whose data is null is still reported as failure -1.
        DiagnoseData result = db.getData();
        if (result != null) {
            if (mListener != null) {
                mListener.onSuccess(result);
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(-1);// 其它异常
            }
        }

    }

    /**
     * 设置诊断列表监听
     * 
     * @param listener
     */
    public void setDiagnoseListListener(IDiagnoseListListener listener) {
        // Only one listener is held: each call replaces the previous one, and null silences all
        // callbacks.
        this.mListener = listener;
    }

    /**
     * 诊断列表监听
     */
    public interface IDiagnoseListListener {
        /**
         * 成功
         */
        void onSuccess(DiagnoseData result);

        /**
         * 失败
         * 
         * @param errorCode
         *            错误码, -1 其它异常
         */
        void onFailure(int errorCode);
    }

}
