/*
 * Subclass holding a Context, with a static factory that creates a new instance every time. rebind
 * sets a new context and reruns the empty init_, so token and company id keep their values from
 * construction.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import android.content.Context;

public final class DiagnosisInitiateDiagnosePresenter_ extends DiagnosisInitiateDiagnosePresenter {

    private Context context_;

    private DiagnosisInitiateDiagnosePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnosisInitiateDiagnosePresenter_ getInstance_(Context context) {
        return new DiagnosisInitiateDiagnosePresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
