/*
 * A confirmation dialog with a message, a sure button and an optional cancel button, built from
 * resource ids passed to its constructors. onCreate applies those ids to a fixed layout. Clicking
 * either button cancels the dialog, and only the sure button calls the registered listener first.
 */
package com.telvovan.cba.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;

public class InfoDialog extends AlertDialog implements View.OnClickListener {
    private int mTitleResId, mSureResId;
    private boolean mShowCancel;
    private IDialogClickListener mListener;

    /**
     * The shorter constructors drop trailing arguments, which leaves showCancel false and
     * sureResId 0.
     */
    public InfoDialog(Context context, int titleResId, boolean showCancel, int sureResId) {
        super(context);
        mTitleResId = titleResId;
        mShowCancel = showCancel;
        mSureResId = sureResId;
    }

    public InfoDialog(Context context, int titleResId, boolean showCancel) {
        super(context);
        mTitleResId = titleResId;
        mShowCancel = showCancel;
    }

    public InfoDialog(Context context, int titleResId) {
        super(context);
        mTitleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ok_cancel_dialog);
        TextView tvInfo = (TextView) findViewById(R.id.tv_info);
        TextView tvSure = (TextView) findViewById(R.id.tv_sure);

        tvInfo.setText(mTitleResId);

        // A value of 0 means no override, so the layout's own sure label stays.
        if (mSureResId != 0) {
            tvSure.setText(mSureResId);
        }

        // The cancel view is only ever made visible here; when mShowCancel is false, its
        // visibility from the layout is kept.
        if (mShowCancel) {
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Touches outside the dialog do not close it, so it closes through the buttons or the back
        // key.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.onDialogSure();
                }
                break;
        }
        cancel();
    }

    public void setIDialogClickListener(IDialogClickListener lis) {
        mListener = lis;
    }

    public interface IDialogClickListener {
        void onDialogSure();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While AppContext.isShowLogoutDialog is true, the back key is consumed here and does not
        // reach the default handling. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppContext.isShowLogoutDialog) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
