/*
 * Sends a COPD diagnosis request and reports the result to one listener. launchDiagnose puts lfl,
 * lfe, ccte and the uploaded images for the given type into CopdPatientInformation. It wraps that
 * with the company id, complaint, handling company id, token and current profile id, and runs the
 * call on the IO scheduler with results on the main thread. Code 1 leads to onSuccess, any other
 * code to onFailure with that code, and stream errors to onFailure(-1).
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.model.request.LaunchCopdDiagnoseRequest;
import com.telvovan.cba.data.model.respone.LaunchCopdDiagnoseResult;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.imagepicker.bean.ImageItem;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DiagnosisInitiateCopdPresenter {

    /**
     * Captured once when the presenter is created, not per request.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);

    /** 患者档案Id */
    private int mProfileId;

    /** 发起诊断监听 */
    private ILaunchCopdDiagnoseListener mListener;

    /** 发起慢阻肺诊断 */
    public void launchDiagnose(int lfl, ImageItem lfe, ImageItem ccte, int type, int handleCompId,
            String complaint) {
        // Re-read per launch so the latest selected profile is sent; 0 if none is stored.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        // lfl, lfe and ccte are passed through unchanged; the image list is taken by type from
        // ImageDatabaseManager at send time.
        CopdPatientInformation cpi = new CopdPatientInformation(lfl, lfe, ccte,
                ImageDatabaseManager.getAllUploadedImages(type));

        LaunchCopdDiagnoseRequest lcdr = new LaunchCopdDiagnoseRequest(mCompanyId, complaint, cpi, handleCompId, mToken,
                mProfileId);

        // Runs the request off the UI thread and observes the response on the main thread.
        ApiUtils.getKintonInstance().launchCopdDiagnoseRequest(lcdr) //
                .subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(response -> handlerResult(response), error -> {
                    // Every stream error maps to -1, whatever its cause.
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
    private void handlerResult(LaunchCopdDiagnoseResult db) {
        // Only the code is inspected; for example a code of 2 produces onFailure(2).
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
    public void setLaunchCopdDiagnoseListener(ILaunchCopdDiagnoseListener listener) {
        // Holds one listener at a time, replacing any earlier one.
        this.mListener = listener;
    }

    /**
     * 发起诊断监听
     */
    public interface ILaunchCopdDiagnoseListener {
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
