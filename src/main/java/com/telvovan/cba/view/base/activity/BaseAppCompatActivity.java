/*
 * AppCompat counterpart of BaseActivity with the same PermissionRequest flow: requestPermission
 * hands the callbacks over, and the permission result is forwarded so the pending callback runs
 * once.
 */
package com.telvovan.cba.view.base.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * AppCompat界面基类：运行时权限请求
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * One helper per activity; it keeps only the newest pending request, so a new call replaces
     * one that is still unanswered.
     */
    private final PermissionRequest mPermissionRequest = new PermissionRequest();

    public void requestPermission(int requestCode, String permission, Runnable onGranted, Runnable onDenied) {
        mPermissionRequest.request(this, requestCode, permission, onGranted, onDenied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionRequest.onResult(requestCode, grantResults);
    }

    /**
     * Not generic, so the '_' subclasses implement HasViews.findViewById(int) with it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
