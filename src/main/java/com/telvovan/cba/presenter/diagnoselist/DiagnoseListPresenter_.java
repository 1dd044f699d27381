/*
 * Subclass that adds a held Context and a static factory. getInstance_ builds a new instance on
 * every call. rebind swaps the context and reruns the empty init_, so inherited token and company
 * id stay as first read.
 */
package com.telvovan.cba.presenter.diagnoselist;

import android.content.Context;

public final class DiagnoseListPresenter_ extends DiagnoseListPresenter {

    private Context context_;

    private DiagnoseListPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnoseListPresenter_ getInstance_(Context context) {
        return new DiagnoseListPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
