/*
 * Robolectric tests of how Home's Health tab reads and shows the chosen patient's records. Records
 * are posted straight to the test server with store, then the tab is opened and its timeline read
 * row by row. The tests cover each record type's text and unit, newest-created-first order, the
 * date header on a day's first row, and paging by dragging. They also cover refreshing, the
 * network-error and no-data views, and the request codes of the tab's two buttons. Refresh is
 * triggered by calling SwipeRefreshLayout's listener directly, because its release animation never
 * ends without frames.
 */
package com.telvovan.cba.health;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.health.HealthAdditionChooseListActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chosen patient's records as a timeline on Home's Health tab. */
@Config(qualifiers = "w400dp-h3000dp")
public class HealthTabTest extends HealthJobBase {

    @Test
    public void everyRecordTypeShowsWithValueAndUnitNewestFirstPagedAndRefreshed() throws Exception {
        signIn();
        // Eleven records are stored but a page shows ten, so this first-stored one appears only
        // after paging.
        store(1, "{\"sbp\":150,\"dbp\":95}", "20261201080000"); // the oldest, on the second page
        store(1, "{\"sbp\":135,\"dbp\":85}", "20261210083000");
        store(2, "[{\"name\":\"硝苯地平\",\"type\":3},{\"name\":\"缬沙坦\",\"type\":1}]", "20261210090000");
        store(3, "{\"bt\":36.8}", "20261210090000");
        store(4, "{\"bw\":70.5}", "20261210090000");
        store(5, "{\"hr\":72}", "20261210090000");
        store(6, "{\"height\":175}", "20261210090000");
        store(7, "{\"bloodOx\":98}", "20261210090000");
        // Only the fasting value is set, so the row shows that slot and its own measurement time.
        store(8, "{\"empty\":5.6,\"emptyTime\":\"20261210070000\",\"oneHour\":0,\"oneTime\":\"\","
                + "\"twoHour\":0,\"twoTime\":\"\",\"threeHour\":0,\"threeTime\":\"\"}", "20261210070000");
        store(9, "{\"beath\":16}", "20261210090000");
        // Stored last, with a midnight time, yet shown first: rows follow creation order, not the
        // record time.
        store(10, "{\"remark\":\"复查心电图\",\"imageBases\":[{\"largePic\":\"http://api.dev.example/files/1_a.png\","
                + "\"pic\":\"http://api.dev.example/files/1_a.png\",\"smallPic\":\"http://api.dev.example/files/1_a.png\"}]}", "20261210000000");

        HomeActivity_ home = healthTab();
        List<String> rows = timeline(home);
        // Exactly the reverse of store order, minus the first record.
        String[] shown = {"病例|复查心电图", "呼吸率|16次/分", "血糖|空腹|：5.6mmol/L|测量时间：2026-12-10 07:00", "血氧|98%",
                "身高|175cm", "心率|72次/分", "体重|70.5kg", "体温|36.8℃", "用药|硝苯地平|缬沙坦|", "血压|135/85mmHg|2026-12-10 08:30"};
        assertEquals(10, rows.size());
        for (int i = 0; i < shown.length; i++) {
            assertTrue(rows.get(i), rows.get(i).contains(shown[i]));
        }
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_health_record);
        // The case row's grid holds its single picture.
        assertEquals(1, ((GridView) list.getChildAt(0).findViewById(R.id.gv_images)).getAdapter().getCount());
        // all were created today: one date header, on the newest row
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_left_date).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_left_date).getVisibility());

        // the bottom reached: the next page is appended
        drag(tab(home).findViewById(R.id.swipe_refresh), 600, 100);
        // The oldest record arrives as the eleventh row.
        waitUntil(() -> timeline(home).size() == 11);
        assertTrue(timeline(home).get(10).contains("150/95mmHg"));

        // pulled down: a record added meanwhile comes first, with today's date header
        store(5, "{\"hr\":80}", "20261217090000");
        // The record stored just before has a later creation than every row shown, so the
        // refreshed list puts it first.
        pull(home);
        waitUntil(() -> timeline(home).get(0).contains("80次/分"));
        // The refreshed top row carries its own date header again.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_left_date).getVisibility());
    }

    @Test
    public void networkErrorAndNoDataViewsRetryAndTheButtonsOpenTheirScreens() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first load shows the error view instead of asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity_ home = launch(HomeActivity_.class, new android.content.Intent()).get();
        home.findViewById(R.id.rl_health).performClick();
        View tab = tab(home);
        View networkError = tab.findViewById(R.id.layout_network_error);
        View noData = tab.findViewById(R.id.layout_none_data);
        assertEquals(View.VISIBLE, networkError.getVisibility());

        // Network restored before the retry; the server then has no records, so the no-data view
        // appears.
        shadowOf(cm).setActiveNetworkInfo(network);
        networkError.performClick();
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, networkError.getVisibility());

        store(7, "{\"bloodOx\":96}", "20261217090000");
        // This view inside the no-data view reloads, now finding the one record just stored.
        tab.findViewById(R.id.layout_no_diagnose_data).performClick();
        waitUntil(() -> timeline(home).size() == 1);
        assertTrue(timeline(home).get(0).contains("血氧|96%"));
        assertEquals(View.GONE, noData.getVisibility());

        ShadowActivity shadow = shadowOf(home);
        tab.findViewById(R.id.btn_patients).performClick();
        ShadowActivity.IntentForResult patients = shadow.getNextStartedActivityForResult();
        assertEquals(PatientListActivity_.class.getName(), patients.intent.getComponent().getClassName());
        // Each button uses its own request code, 0x0a for the patient list and 0x0b for the
        // chooser.
        assertEquals(0x0a, patients.requestCode);
        tab.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(HealthAdditionChooseListActivity_.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(0x0b, add.requestCode);
    }

    @Test
    public void aMedicationRecordWithoutMedicinesShowsNoneOfAnotherRecords() throws Exception {
        signIn();
        store(2, "[{\"name\":\"硝苯地平\",\"type\":3}]", "20261210090000");
        HomeActivity_ home = healthTab();
        assertTrue(timeline(home).get(0).contains("用药|硝苯地平|"));

        // saved with every row left blank, then the list pulled down: the new row reuses the old row's view
        store(2, "[]", "20261211090000");
        pull(home);
        waitUntil(() -> timeline(home).size() == 2);
        // The reused view must drop the old medicine name and the old record's date.
        assertFalse(timeline(home).get(0), timeline(home).get(0).contains("硝苯地平"));
        assertFalse(timeline(home).get(0), timeline(home).get(0).contains("2026-12-10"));
        assertTrue(timeline(home).get(1).contains("用药|硝苯地平|"));
    }

    /** What the layout calls once pulled down and let go (Robolectric draws no frames to end its animation). */
    private static void pull(HomeActivity_ home) throws Exception {
        // Private field of the support library, reached by reflection; a rename there breaks this
        // helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab(home).findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** A finger drawn slowly up or down the list. */
    private static void drag(View layout, int fromY, int toY) {
        // Twenty moves 50 ms apart, then the release at 1050 ms: from y 600 to 100 the finger goes
        // up, scrolling the list to its end.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
