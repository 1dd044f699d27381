/*
 * Requests sync data from the remote API for the token and company stored in shared preferences,
 * then stores it locally. The request runs on an IO thread and its reply is handled on the main
 * thread. Code 1 saves the PDF URL to preferences, writes the data through SyncDataDatabaseManager
 * and reports onSuccess. Any other code is passed to onFailure, and a request error reports -1.
 */
package com.telvovan.cba.presenter.sync;

import android.util.Log;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.data.model.respone.SyncDataResult;
import com.telvovan.cba.data.remote.ApiUtils;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述： 点击同步数据
 */
@EBean
public class SyncDataPresenter {

    private String mToken;
    private int mCompanyId;
    private int mCompanyGroupId;

    private ISyncDataListener mSyncDataListener;

    public void setSyncDataListener(ISyncDataListener syncDataListener) {
        mSyncDataListener = syncDataListener;
    }

    /**
     * 同步数据
     */
    public void syncData() {
        // Read again on each call, so later changes to the stored login are picked up; missing
        // keys give an empty token and ids of 0.
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
        mCompanyGroupId = AppContext.getSharedPreferences().getInt("master_company_group", 0);
        ApiUtils.getKintonInstance().syncData(mToken, mCompanyId, mCompanyGroupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                        Log.e("cim", "response:" + response.toString());
                        handlerSyncDataResult(response);
                }, throwable -> {
                    // The listener is optional; with none set, failures are dropped.
                    if(mSyncDataListener != null){
                        mSyncDataListener.onFailure(-1);
                    }
                });
    }


    private void handlerSyncDataResult(SyncDataResult response) {
        if (response.code == 1) {
            String download_pdf = response.getData().getDownload_pdf();
            // commit writes the preference synchronously, before the database insert runs.
            AppContext.getSharedPreferences().edit().putString("diagnose_pdf_url",download_pdf).commit();
            SyncDataDatabaseManager.insertSyncData(response.getData());
            if(mSyncDataListener != null){
                mSyncDataListener.onSuccess();
            }
        }else{
            if(mSyncDataListener != null){
                mSyncDataListener.onFailure(response.code);
            }
        }
    }

    public interface ISyncDataListener{
        void onSuccess();
        void onFailure(int code);
    }
}
