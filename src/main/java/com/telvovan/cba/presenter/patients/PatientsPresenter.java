/*
 * Creates, updates, lists and searches patient profiles through the remote API, and keeps the
 * chosen patient in shared preferences. The constructor reads the master token, company id and
 * staff id once, and every request carries those values. Each call subscribes on the io scheduler
 * and is observed on the Android main thread, so listener callbacks run on the UI thread. Results
 * go to whichever of the three optional listeners has been set. Preference key
 * "patient_profile_id" links the calls: saveChooseItem writes it, a value of 0 means no selection,
 * and save(update), getRemoteInfo and getCheckedInfo read it.
 */
package com.telvovan.cba.presenter.patients;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.model.request.PatientSearchRequest;
import com.telvovan.cba.data.model.request.PatientsCreateRequest;
import com.telvovan.cba.data.model.request.PatientsListRequest;
import com.telvovan.cba.data.model.respone.PatientsCreateResult;
import com.telvovan.cba.data.model.respone.PatientsListResult;
import com.telvovan.cba.data.remote.ApiUtils;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class PatientsPresenter {

    public interface IPatientListListener {
        void onFailure(int code);

        void onSuccess(PatientsListResult.Data result);
    }

    public interface IPatientCreateListener {
        void onSuccess();

        void onConfirmSuccess(PatientsInfo info);

        void onFailure(int code);

        void onProfileAlreadyManaged();

        void onProfileAlreadyCreated(PatientsInfo info);
    }

    public interface IPatientInfoListener {
        void onInfoSuccess();

        void onInfoFailure(int code);
    }

    /**
     * Each callback checks its listener for null first, so a result that arrives before a listener
     * is set, or after it is cleared, is dropped without notice.
     */
    private IPatientCreateListener mListener;
    private IPatientListListener mListListener;
    private IPatientInfoListener mInfoListener;

    private String mToken;
    private int mCompanyId;
    private int mId;
    /**
     * Holds the last key that search sent, so the same key typed again does not send a second
     * request.
     */
    private String lastSearchStr;

    /**
     * Writes seven fields under fixed keys that getCheckedInfo reads back; commit writes
     * synchronously before returning.
     */
    public void saveChooseItem(PatientsInfo bean) {
        SharedPreferences.Editor edit = AppContext.getSharedPreferences().edit();
        edit.putInt("patient_age", bean.getAge());
        edit.putInt("patient_company_id", bean.getCompanyId());
        edit.putInt("patient_sex", bean.getSex());
        edit.putInt("patient_profile_id", bean.getProfileId());
        edit.putString("patient_name", bean.getName());
        edit.putString("patient_birthday", bean.getBirthday());
        edit.putString("patient_crad_num", bean.getIid());
        edit.commit();
    }

    public PatientsInfo getCheckedInfo() {
        int age = AppContext.getSharedPreferences().getInt("patient_age", 0);
        int company = AppContext.getSharedPreferences().getInt("patient_company_id", 0);
        int sex = AppContext.getSharedPreferences().getInt("patient_sex", 0);
        int profileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        String name = AppContext.getSharedPreferences().getString("patient_name", "");
        String birthday = AppContext.getSharedPreferences().getString("patient_birthday", "");
        String cardNum = AppContext.getSharedPreferences().getString("patient_crad_num", "");

        // Profile id 0 stands for "nothing chosen", so the other fields, which default to 0 or "",
        // are never returned by themselves.
        return profileId == 0 ? null : new PatientsInfo(birthday, company, cardNum, name, profileId, sex, age);
    }

    /**
     * The credentials are read only here, so preferences changed later are not seen by this
     * instance.
     */
    public PatientsPresenter() {
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
        mId = AppContext.getSharedPreferences().getInt("master_id", 0);
    }

    /**
     * Update sends the stored profile id to updatePatients; create sends 0 to createPatients. For
     * example, with update true and 42 stored, the request carries 42 and goes to the update
     * endpoint.
     */
    public void save(boolean update, String name, String idCardNum, int ageSelect, String birthday) {
        int profileId = update ? AppContext.getSharedPreferences().getInt("patient_profile_id", 0) : 0;

        PatientsCreateRequest request = new PatientsCreateRequest(mToken, mCompanyId, profileId, birthday, name, ageSelect, idCardNum);

        Observable<PatientsCreateResult> observable = update ? ApiUtils.getKintonInstance().updatePatients(request) : ApiUtils.getKintonInstance().createPatients(request);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> PatientsPresenter.this.handlerSaveResult(result, update)
                        , error -> {
                            // Network or parse errors are reported as -1, which keeps them apart
                            // from the codes the server returns.
                            if (mListener != null)
                                mListener.onFailure(-1);
                        });

    }

    /**
     * Sends a create request with a profile id given by the caller. Code 8012 calls
     * onProfileAlreadyManaged, code 1 passes the returned info to onConfirmSuccess, and any other
     * code goes to onFailure. This path never writes the chosen item to preferences.
     */
    public void save(String name, String idCardNum, int ageSelect, String birthday, int profileId) {
        PatientsCreateRequest request = new PatientsCreateRequest(mToken, mCompanyId, profileId, birthday, name, ageSelect, idCardNum);

        ApiUtils.getKintonInstance().createPatients(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (mListener != null) {
                                switch (result.code) {
                                    case 8012:
                                        mListener.onProfileAlreadyManaged();
                                        break;
                                    case 1:
                                        mListener.onConfirmSuccess(result.data.info);
                                        break;
                                    default:
                                        mListener.onFailure(result.code);
                                        break;
                                }
                            }

                        }
                        , error -> {
                            if (mListener != null)
                                mListener.onFailure(-1);
                        });
    }

    public void list(int requestId) {

        // The list path keeps no paging state: requestId is sent with a fixed 0 and
        // Contants.PAGE_SIZE on every call.
        PatientsListRequest request = new PatientsListRequest(mToken, mCompanyId, requestId, 0, Contants.PAGE_SIZE);

        ApiUtils.getKintonInstance().listPatients(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> PatientsPresenter.this.handlerListResult(result)
                        , error -> {
                            if (mListListener != null)
                                mListListener.onFailure(-1);
                        });
    }

    /**
     * Returns true only when a request was sent. An empty key, or one equal to the last key sent,
     * returns false and does nothing. For example, "ab" then "ab" gives true, then false.
     */
    public boolean search(String key) {
        if (!TextUtils.isEmpty(key)
                && !key.equals(lastSearchStr)) {
            lastSearchStr = key;
            PatientSearchRequest request = new PatientSearchRequest();
            request.setCompanyId(mCompanyId);
            request.setToken(mToken);
            request.setStaffId(mId);
            request.setKey(key);

            ApiUtils.getKintonInstance().searchPatients(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> PatientsPresenter.this.handlerListResult(result)
                            , error -> {
                                if (mListListener != null)
                                    mListListener.onFailure(-1);
                                // Clearing the last key after a failed request lets the user retry
                                // the same key. A result with a non-1 code leaves it set.
                                lastSearchStr = "";
                            });
            return true;
        }
        return false;
    }

    /**
     * List and search share this handler. Code 1 delivers the data, and any other code is passed
     * on to onFailure.
     */
    final void handlerListResult(PatientsListResult result) {
        switch (result.getCode()) {
            case 1:
                if (mListListener != null) {
                    mListListener.onSuccess(result.getData());
                }
                break;
            default:
                if (mListListener != null) {
                    mListListener.onFailure(result.getCode());
                }
                break;
        }
    }

    /**
     * Refreshes the stored patient from the server. With no stored profile it reports -1 and sends
     * no request.
     */
    public void getRemoteInfo() {
        int profileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        if (profileId != 0) {
            ApiUtils.getKintonInstance().getPatient(mToken, profileId, mCompanyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                if (result.getCode() == 1) {
                                    // When code is 1 but data is null, neither listener callback
                                    // is called.
                                    if (result.getData() != null) {
                                        // Overwrites the stored fields with the server's copy
                                        // before onInfoSuccess, so getCheckedInfo returns the
                                        // fresh values in that callback.
                                        saveChooseItem(result.getData().getInfo());
                                        if (mInfoListener != null) {
                                            mInfoListener.onInfoSuccess();
                                        }
                                    }
                                } else {
                                    if (mInfoListener != null) {
                                        mInfoListener.onInfoFailure(result.getCode());
                                    }
                                }
                            }
                            , error -> {
                                if (mInfoListener != null) {
                                    mInfoListener.onInfoFailure(-1);
                                }
                            });
        } else {
            if (mInfoListener != null) {
                mInfoListener.onInfoFailure(-1);
            }
        }
    }

    /**
     * On code 1 with data present, only an update stores the returned info before onSuccess; on a
     * create the selection stays unchanged. On code 1 with null data, no callback is made.
     */
    private void handlerSaveResult(PatientsCreateResult result, boolean update) {
        switch (result.getCode()) {
            case 1:
                if (result.getData() != null) {
                    if (update) {
                        saveChooseItem(result.getData().getInfo());
                    }
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                }
                break;
            // During a create, 2005 hands the existing profile to onProfileAlreadyCreated. During
            // an update, the same code is treated as a plain failure.
            case 2005:
                if (mListener != null) {
                    if (update) {
                        mListener.onFailure(result.getCode());
                    } else {
                        mListener.onProfileAlreadyCreated(result.getData().getInfo());
                    }
                }
                break;
            default:
                if (mListener != null) {
                    mListener.onFailure(result.getCode());
                }
                break;
        }
    }

    /**
     * Each setter replaces the earlier listener; pass null to stop the callbacks.
     */
    public void setPatientInfoListener(IPatientInfoListener infoListener) {
        this.mInfoListener = infoListener;
    }

    public void setPatientCreateListener(IPatientCreateListener listener) {
        this.mListener = listener;
    }

    public void setPatientListListener(IPatientListListener listListener) {
        this.mListListener = listListener;
    }
}
