/*
 * Checks the follower screens reached from the patient list in attention mode: a patient's two
 * tabs of followers and sent invitations, and the screen that sends a new invitation.
 * attentionList logs in and opens that mode. followersFound searches for a patient and opens that
 * patient's invitation screen, and openAdd opens the sending screen from there. tab finds a tab's
 * fragment by the type in its arguments. The fake server keeps the invitations per patient, and
 * the tests read them back through server.attentions.
 */
package com.telvovan.cba.patient;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.patient.AddAttentionActivity_;
import com.telvovan.cba.view.activity.patient.InviteAttentionActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.activity.patient.PatientSearchActivity_;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A patient's followers and invitations, and sending an invitation. */
public class AttentionTest extends PatientJobBase {

    @Test
    public void followersAndSentInvitations() {
        PatientListActivity_ attention = attentionList();
        assertEquals("邀请关注", text(root(attention), R.id.tv_title_center));
        // Row 0 is a patient with no followers and no invitations, so both tabs fall back to their
        // empty layouts.
        clickRow(root(attention), R.id.recycler_patient, 0); // 马德顺 has none of either
        InviteAttentionActivity_ none = startedFrom(attention, InviteAttentionActivity_.class);
        assertEquals("马德顺", text(root(none), R.id.tv_name));
        View followed = tab(none, 0);
        waitUntil(() -> followed.findViewById(R.id.layout_none_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无关注", text(followed, R.id.tv_error));
        // Selecting the second tab is what makes the sent tab load.
        select(none, 1);
        View sent = tab(none, 1);
        waitUntil(() -> sent.findViewById(R.id.layout_none_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无邀请", text(sent, R.id.tv_error));

        // 王建国, found by the search of the attention list, has one of each; the sent tab loads
        // only when it is first shown
        InviteAttentionActivity_ invite = followersFound(attention, "王建国");
        View followed1 = tab(invite, 0);
        waitUntil(() -> rows(followed1, R.id.recycler_patient, R.id.tv_left).equals(Collections.singletonList("王小明")));
        assertEquals(Collections.singletonList("13900139001"), rows(followed1, R.id.recycler_patient, R.id.tv_right));
        View sent1 = tab(invite, 1);
        // Before the sent tab is selected its list is empty: the fragment exists but has not
        // loaded yet.
        assertEquals(0, ((RecyclerView) sent1.findViewById(R.id.recycler_patient)).getAdapter().getItemCount());
        select(invite, 1);
        waitUntil(() -> rows(sent1, R.id.recycler_patient, R.id.tv_left).equals(Collections.singletonList("13900139002")));
        // Each sent row shows the invited number on the left and the invitation's state on the
        // right.
        assertEquals(Collections.singletonList("等待接受"), rows(sent1, R.id.recycler_patient, R.id.tv_right));
    }

    @Test
    public void sendInvitation() {
        InviteAttentionActivity_ invite = followersFound(attentionList(), "王建国");
        select(invite, 1);
        View sent = tab(invite, 1);
        // Waits for the one existing sent invitation, so that the new one can be seen as an
        // addition.
        waitUntil(() -> rows(sent, R.id.recycler_patient, R.id.tv_left).size() == 1);
        AddAttentionActivity_ add = openAdd(invite);
        View r = root(add);
        assertEquals("王建国", text(r, R.id.tv_name));
        // The error text is shown, and the server's list for patient 1 still holds only its two
        // existing entries.
        send(add, "1370013700"); // ten digits
        assertEquals("请确认手机号是否正确", text(r, R.id.tv_error));
        assertEquals(2, server.attentions(1).size());

        // Leading and trailing spaces are accepted and stripped; the number is stored and listed
        // without them.
        send(add, " 13700137000 ");
        // A dialog appears once the invitation is accepted, and its confirm button closes the
        // sending screen.
        waitUntil(() -> add.getSupportFragmentManager().findFragmentByTag("") != null);
        add.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.confirm).performClick();
        returnTo(invite, add);
        // The new invitation is listed first in the sent tab.
        assertEquals("13700137000", rows(sent, R.id.recycler_patient, R.id.tv_left).get(0));
        assertEquals(3, server.attentions(1).size());
        JsonObject a = server.attentions(1).stream()
                .filter(x -> x.get("account").getAsString().equals("13700137000")).findFirst().get();
        assertEquals("13700137000", a.get("account").getAsString());
        // A new invitation is stored with status 1, and reqName carries the logged-in doctor's
        // name.
        assertEquals(1, a.get("status").getAsInt());
        assertEquals("李医生", a.get("reqName").getAsString());
    }

    @Test
    public void aPendingOrFollowingNumberIsRefusedWithItsMessage() {
        AddAttentionActivity_ add = openAdd(followersFound(attentionList(), "王建国"));
        View error = root(add).findViewById(R.id.tv_error);
        // The first number is the pending invitation seen in the sent tab, and the second is the
        // follower's number. Each is refused with its own message, the screen stays open and
        // nothing is added.
        send(add, "13900139002");
        waitUntil(() -> text(error.getRootView(), R.id.tv_error).equals("该手机号正在邀请中，请等待"));
        send(add, "13900139001");
        waitUntil(() -> text(error.getRootView(), R.id.tv_error).equals("该手机号已关注此账户，无需重复邀请"));
        assertFalse(add.isFinishing());
        assertEquals(2, server.attentions(1).size());
    }

    /** Home's patient list, then its menu's "invite attention": the list in attention mode. */
    private PatientListActivity_ attentionList() {
        PatientListActivity_ list = login();
        list.findViewById(R.id.tv_title_right_icon).performClick();
        list.findViewById(R.id.btn_attention_patient).performClick();
        PatientListActivity_ attention = startedFrom(list, PatientListActivity_.class);
        // The attention-mode list counts as ready once ten patient names are shown.
        waitUntil(() -> rows(root(attention), R.id.recycler_patient, R.id.tv_name).size() == 10);
        return attention;
    }

    private static InviteAttentionActivity_ followersFound(PatientListActivity_ attention, String name) {
        attention.findViewById(R.id.tv_title_right).performClick();
        PatientSearchActivity_ search = startedFrom(attention, PatientSearchActivity_.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> rows(root(search), R.id.recycler_patient, R.id.tv_name).equals(Collections.singletonList(name)));
        clickRow(root(search), R.id.recycler_patient, 0);
        // The search screen stays open underneath the invitation screen it starts.
        assertFalse(search.isFinishing());
        return startedFrom(search, InviteAttentionActivity_.class);
    }

    private static AddAttentionActivity_ openAdd(InviteAttentionActivity_ invite) {
        invite.findViewById(R.id.tv_title_right).performClick();
        return startedFrom(invite, AddAttentionActivity_.class);
    }

    private static void send(AddAttentionActivity_ add, String phone) {
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(phone);
        add.findViewById(R.id.sent_invitation).performClick();
    }

    private static void select(InviteAttentionActivity_ invite, int position) {
        ((TabLayout) invite.findViewById(R.id.tl_tab)).getTabAt(position).select();
        // The condition is already true, so the wait serves only for what the helper does before
        // its first check.
        waitUntil(() -> true);
    }

    /** The view of the follower tab of the given type (0 followed, 1 sent). */
    private static View tab(InviteAttentionActivity_ invite, int type) {
        waitUntil(() -> true);
        // Fragments without arguments, or with another type, are passed over; if none matches, the
        // test fails.
        for (Fragment f : invite.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
