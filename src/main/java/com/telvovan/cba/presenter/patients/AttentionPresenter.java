/*
 * Fetches an attention list for a patient profile in one of two states and passes the result to
 * one listener on the main thread. The two public methods differ only in the status value, 0 or 1,
 * that they hand to getAttentionList. That method builds the request map from SharedPreferences on
 * each call. It maps code 1 to onSuccess with the whole result, other codes to onFailed(code), and
 * errors to onFailed(-1).
 */
package com.telvovan.cba.presenter.patients;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.model.respone.AttentionListResult;
import com.telvovan.cba.data.remote.ApiUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class AttentionPresenter {

    public interface AttentionPresenterListener {
        void onSuccess(AttentionListResult attentionListResult);
        void onFailed(int code);
    }

    /**
     * Replaced by setListener; when null, responses are dropped.
     */
    private AttentionPresenterListener listener;

    public void setListener(AttentionPresenterListener listener) {
        this.listener = listener;
    }

    //获取已关注列表
    public void getAlreadyAttentionList(int profileId) {
        getAttentionList(0, profileId);
    }

    //获取已发送列表
    public void getAlreadySentList(int profileId) {
        getAttentionList(1, profileId);
    }

    /**
     * statue is sent as the status field; the callers here pass only 0 or 1.
     */
    private void getAttentionList(int statue, int profileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("profileId", profileId);
        map.put("companyId", AppContext.getSharedPreferences().getInt("master_company_id", 0));
        map.put("reqUid", AppContext.getSharedPreferences().getInt("master_id", 0));
        map.put("reqType", AppContext.getSharedPreferences().getInt("master_role_id", 0));
        map.put("status", statue);
        map.put("token", AppContext.getSharedPreferences().getString("master_token", ""));
        // Request on the io scheduler, callbacks on the main thread.
        ApiUtils.getKintonInstance().getAttentionList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AttentionListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error is reported as -1.
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                    }

                    @Override
                    public void onNext(AttentionListResult attentionListResult) {
                        if (listener != null) {
                            // onSuccess gets the full AttentionListResult, not just a data part;
                            // any code other than 1 goes to onFailed.
                            switch (attentionListResult.code) {
                                case 1:
                                    listener.onSuccess(attentionListResult);
                                    break;
                                default:
                                    listener.onFailed(attentionListResult.code);
                                    break;
                            }
                        }
                    }
                });
    }
}
