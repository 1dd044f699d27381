/*
 * Logs a user in and, on success, stores the returned account details in shared preferences before
 * starting a data sync. login sends the request on the IO scheduler and handles the reply on the
 * main thread. handlerResult checks the code, then handlerUserInfo saves the token and profile
 * fields, registers this object with the injected sync presenter and starts the sync. Final
 * success reaches the caller only through the sync presenter's callbacks, which this class
 * forwards to its ILoginListener, so setLoginResultListener should be called before login.
 */
package com.telvovan.cba.presenter.user;

import android.content.SharedPreferences;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.Master;
import com.telvovan.cba.data.model.request.LoginRequest;
import com.telvovan.cba.data.model.respone.LoginResult;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.presenter.sync.SyncDataPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class LoginPresenter implements SyncDataPresenter.ISyncDataListener {
    @Bean
    protected SyncDataPresenter mSyncDataPresenter;

    private ILoginListener mListener;

    public void setLoginResultListener(ILoginListener lis) {
        mListener = lis;
    }

    public void login(String account, String password,String imei) {
        LoginRequest loginRequest = new LoginRequest(account, password, imei, 0);
        Observable<LoginResult> loginResultObservable = ApiUtils.getKintonInstance().login(loginRequest);

        loginResultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    handlerResult(result, password);
                }, throwable -> {
                    if(mListener != null) {
                        mListener.onFailure(-1);
                    }
                });
    }

    private void handlerResult(LoginResult result, String password) {
        // 1 is the only success code; any other code goes to the listener unchanged.
        if(result.getCode() == 1) {
            //同步数据
            handlerUserInfo(result, password);
        } else {
            if(mListener != null) {
                mListener.onFailure(result.getCode());
            }
        }
    }

    private void handlerUserInfo(LoginResult result, String password){
        Master master = result.getData();

        // A success code with no data still counts as a failure and is reported as -1.
        if(master != null) {
            //保存用户信息
            SharedPreferences.Editor editor = AppContext.getSharedPreferences().edit();
            editor.putString("master_token", master.getToken());
            Master.Info info = master.getInfo();
            // Without info, only the token is saved, but the sync still starts.
            if(info != null) {
                editor.putInt("master_company_group", info.getCompanyGroup());
                editor.putInt("master_company_id", info.getCompanyId());
                editor.putString("master_company_name", info.getCompanyName());
                // Any password saved earlier is dropped whenever profile info arrives.
                editor.remove("master_password");
                editor.putString("master_email", info.getEmail());
                editor.putString("master_face", info.getFace());
                editor.putInt("master_id", info.getId());
                editor.putString("master_name", info.getName());
                editor.putString("master_phone", info.getPhone());
                editor.putInt("master_role_id", info.getRoleId());
                editor.putString("master_position_name", info.positionName);
            }
            // commit writes synchronously, so every value is stored before the sync begins.
            editor.commit();

            //同步新数据
            mSyncDataPresenter.setSyncDataListener(this);
            mSyncDataPresenter.syncData();
        } else {
            if(mListener != null) {
                mListener.onFailure(-1);
            }
        }
    }

    @Override
    public void onSuccess() {
        if(mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        if(mListener != null) {
            mListener.onFailure(errorCode);
        }
    }
}
