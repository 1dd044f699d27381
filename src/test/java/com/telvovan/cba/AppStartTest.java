/*
 * Drives the start path under Robolectric with native graphics and saves a PNG at each stage. Each
 * next screen is taken from what the previous activity started, through startedFrom, so a screen
 * that started a different activity fails the test. Steps that wait on the network use waitUntil,
 * which runs the main looper until a condition holds or 15 seconds pass. Account and password come
 * from system properties when set, otherwise from the seeded account.
 */
package com.telvovan.cba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.SplashActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.activity.user.LoginActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, against the stand-in server: the launcher with no stored
 * token opens the login screen, the account signs in and Home asks for a patient. Saves a
 * screenshot of each screen it reaches under target/screenshots. Run it with the README's start command:
 * mvn -B test -Dtest=AppStartTest [-Daccount=... -Dpassword=...]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends JobTestBase {

    @Test
    public void start() throws IOException {
        // Setting the class name explicitly, with MAIN and LAUNCHER, builds the splash screen from
        // the same intent a launcher tap would give.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication().getPackageName(), SplashActivity_.class.getName());
        Activity splash = launch(SplashActivity_.class, launcher).get();
        screenshot(splash, "1_splash");

        LoginActivity_ login = startedFrom(splash, LoginActivity_.class);
        screenshot(login, "2_login");
        ((EditText) login.findViewById(R.id.et_account)).setText(System.getProperty("account", ACCOUNT));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", PASSWORD));
        screenshot(login, "3_login_filled");
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the started intent queued, so the following startedFrom can still take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        HomeActivity_ home = startedFrom(login, HomeActivity_.class);
        screenshot(home, "4_home_diagnose");
        PatientListActivity_ patients = startedFrom(home, PatientListActivity_.class);
        // The patient count text stays empty until the patient list's answer has arrived and been
        // shown.
        waitUntil(() -> !text(patients.getWindow().getDecorView(), R.id.tv_patient_count).isEmpty());
        screenshot(patients, "5_patient_list");
        home.findViewById(R.id.rl_health).performClick();
        screenshot(home, "6_home_health");
        home.findViewById(R.id.rl_cases).performClick();
        screenshot(home, "7_home_cases");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // The condition is already true, so this only idles the main looper once, letting pending
        // layout and posted work run before drawing.
        waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a decor view that is not laid out yet still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + new File(dir, name + ".png").getAbsolutePath());
    }
}
