package com.telvovan.cba.view.base.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * AppCompat界面基类：运行时权限请求
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private int mPermissionRequestCode;
    private Runnable mPermissionGranted;
    private Runnable mPermissionDenied;

    /**
     * Runs onGranted at once when the permission is already held. Otherwise the system asks the
     * user and onRequestPermissionsResult runs onGranted or onDenied. Only the latest request is
     * kept, so a callback may start the next request (storage, then camera).
     */
    public void requestPermission(int requestCode, String permission, Runnable onGranted, Runnable onDenied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        mPermissionRequestCode = requestCode;
        mPermissionGranted = onGranted;
        mPermissionDenied = onDenied;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != mPermissionRequestCode || mPermissionGranted == null) {
            return;
        }
        Runnable granted = mPermissionGranted;
        Runnable denied = mPermissionDenied;
        mPermissionGranted = null;
        mPermissionDenied = null;
        // An empty result means the request was cancelled, which counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted.run();
        } else {
            denied.run();
        }
    }

    /**
     * Not generic, so the '_' subclasses implement HasViews.findViewById(int) with it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
