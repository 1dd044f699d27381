package com.telvovan.cba.launch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.diagnose.DiagnoseDiseasesPictureChooseActivity_;
import com.telvovan.cba.view.activity.diagnose.DiagnoseInitiateInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.DiagnoseLaunchActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.widget.wheelview.WheelView;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launch jobs' shared steps: sign in and choose a patient through the screens, photos in the
 * device's media store, and going back from a screen with its result.
 */
public abstract class LaunchJobBase extends JobTestBase {

    /** Home after signing in, and the disease list opened from its Diagnose tab. */
    protected ActivityController<HomeActivity_> home;
    protected DiagnoseLaunchActivity_ launch;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Photos taken with the phone: JPEG files in DCIM/Camera, each registered in the media store. */
    protected static File[] takePhotos(int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(dir, "IMG_" + i + ".jpg");
            writePhoto(files[i], i);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, files[i].getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, files[i].getName());
            values.put(MediaStore.Images.Media.SIZE, files[i].length());
            values.put(MediaStore.Images.Media.WIDTH, 600);
            values.put(MediaStore.Images.Media.HEIGHT, 800);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, 1700000000 + i);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return files;
    }

    protected static void writePhoto(File file, int seed) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int y = 0; y < 800; y += 8) {
            paint.setColor(Color.rgb((y + seed * 40) % 256, (seed * 90) % 256, y % 200));
            canvas.drawRect(0, y, 600, y + 8, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Signs in on the login screen and chooses the first patient of the list Home opens. */
    protected ActivityController<HomeActivity_> signInWithPatient() {
        ActivityController<HomeActivity_> home = next(signInOnLoginScreen(), HomeActivity_.class);
        ActivityController<PatientListActivity_> patients = next(home.get(), PatientListActivity_.class);
        RecyclerView list = (RecyclerView) patients.get().findViewById(R.id.recycler_patient);
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        list.getChildAt(0).performClick();
        back(home, patients.get());
        return home;
    }

    /** The screen the given one started last, created and resumed. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + intent);
        }
        return launch(type, intent);
    }

    /** The finished child's result goes back to its parent, which comes to the front again. */
    protected static void back(ActivityController<? extends Activity> parent, Activity child) {
        parent.pause();
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        parent.resume();
        waitUntil(() -> true);
    }

    /** Ticks the looper clock too, so the upload queue's delayed messages run. */
    protected static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            idleFor(50);
            return condition.getAsBoolean();
        });
    }

    /** Lays a view out on a phone-sized screen, so a list has its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps the item at the position of a list or grid. */
    protected static void tapItem(AbsListView list, int position) {
        layout(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
    }

    /** Picks the given photos (positions in the grid, the camera tile being 0) and confirms. */
    protected static void pickPhotos(ActivityController<? extends Activity> parent, int... positions) {
        ActivityController<ImageGridActivity> grid = next(parent.get(), ImageGridActivity.class);
        for (int position : positions) {
            tapItem((AbsListView) grid.get().findViewById(R.id.ip_gridview), position);
        }
        grid.get().findViewById(R.id.ip_btn_ok).performClick();
        back(parent, grid.get());
    }

    /** Turns the wheel of the popup shown last to the row, and confirms it. */
    protected static void pickInWheel(int row) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) content.findViewById(R.id.wv_show_data)).setCurrentItem(row);
        layout(content);
        content.findViewById(R.id.tv_popup_ok).performClick();
    }

    /** Taps the sure button of the dialog shown last. */
    protected static void sureInDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** The text of the dialog shown last. */
    protected static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString();
    }

    /** From the Diagnose tab: the form of the disease at the given row. */
    ActivityController<DiagnoseInitiateInfoActivity_> openForm(int row) {
        if (home == null) {
            home = signInWithPatient();
            home.get().findViewById(R.id.tv_initial_diagnosis).performClick();
            launch = next(home.get(), DiagnoseLaunchActivity_.class).get();
        }
        ListView list = (ListView) launch.findViewById(R.id.list_launch_diagnosis);
        layout(list);
        list.getChildAt(row).performClick();
        return next(launch, DiagnoseInitiateInfoActivity_.class);
    }

    /** The add tile, the examination type at the row, then the photos at the grid positions. */
    static void addPictures(ActivityController<DiagnoseInitiateInfoActivity_> form, int type, int... photos) {
        picture(form, 0).performClick();
        ActivityController<DiagnoseDiseasesPictureChooseActivity_> chooser =
                next(form.get(), DiagnoseDiseasesPictureChooseActivity_.class);
        tapItem((AbsListView) chooser.get().findViewById(R.id.list_picture), type);
        pickPhotos(chooser, photos);
        back(form, chooser.get());
    }

    static View picture(ActivityController<DiagnoseInitiateInfoActivity_> form, int position) {
        RecyclerView grid = (RecyclerView) form.get().findViewById(R.id.recycler_picture);
        layout(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static int uploaded(ActivityController<DiagnoseInitiateInfoActivity_> form) {
        int count = 0;
        for (ImageItem item : form.get().getAdapter().getImages()) {
            count += item.upload ? 1 : 0;
        }
        return count;
    }

    static String[] tagNames(android.view.ViewGroup tags) {
        String[] names = new String[tags.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) tags.getChildAt(i)).getText().toString();
        }
        return names;
    }
}
