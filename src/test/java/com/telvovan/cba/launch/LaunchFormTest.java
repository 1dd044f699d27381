/*
 * Robolectric tests of the diagnosis launch flow, driven through the real screens with the steps
 * from LaunchJobBase. openForm signs in and opens the disease list once per test. Each test then
 * opens a form row, adds photos through the examination-type chooser and the image grid, and waits
 * in settle while the looper runs the upload queue against the server. The checks cover the title
 * per disease, upload naming and retry, grouping and tag filtering of uploaded pictures in
 * ImageDatabaseManager, deletion, the refusals of Next, and the ten-picture limit per examination
 * type.
 */
package com.telvovan.cba.launch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.view.activity.diagnose.DiagnoseDiseasesPictureChooseActivity_;
import com.telvovan.cba.view.activity.diagnose.DiagnoseInitiateInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientBloodPressureConfirmActivity_;
import com.telvovan.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disease list from the Diagnose tab and the form with its pictures. */
public class LaunchFormTest extends LaunchJobBase {

    @Test
    public void diagnoseTabListsTheFourDiseasesAndOpensTheFormOfTheTappedOne() {
        // Index i of both arrays belongs to list row i.
        String[] names = {"高血压", "糖尿病", "慢阻肺", "脑卒中"};
        int[] titles = {R.string.string_high_blood_pressure_diagnosis, R.string.string_diabetes_diagnosis,
                R.string.string_copd_diagnosis, R.string.string_stroke_diagnosis};
        // Only the first openForm call signs in. Each form is finished so the next row is tapped
        // on the same list.
        for (int i = 0; i < 4; i++) {
            DiagnoseInitiateInfoActivity_ form = openForm(i).get();
            ListView list = (ListView) launch.findViewById(R.id.list_launch_diagnosis);
            assertEquals(4, list.getChildCount());
            assertEquals(names[i], text(list.getChildAt(i), R.id.tv_disease_name));
            View root = form.getWindow().getDecorView();
            assertEquals(form.getString(titles[i]), text(root, R.id.tv_title_center));
            // only COPD requires its patient information
            assertEquals(i == 2 ? "必填" : "选填", text(root, R.id.tv_patient_write));
            form.finish();
        }
    }

    @Test
    public void picturesAreUploadedInTurnRetriedFilteredByTagAndDeleted() throws Exception {
        // takePhotos gives IMG_0 to IMG_2 rising DATE_ADDED. So grid position 1 is IMG_2, position
        // 2 is IMG_1 and position 3 is IMG_0, and type row 0 is the urine test.
        File[] photos = takePhotos(3);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(0);
        // two photos of the urine test (the grid lists the newest first, after the camera tile)
        addPictures(form, 0, 1, 2);
        // Uploads run on the looper, so settle ticks it until both pictures are flagged uploaded.
        settle(() -> uploaded(form) == 2);
        List<ImageItem> items = form.get().getAdapter().getImages();
        // Stored names carry a running number: IMG_2 went first as 1_, IMG_1 second as 2_.
        assertEquals("http://api.dev.example/files/1_IMG_2.jpg", items.get(0).pic);
        assertEquals("http://api.dev.example/files/2_IMG_1.jpg", items.get(1).pic);
        // Every JPEG begins with the byte 0xFF of its start marker, so the stored bytes begin like
        // the photo file.
        assertEquals((byte) 0xFF, server.file("1_IMG_2.jpg")[0]);
        // Progress ends equal to a non-zero max.
        assertTrue(items.get(1).max > 0 && items.get(1).progress == items.get(1).max);

        // a blood-count photo whose file has gone from the storage fails, and is retried from its dialog
        assertTrue(photos[0].delete());
        // Type row 6 is the blood count, and grid position 3 is IMG_0, whose file was just
        // deleted. Its picture sits at list index 2, which is adapter position 3 after the add
        // tile.
        addPictures(form, 6, 3);
        settle(() -> form.get().getAdapter().getImages().get(2).uploadFailure);
        assertEquals(View.VISIBLE, picture(form, 3).findViewById(R.id.layout_retry).getVisibility());
        // Writing seed 0 again puts the file back before the retry.
        writePhoto(photos[0], 0);
        picture(form, 3).performClick();
        assertEquals("图片上传失败，是否重新上传？", dialogText());
        sureInDialog();
        // After the retry the count reaches three, and the stored file is numbered 3_.
        settle(() -> uploaded(form) == 3);
        assertEquals("http://api.dev.example/files/3_IMG_0.jpg", form.get().getAdapter().getImages().get(2).pic);

        // uploaded pictures grouped by examination type, as the launch call sends them
        List<ImageGroups> groups = ImageDatabaseManager.getAllUploadedImages(1);
        // Only types with uploaded pictures appear: urine holds both of its pictures and blood
        // count holds the retried one. Called with argument 2, it finds nothing.
        assertEquals(2, groups.size());
        assertEquals("尿常规", groups.get(0).name);
        assertEquals(2, groups.get(0).imageDataList.size());
        assertEquals("血常规", groups.get(1).name);
        assertEquals("http://api.dev.example/files/3_IMG_0.jpg", groups.get(1).imageDataList.get(0).pic);
        assertEquals(0, ImageDatabaseManager.getAllUploadedImages(2).size());

        // the tag panel lists the types that have pictures; a tag shows only its pictures
        form.get().findViewById(R.id.img_tag).performClick();
        idleFor(1000);
        ViewGroup tags = (ViewGroup) form.get().findViewById(R.id.fl_tag_layout);
        assertArrayEquals(new String[]{"全部", "尿常规", "血常规"}, tagNames(tags));
        // Child 2 is the blood-count tag. Filtering leaves its single picture, whose examine id is
        // 107.
        tags.getChildAt(2).performClick();
        idleFor(1000);
        assertEquals(1, form.get().getAdapter().getImages().size());
        assertEquals(107, form.get().getAdapter().getImages().get(0).getExamineId());
        form.get().findViewById(R.id.img_tag).performClick();
        idleFor(1000);
        // The panel is opened again, and child 0, 全部, brings back all three pictures.
        tags.getChildAt(0).performClick();
        idleFor(1000);
        assertEquals(3, form.get().getAdapter().getImages().size());

        // delete: check the blood-count picture, then delete; its tag goes too
        form.get().findViewById(R.id.iv_del).performClick();
        // Delete mode alone keeps the delete action hidden; checking a picture shows it.
        assertEquals(View.GONE, form.get().findViewById(R.id.tv_select_photo_del).getVisibility());
        picture(form, 3).performClick();
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.tv_select_photo_del).getVisibility());
        form.get().findViewById(R.id.tv_select_photo_del).performClick();
        // The picture leaves both the adapter and the database, and the blood-count tag goes
        // because no picture of that type is left.
        assertEquals(2, form.get().getAdapter().getImages().size());
        assertEquals(2, ImageDatabaseManager.getAllImages().size());
        assertArrayEquals(new String[]{"全部", "尿常规"}, tagNames(tags));
    }

    @Test
    public void picturesAddedForAnotherTypeWhileOneIsUploadingKeepTheirOwnFiles() throws Exception {
        takePhotos(3);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(0);
        // the server answers only once both types' pictures are in: the first urine-test picture
        // is still on its way when the blood-count picture starts the queue again
        synchronized (server) {
            // Both batches are added while this thread holds the server's monitor, so no reply
            // comes before the block ends.
            addPictures(form, 0, 1, 2);
            addPictures(form, 6, 3);
        }
        settle(() -> uploaded(form) == 3);
        List<ImageItem> items = form.get().getAdapter().getImages();
        // Expected suffix per adapter index. The number prefix depends on arrival order, so only
        // the suffix is checked, with the actual URL as the failure message.
        String[] files = {"_IMG_2.jpg", "_IMG_1.jpg", "_IMG_0.jpg"};
        for (int i = 0; i < 3; i++) {
            assertTrue(items.get(i).pic, items.get(i).pic.endsWith(files[i]));
        }
    }

    @Test
    public void nextRefusesWhileUploadingWithoutComplaintOrPastFiveHundredCharsAndForCopdWithoutInfo() throws Exception {
        // Grid position 1 is IMG_1 and position 2 is IMG_0.
        takePhotos(2);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(0);
        EditText complaint = (EditText) form.get().findViewById(R.id.edit_complaint);
        complaint.setText("头晕");
        // The add steps are done by hand instead of through addPictures, and back() is not called.
        // The form gets the result without being resumed or settled, so Next is pressed while both
        // uploads are pending.
        picture(form, 0).performClick();
        ActivityController<DiagnoseDiseasesPictureChooseActivity_> chooser =
                next(form.get(), DiagnoseDiseasesPictureChooseActivity_.class);
        tapItem((AbsListView) chooser.get().findViewById(R.id.list_picture), 0);
        pickPhotos(chooser, 1, 2);
        // the pictures come back and start uploading: Next is refused at once
        shadowOf(form.get()).receiveResult(chooser.get().getIntent(), shadowOf(chooser.get()).getResultCode(),
                shadowOf(chooser.get()).getResultIntent());
        form.get().findViewById(R.id.tv_title_right).performClick();
        assertEquals("图片正在上传，请稍后再进行下一步", dialogText());
        settle(() -> uploaded(form) == 2);

        // A complaint of blanks counts as empty.
        complaint.setText("  ");
        form.get().findViewById(R.id.tv_title_right).performClick();
        assertEquals("请填写主诉", dialogText());
        // new char[501] holds 501 zero chars, each replaced, which is one past the limit. The
        // assertion after the toast shows no screen was started.
        complaint.setText(new String(new char[501]).replace('\0', '晕'));
        form.get().findViewById(R.id.tv_title_right).performClick();
        assertEquals("主诉不能超过500字", lastToast());
        assertEquals(null, shadowOf(form.get()).peekNextStartedActivity());
        // Exactly 500 characters passes, and row 0 opens the blood-pressure confirm screen.
        complaint.setText(new String(new char[500]).replace('\0', '晕'));
        form.get().findViewById(R.id.tv_title_right).performClick();
        next(form.get(), DiagnosePatientBloodPressureConfirmActivity_.class);
        form.get().finish();

        // Row 2 is COPD, whose patient information is required, so a complaint alone gets a toast
        // and no next screen.
        ActivityController<DiagnoseInitiateInfoActivity_> copd = openForm(2);
        ((EditText) copd.get().findViewById(R.id.edit_complaint)).setText("咳嗽");
        copd.get().findViewById(R.id.tv_title_right).performClick();
        assertEquals("请填写患者信息", lastToast());
        assertEquals(null, shadowOf(copd.get()).peekNextStartedActivity());
    }

    @Test
    public void tenPicturesPerExaminationTypeAtMost() throws Exception {
        // The twelve photos are listed newest first, so positions 1 to 9 give nine urine-test
        // pictures.
        takePhotos(12);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(0);
        addPictures(form, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        settle(() -> uploaded(form) == 9);
        // with nine urine-test pictures the picker takes one more
        addPictures(form, 0, 10, 11);
        assertEquals("最多只能选择1张图片", lastToast());
        settle(() -> uploaded(form) == 10);
        // The database count under examine id 101 reaches ten.
        assertEquals(10, ImageDatabaseManager.getDiseaseExamineImageCount(101));
        // at ten the type refuses the picker
        picture(form, 0).performClick();
        // A full type still shows in the chooser with its count. Tapping it gives a toast and
        // starts no grid.
        DiagnoseDiseasesPictureChooseActivity_ chooser = next(form.get(), DiagnoseDiseasesPictureChooseActivity_.class).get();
        AbsListView types = (AbsListView) chooser.findViewById(R.id.list_picture);
        tapItem(types, 0);
        assertEquals("已有10张", text(types.getChildAt(0), R.id.tv_num));
        assertEquals("尿常规最多只能上传10张图片", lastToast());
        assertEquals(null, shadowOf(chooser).peekNextStartedActivity());
    }
}
