package com.telvovan.cba.view.base.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限请求，BaseActivity 与 BaseAppCompatActivity 共用
 */
class PermissionRequest {

    private int mRequestCode;
    private Runnable mGranted;
    private Runnable mDenied;

    /**
     * Runs onGranted at once when the permission is already held. Otherwise the system asks the
     * user and onResult runs onGranted or onDenied. Only the latest request is kept, so a callback
     * may start the next request (storage, then camera).
     */
    void request(Activity activity, int requestCode, String permission, Runnable onGranted, Runnable onDenied) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        mRequestCode = requestCode;
        mGranted = onGranted;
        mDenied = onDenied;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    void onResult(int requestCode, int[] grantResults) {
        if (requestCode != mRequestCode || mGranted == null) {
            return;
        }
        Runnable granted = mGranted;
        Runnable denied = mDenied;
        mGranted = null;
        mDenied = null;
        // An empty result means the request was cancelled, which counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted.run();
        } else {
            denied.run();
        }
    }
}
