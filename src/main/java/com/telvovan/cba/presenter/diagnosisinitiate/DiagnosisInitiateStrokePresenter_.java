/*
 * Subclass that stores a Context and returns a new instance from every getInstance_ call, so
 * callers share no state.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import android.content.Context;

public final class DiagnosisInitiateStrokePresenter_
    extends DiagnosisInitiateStrokePresenter
{

    private Context context_;

    private DiagnosisInitiateStrokePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnosisInitiateStrokePresenter_ getInstance_(Context context) {
        return new DiagnosisInitiateStrokePresenter_(context);
    }

    private void init_() {
    }

    /**
     * init_ has no body, so rebinding only replaces the stored context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
