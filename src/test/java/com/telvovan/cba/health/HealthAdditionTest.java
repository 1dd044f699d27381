/*
 * Robolectric tests for the screens that add a Health record, driven as a user would. Each test
 * signs in, opens the Health tab and presses its add button to reach the chooser list. It taps a
 * chooser row by position, fills the add screen's wheels or medicine rows, and saves. Results are
 * then handed back from the add screen to the chooser and from the chooser to Home. Success cases
 * check the timeline's first row and the test server's first stored record; check cases expect a
 * toast, an unfinished screen and nothing stored.
 */
package com.telvovan.cba.health;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.health.HealthAdditionActivity_;
import com.telvovan.cba.view.activity.health.HealthAdditionMedicineActivity_;
import com.telvovan.cba.view.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A measurement or medication added from the Health tab. */
@Config(qualifiers = "w400dp-h3000dp")
public class HealthAdditionTest extends HealthJobBase {

    @Test
    public void eachMeasurementPickedOnItsWheelsIsSavedAndShownAtTheTop() throws Exception {
        signIn();
        HomeActivity_ home = healthTab();
        // type, wheel one, wheel two, what the server holds, what the timeline shows
        Object[][] cases = {
                {1, "140", "90", "{\"sbp\":140,\"dbp\":90}", "血压|140/90mmHg"},
                {3, "37", "2", "{\"bt\":37.2}", "体温|37.2℃"},
                {4, "68", "5", "{\"bw\":68.5}", "体重|68.5kg"},
                {5, "75", null, "{\"hr\":75}", "心率|75次/分"},
                {6, "170", null, "{\"height\":170}", "身高|170cm"},
                {7, "97", null, "{\"bloodOx\":97}", "血氧|97%"},
                {8, "6", "3", "\"twoHour\":6.3", "血糖|餐后2小时|：6.3mmol/L"},
                {9, "18", null, "{\"beath\":18}", "呼吸率|18次/分"}};
        // Every case starts again from Home, so records pile up on the server and in the timeline;
        // each check reads index 0 as the record this case just saved.
        for (Object[] c : cases) {
            // The type doubles as the chooser position (type 1 is child 0) and the stored
            // itemType. Types 2 and 10 are left out because they open other screens.
            int type = (int) c[0];
            Activity choose = chooser(home);
            ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt(type - 1).performClick();
            Activity add = opened(choose);
            assertTrue(add instanceof HealthAdditionActivity_);
            // The first wheel holds the whole number and the second either the decimal digit or,
            // for type 1, the diastolic value; with no second wheel value the record has a single
            // number, so case 3 picks 37 and 2 to store 37.2.
            pick((WheelView) add.findViewById(R.id.wv_one), (String) c[1]);
            if (c[2] != null) {
                pick((WheelView) add.findViewById(R.id.wv_second), (String) c[2]);
            }
            // Type 8 stores one value per meal slot; rb_two picks the two-hour slot, so 6.3 lands
            // in twoHour and the expected text has no braces around it.
            if (type == 8) {
                add.findViewById(R.id.rb_two).performClick();
            }
            // the time popup: the hour wheel turned to 00
            add.findViewById(R.id.tv_time).performClick();
            // The hour is forced to 00 so the stored time has a hour the test knows.
            pick((WheelView) popup().findViewById(R.id.wv_pop_hour), "00");
            popup().findViewById(R.id.tv_popup_ok).performClick();
            // Keeps only the digits of the shown time and appends seconds, giving the 14-digit
            // server form. A display such as 2026-12-17 00:15 becomes 20261217001500, whose
            // characters 8 and 9 are the hour.
            String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString().replaceAll("[^0-9]", "") + "00";
            assertEquals("00", time.substring(8, 10));

            // tv_title_right is the save button.
            add.findViewById(R.id.tv_title_right).performClick();
            // Saving answers asynchronously; results can only be handed back once the screen is
            // finishing.
            waitUntil(add::isFinishing);
            // The add screen's result goes to the chooser first, then the chooser's to Home.
            returned(add, choose);
            returned(choose, home);
            // The previous case's row is on top until the new record arrives, so the wait needs
            // both a non-empty list and this case's text.
            waitUntil(() -> !timeline(home).isEmpty() && timeline(home).get(0).contains((String) c[4]));

            JsonObject stored = server.healthRecords(PROFILE).get(0);
            assertEquals(type, stored.get("itemType").getAsInt());
            // Contains rather than equals, since info may carry more fields; info is the failure
            // message.
            assertTrue(stored.get("info").getAsString(), stored.get("info").getAsString().contains((String) c[3]));
            assertEquals(time, stored.get("time").getAsString());
            if (type == 8) {
                // The two-hour slot keeps its own time, which must equal the record time.
                assertEquals(time, JsonParser.parseString(stored.get("info").getAsString()).getAsJsonObject().get("twoTime").getAsString());
            }
        }
        // One row per case, eight in all.
        assertEquals(8, timeline(home).size());
    }

    @Test
    public void measurementChecksShowTheirMessagesAndSaveNothing() throws Exception {
        signIn();
        HomeActivity_ home = healthTab();
        // Blood pressure 100/100 fails because systolic must be above diastolic; glucose 0.0 and
        // breathing 0 fail as not above zero.
        Object[][] cases = {{1, "100", "100", "收缩压必须大于舒张压"}, {8, "0", "0", "数值必须大于0"}, {9, "0", null, "数值必须大于0"}};
        for (Object[] c : cases) {
            Activity choose = chooser(home);
            ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt((int) c[0] - 1).performClick();
            Activity add = opened(choose);
            pick((WheelView) add.findViewById(R.id.wv_one), (String) c[1]);
            if (c[2] != null) {
                pick((WheelView) add.findViewById(R.id.wv_second), (String) c[2]);
            }
            add.findViewById(R.id.tv_title_right).performClick();
            // Gives a wrongly accepted save time to finish the screen before the checks.
            idleFor(500);
            assertEquals(c[3], lastToast());
            assertFalse(add.isFinishing());
        }
        assertTrue(server.healthRecords(PROFILE).isEmpty());
    }

    @Test
    public void medicationRowsWithTypesAndATimeAreSavedAndShown() throws Exception {
        signIn();
        HomeActivity_ home = healthTab();
        Activity choose = chooser(home);
        ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt(1).performClick();
        Activity add = opened(choose);
        // Chooser child 1 opens the medication screen, which the server stores as itemType 2.
        assertTrue(add instanceof HealthAdditionMedicineActivity_);
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.list_add_medicine);
        rows.getChildAt(1).performClick(); // the footer adds a row
        idleFor(100);
        rows.getChildAt(2).performClick(); // and another, left empty: it is dropped
        idleFor(100);
        // Three medicine rows plus the footer.
        assertEquals(4, rows.getChildCount());
        // Rows 0 and 2 are filled and row 1 stays blank, so the saved list has two entries.
        medicine(add, 0, "硝苯地平", "Ca拮");
        medicine(add, 2, "缬沙坦", "沙坦");
        add.findViewById(R.id.tv_time).performClick();
        // Confirming without turning a wheel keeps the popup's preset time.
        popup().findViewById(R.id.tv_popup_ok).performClick();
        String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString().replaceAll("[^0-9]", "") + "00";

        add.findViewById(R.id.tv_title_right).performClick();
        waitUntil(add::isFinishing);
        returned(add, choose);
        returned(choose, home);
        waitUntil(() -> !timeline(home).isEmpty());
        assertTrue(timeline(home).get(0), timeline(home).get(0).contains("用药|硝苯地平|缬沙坦|"));
        JsonObject stored = server.healthRecords(PROFILE).get(0);
        assertEquals(2, stored.get("itemType").getAsInt());
        // The type labels map to numbers here: Ca拮 is saved as 3 and 沙坦 as 1.
        assertEquals("[{\"name\":\"硝苯地平\",\"type\":3},{\"name\":\"缬沙坦\",\"type\":1}]", stored.get("info").getAsString());
        assertEquals(time, stored.get("time").getAsString());
    }

    @Test
    public void medicationChecksShowTheirMessagesAndSaveNothing() throws Exception {
        signIn();
        HomeActivity_ home = healthTab();
        Activity choose = chooser(home);
        ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt(1).performClick();
        Activity add = opened(choose);
        View save = add.findViewById(R.id.tv_title_right);
        // The screen opens with one blank row, which alone is refused.
        save.performClick();
        assertEquals("请填写药物名称和类型", lastToast());
        ((RecyclerView) add.findViewById(R.id.list_add_medicine)).getChildAt(1).performClick(); // two blank rows
        idleFor(100);
        save.performClick();
        assertEquals("请填写药物名称和类型", lastToast());
        medicine(add, 0, "硝苯地平", null); // a name, but no type chosen
        save.performClick();
        assertEquals("请填写药物名称和类型", lastToast());
        // Thirty-one characters, one over the limit.
        medicine(add, 0, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "普利");
        save.performClick();
        assertEquals("药物名称不能超过30个字", lastToast());
        medicine(add, 0, "硝苯地平", "Ca拮");
        save.performClick();
        // The blank row 1 is tolerated now that row 0 is complete; the time is checked only after
        // the medicines pass.
        assertEquals("请选择用药时间", lastToast());
        idleFor(500);
        assertFalse(add.isFinishing());
        assertTrue(server.healthRecords(PROFILE).isEmpty());
    }

    @Test
    public void theTimeWheelsOfferAWholePastDayAndStopAtNowForToday() throws Exception {
        signIn();
        HomeActivity_ home = healthTab();
        Activity choose = chooser(home);
        ((RecyclerView) choose.findViewById(R.id.recycler_health)).getChildAt(0).performClick();
        Activity add = opened(choose);
        add.findViewById(R.id.tv_time).performClick();
        // Read after the popup opened, so the popup and this value refer to the same hour and day.
        LocalDateTime now = LocalDateTime.now();
        pick((WheelView) popup().findViewById(R.id.wv_pop_year), String.valueOf(now.getYear() - 1));
        // A past year offers every day of the month shown, still the current month; for February
        // of a leap year that is 29.
        assertEquals(YearMonth.of(now.getYear() - 1, now.getMonthValue()).lengthOfMonth(), items(R.id.wv_pop_day));
        assertEquals(24, items(R.id.wv_pop_hour));
        assertEquals(60, items(R.id.wv_pop_minute));

        pick((WheelView) popup().findViewById(R.id.wv_pop_year), String.valueOf(now.getYear()));
        assertEquals(now.getDayOfMonth(), items(R.id.wv_pop_day));
        // Today offers days 1 to today and hours 0 to now, so at 14:xx there are 15 hour rows.
        assertEquals(now.getHour() + 1, items(R.id.wv_pop_hour));
    }

    private static int items(int wheel) {
        // The number of rows a popup wheel offers, read from its adapter.
        return ((WheelView) popup().findViewById(wheel)).getViewAdapter().getItemsCount();
    }

    private static Activity chooser(HomeActivity_ home) throws ClassNotFoundException {
        // Goes through the Health tab's own add button, then builds the chooser it started.
        tab(home).findViewById(R.id.btn_add).performClick();
        return opened(home);
    }

    /** Types a name into a row and, when given, chooses its type in the type popup. */
    private static void medicine(Activity add, int row, String name, String type) {
        // The row is a child position, valid only while every row is laid out on the tall screen.
        View item = ((RecyclerView) add.findViewById(R.id.list_add_medicine)).getChildAt(row);
        ((EditText) item.findViewById(R.id.et_content)).setText(name);
        if (type != null) {
            // layout_type opens the medication type popup, and id_tv_popup_determine confirms the
            // chosen type.
            item.findViewById(R.id.layout_type).performClick();
            pick((WheelView) popup().findViewById(R.id.id_medication_type_wheelview), type);
            popup().findViewById(R.id.id_tv_popup_determine).performClick();
            idleFor(100);
        }
    }
}
