/*
 * Checks the login screen's input rules, its server refusals, and its network and permission
 * failures. It then checks a full sign-in that stores the doctor's profile and syncs reference
 * data. submitAndExpect fills both fields, clears old toasts, clicks login, waits for the expected
 * toast and confirms that no screen was opened. The second test reads the stored values back from
 * the preferences and the Realm database and compares them with the server's master record.
 */
package com.telvovan.cba.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.Companies;
import com.telvovan.cba.data.bean.DiseaseTypes;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.user.LoginActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, and the login and sync rules it rests on. */
public class LoginTest extends JobTestBase {

    /**
     * Resolves a string resource, so the expected toasts follow the app's own messages.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void fill(LoginActivity_ login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    private void submitAndExpect(LoginActivity_ login, String account, String password, String toast) {
        fill(login, account, password);
        // Resetting the toasts stops an earlier, equal toast from satisfying the wait.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> toast.equals(lastToast()));
        // A refused attempt must not start another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void checksRefusalsAndRegisterLink() {
        LoginActivity_ login = launch(LoginActivity_.class, null).get();
        // Login stays disabled until both the account and the password have text.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        fill(login, ACCOUNT, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        fill(login, ACCOUNT, PASSWORD);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        // Each refusal gets its own message: a blank account, a ten-digit number, an incomplete
        // e-mail address and a five-character password.
        submitAndExpect(login, "  ", PASSWORD, str(R.string.login_account_or_password_error));
        submitAndExpect(login, "1380013800", PASSWORD, str(R.string.login_phone_error_hint));
        submitAndExpect(login, "doctor@example", PASSWORD, str(R.string.login_email_error_hint));
        submitAndExpect(login, ACCOUNT, "12345", str(R.string.input_password_error_hint));
        // the server refuses a wrong password with its code 1002
        submitAndExpect(login, ACCOUNT, "1234567", str(R.string.error_account_or_password));
        // After the server's refusal no token is stored.
        assertEquals("", prefs().getString("master_token", ""));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login fails with the network-state toast. The saved network
        // info is put back afterwards so later attempts can connect.
        shadowOf(cm).setActiveNetworkInfo(null);
        submitAndExpect(login, ACCOUNT, PASSWORD, "网络状态异常，请重试");
        shadowOf(cm).setActiveNetworkInfo(network);

        // the phone-state permission refused fails the login
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        login.findViewById(R.id.btn_login).performClick();
        // A denied permission first starts the system permission request. Answering it with DENIED
        // ends in the general network error toast and opens no screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> str(R.string.error_network).equals(lastToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        login.findViewById(R.id.tv_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The register link opens a dialog showing the add-account message.
        assertEquals(str(R.string.register_add_new_account), text(dialog.getWindow().getDecorView(), R.id.tv_info));
    }

    @Test
    public void signInStoresMasterSyncsAndOpensHome() {
        LoginActivity_ login = launch(LoginActivity_.class, null).get();
        // Signs in with an e-mail address as the account.
        fill(login, "doctor@example.com", PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Home is started some time after the click, so the test polls for the started activity
        // before checking it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        startedFrom(login, HomeActivity_.class);
        assertTrue(login.isFinishing());

        // Each stored profile field must match the server's master record.
        JsonObject master = server.master();
        assertFalse(prefs().getString("master_token", "").isEmpty());
        assertEquals(master.get("id").getAsInt(), prefs().getInt("master_id", 0));
        assertEquals(master.get("name").getAsString(), prefs().getString("master_name", ""));
        assertEquals(master.get("phone").getAsString(), prefs().getString("master_phone", ""));
        assertEquals(master.get("email").getAsString(), prefs().getString("master_email", ""));
        assertEquals(master.get("positionName").getAsString(), prefs().getString("master_position_name", ""));
        assertEquals(master.get("roleId").getAsInt(), prefs().getInt("master_role_id", 0));
        assertEquals(1, prefs().getInt("master_company_id", 0));
        assertEquals(1, prefs().getInt("master_company_group", 0));
        assertEquals("朝阳社区卫生服务中心", prefs().getString("master_company_name", ""));
        // the password itself is not kept on the device
        assertFalse(prefs().contains("master_password"));

        // sync: the companies of the doctor's group, the four disease types and their examination types
        assertEquals("http://dev.service.example/report/", prefs().getString("diagnose_pdf_url", ""));
        // Counts the synced rows straight from Realm's default instance.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(3, realm.where(Companies.class).findAll().size());
        assertEquals("市中医医院", SyncDataDatabaseManager.getCompaniesName(3));
        // An unknown company id gives an empty name.
        assertEquals("", SyncDataDatabaseManager.getCompaniesName(9));
        assertEquals(4, realm.where(DiseaseTypes.class).findAll().size());
        // Disease 1 has at least seven examination types, and the first one listed is 尿常规.
        assertTrue(SyncDataDatabaseManager.getExamineTypeList(1).size() >= 7);
        ExamineType first = SyncDataDatabaseManager.getExamineTypeList(1).first();
        assertEquals("尿常规", first.getName());
        assertEquals(1, first.getDiseaseId());
        // Every disease type has at least one examination type, and each examination type listed
        // for a disease carries that disease's id.
        for (DiseaseTypes d : SyncDataDatabaseManager.getDiseaseTypesList()) {
            for (ExamineType t : SyncDataDatabaseManager.getExamineTypeList(d.getId())) {
                assertEquals(d.getId(), t.getDiseaseId());
            }
            assertFalse(SyncDataDatabaseManager.getExamineTypeList(d.getId()).isEmpty());
        }
    }
}
