/*
 * Sends a diabetes diagnosis request and reports the result to one listener. launchDiagnose
 * combines bpData, physicalCheck, dpap and the uploaded images for the given type into
 * DiabetesPatientInformation. It adds the company id, complaint, handling company id, token and
 * current profile id, then calls the API on the IO scheduler with results on the main thread. Code
 * 1 triggers onSuccess, other codes trigger onFailure with that code, and stream errors trigger
 * onFailure(-1).
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.data.bean.diagnosis.initiate.DiabetesPatientInformation;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.model.request.LaunchDiabetesDiagnoseRequest;
import com.telvovan.cba.data.model.respone.LaunchDiabetesDiagnoseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DiagnosisInitiateDiagnosePresenter {

    /**
     * Read a single time at construction; later preference changes need a new instance to take
     * effect.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);

    /** 患者档案Id */
    private int mProfileId;

    /** 发起诊断监听 */
    private ILaunchDiabetesDiagnoseListener mListener;

    /** 发起糖尿病诊断 */
    public void launchDiagnose(BpData bpData, PhysicalCheck physicalCheck, int type, String dpap,
            int handleCompId, String complaint) {
        // Fetched fresh for each launch; 0 when no profile is stored, and sent as is.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        // dpap and the two data objects go in unchanged; images are looked up by type when the
        // request is built.
        DiabetesPatientInformation dpi = new DiabetesPatientInformation(bpData, physicalCheck, dpap,
                ImageDatabaseManager.getAllUploadedImages(type));

        LaunchDiabetesDiagnoseRequest ldbr = new LaunchDiabetesDiagnoseRequest(mCompanyId, complaint, dpi,
                handleCompId, mToken, mProfileId);

        // Network call on the IO scheduler, callbacks on the main thread.
        ApiUtils.getKintonInstance().launchDiabetesDiagnoseRequest(ldbr) //
                .subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(response -> handlerResult(response), error -> {
                    // Errors in the stream are all collapsed to -1.
                    if (mListener != null) {
                        mListener.onFailure(-1);
                    }
                }); // 错误回调
    }

    /**
     * 处理发起诊断结果
     * 
     * @param db
     *            结果
     */
    private void handlerResult(LaunchDiabetesDiagnoseResult db) {
        // Code 1 means success with no data read; any other code reaches onFailure unchanged.
        if (db.getCode() == 1) {
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(db.getCode());
            }
        }
    }

    /**
     * 设置发起诊断监听
     * 
     * @param listener
     */
    public void setLaunchDiabetesDiagnoseListener(ILaunchDiabetesDiagnoseListener listener) {
        // Only the most recent listener receives callbacks.
        this.mListener = listener;
    }

    /**
     * 发起诊断监听
     */
    public interface ILaunchDiabetesDiagnoseListener {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         * 
         * @param errorCode
         *            错误码, -1 其它异常
         */
        void onFailure(int errorCode);
    }

}
