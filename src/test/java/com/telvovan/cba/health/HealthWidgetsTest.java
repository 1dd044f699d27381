/*
 * Robolectric tests of three widgets used by the health screens. The first opens the addition
 * screen with type 1 and reads the two wheels' first, last and selected rows through their
 * adapters. It then drags one wheel with hand-built touch events and checks the row it settles on.
 * The second sets the shared ImagePicker to a limit of two, taps grid cells and reads the result
 * the grid returns when it finishes. The third opens the preview on a three-image list and deletes
 * until nothing is left, checking the title and the returned list along the way.
 */
package com.telvovan.cba.health;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.health.HealthAdditionActivity_;
import com.telvovan.cba.view.widget.wheelview.WheelView;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImageGridActivity;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget rules the health jobs rest on: the wheel, the image grid and the preview. */
public class HealthWidgetsTest extends HealthJobBase {

    @Test
    public void wheelShowsItsValueRangeAndSettlesOnTheRowTheFingerStopsAt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthAdditionActivity_.class).putExtra("type", 1);
        Activity add = launch(HealthAdditionActivity_.class, intent).get();
        WheelView systolic = (WheelView) add.findViewById(R.id.wv_one);
        WheelView diastolic = (WheelView) add.findViewById(R.id.wv_second);
        // Reads the first row, the last row (count minus one) and the selected row. Values 70 to
        // 280 give 211 rows with indices 0 to 210, and 120 is selected at the start.
        assertEquals(Arrays.asList("70", "280", "120"), Arrays.asList(text(systolic, 0),
                text(systolic, systolic.getViewAdapter().getItemsCount() - 1), text(systolic, systolic.getCurrentItem())));
        assertEquals(Arrays.asList("30", "160", "80"), Arrays.asList(text(diastolic, 0),
                text(diastolic, diastolic.getViewAdapter().getItemsCount() - 1), text(diastolic, diastolic.getCurrentItem())));
        // 211 is one past the last index, 210. The next assertion shows the wheel keeps 120
        // instead of moving.
        systolic.setCurrentItem(211);
        assertEquals("120", text(systolic, systolic.getCurrentItem()));

        // a finger drawn up by a little more than three rows, held, and let go
        idleFor(100);
        // The drag distance is counted in rows, so a row's height comes from measuring a freshly
        // built item view with spec 0, which is UNSPECIFIED.
        android.view.View item = systolic.getViewAdapter().getItem(0, null, new android.widget.FrameLayout(add));
        item.measure(0, 0);
        int row = item.getMeasuredHeight();
        float x = systolic.getWidth() / 2f;
        int y = systolic.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        systolic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 30 ms apart carry the finger up from the centre, one tenth of 3.3 rows at a
        // time.
        for (int i = 1; i <= 10; i++) {
            systolic.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, y - row * 3.3f * i / 10, 0));
        }
        // Five more moves at the same point, from 400 to 800 ms, hold the finger still before the
        // lift, so the lift does not come at the speed of the drag.
        for (int i = 1; i <= 5; i++) {
            systolic.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 + 100 * i, MotionEvent.ACTION_MOVE, x, y - row * 3.3f, 0));
        }
        systolic.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - row * 3.3f, 0));
        // A second of idle time lets the wheel finish moving. 3.3 rows up from 120 settles on 123,
        // the whole row nearest where the finger stopped.
        idleFor(1000);
        assertEquals("123", text(systolic, systolic.getCurrentItem()));
    }

    @Test
    public void gridLimitsTheSelectionAndReturnsTheChosenImages() throws Exception {
        photo("IMG_1.jpg", 0xff3366cc);
        photo("IMG_2.jpg", 0xffcc6633);
        photo("IMG_3.jpg", 0xff33cc66);
        // ImagePicker.getInstance() is shared across tests, so it is cleared first and the limit
        // of 2 is set before the grid opens.
        ImagePicker.getInstance().clear();
        ImagePicker.getInstance().setSelectLimit(2);
        ImagePicker.getInstance().setSelectLimitTip(null);
        Activity grid = launch(ImageGridActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)).get();
        GridView cells = (GridView) grid.findViewById(R.id.ip_gridview);
        TextView ok = (TextView) grid.findViewById(R.id.ip_btn_ok);
        assertEquals(4, cells.getAdapter().getCount()); // the camera tile and the three photos
        // The button shows the chosen count over the limit and stays disabled while nothing is
        // chosen.
        assertEquals("完成(0/2)", ok.getText().toString());
        assertFalse(ok.isEnabled());

        // Cell 0 is the camera tile, so positions 1 to 3 are the photos. The third tap would make
        // three against a limit of two, so it is refused with a toast.
        tap(cells, 1);
        tap(cells, 2);
        tap(cells, 3);
        assertEquals("最多选择2张图片", lastToast());
        assertEquals("完成(2/2)", ok.getText().toString());
        tap(cells, 1); // tapped again: no longer chosen
        // Once cell 1 is un-chosen, cell 3 can be taken, leaving cells 2 and 3 in the order they
        // were tapped.
        tap(cells, 3);
        ok.performClick();
        assertTrue(grid.isFinishing());
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(grid).getResultCode());
        List<ImageItem> chosen = (List<ImageItem>) shadowOf(grid).getResultIntent().getSerializableExtra("extra_result_items");
        // The returned items are compared by path and come in tap order.
        assertEquals(Arrays.asList(path(cells, 2), path(cells, 3)), Arrays.asList(chosen.get(0).path, chosen.get(1).path));
        assertEquals(2, chosen.size());
    }

    @Test
    public void previewDeletesTheShownImageAndReturnsWhatIsLeft() throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImageItem item = new ImageItem();
            item.path = photo("IMG_" + i + ".jpg", 0xff000000 + i * 0x402010).getAbsolutePath();
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewDelActivity.class)
                .putExtra("extra_image_items", items).putExtra("selected_image_position", 1).putExtra("extra_image_del_showed", true);
        List<String> paths = new ArrayList<>();
        items.forEach(item -> paths.add(item.path));
        Activity preview = launch(ImagePreviewDelActivity.class, intent).get();
        TextView title = (TextView) preview.findViewById(R.id.ip_tv_title);
        assertEquals("2/3", title.getText().toString());

        // Deleting index 1 leaves the original first and third images. The title stays on position
        // 2, and the result intent already holds the remaining paths.
        preview.findViewById(R.id.ip_btn_del).performClick();
        assertEquals("2/2", title.getText().toString());
        assertEquals(ImagePicker.RESULT_CODE_BACK, shadowOf(preview).getResultCode());
        List<ImageItem> left = (List<ImageItem>) shadowOf(preview).getResultIntent().getSerializableExtra("extra_image_items");
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), Arrays.asList(left.get(0).path, left.get(1).path));
        assertEquals(2, left.size());

        // Two more deletes empty the list. The preview then finishes and returns an empty list
        // rather than no list.
        preview.findViewById(R.id.ip_btn_del).performClick();
        preview.findViewById(R.id.ip_btn_del).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(((List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("extra_image_items")).isEmpty());
    }

    /**
     * Builds the row's view from the adapter into a throwaway parent and reads its tv_item text,
     * so any index can be read whether or not the wheel has laid that row out.
     */
    private static String text(WheelView wheel, int index) {
        return ((TextView) wheel.getViewAdapter().getItem(index, null, new android.widget.FrameLayout(wheel.getContext()))
                .findViewById(R.id.tv_item)).getText().toString();
    }

    /**
     * Adapter positions count the camera tile as 0, the same positions that tap uses.
     */
    private static String path(GridView cells, int position) {
        return ((ImageItem) cells.getAdapter().getItem(position)).path;
    }
}
