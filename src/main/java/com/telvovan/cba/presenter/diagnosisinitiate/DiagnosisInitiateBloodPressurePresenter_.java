/*
 * Stores a Context and, when it is an Activity, copies it into the inherited mContext field. Any
 * other kind of context only logs a warning and leaves mContext as it was. getInstance_ returns a
 * new object on each call, and rebind repeats the same step for a new context.
 */
package com.telvovan.cba.presenter.diagnosisinitiate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class DiagnosisInitiateBloodPressurePresenter_ extends DiagnosisInitiateBloodPressurePresenter {

    private Context context_;

    private DiagnosisInitiateBloodPressurePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnosisInitiateBloodPressurePresenter_ getInstance_(Context context) {
        return new DiagnosisInitiateBloodPressurePresenter_(context);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            mContext = ((Activity) context_);
        } else {
            // A null context also lands in this branch, and getClass() then throws
            // NullPointerException.
            Log.w("DiagnosisInitiateBloodPressurePresenter_", ((("Due to Context class "+ context_ .getClass().getSimpleName())+", ")+ "the @RootContext Activity won't be populated"));
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
