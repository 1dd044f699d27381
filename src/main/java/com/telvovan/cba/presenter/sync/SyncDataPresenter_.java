/*
 * Concrete subclass whose factory builds a new presenter on every getInstance_ call and keeps the
 * given context; setup does nothing, and rebind only swaps the stored context.
 */
package com.telvovan.cba.presenter.sync;

import android.content.Context;

public final class SyncDataPresenter_
    extends SyncDataPresenter
{

    private Context context_;

    private SyncDataPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SyncDataPresenter_ getInstance_(Context context) {
        return new SyncDataPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
