/*
 * Subclass of PatientsPresenter that holds a Context. getInstance_ builds a new instance on every
 * call, and rebind replaces the stored Context.
 */
package com.telvovan.cba.presenter.patients;

import android.content.Context;

public final class PatientsPresenter_
        extends PatientsPresenter {

    private Context context_;

    private PatientsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PatientsPresenter_ getInstance_(Context context) {
        return new PatientsPresenter_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
