/*
 * Hosts three tabs (diagnose, health and cases) as fragments stacked in frame_content. It switches
 * tabs by hiding all three and showing one, and highlights the matching icon and label. The
 * activity registers with CActivityManager once its views are bound and unregisters on destroy.
 * While no patient id is stored, onResume opens the patient list for a result, and
 * onActivityResult passes the chosen patient, or the add and edit outcomes, on to the fragments.
 * Back sends the task to the background instead of closing it.
 */
package com.telvovan.cba.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.view.activity.patient.PatientInfoActivity;
import com.telvovan.cba.view.activity.patient.PatientListActivity;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.fragment.CasesFragment;
import com.telvovan.cba.view.fragment.CasesFragment_;
import com.telvovan.cba.view.fragment.DiagnoseListFragment;
import com.telvovan.cba.view.fragment.DiagnoseListFragment_;
import com.telvovan.cba.view.fragment.HealthFragment;
import com.telvovan.cba.view.fragment.HealthFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    /**
     * These are the tab indexes setTabSelection understands. Any other value resets every tab and
     * shows no fragment.
     */
    private static final int TAG_DIAGNOSE = 0;
    private static final int TAG_HEALTH = 1;
    private static final int TAG_CASES = 2;
    @ViewById(R.id.iv_diagnose)
    protected ImageView mIvDiagnose;
    @ViewById(R.id.tv_diagnose)
    protected TextView mTvDiagnose;
    @ViewById(R.id.iv_health)
    protected ImageView mIvHealth;
    @ViewById(R.id.tv_health)
    protected TextView mTvHealth;
    @ViewById(R.id.iv_cases)
    protected ImageView mIvCases;
    @ViewById(R.id.tv_cases)
    protected TextView mTvCases;
    @ViewById(R.id.frame_content)
    protected FrameLayout mFrameContent;
    @Bean
    protected PatientsPresenter mPresenter;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    private HealthFragment mHealthFragment;
    private DiagnoseListFragment mDiagnoseFragment;
    private CasesFragment mCasesFragment;

    private int mSelectColor;
    private int mUnSelectColor;

    @AfterViews
    protected void myCreate() {
        CActivityManager.getInstance().pushActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as 0, which means no patient is chosen. Because the check runs on
        // every resume, coming back without a choice opens the list again.
        int patientId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        if (patientId == 0) {
            PatientListActivity_.intent(this).startForResult(10);
        }
    }

    private void initView() {
        mFragmentManager = getFragmentManager();
        // After a recreation the fragment manager has put the tabs back; those are taken up
        // again, so setTabSelection adds none a second time.
        mDiagnoseFragment = (DiagnoseListFragment) mFragmentManager.findFragmentByTag("diagnose");
        mHealthFragment = (HealthFragment) mFragmentManager.findFragmentByTag("health");
        mCasesFragment = (CasesFragment) mFragmentManager.findFragmentByTag("cases");

        // The colours must be read before the first setTabSelection, because clearSelection
        // applies mUnSelectColor.
        mSelectColor = getResources().getColor(R.color.teal_blue);
        mUnSelectColor = getResources().getColor(R.color.warm_grey);
        setTabSelection(TAG_DIAGNOSE);

    }

    @Click(R.id.rl_diagnose)
    protected void diagnose() {
        setTabSelection(TAG_DIAGNOSE);
    }

    @Click(R.id.rl_health)
    protected void health() {
        setTabSelection(TAG_HEALTH);
    }

    @Click(R.id.rl_cases)
    protected void cases() {
        setTabSelection(TAG_CASES);
    }

    // 选择fragment
    private void setTabSelection(int index) {
        clearSelection();
        // A new transaction is made on every call. The fragments are created and added, each under
        // its tag, only when none is there yet; later calls just hide and show them.
        mFragmentTransaction = mFragmentManager.beginTransaction();

        if (mDiagnoseFragment == null) {
            mDiagnoseFragment = new DiagnoseListFragment_();
            mFragmentTransaction.add(R.id.frame_content, mDiagnoseFragment, "diagnose");
        }
        if (mHealthFragment == null) {
            mHealthFragment = new HealthFragment_();
            mFragmentTransaction.add(R.id.frame_content, mHealthFragment, "health");
        }
        if (mCasesFragment == null) {
            mCasesFragment = new CasesFragment_();
            mFragmentTransaction.add(R.id.frame_content, mCasesFragment, "cases");
        }

        // All three are hidden first so that exactly one, chosen below, is visible after the
        // commit.
        mFragmentTransaction.hide(mDiagnoseFragment);
        mFragmentTransaction.hide(mHealthFragment);
        mFragmentTransaction.hide(mCasesFragment);
        switch (index) {
            case TAG_DIAGNOSE:
                mIvDiagnose.setImageResource(R.mipmap.icon_diagnose_press);
                mTvDiagnose.setTextColor(mSelectColor);
                mFragmentTransaction.show(mDiagnoseFragment);
                break;
            case TAG_HEALTH:
                mIvHealth.setImageResource(R.mipmap.icon_health_press);
                mTvHealth.setTextColor(mSelectColor);
                mFragmentTransaction.show(mHealthFragment);
                break;

            case TAG_CASES:
                mIvCases.setImageResource(R.mipmap.icon_cases_press);
                mTvCases.setTextColor(mSelectColor);
                mFragmentTransaction.show(mCasesFragment);
                break;

            default:
                break;
        }


        // commit is asynchronous, so the hide and show take effect when the fragment manager runs
        // the transaction.
        mFragmentTransaction.commit();
    }

    /**
     * Resets all three tabs to the normal icon and unselected colour before setTabSelection
     * highlights one.
     */
    private void clearSelection() {
        mIvDiagnose.setImageResource(R.mipmap.icon_diagnose_normal);
        mTvDiagnose.setTextColor(mUnSelectColor);
        mIvHealth.setImageResource(R.mipmap.icon_health_normal);
        mTvHealth.setTextColor(mUnSelectColor);
        mIvCases.setImageResource(R.mipmap.icon_cases_normal);
        mTvCases.setTextColor(mUnSelectColor);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passing true moves the task back even when this is not the root activity. The key is
            // consumed, so the activity is not finished.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outcomes are told apart by resultCode alone. The chosen patient is read from the
        // presenter, not from data.
        if (resultCode == PatientListActivity.PATIENT_SELECT_RESULT_OK) {
            PatientsInfo info = mPresenter.getCheckedInfo();
            if (info != null) {
                // All three fragments exist at this point, because initView ran setTabSelection,
                // which creates any fragment that is missing.
                mHealthFragment.choosePatient(info);
                mDiagnoseFragment.choosePatient(info);
                mCasesFragment.choosePatient(info);
            }

        } else if (resultCode == HealthFragment.HEALTH_ADD_RESULT_OK) {
            mHealthFragment.addHealthSuccess();
        } else if (resultCode == PatientInfoActivity.PATIENT_EDIT_RESULT_OK) {
            // An edit refreshes only the cases and diagnose tabs; the health tab is not notified.
            mCasesFragment.refreshPatientInfo();
            mDiagnoseFragment.refreshPatientInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // popActivity calls finish on this already-destroying activity and then removes it from
        // the manager's stack.
        CActivityManager.getInstance().popActivity(this);
    }

    @Override
    public Intent getIntent() {
        // Every getIntent call, from this class or from the framework, switches back to the
        // diagnose tab. This relies on initView having already set up the fragment manager and
        // colours.
        setTabSelection(TAG_DIAGNOSE);
        return super.getIntent();
    }
}
