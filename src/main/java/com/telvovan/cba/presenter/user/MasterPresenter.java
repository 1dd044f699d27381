/*
 * Updates the logged-in user's name, password and avatar through the remote API. The constructor
 * reads the token, company id and stored password from shared preferences once. Each update builds
 * its request from those values, runs on the IO scheduler and reports on the main thread. Name and
 * password changes go to IMasterUpdateListener, tagged with an action code from the matching
 * activity, so one listener can tell them apart. Avatar uploads use the separate
 * IMasterHeadUploadListener. A server code other than 1 is passed on, and -1 stands for a thrown
 * error or, for uploads, a missing file.
 */
package com.telvovan.cba.presenter.user;

import android.net.Uri;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.model.request.MasterInfoRequest;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.model.respone.HeadUploadResult;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.view.activity.user.TextInputActivity;
import com.telvovan.cba.view.activity.user.TextInputPasswordActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class MasterPresenter {
    private String mToken;
    private int mCompanyId;
    private String mOldPassword;

    private IMasterUpdateListener mListener;
    private IMasterHeadUploadListener mUploadListener;

    public MasterPresenter() {
        // These fields are read only here, so later changes to the preferences are not seen by
        // this instance.
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
        mOldPassword = AppContext.getSharedPreferences().getString("master_password", "");
    }

    public void updateMasterName(String newName) {
        // The request carries the new name together with the cached token and company id.
        Observable<BaseResult> observable = ApiUtils.getKintonInstance().updateMasterInfo(new MasterInfoRequest(mToken, newName, mCompanyId));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.getCode() == 1) {
                        if(mListener != null) {
                            // TYPE_NAME tells the listener which edit finished, because password
                            // updates share this listener.
                            mListener.onSuccess(TextInputActivity.TYPE_NAME);
                        }
                    } else {
                        if(mListener != null) {
                            mListener.onFailure(TextInputActivity.TYPE_NAME, result.getCode());
                        }
                    }
                }, throwable -> {
                    if(mListener != null) {
                        mListener.onFailure(TextInputActivity.TYPE_NAME, -1);
                    }
                });
    }

    public void updateMasterPassword(String oldPassword, String newPassword) {
        Observable<BaseResult> observable = ApiUtils.getKintonInstance()
                .updateMasterPassword(new MasterInfoRequest(mToken, oldPassword, newPassword, mCompanyId));

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.getCode() == 1) {
                        if(mListener != null) {
                            // The password action code comes from TextInputPasswordActivity, not
                            // TextInputActivity, so listeners must compare against that constant.
                            mListener.onSuccess(TextInputPasswordActivity.TYPE_PASSWORD);
                        }
                    } else {
                        if(mListener != null) {
                            mListener.onFailure(TextInputPasswordActivity.TYPE_PASSWORD, result.getCode());
                        }
                    }
                }, throwable -> {
                    if(mListener != null) {
                        mListener.onFailure(TextInputPasswordActivity.TYPE_PASSWORD, -1);
                    }
                });
    }

    public void uploadHead(Uri uri) {
        // Only the URI's path is used; if that path is not an existing local file, the upload
        // fails at once with -1.
        File file = new File(uri.getPath());
        if(file.exists()) {
            // The file is sent as image/png under the form field "file", whatever its real format.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            Observable<HeadUploadResult> uploadResult = ApiUtils.getKintonInstance().uploadHead(mToken, mCompanyId, part);
            uploadResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if(result.getCode() == 1) {
                            if(result.getData() != null) {
                                // The saved avatar URL is replaced synchronously before the
                                // listener is told, so onSuccess handlers can read the new value
                                // from preferences.
                                AppContext.getSharedPreferences().edit().putString("master_face", result.getData().getUrl()).commit();
                                if(mUploadListener != null) {
                                    mUploadListener.onSuccess();
                                }
                            }
                        } else {
                            if(mUploadListener != null){
                                mUploadListener.onFailure(result.getCode());
                            }
                        }
                    }, throwable -> {
                        if(mUploadListener != null) {
                            mUploadListener.onFailure(-1);
                        }
                    });
        } else {
            if(mUploadListener != null) {
                mUploadListener.onFailure(-1);
            }
        }
    }

    /**
     * Either listener may be set or replaced at any time; while it is null, results are dropped.
     */
    public void setIMasterUpdateListener(IMasterUpdateListener lis) {
        mListener = lis;
    }

    public void setIMasterHeadUploadListener(IMasterHeadUploadListener lis) {
        mUploadListener = lis;
    }

    public interface IMasterHeadUploadListener {
        void onSuccess();
        void onFailure(int errorCode);
    }

    public interface IMasterUpdateListener {
        /**
         * actionCode is the TYPE_ constant of the edit that finished.
         */
        void onSuccess(int actionCode);
        void onFailure(int actionCode, int errorCode);
    }
}
