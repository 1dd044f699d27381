/*
 * Sends a blood pressure diagnosis request and reports the result to one listener. launchDiagnose
 * packs the readings and the uploaded images for the given type into an HbpDto. It wraps that with
 * the company id, complaint, handling company id, token and current profile id, and sends it on
 * the IO scheduler with results delivered on the main thread. handlerResult maps code 1 to
 * onSuccess and every other code to onFailure with that code; stream errors give -1.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import android.app.Activity;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.initiate.HbpDto;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.model.request.LaunchBloodPressureDiagnoseRequest;
import com.telvovan.cba.data.model.respone.LaunchBloodPressureDiagnoseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DiagnosisInitiateBloodPressurePresenter {

    /** 上下文 */
    @RootContext
    Activity mContext;

    /**
     * Read once at construction; a token or company change in preferences after that is not picked
     * up by this instance.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);

    /** 患者档案Id */
    private int mProfileId;

    /** 发起诊断监听 */
    private ILaunchBloodPressureDiagnoseListener mListener;

    /** 发起血压诊断 */
    public void launchDiagnose(final ArrayList<BpData> bpDataList, int type, int handleCompId, String complaint) {
        // Looked up on each launch, so the currently selected profile is used; 0 is sent when none
        // is stored.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        // Images are fetched by type at send time, so only images already recorded as uploaded for
        // that type are included.
        HbpDto hbpDto = new HbpDto(bpDataList, ImageDatabaseManager.getAllUploadedImages(type));

        LaunchBloodPressureDiagnoseRequest lbpr = new LaunchBloodPressureDiagnoseRequest(mCompanyId, complaint,
                handleCompId, hbpDto, mToken, mProfileId);
        // Network work runs on the IO scheduler and callbacks arrive on the main thread.
        ApiUtils.getKintonInstance().launchBloodPressureDiagnoseRequest(lbpr) //
                .subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(response -> handlerResult(response), error -> {
                    // Any stream error, such as a failed connection, is reported as -1.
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
    private void handlerResult(LaunchBloodPressureDiagnoseResult db) {
        // Success carries no payload: only the code is checked, and anything other than 1 is
        // passed to onFailure unchanged.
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
    public void setLaunchBloodPressureDiagnoseListener(ILaunchBloodPressureDiagnoseListener listener) {
        // Replaces any earlier listener; null makes both outcomes silent.
        this.mListener = listener;
    }

    /**
     * 发起诊断监听
     */
    public interface ILaunchBloodPressureDiagnoseListener {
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
