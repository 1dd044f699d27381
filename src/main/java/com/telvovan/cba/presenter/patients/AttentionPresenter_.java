/*
 * Final subclass of AttentionPresenter that only adds a Context: getInstance_ creates a new
 * instance per call, rebind swaps the Context, and init_ does nothing.
 */
package com.telvovan.cba.presenter.patients;

import android.content.Context;

public final class AttentionPresenter_ extends AttentionPresenter {

    private Context context_;

    private void init_() {
    }

    private AttentionPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AttentionPresenter_ getInstance_(Context context) {
        return new AttentionPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
