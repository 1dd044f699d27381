/*
 * Starts a stroke diagnosis by combining the images already uploaded for a given type with a
 * physical check into a request, then posting it through the shared API client. Token and company
 * id are read from preferences once at construction, and the patient profile id is read on each
 * launch. The call runs on an IO thread, and its outcome reaches the registered listener on the
 * main thread: onSuccess for result code 1, onFailure with the server code otherwise, or -1 when
 * the request throws.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.data.bean.diagnosis.initiate.StrokePatientInformation;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.model.request.LaunchStrokeDiagnoseRequest;
import com.telvovan.cba.data.model.respone.LaunchStrokeDiagnoseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发起脑卒中诊断 Presenter
 *
 */
@EBean
public class DiagnosisInitiateStrokePresenter {

    private ILaunchStrokeDiagnoseListener mListener;
    private int mCompanyId;
    private String mToken;
    private int mProfileId;

    public DiagnosisInitiateStrokePresenter() {
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
    }

    /**
     * Builds the stroke request from the images uploaded for type and posts it; the result
     * arrives on the main thread through the listener.
     */
    public void launchDiagnose(PhysicalCheck physicalCheck, int type, int kintonIndex, String chiefComplaint){
        // Read on each call rather than in the constructor, so a profile chosen after this
        // presenter was built is used; it is 0 when none is stored.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        StrokePatientInformation patientInformation = new StrokePatientInformation(ImageDatabaseManager.getAllUploadedImages(type), physicalCheck);

        LaunchStrokeDiagnoseRequest request = new LaunchStrokeDiagnoseRequest(mCompanyId,patientInformation,chiefComplaint,kintonIndex,mToken,mProfileId);

        // Network or parsing errors skip handlerResult and report -1, which keeps them apart from
        // codes sent by the server.
        ApiUtils.getKintonInstance().launchStrokeDiagnoseRequest(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(launchStrokeDiagnoseResult -> handlerResult(launchStrokeDiagnoseResult),
                        throwable -> {
                            if (mListener != null){
                                mListener.onFailure(-1);
                            }
                        });

    }

    /**
     * Only code 1 counts as success; any other code, e.g. 0, reaches onFailure(0) unchanged. With
     * no listener set, the result is dropped.
     */
    private void handlerResult(LaunchStrokeDiagnoseResult result){
        switch (result.getCode()){
            case 1:
                if (mListener != null){
                    mListener.onSuccess();
                }
                break;

            default:
                if (mListener != null){
                    mListener.onFailure(result.getCode());
                }
                break;
        }
    }



    public void setLaunchStrokeDiagnoseListener(ILaunchStrokeDiagnoseListener listener) {
        mListener = listener;
    }

    public interface ILaunchStrokeDiagnoseListener {
        void onSuccess();
        void onFailure(int code);
    }

}
