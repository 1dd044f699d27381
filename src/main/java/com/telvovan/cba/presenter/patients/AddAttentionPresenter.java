/*
 * Submits an add-attention request for a patient profile and an account given as phone, and
 * reports the outcome to a single listener on the main thread. addAttention reads the caller's
 * identity from SharedPreferences on every call, so the currently stored values are used. It maps
 * response code 1 to onSuccess, other codes to onFailed(code), and any stream error to
 * onFailed(-1).
 */
package com.telvovan.cba.presenter.patients;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class AddAttentionPresenter {

    public interface AddAttentionPresenterListener {
        void onSuccess();
        void onFailed(int code);
    }

    /**
     * May be null; the request still runs, but no callback fires.
     */
    private AddAttentionPresenterListener addAttentionPresenterListener;


    public void setAddAttentionPresenterListener(AddAttentionPresenterListener addAttentionPresenterListener) {
        this.addAttentionPresenterListener = addAttentionPresenterListener;
    }

    public void addAttention(String phone, int profileId) {
        // The server receives these keys in a plain map; missing preference values fall back to 0
        // or an empty string rather than failing here.
        Map<String, Object> map = new HashMap<>();
        map.put("profileId", profileId);
        map.put("companyId", AppContext.getSharedPreferences().getInt("master_company_id", 0));
        map.put("reqUid", AppContext.getSharedPreferences().getInt("master_id", 0));
        map.put("reqType", AppContext.getSharedPreferences().getInt("master_role_id", 0));
        map.put("positionName", AppContext.getSharedPreferences().getString("master_position_name", ""));
        map.put("reqName", AppContext.getSharedPreferences().getString("master_name", ""));
        // The phone argument is sent under the key account.
        map.put("account", phone);
        map.put("token", AppContext.getSharedPreferences().getString("master_token", ""));
        ApiUtils.getKintonInstance().addAttention(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    // Nothing to do on completion; the outcome has already been delivered by
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors use -1, which keeps them apart from server codes.
                        if (addAttentionPresenterListener != null) {
                            addAttentionPresenterListener.onFailed(-1);
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (addAttentionPresenterListener != null) {
                            // Code 1 is success; code 0, for example, is forwarded as onFailed(0).
                            switch (baseResult.code) {
                                case 1:
                                    addAttentionPresenterListener.onSuccess();
                                    break;
                                default:
                                    addAttentionPresenterListener.onFailed(baseResult.code);
                                    break;
                            }
                        }
                    }
                });
    }
}
