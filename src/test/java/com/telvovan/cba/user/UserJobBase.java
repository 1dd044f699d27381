package com.telvovan.cba.user;

import android.support.v7.widget.RecyclerView;

import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;

import static org.robolectric.Shadows.shadowOf;

/** Signs in through the login screen and chooses a patient through the list Home opens. */
abstract class UserJobBase extends JobTestBase {

    protected HomeActivity_ signIn() {
        return startedFrom(signInOnLoginScreen(), HomeActivity_.class);
    }

    /** Taps the row at the position in the patient list Home opened, and hands its result to Home. */
    protected static void choosePatient(HomeActivity_ home, int position) {
        PatientListActivity_ list = startedFrom(home, PatientListActivity_.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_patient);
        waitUntil(() -> rows.getChildCount() > position);
        rows.getChildAt(position).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
