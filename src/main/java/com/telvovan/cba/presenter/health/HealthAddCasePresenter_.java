/*
 * Binds a Context to the presenter. When the context is an Activity it becomes mContext; otherwise
 * a warning is logged and mContext is left unset. In both cases initCompressor then builds the
 * compressor and the upload client.
 */
package com.telvovan.cba.presenter.health;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class HealthAddCasePresenter_
    extends HealthAddCasePresenter
{

    private Context context_;

    private HealthAddCasePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HealthAddCasePresenter_ getInstance_(Context context) {
        return new HealthAddCasePresenter_(context);
    }

    private void init_() {
        Object contextObj_ = context_;
        if (contextObj_ instanceof Activity) {
            mContext = ((Activity) contextObj_);
        } else {
            Log.w("HealthAddCasePresenter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        initCompressor();
    }

    /**
     * Rebinding reruns initCompressor, so the compressor and the Retrofit client are rebuilt for
     * the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
