/*
 * Exercises the Diagnose tab of Home against the test server. The tab shows a header row with the
 * patient, one row per diagnosis request newest first, and a footer. It loads by pages of ten.
 * Requests are created with launch and marked finished with server.finishTask. The tab loads its
 * first page again on the finish-launch broadcast, on onRefresh, after another patient is chosen,
 * and on a tap of its empty or network-error view. Item counts are header plus records plus
 * footer, so 12 means a full first page.
 */
package com.telvovan.cba.report;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.fragment.DiagnoseListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Diagnose tab of Home. */
public class DiagnoseListTest extends ReportTestBase {

    /**
     * A minimal blood-pressure form with one reading and no pictures, reused for bulk launches
     * where only the complaint differs.
     */
    private static final String BP = "{\"bpDataList\":[{\"date\":\"20261201080000\",\"sbp\":\"150\",\"dbp\":\"95\",\"index\":0}],\"imageGroups\":[]}";

    @Test
    public void tabShowsHeaderRecordsPagesAndRefreshes() {
        signIn(1);
        for (int k = 1; k <= 10; k++) {
            launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "头晕 " + k);
        }
        launch("launchDiabetesDiagnoseRequest", "dmForm", "{\"dpap\":\"20\",\"imageGroups\":[]}", "口渴");
        // 11 matches the eleventh request launched, the diabetes one, which the list then shows as
        // finished.
        server.finishTask(11, "2型糖尿病", "血糖偏高", "二甲双胍");

        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        // Eleven records, but only ten fit the first page, so there are 12 items and the oldest
        // blood-pressure record waits for page two.
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && row(list, 2) != null); // header, 10 records, footer
        View header = row(list, 0);
        // The header's time begins with today's month and day.
        assertTrue(text(header, R.id.tv_time).startsWith(new SimpleDateFormat("MM月dd日").format(new Date())));
        assertEquals("王建国", text(header, R.id.tv_name));
        assertEquals("男", text(header, R.id.tv_sex));
        // The expected age is computed from the birthday to today in whole years, so the check
        // holds on any run date.
        assertEquals(Period.between(LocalDate.of(1948, 5, 12), LocalDate.now()).getYears() + "岁", text(header, R.id.tv_age));
        View finished = row(list, 1);
        assertEquals("糖尿病", text(finished, R.id.tv_diagnose_type));
        assertEquals("口渴", text(finished, R.id.tv_diagnose_describe));
        assertEquals("已完成", text(finished, R.id.tv_diagnose_state));
        // Only finished records show the dot.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.tv_dot).getVisibility());
        View going = row(list, 2);
        assertEquals("高血压", text(going, R.id.tv_diagnose_type));
        assertEquals("头晕 10", text(going, R.id.tv_diagnose_describe));
        assertEquals("未完成", text(going, R.id.tv_diagnose_state));
        assertEquals(View.GONE, going.findViewById(R.id.tv_dot).getVisibility());
        assertEquals(list.getWidth(), going.getWidth());
        // A record's time reads as month-day and hour:minute.
        assertTrue(text(going, R.id.tv_diagnose_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // the bottom loads the next page
        list.smoothScrollToPosition(11);
        // Idling on each poll lets the smooth scroll reach the footer and start the load; 13 is
        // the header, 11 records and the footer.
        waitUntil(() -> {
            idleFor(100);
            return list.getAdapter().getItemCount() == 13;
        });
        list.scrollToPosition(11);
        waitUntil(() -> row(list, 11) != null);
        // Page two holds only the oldest record, placed just before the footer.
        assertEquals("头晕 1", text(row(list, 11), R.id.tv_diagnose_describe));

        // a finished launch broadcasts; the list reloads from the first page
        launch("launchStrokeDiagnoseRequest", "caForm", "{\"imageGroups\":[]}", "肢体麻木");
        // The action sent when a launch is done; the tab reloads page one, so twelve records again
        // give 12 items, with the new stroke record at row 1.
        home.sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));
        list.scrollToPosition(0);
        waitUntil(() -> row(list, 1) != null && text(row(list, 1), R.id.tv_diagnose_describe).equals("肢体麻木"));
        assertEquals("脑卒中", text(row(list, 1), R.id.tv_diagnose_type));
        assertEquals(12, list.getAdapter().getItemCount());

        // pull to refresh shows what the specialists did meanwhile
        server.finishTask(12, "脑梗", "", "");
        diagnoseTab(home).onRefresh(); // what the swipe layout calls on a pull
        waitUntil(() -> text(row(list, 1), R.id.tv_diagnose_state).equals("已完成"));
    }

    @Test
    public void bottomAsksForOnePageAtATimeAndPagingRestartsForAnotherPatient() {
        signIn(2);
        for (int k = 1; k <= 15; k++) {
            launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "胸闷 " + k);
        }
        // Patient 2 gets 15 records and patient 1 gets 21; the tab opens on the patient of the
        // last sign-in.
        signIn(1);
        for (int k = 1; k <= 21; k++) {
            launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "头晕 " + k);
        }
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        View tab = diagnoseTab(home).getView();
        SwipeRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && row(list, 2) != null);

        // the bottom reached twice before the next page comes: it comes once
        bottom(list);
        drag(list, -100);
        waitUntil(() -> list.getAdapter().getItemCount() >= 22);
        // Half a second more would let a duplicate request land; 22 (header, 20 records, footer)
        // shows only one page came.
        idleFor(500);
        assertEquals(22, list.getAdapter().getItemCount()); // header, 20 records, footer

        // the bottom reached while a pull to refresh is on its way: the refresh still replaces the list
        list.scrollToPosition(21);
        idleFor(100);
        diagnoseTab(home).onRefresh(); // what the swipe layout calls on a pull
        // A wall-clock wait rather than idleFor, giving the refresh request time to be under way
        // before the drag.
        sleep(500);
        drag(list, -100);
        waitUntil(() -> !refresh.isRefreshing());
        idleFor(500);
        // Only the first page is left: a page appended by the drag would have left more than 12
        // items.
        assertEquals(12, list.getAdapter().getItemCount());

        // paged to the last record, then another patient chosen: that patient's list pages from its start
        bottom(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        bottom(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        tab.findViewById(R.id.btn_patients).performClick();
        // Patient 2's server record, turned into the choice the patient list would store.
        JsonObject p = server.patient(2); // chosen on the patient list, which returns 101
        PatientsPresenter_.getInstance_(RuntimeEnvironment.getApplication()).saveChooseItem(new PatientsInfo(
                p.get("birthday").getAsString(), 1, p.get("iid").getAsString(), p.get("name").getAsString(), 2,
                p.get("sex").getAsInt(), 60));
        // Delivers result code 101 to Home's pending request, as the patient list does after a
        // pick.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 101, new Intent());
        list.scrollToPosition(0);
        waitUntil(() -> row(list, 1) != null && text(row(list, 1), R.id.tv_diagnose_describe).equals("胸闷 15"));
        assertEquals(12, list.getAdapter().getItemCount());
        bottom(list);
        // 17 is the header, 15 records and the footer: paging starts over for this patient and
        // brings the last five.
        waitUntil(() -> list.getAdapter().getItemCount() == 17);
    }

    /** The list jumped to its last row, then dragged there. */
    private static void bottom(RecyclerView list) {
        // Jump, then idle so the last row is laid out; the short drag then scrolls at the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        drag(list, -100);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Interruption fails the test through AssertionError instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static DiagnoseListFragment diagnoseTab(HomeActivity_ home) {
        // Home's tabs are in its framework fragment manager; the first DiagnoseListFragment found
        // is returned.
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment instanceof DiagnoseListFragment) {
                return (DiagnoseListFragment) fragment;
            }
        }
        throw new AssertionError("no diagnose tab");
    }

    @Test
    public void emptyAndNetworkErrorViewsRetry() {
        signIn(2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Home must show the network-error view and a toast as soon as it
        // is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        View error = home.findViewById(R.id.layout_network_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络状态异常，请重试", lastToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Once connected, a tap on the error view retries; patient 2 has no records yet, so the
        // empty view takes its place.
        error.performClick();
        View empty = home.findViewById(R.id.layout_no_diagnose_data);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());

        launch("launchCopdDiagnoseRequest", "copdForm", "{\"lfl\":20,\"imageGroups\":[]}", "咳嗽气短");
        // A tap on the empty view also retries, and now finds the COPD record.
        empty.performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        waitUntil(() -> empty.getVisibility() == View.GONE && row(list, 1) != null);
        assertEquals("慢阻肺", text(row(list, 1), R.id.tv_diagnose_type));
        // The header names the signed-in patient.
        assertEquals("李秀兰", text(row(list, 0), R.id.tv_name));
    }
}
