/*
 * Subclass that keeps a Context and exposes a static factory returning a new instance per call.
 * rebind replaces the context and reruns the empty init_, leaving inherited fields untouched.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import android.content.Context;

public final class DiagnosisInitiateCopdPresenter_ extends DiagnosisInitiateCopdPresenter {

    private Context context_;

    private DiagnosisInitiateCopdPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnosisInitiateCopdPresenter_ getInstance_(Context context) {
        return new DiagnosisInitiateCopdPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
