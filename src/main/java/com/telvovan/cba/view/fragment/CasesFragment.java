/*
 * Fragment that shows the current patient's details from shared preferences; AndroidAnnotations
 * binds the views and then calls initView. Its buttons open system settings or the patient editor.
 * refreshPatientInfo and choosePatient both just rerun initView, which reads the preferences
 * again.
 */
package com.telvovan.cba.view.fragment;

import android.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.view.activity.patient.PatientInfoActivity_;
import com.telvovan.cba.view.activity.user.SystemSettingActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cases)
public class CasesFragment extends Fragment {

    @ViewById(R.id.tv_patient_name)
    protected TextView mTvName;
    @ViewById(R.id.tv_patient_sex)
    protected TextView mTvSex;
    @ViewById(R.id.tv_patient_birthday)
    protected TextView mTvBirthday;
    @ViewById(R.id.tv_patient_card_num)
    protected TextView mTvCardNum;
    @ViewById(R.id.tv_patient_company)
    protected TextView mTvCompany;

    @Click(R.id.btn_system_setting)
    void openSetting() {
        SystemSettingActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_change_patient)
    void openPatientEdit() {
        // Opens the patient editor in change mode with request code 102.
        PatientInfoActivity_.intent(getActivity()).extra("change", true).startForResult(102);
    }

    @AfterViews
    void initView() {
        String name = AppContext.getSharedPreferences().getString("patient_name", "");
        // A stored 0, or a missing value, shows 男; any other value shows 女.
        String sex = AppContext.getSharedPreferences().getInt("patient_sex", 0) == 0 ? "男" : "女";
        String bir = AppContext.getSharedPreferences().getString("patient_birthday", "");
        String card = AppContext.getSharedPreferences().getString("patient_crad_num", "");
        // Defaults to 0 when unset; that id is passed as-is to getCompaniesName.
        int companyId = AppContext.getSharedPreferences().getInt("patient_company_id", 0);

        mTvName.setText(name);
        mTvBirthday.setText(bir);
        // An empty card number is shown as it is, empty.
        if (!TextUtils.isEmpty(card)) {
            // 只显示证件号前6位和后4位，中间用*遮挡
            String stars = "";
            // Adds length minus 10 stars: an 18-character number becomes its first 6 characters, 8
            // stars, then its last 4.
            for (int i = 0; i < card.length() - 10; i++) {
                stars += "*";
            }
            card = card.substring(0, 6) + stars + card.substring(card.length() - 4, card.length());
        }
        mTvCardNum.setText(card);
        mTvSex.setText(sex);
        // The company_info resource text is used as a prefix before the company name.
        mTvCompany.setText(getResources().getString(R.string.company_info) + SyncDataDatabaseManager.getCompaniesName(companyId));
    }

    public void refreshPatientInfo() {
        // Re-reads the preferences and redraws every field.
        initView();
    }

    public void choosePatient(PatientsInfo info) {
        initView();
    }
}
