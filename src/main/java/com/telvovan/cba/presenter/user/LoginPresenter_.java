/*
 * Supplies LoginPresenter with its sync presenter, taken from SyncDataPresenter_ for the given
 * context.
 */
package com.telvovan.cba.presenter.user;

import android.content.Context;

import com.telvovan.cba.presenter.sync.SyncDataPresenter_;

public final class LoginPresenter_ extends LoginPresenter {
    private Context context_;

    private LoginPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginPresenter_ getInstance_(Context context) {
        return new LoginPresenter_(context);
    }

    private void init_() {
        mSyncDataPresenter = SyncDataPresenter_.getInstance_(context_);
    }

    /**
     * Re-runs init_, so mSyncDataPresenter is fetched again for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
