/*
 * Drives each disease's launch flow end to end under Robolectric, from the initiate form through
 * that disease's patient-information screen and confirm screen to the request the fake server
 * records. Each test opens the form with openForm and an index (0 blood pressure, 1 diabetes, 2
 * COPD, 3 stroke, as the screens opened show; the request type is that index plus one). Activities
 * are walked with next and back, and values are set through reading screens, wheels and picture
 * grids. The sent request is then read back as JSON through server.task. The company helper reads
 * the text of one row of a confirm screen's company list.
 */
package com.telvovan.cba.launch;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;
import com.telvovan.cba.view.activity.diagnose.DiagnoseInitiateInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientBloodPressureConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientCopdConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientDiabetesConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientStrokeConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientBloodPressureInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientCopdInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientDiabetesInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientStrokeInfoActivity_;
import com.telvovan.cba.view.activity.health.HealthAdditionActivity_;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient information of each disease, its confirm screen and launch call. */
public class LaunchSendTest extends LaunchJobBase {

    /**
     * Covers readings, pictures uploaded while the form is in use, a company chosen by tap, and
     * the new row on the Diagnose tab.
     */
    @Test
    public void bloodPressureDiagnosisGoesFromTheDiagnoseTabToTheServerWithReadingsPicturesAndChosenCompany()
            throws Exception {
        // Three photos exist before the form opens; exactly three pictures end up uploaded and
        // sent.
        takePhotos(3);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(0);
        // The profile id stored at login is read now so that the request's userId can be compared
        // with it at the end.
        int patient = prefs().getInt("patient_profile_id", 0);
        form.get().findViewById(R.id.layout_patient_information).performClick();
        ActivityController<DiagnosePatientBloodPressureInfoActivity_> info =
                next(form.get(), DiagnosePatientBloodPressureInfoActivity_.class);
        // Each slot opens its own reading screen. Index 60 + i on the first wheel gives systolic
        // 130 + i (130, 131, 132 by the assertions below), and index 55 on the second wheel gives
        // diastolic 85.
        int[] slots = {R.id.layout_blood_pressure_value_one, R.id.layout_blood_pressure_value_two,
                R.id.layout_blood_pressure_value_three};
        for (int i = 0; i < 3; i++) {
            info.get().findViewById(slots[i]).performClick();
            HealthAdditionActivity_ reading = next(info.get(), HealthAdditionActivity_.class).get();
            ((WheelView) reading.findViewById(R.id.wv_one)).setCurrentItem(60 + i);
            ((WheelView) reading.findViewById(R.id.wv_second)).setCurrentItem(55);
            reading.findViewById(R.id.tv_title_right).performClick();
            // Returning the reading's result to the info screen fills that slot before the next
            // slot is opened.
            back(info, reading);
        }
        info.get().findViewById(R.id.tv_title_right).performClick();
        back(form, info.get());

        // pictures; while they upload the patient information is opened again: it shows the readings
        addPictures(form, 0, 1, 2, 3);
        // Reopening the info screen while the uploads are still running checks that the saved
        // readings come back: the third slot shows 132/85.
        form.get().findViewById(R.id.layout_patient_information).performClick();
        info = next(form.get(), DiagnosePatientBloodPressureInfoActivity_.class);
        assertEquals("132/85mmHg", text(info.get().getWindow().getDecorView(), R.id.tv_blood_pressure_value_three));
        info.get().findViewById(R.id.tv_title_right).performClick();
        back(form, info.get());
        // The launch button is pressed only after all three pictures report uploaded.
        settle(() -> uploaded(form) == 3);

        ((EditText) form.get().findViewById(R.id.edit_complaint)).setText("头晕两周");
        form.get().findViewById(R.id.tv_title_right).performClick();
        ActivityController<DiagnosePatientBloodPressureConfirmActivity_> confirm =
                next(form.get(), DiagnosePatientBloodPressureConfirmActivity_.class);
        View root = confirm.get().getWindow().getDecorView();
        assertEquals("130/85mmHg", text(root, R.id.tv_blood_pressure_value_one));
        assertEquals("头晕两周", text(root, R.id.tv_patients_described));
        // The confirm screen shows one picture item for each uploaded picture.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.recycler_pic)).getAdapter().getItemCount());
        // the first company is checked; a tap chooses another
        ListView companies = (ListView) root.findViewById(R.id.list_select_companys);
        assertEquals(3, companies.getAdapter().getCount());
        // A selected company row has white text, so text color stands for the selection; row 0 is
        // selected when the screen opens.
        assertEquals(Color.WHITE, company(companies, 0).getCurrentTextColor());
        company(companies, 1).performClick();
        assertNotEquals(Color.WHITE, company(companies, 0).getCurrentTextColor());
        assertEquals(Color.WHITE, company(companies, 1).getCurrentTextColor());

        root.findViewById(R.id.tv_title_right).performClick();
        // A successful send closes the confirm screen, the initiate form and the launch screen
        // together.
        waitUntil(() -> confirm.get().isFinishing() && form.get().isFinishing() && launch.isFinishing());
        assertEquals("发起诊断成功", lastToast());
        JsonObject task = server.task(1);
        assertEquals(1, task.get("type").getAsInt());
        assertEquals(patient, task.get("userId").getAsInt());
        // handleCompId is 2 because row 1 was tapped; row i maps to company id i + 1, and the
        // stroke test's default row 0 likewise gives 1.
        assertEquals(1, task.get("applyCompId").getAsInt());
        assertEquals(2, task.get("handleCompId").getAsInt());
        assertEquals("头晕两周", task.get("complaint").getAsString());
        JsonObject hbp = task.getAsJsonObject("form");
        assertEquals(3, hbp.getAsJsonArray("bpDataList").size());
        // bpDataList keeps the slot order, so entry 1 holds the second reading, with systolic 130
        // + 1.
        assertEquals("131", hbp.getAsJsonArray("bpDataList").get(1).getAsJsonObject().get("sbp").getAsString());
        JsonObject group = hbp.getAsJsonArray("imageGroups").get(0).getAsJsonObject();
        assertEquals("尿常规", group.get("name").getAsString());
        JsonArray pictures = group.getAsJsonArray("imageDataList");
        // These are the stored names the server gives the three pictures, in the order the group
        // lists them.
        String[] files = {"1_IMG_2.jpg", "2_IMG_1.jpg", "3_IMG_0.jpg"};
        for (int i = 0; i < 3; i++) {
            assertEquals("http://api.dev.example/files/" + files[i], pictures.get(i).getAsJsonObject().get("pic").getAsString());
        }
        // each picture was sent once
        for (String name : new String[]{"4_IMG_0.jpg", "4_IMG_1.jpg", "4_IMG_2.jpg"}) {
            assertEquals(null, server.file(name));
        }

        // the Diagnose tab lists it as in progress
        RecyclerView rows = (RecyclerView) home.get().findViewById(R.id.recycler_diagnose);
        // The Diagnose list fills asynchronously, so each check lays it out again. Child 0 is the
        // header row, so the new diagnosis is looked for at child 1.
        waitUntil(() -> {
            layout(rows);
            return rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.tv_diagnose_describe) != null;
        });
        assertEquals("头晕两周", text(rows.getChildAt(1), R.id.tv_diagnose_describe));
        // A newly launched diagnosis is listed with the unfinished state text.
        assertEquals("未完成", text(rows.getChildAt(1), R.id.tv_diagnose_state));
    }

    /**
     * The diabetes screen derives BMI from the picked height and weight; the confirm screen and
     * the request both carry it.
     */
    @Test
    public void diabetesInformationComputesBmiAndGoesIntoItsLaunchCall() {
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(1);
        form.get().findViewById(R.id.layout_patient_information).performClick();
        ActivityController<DiagnosePatientDiabetesInfoActivity_> info =
                next(form.get(), DiagnosePatientDiabetesInfoActivity_.class);
        info.get().findViewById(R.id.layout_height).performClick();
        // Index 110 on the height wheel gives 170 cm and index 45 on the weight wheel gives 65 kg.
        // BMI is 65 / 1.70² ≈ 22.49, which is shown as 22.5.
        pickInWheel(110);
        info.get().findViewById(R.id.layout_weight).performClick();
        pickInWheel(45);
        assertEquals("22.5", text(info.get().getWindow().getDecorView(), R.id.tv_bmi));
        info.get().findViewById(R.id.layout_blood_pressure).performClick();
        HealthAdditionActivity_ reading = next(info.get(), HealthAdditionActivity_.class).get();
        // The reading screen is saved with its wheels untouched, which yields the 120/80 default
        // checked on the confirm screen.
        reading.findViewById(R.id.tv_title_right).performClick();
        back(info, reading);
        info.get().findViewById(R.id.layout_pulses).performClick();
        // Index 1 on the pulse wheel picks the pulse type that the confirm screen shows.
        pickInWheel(1);
        info.get().findViewById(R.id.tv_title_right).performClick();
        back(form, info.get());

        ((EditText) form.get().findViewById(R.id.edit_complaint)).setText("口渴多饮");
        form.get().findViewById(R.id.tv_title_right).performClick();
        DiagnosePatientDiabetesConfirmActivity_ confirm = next(form.get(), DiagnosePatientDiabetesConfirmActivity_.class).get();
        View root = confirm.getWindow().getDecorView();
        assertEquals("170cm", text(root, R.id.tv_height));
        assertEquals("65kg", text(root, R.id.tv_weight));
        assertEquals("22.5", text(root, R.id.tv_bmi));
        assertEquals("120/80mmHg", text(root, R.id.tv_blood_pressure));
        assertEquals("虚", text(root, R.id.tv_pulses));
        root.findViewById(R.id.btn_submit).performClick();
        waitUntil(confirm::isFinishing);
        JsonObject task = server.task(1);
        assertEquals(2, task.get("type").getAsInt());
        JsonObject dm = task.getAsJsonObject("form");
        // physicalCheck holds height, weight and BMI as strings, and the JSON text must match
        // exactly, key order included.
        assertEquals("{\"stature\":\"170\",\"weight\":\"65\",\"bmi\":\"22.5\"}", dm.get("physicalCheck").toString());
        assertEquals("120", dm.getAsJsonObject("bpData").get("sbp").getAsString());
        assertEquals("20", dm.get("dpap").getAsString());
    }

    @Test
    public void copdInformationNeedsGradeAndBothPicturesAndSendsThemUploaded() throws Exception {
        takePhotos(2);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(2);
        form.get().findViewById(R.id.layout_patient_information).performClick();
        ActivityController<DiagnosePatientCopdInfoActivity_> info = next(form.get(), DiagnosePatientCopdInfoActivity_.class);
        View root = info.get().getWindow().getDecorView();
        // Saving with no grade and no pictures is refused with a toast. The loop below checks that
        // it stays refused after the grade and after the first picture only.
        root.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择肺功能分级并上传图片", lastToast());
        root.findViewById(R.id.layout_classification).performClick();
        // Index 2 on the grade wheel is the third grade; the request later carries it as lfl 30.
        pickInWheel(2);
        assertEquals("3级（重度）", text(root, R.id.tv_classification));
        // the lung-function picture, then the CT picture, each uploaded at once
        int[] grids = {R.id.recycler_lung, R.id.recycler_ct};
        for (int i = 0; i < 2; i++) {
            root.findViewById(R.id.tv_title_right).performClick();
            assertEquals("请选择肺功能分级并上传图片", lastToast());
            RecyclerView grid = (RecyclerView) root.findViewById(grids[i]);
            layout(grid);
            // Position 0 of each grid is the tile that opens the photo picker.
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            pickPhotos(info, i + 1);
            // Each picture starts uploading as soon as it is picked; the loop waits for its upload
            // flag before the next save attempt.
            settle(() -> ((ImagePickerAdapter) grid.getAdapter()).getImages().get(0).upload);
        }
        root.findViewById(R.id.tv_title_right).performClick();
        back(form, info.get());

        ((EditText) form.get().findViewById(R.id.edit_complaint)).setText("咳嗽气短");
        form.get().findViewById(R.id.tv_title_right).performClick();
        DiagnosePatientCopdConfirmActivity_ confirm = next(form.get(), DiagnosePatientCopdConfirmActivity_.class).get();
        assertEquals("3级（重度）", text(confirm.getWindow().getDecorView(), R.id.tv_classification));
        confirm.findViewById(R.id.tv_title_right).performClick();
        waitUntil(confirm::isFinishing);
        JsonObject copd = server.task(1).getAsJsonObject("form");
        assertEquals(3, server.task(1).get("type").getAsInt());
        assertEquals(30, copd.get("lfl").getAsInt());
        // lfe carries the lung-function picture and ccte the CT picture, each as the server's
        // stored URL.
        assertEquals("http://api.dev.example/files/1_IMG_1.jpg", copd.getAsJsonObject("lfe").get("pic").getAsString());
        assertEquals("http://api.dev.example/files/2_IMG_0.jpg", copd.getAsJsonObject("ccte").get("pic").getAsString());
    }

    /**
     * Uploads stay bound to their own picture: deleting a picture mid-upload must not crash or
     * bring it back, and two grids uploading together each get their own answer.
     */
    @Test
    public void copdPicturesUploadSideBySideAndADeletedOneStopsItsUpload() throws Exception {
        takePhotos(3);
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(2);
        form.get().findViewById(R.id.layout_patient_information).performClick();
        ActivityController<DiagnosePatientCopdInfoActivity_> info = next(form.get(), DiagnosePatientCopdInfoActivity_.class);
        View root = info.get().getWindow().getDecorView();
        root.findViewById(R.id.layout_classification).performClick();
        pickInWheel(2);
        RecyclerView lung = (RecyclerView) root.findViewById(R.id.recycler_lung);
        RecyclerView ct = (RecyclerView) root.findViewById(R.id.recycler_ct);
        // an answer's callback that throws on the main thread ends up here, as it would end the app
        Throwable[] crash = new Throwable[1];
        // The handler is set on the test thread because the answers' callbacks run there. It is
        // cleared again below so that later code gets default handling.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // the server answers only once the screen has gone on: a lung picture deleted while it uploads
        synchronized (server) {
            // Holding the server's monitor through the pick, select and delete makes any server
            // code that locks the same object wait, so the delete comes before the answer.
            addTile(lung).performClick();
            pickPhotos(info, 3);
            // Selecting the picture shows its delete control, which is then used while the upload
            // is still unanswered.
            root.findViewById(R.id.tv_lung_select_photo_select).performClick();
            root.findViewById(R.id.tv_lung_select_photo_del).performClick();
        }
        // 1.5 s gives the held-back answer time to arrive and reach the deleted picture's
        // callback.
        long answered = System.currentTimeMillis() + 1500;
        settle(() -> System.currentTimeMillis() > answered);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        // The deleted picture does not come back when its answer arrives.
        assertEquals(0, ((ImagePickerAdapter) lung.getAdapter()).getImages().size());

        // a CT picture picked while the lung picture still uploads: each gets its own answer
        synchronized (server) {
            // Both picks happen under one lock, so both uploads are outstanding at once and each
            // answer has to reach its own grid.
            addTile(lung).performClick();
            pickPhotos(info, 1);
            addTile(ct).performClick();
            pickPhotos(info, 2);
        }
        settle(() -> ((ImagePickerAdapter) lung.getAdapter()).getImages().get(0).upload
                && ((ImagePickerAdapter) ct.getAdapter()).getImages().get(0).upload);
        root.findViewById(R.id.tv_title_right).performClick();
        assertTrue(info.get().isFinishing());
        // The info screen hands the collected data back in its result intent under the key "data".
        CopdPatientInformation sent = (CopdPatientInformation) shadowOf(info.get()).getResultIntent().getSerializableExtra("data");
        // The pictures sent are the later picks, not the deleted one. The URL itself is the
        // failure message.
        assertTrue(sent.getLfe().pic, sent.getLfe().pic.endsWith("_IMG_2.jpg"));
        assertTrue(sent.getCcte().pic, sent.getCcte().pic.endsWith("_IMG_1.jpg"));
    }

    /**
     * Lays out the grid so that its view holders exist, then returns the item at position 0, which
     * is the add tile.
     */
    private static View addTile(RecyclerView grid) {
        layout(grid);
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Covers the company selected by default, a choice that is not kept when its screen is left,
     * and a refused send.
     */
    @Test
    public void strokeInformationGoesToTheFirstCompanyShownAndARefusalKeepsTheScreen() {
        ActivityController<DiagnoseInitiateInfoActivity_> form = openForm(3);
        int patient = prefs().getInt("patient_profile_id", 0);
        form.get().findViewById(R.id.layout_patient_information).performClick();
        ActivityController<DiagnosePatientStrokeInfoActivity_> info = next(form.get(), DiagnosePatientStrokeInfoActivity_.class);
        info.get().findViewById(R.id.layout_height).performClick();
        pickInWheel(110);
        info.get().findViewById(R.id.layout_weight).performClick();
        pickInWheel(45);
        info.get().findViewById(R.id.layout_waistline).performClick();
        // Index 60 on the waistline wheel gives 90 cm. Height and weight use the same indices as
        // the diabetes test and give the same BMI, 22.5.
        pickInWheel(60);
        info.get().findViewById(R.id.tv_title_right).performClick();
        back(form, info.get());
        ((EditText) form.get().findViewById(R.id.edit_complaint)).setText("言语不清");

        // a company chosen on a confirm screen that is then left
        form.get().findViewById(R.id.tv_title_right).performClick();
        DiagnosePatientStrokeConfirmActivity_ left = next(form.get(), DiagnosePatientStrokeConfirmActivity_.class).get();
        // Row 2 is chosen, and then the screen is left by its back button without sending.
        company((ListView) left.findViewById(R.id.list_select_companys), 2).performClick();
        left.findViewById(R.id.btn_back).performClick();

        form.get().findViewById(R.id.tv_title_right).performClick();
        DiagnosePatientStrokeConfirmActivity_ confirm = next(form.get(), DiagnosePatientStrokeConfirmActivity_.class).get();
        View root = confirm.getWindow().getDecorView();
        assertEquals("90cm", text(root, R.id.tv_waistline));
        assertEquals("22.5", text(root, R.id.tv_bmi));
        ListView companies = (ListView) root.findViewById(R.id.list_select_companys);
        // A new confirm screen starts again at row 0, so the choice made on the left screen is not
        // kept.
        assertEquals(Color.WHITE, company(companies, 0).getCurrentTextColor());
        assertNotEquals(Color.WHITE, company(companies, 2).getCurrentTextColor());

        // the server refuses a patient it does not know: the screen stays with the message
        prefs().edit().putInt("patient_profile_id", 999).commit();
        // With a stored profile id the server does not know, the submit fails with the not-found
        // message. The screen stays open and no task is recorded.
        root.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> confirm.getString(R.string.error_not_found).equals(lastToast()));
        assertFalse(confirm.isFinishing());
        assertTrue(server.tasks().isEmpty());

        // Restoring the real id lets the same screen send, and the request goes to company 1, the
        // row shown as selected.
        prefs().edit().putInt("patient_profile_id", patient).commit();
        root.findViewById(R.id.tv_title_right).performClick(); // the title's 提交 sends as the button does
        waitUntil(confirm::isFinishing);
        JsonObject task = server.task(1);
        assertEquals(4, task.get("type").getAsInt());
        assertEquals(1, task.get("handleCompId").getAsInt());
        assertEquals("90", task.getAsJsonObject("form").getAsJsonObject("physicalCheck").get("waistline").getAsString());
    }

    /**
     * Lays out the list so that its rows exist as children; a child index equals the row position
     * only while the list shows from its first row.
     */
    static TextView company(ListView companies, int row) {
        layout(companies);
        return (TextView) companies.getChildAt(row).findViewById(R.id.rb_company);
    }
}
