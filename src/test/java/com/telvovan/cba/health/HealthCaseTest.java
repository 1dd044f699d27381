/*
 * Robolectric test of the medical case screen, chooser child 9, saved as itemType 10. Three JPEGs
 * are seeded into the gallery; two are chosen in the image picker's grid and one comes from the
 * camera. The camera shot is faked by writing a JPEG to the picker's capture file and returning
 * RESULT_OK. The test then checks the picture preview, the remark counter and the date popup, and
 * saves. It finishes by checking the timeline row and the stored info, including that every
 * uploaded picture was shrunk.
 */
package com.telvovan.cba.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.health.HealthAddCaseActivity_;
import com.telvovan.cba.view.widget.wheelview.WheelView;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.ui.ImageGridActivity;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A medical case with pictures from the phone's gallery and camera. */
@Config(qualifiers = "w400dp-h3000dp")
public class HealthCaseTest extends HealthJobBase {

    @Test
    public void caseWithGalleryAndCameraPicturesIsUploadedSavedAndShown() throws Exception {
        // Distinct colours give distinct images, and photo derives each DATE_ADDED from the
        // colour, which fixes their order in the grid.
        photo("IMG_1.jpg", 0xff3366cc);
        photo("IMG_2.jpg", 0xffcc6633);
        photo("IMG_3.jpg", 0xff33cc66);
        signIn();
        HomeActivity_ home = healthTab();
        tab(home).findViewById(R.id.btn_add).performClick();
        Activity choose = opened(home);
        ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt(9).performClick();
        Activity add = opened(choose);
        // Saving with no picture must first be refused.
        assertTrue(add instanceof HealthAddCaseActivity_);
        RecyclerView pictures = (RecyclerView) add.findViewById(R.id.recycler_picture);

        add.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择图片", lastToast());

        // two pictures of the gallery (the camera tile comes first)
        pictures.getChildAt(0).performClick();
        Activity grid = opened(add);
        assertTrue(grid instanceof ImageGridActivity);
        GridView cells = (GridView) grid.findViewById(R.id.ip_gridview);
        // The camera tile plus the three seeded photos.
        assertEquals(4, cells.getAdapter().getCount());
        // Grid positions 1 and 3 are the first and third photos; one photo is skipped.
        tap(cells, 1);
        tap(cells, 3);
        grid.findViewById(R.id.ip_btn_ok).performClick();
        returned(grid, add);
        // and one taken with the camera
        idleFor(100);
        pictures.getChildAt(0).performClick();
        grid = opened(add);
        // The second visit starts with nothing selected and seven left, nine minus the two already
        // added.
        assertEquals("完成(0/7)", ((TextView) grid.findViewById(R.id.ip_btn_ok)).getText().toString()); // nine at most
        tap((GridView) grid.findViewById(R.id.ip_gridview), 0);
        // Tapping the camera tile starts a capture for a result; Robolectric runs no camera, so
        // the test writes the file the picker expects.
        Intent capture = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(ImagePicker.getInstance().getTakeImageFile())) {
            // 1600 x 1200 is larger than the upload limit, so the camera picture must be shrunk
            // too.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null);
        returned(grid, add);
        idleFor(100);
        // The add tile at child 0 plus three pictures.
        assertEquals(4, pictures.getChildCount());

        // a picture tapped opens the preview, without delete here
        pictures.getChildAt(2).performClick();
        Activity preview = opened(add);
        assertTrue(preview instanceof ImagePreviewDelActivity);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.ip_tv_title)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.ip_btn_del).getVisibility());
        preview.findViewById(R.id.ip_btn_back).performClick();
        returned(preview, add);

        ((EditText) add.findViewById(R.id.et_remark)).setText("术后复查");
        // The counter shows the remark's length, four characters here.
        assertEquals("4", ((TextView) add.findViewById(R.id.tv_remark_count)).getText().toString());
        // the date popup: last year
        add.findViewById(R.id.tv_time).performClick();
        // Choosing last year makes the date's prefix predictable.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        pick((WheelView) popup().findViewById(R.id.wv_pop_year), year);
        popup().findViewById(R.id.tv_popup_ok).performClick();
        String date = ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(date, date.startsWith(year + "-"));

        add.findViewById(R.id.tv_title_right).performClick();
        waitUntil(add::isFinishing);
        returned(add, choose);
        returned(choose, home);
        waitUntil(() -> !timeline(home).isEmpty());
        assertTrue(timeline(home).get(0), timeline(home).get(0).contains("病例|术后复查"));
        View row = ((RecyclerView) home.findViewById(R.id.list_health_record)).getChildAt(0);
        // The new timeline row shows all three pictures.
        assertEquals(3, ((GridView) row.findViewById(R.id.gv_images)).getAdapter().getCount());

        JsonObject stored = server.healthRecords(PROFILE).get(0);
        assertEquals(10, stored.get("itemType").getAsInt());
        // Cases store a date only, so a date of 2025-12-17 becomes 20251217000000.
        assertEquals(date.replace("-", "") + "000000", stored.get("time").getAsString());
        JsonObject info = JsonParser.parseString(stored.get("info").getAsString()).getAsJsonObject();
        assertEquals("术后复查", info.get("remark").getAsString());
        JsonArray images = info.getAsJsonArray("imageBases");
        assertEquals(3, images.size());
        for (int i = 0; i < 3; i++) {
            String url = images.get(i).getAsJsonObject().get("largePic").getAsString();
            // The server keeps each upload under the last path segment of its URL.
            byte[] file = server.file(url.substring(url.lastIndexOf('/') + 1));
            assertNotNull(url, file);
            Bitmap uploaded = BitmapFactory.decodeByteArray(file, 0, file.length);
            // compressed to at most 720 x 1080 before the upload
            assertTrue(uploaded.getWidth() <= 720 && uploaded.getHeight() <= 1080);
        }
        // The first two entries differ, so the pictures were not uploaded as one.
        assertFalse(images.get(0).equals(images.get(1)));
    }
}
