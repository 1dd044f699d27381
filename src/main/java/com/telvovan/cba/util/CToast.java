/*
 * Shows a toast centred on screen whose view is inflated from layout_center_toast, with the text
 * placed in its tv_toast_content view. Two overloads take the text either as a string or as a
 * string resource id.
 */
package com.telvovan.cba.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;

/**
 * Toast
 */
public class CToast {
    /**
     * Toast居中显示
     *
     * @param pContext
     * @param pAsText 需要转为Toast的文本
     * @param pLength Toast显示的时长
     */
    public static void showAsCenter(Context pContext, String pAsText, int pLength) {
        Toast toast = Toast.makeText(pContext, pAsText, pLength);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout mToastLayout = (LinearLayout) View.inflate(pContext, R.layout.layout_center_toast, null);

        TextView mTvContent = (TextView) mToastLayout.findViewById(R.id.tv_toast_content);
        mTvContent.setText(pAsText);

        // The custom layout replaces the default toast view, so the text passed to makeText is
        // seen only through the TextView set above.
        toast.setView(mToastLayout);
        toast.show();
    }

    /**
     * Toast居中显示
     *
     * @param pContext
     * @param pResId 需要转为Toast的文本资源id
     * @param pLength Toast显示的时长
     */
    public static void showAsCenter(Context pContext, int pResId, int pLength) {
        Toast toast = Toast.makeText(pContext, pResId, pLength);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout mToastLayout = (LinearLayout) View.inflate(pContext, R.layout.layout_center_toast, null);

        TextView mTvContent = (TextView) mToastLayout.findViewById(R.id.tv_toast_content);
        mTvContent.setText(pResId);

        toast.setView(mToastLayout);
        toast.show();
    }
}
