/*
 * Drives the patient chooser through Robolectric. Each test signs in, which brings up the patient
 * list, or reaches the list from Home. It then pages, refreshes and picks from the list, or
 * searches by name or card number. It checks that the pick reaches Home and the shared preference
 * patient_profile_id. Screens are taken with startedFrom, and a pick travels back with returnTo,
 * which needs the child screen to have finished itself first. The paging checks expect pages of 10
 * rows: 13 patients give 10 then 13, and 23 patients give 10, 20, then 23.
 */
package com.telvovan.cba.patient;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.activity.patient.PatientSearchActivity_;
import com.telvovan.cba.view.activity.user.LoginActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the current patient from the list and from the search. */
public class PatientListTest extends PatientJobBase {

    @Test
    public void chooseFromTheList() {
        // login() waits until the count text is filled, so the first page has been answered before
        // anything below is checked.
        PatientListActivity_ list = login();
        View r = root(list);
        assertEquals("共13位患者", text(r, R.id.tv_patient_count));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_unselected).getVisibility());
        // rows() binds every adapter item, not only those laid out, so 10 is the size of the whole
        // first page, not what fits the window.
        List<String> names = rows(r, R.id.recycler_patient, R.id.tv_name);
        assertEquals(10, names.size());
        assertEquals("马德顺", names.get(0)); // newest first
        // no patient yet: no back button and the back key is swallowed
        assertNotEquals(View.VISIBLE, r.findViewById(R.id.btn_back).getVisibility());
        // Both a down and an up event are sent so the key makes a full press; the screen still not
        // finishing shows the press had no effect.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());

        RecyclerView recycler = r.findViewById(R.id.recycler_patient);
        // A long drag toward the end reaches the bottom of the first page and asks for the next
        // one; 13 rows means page two brought the last 3.
        drag(recycler, -3000);
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).size() == 13);
        assertEquals("王建国", rows(r, R.id.recycler_patient, R.id.tv_name).get(12));

        // pull to refresh at the top: the first page again
        recycler.scrollToPosition(0);
        // Lets the jump to the top settle, so the swipe layout sees the list at its top and takes
        // the drag below as a pull.
        idleFor(100);
        SwipeRefreshLayout pull = r.findViewById(R.id.swipe_refresh);
        drag(pull, 600);
        assertTrue(pull.isRefreshing());
        // the layout calls its listener at the end of the spinner's view animation, which
        // Robolectric does not draw; the screen is that listener
        list.onRefresh();
        // Back to 10 rows shows the refresh replaced the 13 loaded rows with the first page
        // instead of adding to them.
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).size() == 10);

        // Row 1 is the second-newest patient; the screen stores its profile id, 12, on the click.
        clickRow(r, R.id.recycler_patient, 1);
        assertEquals(12, prefs().getInt("patient_profile_id", 0));
        // returnTo asserts the list finished itself on the click, then hands its result to Home.
        returnTo(home, list);
        assertEquals("孙桂英", text(root(home), R.id.tv_patient_name));
        RecyclerView diagnose = root(home).findViewById(R.id.recycler_diagnose);
        // The Diagnose tab's header row is laid out after Home gets the result, so each poll idles
        // briefly before reading the first child.
        waitUntil(() -> {
            idleFor(20); // lets the list lay out its header row
            return diagnose.getChildCount() > 0 && text(diagnose.getChildAt(0), R.id.tv_name).equals("孙桂英");
        });

        // the list opened again shows the choice at the top and can be left
        home.findViewById(R.id.btn_patients).performClick();
        PatientListActivity_ again = startedFrom(home, PatientListActivity_.class);
        // The first tv_name on the reopened screen now shows the chosen patient marked as chosen,
        // while on the first visit row 0 was the newest patient.
        waitUntil(() -> text(root(again), R.id.tv_name).equals("孙桂英（已选择）"));
        assertEquals(View.VISIBLE, root(again).findViewById(R.id.btn_back).getVisibility());
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchByNameOrCardNumberAndPick() {
        PatientListActivity_ list = login();
        // The title's right-hand view opens the search screen.
        list.findViewById(R.id.tv_title_right).performClick();
        PatientSearchActivity_ search = startedFrom(list, PatientSearchActivity_.class);
        View r = root(search);
        ((EditText) r.findViewById(R.id.edit_search)).setText("王");
        r.findViewById(R.id.tv_search).performClick();
        // The whole row list is compared, so the name key must give exactly one match.
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).equals(Collections.singletonList("王建国")));

        EditText edit = r.findViewById(R.id.edit_search);
        // A card number is searched too, this time sent through the keyboard's search action
        // instead of the button.
        edit.setText("110105195211031129");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).equals(Collections.singletonList("李秀兰")));

        clickRow(r, R.id.recycler_patient, 0);
        // The search screen must have finished on the click; its pick goes to the list, which
        // stores the profile id 2.
        returnTo(list, search);
        assertEquals(2, prefs().getInt("patient_profile_id", 0));
        // returnTo asserts the list is finishing as well, so the list closes itself once it
        // receives the search screen's pick.
        returnTo(home, list);
        assertEquals("李秀兰", text(root(home), R.id.tv_patient_name));
    }

    @Test
    public void nothingIsSentPastTheLastPageOrForAnEmptyOrRepeatedKey() {
        PatientListActivity_ list = login();
        View r = root(list);
        RecyclerView recycler = r.findViewById(R.id.recycler_patient);
        drag(recycler, -3000);
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).size() == 13);
        // at the end a further drag to the bottom starts no load (the loading footer stays hidden)
        drag(recycler, -300);
        assertFalse(footerShown(recycler));

        list.findViewById(R.id.tv_title_right).performClick();
        PatientSearchActivity_ search = startedFrom(list, PatientSearchActivity_.class);
        View s = root(search);
        EditText edit = s.findViewById(R.id.edit_search);
        edit.setText("王");
        s.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> rows(s, R.id.recycler_patient, R.id.tv_name).size() == 1);
        // The dialog of the first search, already closed once its answer came; it must stay closed
        // below.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Neither the same key again nor an empty key may be sent, so the single row and the
        // closed dialog must both survive the click.
        for (String key : Arrays.asList("王", "")) {
            edit.setText(key);
            s.findViewById(R.id.tv_search).performClick();
            // a sent search would clear the rows and show the loading dialog at once
            assertEquals(Collections.singletonList("王建国"), rows(s, R.id.recycler_patient, R.id.tv_name));
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void aFailedLoadMoreLeavesTheLaterPagesToCome() {
        // Signs in without opening Home yet, so the extra patients exist before the list asks for
        // its first page.
        LoginActivity_ login = signInOnLoginScreen();
        // ten more patients of the company, added as the create screen adds them: 23 in all
        PatientsPresenter_ creator = PatientsPresenter_.getInstance_(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count confirmations, since a local
        // captured by an inner class must be effectively final.
        int[] created = new int[1];
        creator.setPatientCreateListener(new PatientsPresenter.IPatientCreateListener() {
            public void onSuccess() {
            }

            public void onConfirmSuccess(PatientsInfo info) {
                created[0]++;
            }

            public void onFailure(int code) {
            }

            public void onProfileAlreadyManaged() {
            }

            public void onProfileAlreadyCreated(PatientsInfo info) {
            }
        });
        // Each save waits for its own confirmation before the next one, so the ten requests run
        // one after another; done is a fresh final copy of i + 1 for the lambda.
        for (int i = 0; i < 10; i++) {
            creator.save("新患者" + i, "", 0, "1960-01-1" + i, 0);
            int done = i + 1;
            waitUntil(() -> created[0] == done);
        }
        home = startedFrom(login, HomeActivity_.class);
        PatientListActivity_ list = startedFrom(home, PatientListActivity_.class);
        View r = root(list);
        // The 13 patients from before plus the 10 created here.
        waitUntil(() -> text(r, R.id.tv_patient_count).equals("共23位患者"));
        RecyclerView recycler = r.findViewById(R.id.recycler_patient);
        // the server doesn't answer the next page in time: the request fails
        synchronized (server) {
            // All of this runs while the block holds the server's monitor: the drag starts page
            // two, the footer shows, and the wait lasts until the load ends unanswered and the
            // footer hides.
            drag(recycler, -3000);
            assertTrue(footerShown(recycler));
            waitUntil(() -> !footerShown(recycler));
        }
        // The failed page added nothing: still the first 10 rows.
        assertEquals(10, rows(r, R.id.recycler_patient, R.id.tv_name).size());
        // The drag after the failure asks for page two again instead of skipping it: 20 rows, then
        // the last 3 make 23.
        drag(recycler, -3000);
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).size() == 20);
        drag(recycler, -3000);
        waitUntil(() -> rows(r, R.id.recycler_patient, R.id.tv_name).size() == 23);
    }

    /**
     * Binds a fresh holder for the last adapter position and reads its loading view, so the answer
     * follows the adapter's data, not what is laid out; the last item must be the footer holding
     * layout_loading.
     */
    private static boolean footerShown(RecyclerView recycler) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        return holder.itemView.findViewById(R.id.layout_loading).getVisibility() == View.VISIBLE;
    }
}
