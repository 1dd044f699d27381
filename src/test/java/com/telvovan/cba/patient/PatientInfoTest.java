/*
 * Checks the patient editor in its two modes: creating a patient from the list's menu, and editing
 * the current patient reached from home. Text rows are filled through TextInputActivity_, while
 * sex and birthday are set on popup wheels. After a save the tests compare the list, the home
 * screen and the fake server's patient records. A card number the server already knows opens a
 * dialog with the stored profile instead of saving a new one.
 */
package com.telvovan.cba.patient;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.patient.PatientInfoActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.activity.user.TextInputActivity_;
import com.telvovan.cba.view.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a patient from the list's menu and editing the current one. */
public class PatientInfoTest extends PatientJobBase {

    @Test
    public void createPatient() {
        PatientListActivity_ list = login();
        PatientInfoActivity_ info = openCreate(list);
        View r = root(info);
        assertEquals("新建患者", text(r, R.id.tv_title_center));
        assertEquals("朝阳社区卫生服务中心", text(r, R.id.tv_diagnosis_company));
        assertEquals("李医生", text(r, R.id.tv_responsible));
        View save = r.findViewById(R.id.tv_title_right);
        // Save stays disabled until name, card number, sex and birthday are all set; it is still
        // disabled after name and card alone.
        assertFalse(save.isEnabled());

        // the input screen refuses a name with digits and a bad card number
        assertFalse(input(info, R.id.ll_name, "张3").isFinishing());
        assertEquals("请输入4-24个字符的姓名，不能包含数字", lastToast());
        input(info, R.id.ll_name, "测试患者");
        assertFalse(input(info, R.id.ll_card_num, "1234").isFinishing());
        assertEquals("卡号格式不正确", lastToast());
        input(info, R.id.ll_card_num, "110105199001011234");
        assertEquals("测试患者", text(r, R.id.tv_name));
        assertEquals("110105199001011234", text(r, R.id.tv_card_num));
        assertFalse(save.isEnabled());
        chooseSexAndBirthday(info, 1, 1990);
        assertEquals("女", text(r, R.id.tv_sex));
        assertEquals("1990-01-01", text(r, R.id.tv_birthday));
        assertTrue(save.isEnabled());

        save.performClick();
        waitUntil(info::isFinishing);
        returnTo(list, info);
        // The list count rises to 14 and the new patient is listed first. The server stores the
        // patient as profile 15, with the card number as iid and sex index 1 as 1.
        waitUntil(() -> text(root(list), R.id.tv_patient_count).equals("共14位患者"));
        assertEquals("测试患者", rows(root(list), R.id.recycler_patient, R.id.tv_name).get(0));
        JsonObject p = server.patient(15);
        assertEquals("测试患者", p.get("name").getAsString());
        assertEquals(1, p.get("sex").getAsInt());
        assertEquals("1990-01-01", p.get("birthday").getAsString());
        assertEquals("110105199001011234", p.get("iid").getAsString());
    }

    @Test
    public void editCurrentPatient() {
        PatientListActivity_ list = login();
        // Choosing row 0 makes that patient current and returns to home; the patient's profile id
        // is 13.
        clickRow(root(list), R.id.recycler_patient, 0); // 马德顺, profile 13
        returnTo(home, list);
        home.findViewById(R.id.rl_cases).performClick();
        // The change-patient button on the cases tab opens the editor in edit mode, filled from
        // the current profile.
        root(home).findViewById(R.id.btn_change_patient).performClick();
        PatientInfoActivity_ info = startedFrom(home, PatientInfoActivity_.class);
        View r = root(info);
        assertEquals("编辑患者", text(r, R.id.tv_title_center));
        assertEquals("马德顺", text(r, R.id.tv_name));
        assertEquals("男", text(r, R.id.tv_sex));
        assertEquals("1957-02-14", text(r, R.id.tv_birthday));
        assertEquals("110105195702142253", text(r, R.id.tv_card_num));

        input(info, R.id.ll_name, "马德顺甲");
        r.findViewById(R.id.tv_title_right).performClick();
        waitUntil(info::isFinishing);
        returnTo(home, info);
        assertEquals("马德顺甲", server.patient(13).get("name").getAsString());
        // Saving keeps the same profile id as the current patient, while the new name appears on
        // the server, the home header and the Diagnose list.
        assertEquals(13, prefs().getInt("patient_profile_id", 0));
        assertEquals("马德顺甲", text(root(home), R.id.tv_patient_name));
        home.findViewById(R.id.rl_diagnose).performClick();
        RecyclerView diagnose = root(home).findViewById(R.id.recycler_diagnose);
        waitUntil(() -> {
            // The Diagnose list's header row shows the current patient's name, so it is checked
            // again after each short idle until it has laid out.
            idleFor(20); // lets the list lay out its header row
            return diagnose.getChildCount() > 0 && text(diagnose.getChildAt(0), R.id.tv_name).equals("马德顺甲");
        });
    }

    @Test
    public void knownCardNumberShowsTheProfileThenAttachesItOrIsRefused() {
        PatientListActivity_ list = login();
        // 钱玉珍 is kept by another company: confirming attaches her to this one
        PatientInfoActivity_ info = fill(list, "钱玉珍", "310104195309174129");
        View d = existingProfile(info);
        assertEquals("钱玉珍", text(d, R.id.tv_name));
        // The dialog shows the server's profile, not the typed values: the form was given 1960,
        // yet the stored birthday is shown.
        assertEquals("1953-09-17", text(d, R.id.tv_birthday));
        assertEquals("女", text(d, R.id.tv_sex));
        d.findViewById(R.id.confirm).performClick();
        waitUntil(info::isFinishing);
        // Confirming adds this company to the profile's companies, and the list count rises to 14.
        assertTrue(server.patient(14).getAsJsonArray("companies").toString().contains("1"));
        returnTo(list, info);
        waitUntil(() -> text(root(list), R.id.tv_patient_count).equals("共14位患者"));

        // 王建国 is already this company's: the dialog says so and nothing changes; cancel
        // gives the save button back
        info = fill(list, "王建国", "110105194805121012");
        d = existingProfile(info);
        assertEquals("王建国", text(d, R.id.tv_name));
        // For a profile this company already holds, confirming shows the dialog's error and leaves
        // the companies list as the single entry 1.
        d.findViewById(R.id.confirm).performClick();
        View error = d.findViewById(R.id.tv_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("[1]", server.patient(1).getAsJsonArray("companies").toString());
        d.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog and enables save again, leaving the editor open.
        assertTrue(root(info).findViewById(R.id.tv_title_right).isEnabled());
        assertFalse(info.isFinishing());
    }

    private static PatientInfoActivity_ openCreate(PatientListActivity_ list) {
        list.findViewById(R.id.tv_title_right_icon).performClick();
        list.findViewById(R.id.btn_create_patient).performClick();
        return startedFrom(list, PatientInfoActivity_.class);
    }

    /** Opens the input screen from the given row, types the text and confirms it. */
    private static TextInputActivity_ input(PatientInfoActivity_ info, int rowId, String content) {
        info.findViewById(rowId).performClick();
        TextInputActivity_ input = startedFrom(info, TextInputActivity_.class);
        ((EditText) input.findViewById(R.id.tv_content)).setText(content);
        input.findViewById(R.id.tv_title_right).performClick();
        // Only an accepted entry finishes the input screen, and its result is then returned to the
        // editor. A refused entry is left open for the caller to check.
        if (input.isFinishing()) {
            returnTo(info, input);
        }
        return input;
    }

    private static void chooseSexAndBirthday(PatientInfoActivity_ info, int sexIndex, int year) {
        info.findViewById(R.id.ll_sex).performClick();
        // Each popup is fetched as the latest one shown, so the sex popup is confirmed before the
        // birthday popup opens.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_once)).setCurrentItem(sexIndex);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        info.findViewById(R.id.ll_birthday).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.id_popup_year))
                .setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - year);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
    }

    private static PatientInfoActivity_ fill(PatientListActivity_ list, String name, String card) {
        PatientInfoActivity_ info = openCreate(list);
        input(info, R.id.ll_name, name);
        input(info, R.id.ll_card_num, card);
        // Sex index 1 and 1960 are entered, so the existing-profile dialog's values can be told
        // apart from the form's.
        chooseSexAndBirthday(info, 1, 1960);
        return info;
    }

    /** Saves and returns the view of the dialog that shows the profile the server already has. */
    private static View existingProfile(PatientInfoActivity_ info) {
        info.findViewById(R.id.tv_title_right).performClick();
        // The dialog is looked up in the framework fragment manager, not in the support manager
        // that the invitation dialog uses.
        waitUntil(() -> info.getFragmentManager().findFragmentByTag("") != null);
        View d = info.getFragmentManager().findFragmentByTag("").getView();
        assertNotNull(d);
        return d;
    }
}
