/*
 * Checks the detail screen of each kind of diagnosis as reached from Home's Diagnose tab. Each
 * test signs in and creates requests through launch, with a hand-written form JSON and a
 * complaint. openDetail then builds a fresh Home, taps a record and waits until the detail list
 * binds its first row. In a detail list, row 0 is the head with the complaint and form values and
 * lab sections follow. The last row holds the examination pictures, which openPicture opens in the
 * image previewer. Records in the Diagnose list start at position 1, newest first, because row 0
 * there is a header.
 */
package com.telvovan.cba.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.diagnose.ShowDiagnoseAllItemActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationBloodPressureActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationCopdActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationDiabetesActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationStrokeActivity_;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A diagnosis in progress, opened from the Diagnose tab. */
public class DiagnoseDetailTest extends ReportTestBase {

    @Test
    public void bloodPressureShowsFormPicturesAndAllItemsOfASection() {
        signIn(3);
        // the confirm screen's form; the routine-urine section stands for lab data the app never sends itself
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", "{\"bpDataList\":["
                + "{\"date\":\"20261201080000\",\"sbp\":\"150\",\"dbp\":\"95\",\"index\":0},"
                + "{\"date\":\"20261202080000\",\"sbp\":\"145\",\"dbp\":\"92\",\"index\":1}],"
                + "\"imageGroups\":" + imageGroups(101, "尿常规") + ","
                + "\"ru\":{\"color\":\"2\",\"turb\":\"清\",\"sg\":\"1.020\",\"ph\":\"6.0\",\"ket\":\"20\"}}", "头痛三天");
        // Only one record was launched, so it sits at position 1 under the header.
        RecyclerView detail = openDetail(1, DiagnoseDetailInformationBloodPressureActivity_.class);
        View head = row(detail, 0);
        assertEquals("头痛三天", text(head, R.id.tv_complaint));
        assertEquals("150/95mmHg", text(head, R.id.tv_blood_pressure_value_one));
        assertEquals("145/92mmHg", text(head, R.id.tv_blood_pressure_value_two));
        // Two readings were sent, so the row for a third reading is hidden rather than shown
        // empty.
        assertEquals(View.GONE, head.findViewById(R.id.layout_blood_pressure_value_three).getVisibility());
        View urine = row(detail, 1);
        // A section row must span the list's full width.
        assertEquals(detail.getWidth(), urine.getWidth());
        assertEquals("尿常规", text(urine, R.id.tv_theme));
        // The section row previews 3 of the urine section's 5 entries; the full set is on the
        // screen opened by tv_look_all.
        assertEquals(3, ((ListView) urine.findViewById(R.id.list_select_content_item)).getAdapter().getCount());

        urine.findViewById(R.id.tv_look_all).performClick();
        // The detail list's context is the detail activity, which starts the all-items screen.
        Activity all = startedFrom((Activity) detail.getContext(), ShowDiagnoseAllItemActivity_.class);
        assertEquals("尿常规", text(all.getWindow().getDecorView(), R.id.tv_title_center));
        ListView items = (ListView) all.findViewById(R.id.list_select_content_item);
        // One entry for each field of the ru object: five fields sent, five entries listed.
        assertEquals(5, items.getAdapter().getCount());
        // getView with a null convertView inflates and binds entry 4, the last field sent, without
        // it being on screen.
        View ket = items.getAdapter().getView(4, null, items);
        assertEquals("酮体", text(ket, R.id.tv_content_left));
        // The coded ket and color values are shown as words, not as the raw values sent.
        assertEquals("阳性", text(ket, R.id.tv_content_right));
        assertEquals("黄色", text(items.getAdapter().getView(0, null, items), R.id.tv_content_right));

        openPicture(detail);
    }

    @Test
    public void diabetesCopdAndStrokeShowTheirForms() {
        signIn(4);
        launch("launchDiabetesDiagnoseRequest", "dmForm", "{\"bpData\":{\"date\":\"20261201080000\",\"sbp\":\"138\",\"dbp\":\"88\",\"index\":0},"
                + "\"physicalCheck\":{\"stature\":\"170\",\"weight\":\"72\",\"bmi\":\"24.9\"},\"dpap\":\"20\","
                + "\"imageGroups\":" + imageGroups(201, "血糖检测") + "}", "多饮多尿");
        // picture(0) gives one picture each for the lung-function and CT fields, which the head
        // lists in their own one-item lists.
        launch("launchCopdDiagnoseRequest", "copdForm", "{\"lfl\":30,\"lfe\":" + picture(0) + ",\"ccte\":" + picture(0)
                + ",\"imageGroups\":" + imageGroups(303, "血气分析") + "}", "咳嗽气短");
        launch("launchStrokeDiagnoseRequest", "caForm", "{\"physicalCheck\":{\"stature\":\"165\",\"weight\":\"60\","
                + "\"waistline\":\"80\",\"bmi\":\"22.0\"},\"imageGroups\":" + imageGroups(401, "头颅CT") + "}", "左侧肢体无力");
        // Launched as diabetes, COPD, stroke, the records come back newest first: stroke at 1,
        // COPD at 2, diabetes at 3.
        RecyclerView stroke = openDetail(1, DiagnoseDetailInformationStrokeActivity_.class);
        View head = row(stroke, 0);
        assertEquals("左侧肢体无力", text(head, R.id.tv_complaint));
        assertEquals("165cm", text(head, R.id.tv_height));
        assertEquals("80cm", text(head, R.id.tv_waistline));
        assertEquals("22.0", text(head, R.id.tv_bmi));
        openPicture(stroke);

        RecyclerView copd = openDetail(2, DiagnoseDetailInformationCopdActivity_.class);
        head = row(copd, 0);
        assertEquals("咳嗽气短", text(head, R.id.tv_complaint));
        // The numeric lfl level is shown as its named grade.
        assertEquals("3级（重度）", text(head, R.id.tv_classification));
        assertEquals(1, ((RecyclerView) head.findViewById(R.id.recycler_lung)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) head.findViewById(R.id.recycler_ct)).getAdapter().getItemCount());
        openPicture(copd);

        RecyclerView diabetes = openDetail(3, DiagnoseDetailInformationDiabetesActivity_.class);
        head = row(diabetes, 0);
        assertEquals("多饮多尿", text(head, R.id.tv_complaint));
        assertEquals("138/88mmHg", text(head, R.id.tv_blood_pressure));
        assertEquals("170cm", text(head, R.id.tv_height));
        assertEquals("24.9", text(head, R.id.tv_bmi));
        assertEquals("虚", text(head, R.id.tv_pulses));
        openPicture(diabetes);
    }

    @Test
    public void sectionRowsKeepTheirOwnEntriesAndOpenOnTheirOwn() throws ReflectiveOperationException {
        signIn(4);
        // two lab sections per form, and two written reports of different lengths, as the lab sends them
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", "{\"ru\":{\"color\":\"2\",\"turb\":\"清\"},"
                + "\"bloodLipidAssay\":{\"cholesterol\":\"5.1\"}}", "头痛三天");
        launch("launchDiabetesDiagnoseRequest", "dmForm", "{\"bloodCheck\":{\"emptyBg\":\"7.2\"},\"ru\":{\"color\":\"2\"},"
                + "\"fe\":\"双眼视网膜散在微血管瘤\\n右眼黄斑区少量硬性渗出\\n左眼未见出血\\n视盘边界清\\n动静脉比约1:2\\n建议三个月复查\\n随访眼压\","
                + "\"ecg\":\"窦性心律\\n心率78次/分\\nST段未见明显改变\\nT波低平\\nQT间期正常\\n偶发房性早搏\"}", "多饮多尿");
        launch("launchStrokeDiagnoseRequest", "caForm", "{\"lf\":{\"hBsAg\":\"阴性\"},\"rf\":{\"urea\":\"5.2\"},"
                + "\"mra\":\"左侧大脑中动脉M1段狭窄约50%\\n右侧大脑中动脉未见异常\\n双侧大脑前动脉未见异常\\n双侧大脑后动脉未见异常\\n基底动脉未见异常\\n双侧椎动脉未见异常\\n前交通动脉开放\","
                + "\"cta\":\"右侧颈内动脉起始部软斑\\n管腔狭窄约30%\\n左侧颈内动脉未见异常\\n双侧椎动脉未见异常\\n主动脉弓未见异常\\n锁骨下动脉未见异常\"}", "左侧肢体无力");
        RecyclerView stroke = openDetail(1, DiagnoseDetailInformationStrokeActivity_.class);
        // The labels are the first entries of the two sections in the order sent.
        assertSectionsListTheirOwn(stroke, "乙型肝炎表面抗原", "尿素");
        assertReportsOpenOnTheirOwn(stroke);

        RecyclerView diabetes = openDetail(2, DiagnoseDetailInformationDiabetesActivity_.class);
        assertSectionsListTheirOwn(diabetes, "空腹血糖", "颜色");
        assertReportsOpenOnTheirOwn(diabetes);
        // scrolling back and forth rebinds rows; their one-time line checks don't pile up on the screen
        int listeners = preDrawListeners(diabetes);
        // Two round trips between top and bottom rebind the rows more than once.
        for (int i = 0; i < 2; i++) {
            scrollTo(diabetes, 0);
            scrollTo(diabetes, diabetes.getAdapter().getItemCount() - 1);
        }
        // The count may shrink, but must not grow with rebinds.
        assertTrue(preDrawListeners(diabetes) <= listeners);

        RecyclerView bloodPressure = openDetail(3, DiagnoseDetailInformationBloodPressureActivity_.class);
        assertSectionsListTheirOwn(bloodPressure, "颜色", "胆固醇");
    }

    /** Scrolls past the head: the first two section rows each preview their own first entry. */
    private void assertSectionsListTheirOwn(RecyclerView detail, String first, String second) {
        // Scrolling by the head's height brings the first two section rows into the laid-out
        // range; the wait covers the layout that follows.
        detail.scrollBy(0, row(detail, 0).getHeight());
        waitUntil(() -> row(detail, 2) != null);
        for (int position = 1; position <= 2; position++) {
            ListView entries = (ListView) row(detail, position).findViewById(R.id.list_select_content_item);
            // getView(0, null, ...) binds the first entry from that row's own adapter, so two rows
            // sharing entries would show the same label.
            assertEquals(position == 1 ? first : second, text(entries.getAdapter().getView(0, null, entries), R.id.tv_content_left));
        }
    }

    /** At the list's end, taps 展开全部 on the two reports in turn: each opens to its own length and offers 收起. */
    private void assertReportsOpenOnTheirOwn(RecyclerView detail) {
        // The foot is the last adapter item; the two rows just above it are the written reports.
        int foot = detail.getAdapter().getItemCount() - 1;
        scrollTo(detail, foot);
        for (int position = foot - 2; position < foot; position++) {
            TextView report = (TextView) row(detail, position).findViewById(R.id.tv_later_content);
            TextView toggle = (TextView) row(detail, position).findViewById(R.id.tv_later_content_state);
            // The reports are long enough to start collapsed, so the toggle must be offered.
            assertEquals(View.VISIBLE, toggle.getVisibility());
            toggle.performClick();
            assertEquals("收起", toggle.getText().toString());
            // Expanded means the line limit equals this report's own line count, which differs
            // between the two reports.
            assertEquals(report.getLineCount(), report.getMaxLines());
        }
    }

    private void scrollTo(RecyclerView detail, int position) {
        // scrollToPosition alone may not have bound the row by the next check, so the scroll is
        // repeated on every poll until the row is laid out.
        waitUntil(() -> {
            detail.scrollToPosition(position);
            return row(detail, position) != null;
        });
    }

    /** The pre-draw listeners registered on the screen's view tree. */
    private static int preDrawListeners(View view) throws ReflectiveOperationException {
        // Reads ViewTreeObserver's private listener list by reflection, as the public API gives no
        // count.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnPreDrawListeners");
        field.setAccessible(true);
        Object listeners = field.get(view.getViewTreeObserver());
        // The field is null when no pre-draw listener list has been created, which counts as none.
        if (listeners == null) {
            return 0;
        }
        // size is looked up on the list's runtime class and made accessible, because that class
        // need not be public.
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (Integer) size.invoke(listeners);
    }

    @Test
    public void aDetailClosedWhileItStillLoadsClosesItsLoadingDialog() {
        signIn(3);
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", "{\"bpDataList\":["
                + "{\"date\":\"20261201080000\",\"sbp\":\"150\",\"dbp\":\"95\",\"index\":0}]}", "头痛三天");
        // Home is built directly so the detail below can be built and torn down through its own
        // controller.
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        waitUntil(() -> row(list, 1) != null);
        row(list, 1).performClick();
        // the server answers only after the screen is gone, e.g. turned with the device
        synchronized (server) {
            // Built from the intent Home started and set up inside the block, so its load is still
            // unanswered when the screen is torn down.
            ActivityController<DiagnoseDetailInformationBloodPressureActivity_> detail = Robolectric.buildActivity(
                    DiagnoseDetailInformationBloodPressureActivity_.class, shadowOf(home).getNextStartedActivity()).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pause, stop and destroy run the lifecycle a turned screen goes through; the loading
            // dialog must close with the screen, before any answer arrives.
            detail.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    /** Clicks the first examination picture at the list's foot and checks the preview shows the uploaded one. */
    private void openPicture(RecyclerView detail) {
        // The detail list's context is its activity, from which the preview launch is read.
        Activity screen = (Activity) detail.getContext();
        int foot = detail.getAdapter().getItemCount() - 1;
        detail.scrollToPosition(foot);
        waitUntil(() -> row(detail, foot) != null);
        RecyclerView pictures = (RecyclerView) row(detail, foot).findViewById(R.id.recycler_pic);
        // Each test sends one picture in the group shown at the foot, so exactly one thumbnail is
        // bound.
        waitUntil(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // Robolectric records the start instead of running it, so the preview intent is read from
        // the screen's shadow.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        String pic = ((ImageItem) ((List<?>) preview.getSerializableExtra("extra_image_items")).get(0)).pic;
        // The part after the last slash of the picture path is the stored file name; it must exist
        // on the test server, so the preview points at the uploaded picture.
        assertNotNull(server.file(pic.substring(pic.lastIndexOf('/') + 1)));
        // The previewer built from that intent shows picture 1 of 1 and must hide its delete
        // button.
        Activity shown = Robolectric.buildActivity(ImagePreviewDelActivity.class, preview).setup().get();
        assertEquals("1/1", text(shown.getWindow().getDecorView(), R.id.ip_tv_title));
        assertEquals(View.GONE, shown.findViewById(R.id.ip_btn_del).getVisibility());
    }

    /** Opens the Diagnose tab and taps the record at the position. */
    private RecyclerView openDetail(int position, Class<? extends Activity> screen) {
        // A new Home on each call, so the Diagnose tab loads every record launched so far.
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        // The scroll is repeated on each poll because the tab's rows arrive asynchronously; the
        // position can be reached only once the records are loaded.
        waitUntil(() -> {
            list.scrollToPosition(position);
            return row(list, position) != null;
        });
        row(list, position).performClick();
        Activity detail = startedFrom(home, screen);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_diagnose);
        // The adapter is checked for null before row() is called, since the detail may not have
        // set it yet.
        waitUntil(() -> rows.getAdapter() != null && row(rows, 0) != null);
        return rows;
    }
}
