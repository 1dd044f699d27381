/*
 * Builds the presenter through getInstance_, which stores the context and runs init to set up the
 * API. rebind swaps in a new context and runs init again, rebuilding the Retrofit client.
 */
package com.telvovan.cba.presenter.diagnosedetail;

import android.content.Context;

public final class DiagnoseDetailPresenter_
    extends DiagnoseDetailPresenter
{

    private Context context_;

    private DiagnoseDetailPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnoseDetailPresenter_ getInstance_(Context context) {
        return new DiagnoseDetailPresenter_(context);
    }

    private void init_() {
        mContext = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
