/*
 * Walks the doctor's settings screen and the screens it opens, against the test server. It covers
 * name and password changes with their refusals, the head image from camera and album, feedback,
 * and logging out. Each test starts signed in, with the head image folder pointed at a temporary
 * folder and MediaScanner registered as the media provider. Started-for-result screens are
 * answered by hand: answer checks the intent's action and hands back a result. answerWithImage
 * first writes a real PNG wherever the intent's EXTRA_OUTPUT points, so the app reads genuine
 * images. assertUploaded then ties the cropped file, the server's stored face file and the
 * displayed bitmap together.
 */
package com.telvovan.cba.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telvovan.cba.R;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.user.FeedbackActivity_;
import com.telvovan.cba.view.activity.user.LoginActivity_;
import com.telvovan.cba.view.activity.user.SystemSettingActivity_;
import com.telvovan.cba.view.activity.user.TextInputActivity_;
import com.telvovan.cba.view.activity.user.TextInputPasswordActivity_;
import com.telvovan.heartdialog.HeartRateLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's settings (profile, head image, name, password, feedback, log out). */
public class SettingsTest extends UserJobBase {

    /**
     * JUnit deletes this folder after each test, together with the head images and picked files
     * inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps the static HEAD_FILE_PATH so restoreHeadFolder can put it back. Without that, the
     * temporary path would carry over into later tests.
     */
    private String headPath;

    @Before
    public void signInAndUseTempHeadFolder() throws IOException {
        // the head image cache lives on the device's storage; here a temporary folder stands for it
        headPath = Contants.HEAD_FILE_PATH;
        Contants.HEAD_FILE_PATH = tmp.newFolder("head_icon").getPath() + "/";
        signIn();
        // Clears the screens queued during sign-in, so each test's first peek sees only its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Registers MediaScanner under the MediaStore authority, so calls to the media provider
        // get a file Uri back.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @After
    public void restoreHeadFolder() {
        Contants.HEAD_FILE_PATH = headPath;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void submitAndExpect(Activity activity, int button, String toast) {
        // Old toasts are cleared, so only the toast raised by this click can match.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        waitUntil(() -> toast.equals(lastToast()));
        // A refused submission leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    /** Answers the activity's last started-for-result intent, as the screen it started would. */
    private static Intent answer(Activity activity, String action, int resultCode, Intent data) {
        // Takes the next started-for-result intent off the queue, so successive calls answer
        // successive screens in order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    private static File image(File file, int width, int height) throws IOException {
        // Writes a blank RGB image of the given size as a PNG, so any decoder reading the file
        // gets a real image of that size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void showsProfileAndChangesName() {
        SystemSettingActivity_ settings = launch(SystemSettingActivity_.class, null).get();
        JsonObject master = server.master();
        assertEquals(master.get("phone").getAsString(), text(settings.getWindow().getDecorView(), R.id.tv_account));
        assertEquals(master.get("name").getAsString(), text(settings.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("1.3.0", text(settings.getWindow().getDecorView(), R.id.tv_version));
        // Without an uploaded face, the default head image is shown.
        assertEquals(R.mipmap.image_head_default,
                shadowOf(((ImageView) settings.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.layout_name).performClick();
        // The name editor is started for result with request 101.
        assertEquals(101, shadowOf(settings).peekNextStartedActivityForResult().requestCode);
        TextInputActivity_ input = startedFrom(settings, TextInputActivity_.class);
        type(input, R.id.tv_content, "李医生2");
        // A name containing a digit and a single-character name are both refused with the name
        // hint.
        submitAndExpect(input, R.id.tv_title_right, str(R.string.input_hint_name));
        type(input, R.id.tv_content, "李");
        submitAndExpect(input, R.id.tv_title_right, str(R.string.input_hint_name));
        type(input, R.id.tv_content, "李明医生");
        input.findViewById(R.id.tv_title_right).performClick();
        // The input screen finishes by itself once the new name is accepted.
        waitUntil(input::isFinishing);
        assertEquals(str(R.string.input_name_update_success_hint), lastToast());
        assertEquals("李明医生", server.master().get("name").getAsString());
        assertEquals("李明医生", prefs().getString("master_name", ""));
        // Handing the result back by hand lets the settings screen show the new name.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("李明医生", text(settings.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void changesPassword() {
        SystemSettingActivity_ settings = launch(SystemSettingActivity_.class, null).get();
        settings.findViewById(R.id.layout_change_password).performClick();
        TextInputPasswordActivity_ pwd = startedFrom(settings, TextInputPasswordActivity_.class);
        // Each row holds old, new and confirm passwords plus the expected toast. The rows cover an
        // empty old or new password, lengths 5 and 17, new equal to old, a mismatched
        // confirmation, and a wrong old password.
        String[][] refused = {
                {"", "654321", "654321", str(R.string.input_password_new_and_old)},
                {"12345", "654321", "654321", str(R.string.input_password_error_hint)},
                {PASSWORD, "", "", str(R.string.input_password_new_and_old)},
                {PASSWORD, "12345678901234567", "12345678901234567", str(R.string.input_password_error_hint)},
                {PASSWORD, PASSWORD, PASSWORD, str(R.string.input_password_new_and_old_different)},
                {PASSWORD, "654321", "654320", str(R.string.input_password_different)},
                // the server refuses a wrong old password (1003)
                {"1234567", "654321", "654321", str(R.string.error_old_password)},
        };
        for (String[] r : refused) {
            type(pwd, R.id.tv_old_pwd, r[0]);
            type(pwd, R.id.tv_new_pwd, r[1]);
            type(pwd, R.id.tv_confirm_pwd, r[2]);
            submitAndExpect(pwd, R.id.tv_title_right, r[3]);
        }
        // None of the refused attempts changed the server's stored password.
        assertEquals(PASSWORD, server.master().get("password").getAsString());

        type(pwd, R.id.tv_old_pwd, PASSWORD);
        type(pwd, R.id.tv_new_pwd, "654321");
        type(pwd, R.id.tv_confirm_pwd, "654321");
        pwd.findViewById(R.id.tv_title_right).performClick();
        // A valid change shows the loading dialog until the screen finishes, and the dialog is
        // closed by then.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof HeartRateLoadingDialog && loading.isShowing());
        waitUntil(pwd::isFinishing);
        assertFalse(loading.isShowing());
        assertEquals(str(R.string.input_password_update_success_hint), lastToast());
        assertEquals("654321", server.master().get("password").getAsString());
        // no copy of the password is kept on the device
        assertFalse(prefs().contains("master_password"));
    }

    @Test
    public void changesHeadImageFromCameraAndAlbum() throws IOException {
        SystemSettingActivity_ settings = launch(SystemSettingActivity_.class, null).get();
        // storage permission refused
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permission denied, tapping the head image first requests it. Denying that
        // request gives the refused-permission toast.
        settings.findViewById(R.id.layout_head_image).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.error_permission_refused), lastToast());
        // Granted again so the popup buttons below can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // camera: it writes its photo to the given file; the crop screen then writes the cropped one
        popupButton(settings, R.id.camera);
        // The camera answer writes a 640x480 photo and the crop answer a 300x300 image. The crop's
        // data equals the capture's output Uri, so the crop works on the captured photo.
        Intent capture = answerWithImage(settings, MediaStore.ACTION_IMAGE_CAPTURE, 640, 480, null);
        Intent crop = answerWithImage(settings, "com.android.camera.action.CROP", 300, 300, new Intent());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        waitUntil(() -> str(R.string.face_upload_success).equals(lastToast()));
        assertUploaded(settings, crop, 300);

        // album, no storage mounted, then mounted: the gallery hands back a picked file, which is cropped
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the album button raises the no-storage toast.
        popupButton(settings, R.id.album);
        assertEquals(str(R.string.no_sdcard), lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        popupButton(settings, R.id.album);
        // The picked 800x600 file is cropped to 200x200 below.
        Uri picked = Uri.fromFile(image(tmp.newFile("picked.png"), 800, 600));
        // The gallery's answer carries the picked file as its data.
        answer(settings, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(picked));
        crop = answerWithImage(settings, "com.android.camera.action.CROP", 200, 200, new Intent());
        waitUntil(() -> str(R.string.face_upload_success).equals(lastToast()));
        assertUploaded(settings, crop, 200);

        // shown again when the screen next opens
        SystemSettingActivity_ again = launch(SystemSettingActivity_.class, null).get();
        // The new screen must load the uploaded 200-pixel-wide face, not the default image.
        ImageView head = (ImageView) again.findViewById(R.id.iv_head);
        // Picasso hands its results over in timed batches, so the clock has to move on
        waitUntil(() -> {
            idleFor(100);
            return head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 200;
        });
    }

    private static void popupButton(SystemSettingActivity_ settings, int id) {
        // Resets toasts, so a toast raised by the chosen button can be checked afterwards.
        ShadowToast.reset();
        settings.findViewById(R.id.layout_head_image).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        // Choosing a popup button closes the popup.
        assertFalse(popup.isShowing());
    }

    /** Writes a real image where the started intent asks for its output, and answers it. */
    private Intent answerWithImage(Activity activity, String action, int width, int height, Intent data) throws IOException {
        // Peeks rather than takes, because answer below takes this same intent off the queue and
        // checks its action.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The image goes to the EXTRA_OUTPUT path, so the intent must carry a file Uri there.
        image(new File(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
        return answer(activity, action, Activity.RESULT_OK, data);
    }

    private void assertUploaded(SystemSettingActivity_ settings, Intent crop, int width) throws IOException {
        // The server's face URL must also be stored in master_face.
        String url = server.master().get("face").getAsString();
        assertEquals(url, prefs().getString("master_face", ""));
        byte[] sent = Files.readAllBytes(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        // The name after the last slash is the server's key for the stored bytes. A URL ending in
        // /ab.png reads file ab.png, which must equal the cropped file.
        assertArrayEquals(sent, server.file(url.substring(url.lastIndexOf('/') + 1)));
        ImageView head = (ImageView) settings.findViewById(R.id.iv_head);
        // The head view shows the cropped bitmap, so its width equals the crop size.
        assertEquals(width, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sendsFeedbackAndLogsOut() {
        HomeActivity_ home = launch(HomeActivity_.class, null).get();
        choosePatient(home, 0);
        home.findViewById(R.id.rl_cases).performClick();
        home.findViewById(R.id.btn_system_setting).performClick();
        SystemSettingActivity_ settings = startedFrom(home, SystemSettingActivity_.class);
        settings.findViewById(R.id.layout_feedback).performClick();
        FeedbackActivity_ feedback = startedFrom(settings, FeedbackActivity_.class);
        // Empty feedback is refused first.
        submitAndExpect(feedback, R.id.btn_submit, str(R.string.feedback_error_content));
        type(feedback, R.id.advice_et, "列表加载慢");
        // The counter shows what is left of the limit: five characters typed gives 195, a limit of
        // 200.
        assertEquals("195字", text(feedback.getWindow().getDecorView(), R.id.remain_words_num));
        // With no contact given, the screen's own tip text is the refusal toast.
        submitAndExpect(feedback, R.id.btn_submit, text(feedback.getWindow().getDecorView(), R.id.no_contact_tip));
        type(feedback, R.id.contact_et, "doctor@example.com");
        // An e-mail address as contact is refused with the phone hint, and up to here no feedback
        // has reached the server.
        submitAndExpect(feedback, R.id.btn_submit, str(R.string.login_phone_error_hint));
        assertTrue(server.feedbacks().isEmpty());
        type(feedback, R.id.contact_et, "13900139000");
        submitAndExpect(feedback, R.id.btn_submit, str(R.string.feedback_commit_success));
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("列表加载慢", sent.get("content").getAsString());
        assertEquals("13900139000", sent.get("phone").getAsString());
        // Feedback is sent with source cba.
        assertEquals("cba", sent.get("source").getAsString());

        // A patient is chosen first, so the key check below shows that patient_ entries are
        // removed.
        assertTrue(prefs().getInt("patient_profile_id", 0) != 0);
        settings.findViewById(R.id.btn_logout).performClick();
        startedFrom(settings, LoginActivity_.class);
        // Logging out opens login and finishes both settings and home.
        assertTrue(settings.isFinishing() && home.isFinishing());
        // The synced companies are cleared as well.
        assertEquals("", SyncDataDatabaseManager.getCompaniesName(1));
        // No preference key with the master_ or patient_ prefix is left.
        for (String key : prefs().getAll().keySet()) {
            assertFalse(key, key.startsWith("master_") || key.startsWith("patient_"));
        }
    }

    /** The device's media provider, as far as a camera intent needs it: scanning a file gives its Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries, inserts, updates and deletes are not served and return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
