/*
 * Holds the given context for MasterPresenter; init_ sets nothing up, so construction and rebind
 * only store the context.
 */
package com.telvovan.cba.presenter.user;

import android.content.Context;

public final class MasterPresenter_ extends MasterPresenter {
    private Context context_;

    private MasterPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MasterPresenter_ getInstance_(Context context) {
        return new MasterPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
