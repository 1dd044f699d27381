/*
 * Final subclass of AddAttentionPresenter that only adds a Context: getInstance_ returns a new
 * instance per call, rebind replaces the Context, and init_ does nothing.
 */
package com.telvovan.cba.presenter.patients;

import android.content.Context;

public final class AddAttentionPresenter_ extends AddAttentionPresenter {

    private Context context_;

    private void init_() {
    }

    private AddAttentionPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AddAttentionPresenter_ getInstance_(Context context) {
        return new AddAttentionPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
