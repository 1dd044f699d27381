/*
 * Exercises the start-up and home screens against the test server. It covers the splash screen's
 * choice between login and home, switching among the three home tabs, the tab fragments surviving
 * a rebuild, and the cases card with its editor and settings links. Tests start from the state
 * that UserJobBase's signIn and choosePatient leave. They steer screens by clicking views and by
 * answering started-for-result intents by hand through Robolectric shadows. fragment finds a tab's
 * fragment by type, and assertTab checks which fragment is shown and which icon and label are
 * highlighted.
 */
package com.telvovan.cba.user;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.data.model.request.PatientsCreateRequest;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.SplashActivity_;
import com.telvovan.cba.view.activity.health.HealthAdditionChooseListActivity_;
import com.telvovan.cba.view.activity.patient.PatientInfoActivity_;
import com.telvovan.cba.view.activity.user.LoginActivity_;
import com.telvovan.cba.view.activity.user.SystemSettingActivity_;
import com.telvovan.cba.view.activity.user.TextInputActivity_;
import com.telvovan.cba.view.fragment.CasesFragment;
import com.telvovan.cba.view.fragment.DiagnoseListFragment;
import com.telvovan.cba.view.fragment.HealthFragment;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting with or without a stored token, the home tabs, the cases tab. */
public class HomeTest extends UserJobBase {

    @Test
    public void splashOpensLoginWithoutTokenAndHomeWithOne() {
        // With no stored token, the splash goes to login and finishes itself.
        SplashActivity_ splash = launch(SplashActivity_.class, null).get();
        startedFrom(splash, LoginActivity_.class);
        assertTrue(splash.isFinishing());

        signIn();
        // Clears the activities queued by signIn, so the later peek sees only what the second
        // splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a later start of the app, the patient stored stale and the synced data gone
        prefs().edit().putInt("patient_profile_id", 2).putString("patient_name", "旧名字")
                .putString("diagnose_pdf_url", "").commit();
        SyncDataDatabaseManager.clear();
        SplashActivity_ again = launch(SplashActivity_.class, null).get();
        // The splash shows the loading dialog while it works, and the dialog must be closed once
        // home has started.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof HeartRateLoadingDialog && loading.isShowing());
        idleFor(1000);
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        startedFrom(again, HomeActivity_.class);
        assertFalse(loading.isShowing());
        assertTrue(again.isFinishing());
        // The assertions from here on show that the second splash fetched the patient name, report
        // URL and company names again.
        assertEquals("李秀兰", prefs().getString("patient_name", ""));
        assertEquals("http://dev.service.example/report/", prefs().getString("diagnose_pdf_url", ""));
        assertEquals("朝阳社区卫生服务中心", SyncDataDatabaseManager.getCompaniesName(1));
    }

    @Test
    public void tabsSwitchAndPatientChoiceReachesThem() {
        HomeActivity_ home = signIn();
        // After sign-in, the diagnose tab is shown first.
        assertTab(home, DiagnoseListFragment.class, R.id.iv_diagnose, R.mipmap.icon_diagnose_press, R.id.tv_diagnose);
        home.findViewById(R.id.rl_health).performClick();
        assertTab(home, HealthFragment.class, R.id.iv_health, R.mipmap.icon_health_press, R.id.tv_health);
        home.findViewById(R.id.rl_cases).performClick();
        assertTab(home, CasesFragment.class, R.id.iv_cases, R.mipmap.icon_cases_press, R.id.tv_cases);
        // Leaving the diagnose tab puts its icon back to the normal image.
        assertEquals(R.mipmap.icon_diagnose_normal, shadowOf(((ImageView) home.findViewById(R.id.iv_diagnose)).getDrawable()).getCreatedFromResId());

        // no patient yet: Home asks for one with request 10; the choice (101) reaches the tabs
        assertEquals(10, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        // The health tab's refresh indicator shows whether it has started loading its list.
        SwipeRefreshLayout healthRefresh = fragment(home, HealthFragment.class).getView().findViewById(R.id.swipe_refresh);
        assertFalse(healthRefresh.isRefreshing()); // nothing loads before a patient is chosen
        // Choosing patient index 1 fills the header name and starts the health tab's load, which
        // the wait below lets finish.
        choosePatient(home, 1);
        assertEquals(server.patient(prefs().getInt("patient_profile_id", 0)).get("name").getAsString(),
                text(home.getWindow().getDecorView(), R.id.tv_patient_name));
        waitUntil(() -> !healthRefresh.isRefreshing());
        // a health record added (102) refreshes the health tab
        fragment(home, HealthFragment.class).getView().findViewById(R.id.btn_add).performClick();
        assertEquals(HealthAdditionChooseListActivity_.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The add screen answers with result code 102 and add_success set, so the check right
        // after already sees the refresh running.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 102,
                new Intent().putExtra("add_success", true));
        assertTrue(healthRefresh.isRefreshing());
        waitUntil(() -> !healthRefresh.isRefreshing());
        // Resuming home after a patient has been chosen starts no new screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void homeRebuiltAfterARotationKeepsOneOfEachTab() {
        signIn();
        // A fresh home is launched with an empty intent and then rebuilt as after a rotation.
        ActivityController<HomeActivity_> home = launch(HomeActivity_.class, new Intent());
        home.recreate();
        // Exactly three fragments after recreate means the restored tabs are reused rather than
        // added a second time.
        assertEquals(3, home.get().getFragmentManager().getFragments().size());
        home.get().findViewById(R.id.rl_health).performClick();
        assertTab(home.get(), HealthFragment.class, R.id.iv_health, R.mipmap.icon_health_press, R.id.tv_health);
    }

    @Test
    public void casesCardShowsPatientAndOpensEditorAndSettings() {
        HomeActivity_ home = signIn();
        // Chooses the first patient, whose server record the card is checked against below.
        choosePatient(home, 0);
        int profileId = prefs().getInt("patient_profile_id", 0);
        home.findViewById(R.id.rl_cases).performClick();
        android.view.View card = fragment(home, CasesFragment.class).getView();
        assertEquals(server.patient(profileId).get("name").getAsString(), text(card, R.id.tv_patient_name));
        String iid = server.patient(profileId).get("iid").getAsString();
        // The card masks the identity number as the first six characters, eight asterisks, then
        // everything from index 14 on. An 18-character number therefore shows 6 + 8 + 4
        // characters.
        assertEquals(iid.substring(0, 6) + "********" + iid.substring(14), text(card, R.id.tv_patient_card_num));
        assertEquals(server.patient(profileId).get("birthday").getAsString(), text(card, R.id.tv_patient_birthday));
        // Sex 0 shows as 男, and any other value as 女.
        assertEquals(server.patient(profileId).get("sex").getAsInt() == 0 ? "男" : "女", text(card, R.id.tv_patient_sex));
        assertEquals("诊断机构：朝阳社区卫生服务中心", text(card, R.id.tv_patient_company));

        card.findViewById(R.id.btn_system_setting).performClick();
        startedFrom(home, SystemSettingActivity_.class);

        // the editor: a new name through the input screen, saved, and the card refreshed (103)
        card.findViewById(R.id.btn_change_patient).performClick();
        // The editor is started for result with request 102.
        assertEquals(102, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        PatientInfoActivity_ editor = startedFrom(home, PatientInfoActivity_.class);
        editor.findViewById(R.id.ll_name).performClick();
        TextInputActivity_ input = startedFrom(editor, TextInputActivity_.class);
        ((EditText) input.findViewById(R.id.tv_content)).setText("王小明");
        input.findViewById(R.id.tv_title_right).performClick();
        // Results are passed between screens by hand, input to editor here and editor to home
        // below, each with the finished screen's result code and intent.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        editor.findViewById(R.id.tv_title_right).performClick();
        // The editor finishes some time after the save is clicked, so the test polls for it.
        waitUntil(editor::isFinishing);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("王小明", server.patient(profileId).get("name").getAsString());
        assertEquals("王小明", text(card, R.id.tv_patient_name));

        // a patient registered elsewhere without an identity card number, chosen next: no number shows
        ApiUtils.getKintonInstance().createPatients(new PatientsCreateRequest(prefs().getString("master_token", ""),
                prefs().getInt("master_company_id", 0), 0, "1950-01-01", "赵桂芳", 1, "")).toBlocking().first();
        // Opens the patient list from the health tab so the new patient can be picked.
        fragment(home, HealthFragment.class).getView().findViewById(R.id.btn_patients).performClick();
        choosePatient(home, 0);
        assertEquals("赵桂芳", text(card, R.id.tv_patient_name));
        // An empty identity number shows as empty rather than masked.
        assertEquals("", text(card, R.id.tv_patient_card_num));
    }

    /**
     * Returns the first attached fragment of the type, or throws an AssertionError naming the type
     * when none is attached.
     */
    private static <T extends Fragment> T fragment(HomeActivity_ home, Class<T> type) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void assertTab(HomeActivity_ home, Class<? extends Fragment> shown, int icon, int iconRes, int label) {
        waitUntil(() -> true);
        for (Fragment f : home.getFragmentManager().getFragments()) {
            // Every fragment except the shown one must be hidden, and a failure message names the
            // offending fragment's class.
            assertEquals(f.getClass().getName(), !shown.isInstance(f), f.isHidden());
        }
        assertEquals(iconRes, shadowOf(((ImageView) home.findViewById(icon)).getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.tv_diagnose, R.id.tv_health, R.id.tv_cases}) {
            // The shown tab's label uses teal_blue, and the other two labels use warm_grey.
            int colour = home.getResources().getColor(id == label ? R.color.teal_blue : R.color.warm_grey);
            assertEquals(colour, ((TextView) home.findViewById(id)).getCurrentTextColor());
        }
    }
}
