/*
 * Converts dp to pixels by the screen's display density.
 */
package com.telvovan.cba.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
