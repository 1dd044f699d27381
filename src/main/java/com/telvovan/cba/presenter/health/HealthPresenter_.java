/*
 * Final subclass of HealthPresenter that only adds a Context: getInstance_ makes a new instance on
 * every call, rebind swaps the Context, and init_ does nothing.
 */
package com.telvovan.cba.presenter.health;

import android.content.Context;

public final class HealthPresenter_ extends HealthPresenter {

    private Context context_;

    private void init_() {
    }

    private HealthPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HealthPresenter_ getInstance_(Context context) {
        return new HealthPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
