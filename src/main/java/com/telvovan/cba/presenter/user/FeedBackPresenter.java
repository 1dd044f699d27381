/*
 * Sends feedback text and a phone number to the remote API and reports the result to one listener.
 * The call runs on the IO scheduler and the result arrives on the main thread. A code of 1 maps to
 * onSuccess, and any other code or a thrown error maps to onFailure.
 */
package com.telvovan.cba.presenter.user;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.model.request.FeedBackInfoRequest;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.remote.ApiUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackPresenter {
    private String mToken;
    private IFeedBackPresenter mListener;

    public FeedBackPresenter(IFeedBackPresenter listener){
        // The token is read only once, so a presenter built before login keeps the empty default
        // for its whole life.
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        mListener = listener;
    }

    public void uploadFeedBackInfo(String phone, String content) {
        Observable<BaseResult> uploadResult = ApiUtils.getKintonInstance()
                .uploadFeedBackInfo(new FeedBackInfoRequest(mToken, content, phone, "cba"));
        uploadResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.code == 1) {
                        if(mListener != null) {
                            mListener.onSuccess(result);
                        }
                    } else {
                        if(mListener != null) {
                            mListener.onFailure(result.code);
                        }
                    }
                }, throwable -> {
                    if(mListener != null) {
                        // -1 marks an error thrown by the call, as opposed to a code the server
                        // returned.
                        mListener.onFailure(-1);
                    }
                });
    }

    public interface IFeedBackPresenter {
        void onSuccess(BaseResult baseResult);
        void onFailure(int errorCode);
    }
}
