package com.telvovan.cba.patient;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs in on the login screen; Home then opens the patient list as it does with no patient chosen. */
abstract class PatientJobBase extends JobTestBase {
    protected HomeActivity_ home;

    protected PatientListActivity_ login() {
        home = startedFrom(signInOnLoginScreen(), HomeActivity_.class);
        PatientListActivity_ list = startedFrom(home, PatientListActivity_.class);
        waitUntil(() -> !text(list.getWindow().getDecorView(), R.id.tv_patient_count).isEmpty());
        return list;
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    protected static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        waitUntil(() -> true);
    }

    /** The texts of the given view in each row of the list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView.findViewById(textId);
            if (v != null) {
                texts.add(text(holder.itemView, textId));
            }
        }
        return texts;
    }

    /** Clicks the given row of a list as it is laid out on the screen. */
    protected static void clickRow(View root, int listId, int position) {
        idleFor(100);
        RecyclerView list = root.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
