/*
 * Robolectric tests of the wheel popup. Each test builds the popup's content view by hand with the
 * ids InitializeData looks up, shows it through ShowPopupWindow and lets InitializeData fill the
 * wheels. It idles the main looper before reading any view, then drives the views and checks the
 * strings the callback receives and the row heights.
 */
package com.telvovan.cba.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.widget.cimwheelview.InitializeData;
import com.telvovan.cba.view.widget.cimwheelview.ShowPopupWindow;
import com.telvovan.cba.view.widget.cimwheelview.WheelView;
import com.telvovan.cba.view.widget.cimwheelview.wheelEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CimWheelPopupTest {

    @Test
    public void bloodPressurePopupSendsTheWheelValuesOnConfirm() {
        // setup() takes the activity through its lifecycle to resumed, so the views have a live
        // context.
        LinearLayout view = popupView(Robolectric.buildActivity(Activity.class).setup().get());
        PopupWindow window = new ShowPopupWindow(view).show();
        List<String> sent = new ArrayList<>();
        // With 5 and 4 values, index 5/2+1 = 3 picks 130 and index 4/2+1 = 3 picks 90, which is
        // what the first confirm sends.
        int[][] data = {{100, 110, 120, 130, 140}, {60, 70, 80, 90}};
        // The callback collects each string the popup reports; the asserts show the wheel values
        // joined by a comma.
        new InitializeData(view, data, window, wheelEnum.wheelType.bloodPressure, sent::add);
        shadowOf(getMainLooper()).idle();
        assertEquals("选择血压", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());

        View determine = view.findViewById(R.id.tv_determine);
        determine.performClick();
        // both wheels start at length / 2 + 1
        assertEquals("130,90", sent.get(0));

        // drag the first wheel down by a little more than one item: it settles on the one above
        WheelView first = view.findViewById(R.id.frist_wheelview);
        // The touch lands at the wheel's centre, and the drag is 1.3 row heights, measured on the
        // first laid-out row.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f, dy = first.getChildAt(0).getHeight() * 1.3f;
        long t = SystemClock.uptimeMillis();
        touch(first, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(first, t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy);
        // The second move repeats the position 900 ms later, so the last stretch of the gesture
        // has no motion and the release should not start a fling that moves the wheel further.
        touch(first, t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(first, t, t + 1000, MotionEvent.ACTION_UP, x, y + dy);
        // A simulated second of looper time lets the wheel's settling scroll finish before the
        // position is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From index 3, a drag down of 1.3 rows settles one row up at index 2, which holds 120,
        // while the second wheel still reads 90.
        assertEquals(2, first.getSelectedItemPosition());
        determine.performClick();
        assertEquals("120,90", sent.get(1));

        view.findViewById(R.id.tv_cancel).performClick();
        assertFalse(window.isShowing());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void wheelRowsAreFiftyDpHighOnALowDensityScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout numbers = popupView(activity);
        // The int[][] and String[][] constructors get the same values, so both must lay out rows
        // of the same height.
        new InitializeData(numbers, new int[][]{{100, 110, 120}, {60, 70, 80}}, new ShowPopupWindow(numbers).show(),
                wheelEnum.wheelType.bloodPressure, s -> { });
        LinearLayout strings = popupView(activity);
        new InitializeData(strings, new String[][]{{"100", "110", "120"}, {"60", "70", "80"}},
                new ShowPopupWindow(strings).show(), wheelEnum.wheelType.bloodPressure, s -> { });
        shadowOf(getMainLooper()).idle();
        // 50dp at a density of 0.75
        assertEquals(37, ((WheelView) numbers.findViewById(R.id.frist_wheelview)).getChildAt(0).getHeight());
        assertEquals(37, ((WheelView) strings.findViewById(R.id.frist_wheelview)).getChildAt(0).getHeight());
    }

    /** The popup's content: InitializeData finds its views by id in the view its caller passes in. */
    private static LinearLayout popupView(Activity activity) {
        LinearLayout view = new LinearLayout(activity);
        // Order matters: the loop below makes the first three ids wheels and the rest text views.
        int[] ids = {R.id.frist_wheelview, R.id.second_wheelview, R.id.third_wheelview, R.id.tv_frist_left,
                R.id.tv_frist_right, R.id.tv_second_left, R.id.tv_second_right, R.id.tv_third_left,
                R.id.tv_third_right, R.id.tv_title, R.id.tv_determine, R.id.tv_cancel};
        for (int i = 0; i < ids.length; i++) {
            View v = i < 3 ? new WheelView(activity, null) : new TextView(activity);
            v.setId(ids[i]);
            // -2 is WRAP_CONTENT; the wheels get zero width plus weight 1, so they share the spare
            // width and have a real width for the touch x.
            view.addView(v, new LinearLayout.LayoutParams(i < 3 ? 0 : -2, -2, 1));
        }
        return view;
    }

    private static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool once dispatched, so it must not be touched after this.
        e.recycle();
    }
}
