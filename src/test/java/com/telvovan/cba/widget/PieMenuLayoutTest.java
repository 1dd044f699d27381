/*
 * Robolectric test of the pie menu. It puts a PieMenuLayout in a plain activity and opens it with
 * its toggle. It checks that the three items sit on a half circle, then taps one and checks three
 * things: the listener gets its id, the item folds back and hides, and the toggle can open the
 * menu again.
 */
package com.telvovan.cba.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvovan.cba.R;
import com.telvovan.cba.view.widget.piemenu.PieMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PieMenuLayoutTest {

    @Test
    public void toggleFansItemsOutAndItemTapClosesMenuAndReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        PieMenuLayout menu = new PieMenuLayout(activity);
        root.addView(menu, new RelativeLayout.LayoutParams(-2, -2));
        // The test expects the three items to get the ids 100, 101 and 102, in icon order.
        menu.init(new int[]{R.drawable.icon_health_bp_bg, R.drawable.icon_health_bs_bg,
                        R.drawable.icon_health_weight_bg},
                new int[]{R.string.weight, R.string.weight, R.string.weight},
                R.drawable.bg_blue_radius, R.drawable.icon_add, 100, 300);
        List<Integer> clicked = new ArrayList<>();
        // The ids collected here show which view reached the listener.
        menu.setButtonsOnClickListener(v -> clicked.add(v.getId()));
        shadowOf(getMainLooper()).idle();

        View item0 = activity.findViewById(100), item1 = activity.findViewById(101);
        View item2 = activity.findViewById(102);
        assertEquals(View.INVISIBLE, item1.getVisibility());
        // The test uses the layout's third child as the toggle.
        View toggle = menu.getChildAt(2);

        toggle.performClick();
        settle();
        // three items spread over a half circle of radius 100: left, up, right
        assertEquals(View.VISIBLE, item1.getVisibility());
        // getX is left plus translationX, so the item's offset from its laid-out place is the
        // animated spread: -100 in x for the first item at 180°, -100 in y for the second at 90°,
        // +100 in x for the third at 0°.
        assertEquals(item0.getLeft() - 100, item0.getX(), 0.5);
        assertEquals(item1.getTop() - 100, item1.getY(), 0.5);
        assertEquals(item2.getLeft() + 100, item2.getX(), 0.5);

        item1.performClick();
        settle();
        assertEquals(List.of(101), clicked);
        // Translation back to 0 means the item returned to its laid-out place.
        assertEquals(item0.getLeft(), item0.getX(), 0.5);
        assertEquals(View.INVISIBLE, item0.getVisibility());

        // the tap closed the menu, so the toggle opens it again
        toggle.performClick();
        settle();
        assertEquals(View.VISIBLE, item2.getVisibility());
        assertEquals(item2.getLeft() + 100, item2.getX(), 0.5);
    }

    private static void settle() {
        // One simulated second of looper time lets the open and close animations run to their end
        // before positions are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
