package com.telvovan.cba.health;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.fragment.HealthFragment_;
import com.telvovan.cba.view.widget.wheelview.WheelView;
import com.telvovan.cba.view.widget.wheelview.WheelViewAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Signs in through the login screen, chooses a seeded patient and reads the Health tab's timeline. */
public abstract class HealthJobBase extends JobTestBase {
    protected static final int PROFILE = 1;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Signs in with the seeded account and leaves patient 1 chosen, as the patient list does. */
    protected void signIn() {
        signInOnLoginScreen();
        new PatientsPresenter().saveChooseItem(new PatientsInfo("1948-05-12", 1, "110105194805121012", "王建国", PROFILE, 0, 78));
    }

    /** Home opened on its Health tab, once the tab's first load has answered. */
    protected HomeActivity_ healthTab() {
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        home.findViewById(R.id.rl_health).performClick();
        waitUntil(() -> !timeline(home).isEmpty()
                || tab(home).findViewById(R.id.layout_none_data).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The Health tab's own view (the other tabs have views of the same ids). */
    protected static View tab(android.app.Activity home) {
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HealthFragment_) {
                return f.getView();
            }
        }
        throw new AssertionError("no Health tab");
    }

    /** The screen the given one started last for a result, built and shown. */
    protected static android.app.Activity opened(android.app.Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        return launch(type, intent).get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void returned(android.app.Activity child, android.app.Activity parent) {
        if (!child.isFinishing()) {
            throw new AssertionError(child + " did not finish");
        }
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Turns a wheel until the row showing the given text is in the middle. */
    protected static void pick(WheelView wheel, String text) {
        idleFor(100); // laid out first, as a wheel on screen is
        WheelViewAdapter adapter = wheel.getViewAdapter();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            View item = adapter.getItem(i, null, new android.widget.FrameLayout(wheel.getContext()));
            if (texts(item).equals(text + "|")) {
                wheel.setCurrentItem(i, true);
                idleFor(1000);
                return;
            }
        }
        throw new AssertionError("no " + text + " on the wheel");
    }

    /** The popup shown last (time, medication type), as a view. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A photo as a phone keeps it: a JPEG file in DCIM/Camera, registered in the media store. */
    protected static File photo(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.WIDTH, 1200);
        values.put(MediaStore.Images.Media.HEIGHT, 1600);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, 1765000000 + color % 1000); // the grid shows the newest first
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Taps an item of a grid or list screen. */
    protected static void tap(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** A record stored on the server as another device of the doctor's would add it. */
    protected void store(int type, String info, String time) throws Exception {
        JsonObject in = new JsonObject();
        in.addProperty("token", prefs().getString("master_token", ""));
        in.addProperty("profileId", PROFILE);
        in.addProperty("itemType", type);
        in.addProperty("info", info);
        in.addProperty("time", time);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/addHealthInfo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(in.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError("store failed");
        }
        c.getInputStream().close();
    }

    /** The timeline's rows on screen (footer left out), each row's texts joined by "|". */
    protected static List<String> timeline(android.app.Activity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_health_record);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.layout_loading) == null) {
                rows.add(texts(row));
            }
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
