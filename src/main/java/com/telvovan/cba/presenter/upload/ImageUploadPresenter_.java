/*
 * Concrete subclass whose factory builds a new presenter per call and sets it up at once. The
 * given context becomes the root Activity when it is one, and initCompressor then builds the
 * compressor, API client and Handler.
 */
package com.telvovan.cba.presenter.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ImageUploadPresenter_
    extends ImageUploadPresenter
{

    private Context context_;

    private ImageUploadPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ImageUploadPresenter_ getInstance_(Context context) {
        return new ImageUploadPresenter_(context);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            mContext = ((Activity) context_);
        } else {
            Log.w("ImageUploadPresenter_", ((("Due to Context class "+ context_ .getClass().getSimpleName())+", ")+ "the @RootContext Activity won't be populated"));
        }
        initCompressor();
    }

    /**
     * Repeats the full setup, so the compressor, API client and Handler are rebuilt for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
