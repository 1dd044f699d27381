/*
 * Runs at launch and first stores the real screen size. With no saved master_token it opens login
 * and finishes. Otherwise it shows a loading dialog and starts a data sync after one second. The
 * sync's success or failure both lead to fetching remote patient info. That result, either way,
 * closes the dialog, opens HomeActivity and finishes this activity.
 */
package com.telvovan.cba.view.activity;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.presenter.sync.SyncDataPresenter;
import com.telvovan.cba.view.activity.user.LoginActivity_;
import com.telvovan.cba.view.base.activity.BaseAppCompatActivity;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import java.lang.reflect.Method;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash_page)
public class SplashActivity extends BaseAppCompatActivity implements SyncDataPresenter.ISyncDataListener, PatientsPresenter.IPatientInfoListener {

    @Bean
    protected SyncDataPresenter mSyncDataPresenter;

    @ViewById(R.id.layout_content)
    RelativeLayout mLayoutContent;


    @Bean
    protected PatientsPresenter mPatientsPresenter;


    private HeartRateLoadingDialog mDialog;

    @AfterViews
    void initView() {
        getMetrics();

        // System UI visibility flags need API 16, hence the guard; older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLayoutContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        String token = AppContext.getSharedPreferences().getString("master_token", "");
        if (!TextUtils.isEmpty(token)) {
            if (mDialog == null) {
                mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);
            }
            // The listeners are set before the delayed sync so that the sync and patient-info
            // callbacks reach this activity.
            mSyncDataPresenter.setSyncDataListener(this);
            mPatientsPresenter.setPatientInfoListener(this);
            mDialog.show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSyncDataPresenter.syncData();
                }
            }, 1000L);
        } else {
            LoginActivity_.intent(this).start();
            finish();
        }
    }

    /**
     * 获取屏幕实际分辨率并保存
     */
    public void getMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        try {
            // getRealMetrics is called through reflection, and it reports the full display size
            // including system bars, stored as text such as 1080*1920. Any failure is logged and
            // nothing is stored.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",
                    DisplayMetrics.class);
            method.invoke(display, dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            AppContext.getSharedPreferences().edit()
                    .putString("device_screen",
                            width + "*" + height).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {
        mPatientsPresenter.getRemoteInfo();
    }

    @Override
    public void onFailure(int pCode) {
        // A failed sync still goes on to fetch patient info, so startup never stops at the sync
        // step.
        mPatientsPresenter.getRemoteInfo();
    }

    @Override
    public void onInfoSuccess() {
        dismissDialog();
        HomeActivity_.intent(this).start();
        finish();
    }

    @Override
    public void onInfoFailure(int pCode) {
        // Failure is handled exactly like success: the dialog closes and home opens either way.
        dismissDialog();

        HomeActivity_.intent(this).start();
        finish();
    }
}
