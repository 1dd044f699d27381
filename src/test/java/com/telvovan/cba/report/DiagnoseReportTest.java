/*
 * Drives the home screen's diagnosis list against the test server. It checks that tapping a
 * finished record opens a detail screen showing that task's PDF report, and that failed downloads
 * are reported on both detail screens. Each test signs in and launches tasks through the inherited
 * helpers. It then has the server finish some tasks, builds HomeActivity_ and waits for the list
 * rows before clicking them. openReport compares the screen's progress bar, PDF view text and
 * saved file with the bytes the server serves at /report/<id>.
 */
package com.telvovan.cba.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnosedetail.DiagnoseDetailPresenter;
import com.telvovan.cba.view.activity.HomeActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformationBloodPressureActivity_;
import com.telvovan.cba.view.activity.diagnose.diagnoseinfo.DiagnoseDetailInformation_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A finished diagnosis opens as its PDF report. */
public class DiagnoseReportTest extends ReportTestBase {

    /**
     * Blood-pressure form JSON with one reading and no image groups, launched under the form key
     * hbpDto.
     */
    private static final String BP = "{\"bpDataList\":[{\"date\":\"20261201080000\",\"sbp\":\"150\",\"dbp\":\"95\",\"index\":0}],\"imageGroups\":[]}";

    @Test
    public void finishedDiagnosesOpenTheirOwnReports() throws IOException {
        signIn(5);
        // The finishTask calls below expect these two launches to be tasks 1 and 2 on the server.
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "胸闷");
        launch("launchStrokeDiagnoseRequest", "caForm", "{\"imageGroups\":[]}", "言语不清");
        server.finishTask(1, "原发性高血压", "血压控制不佳", "氨氯地平 5mg 每日一次");
        server.finishTask(2, "短暂性脑缺血发作", "症状已缓解", "阿司匹林 100mg 每日一次");

        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        // Waiting for row 2 makes sure the list has loaded and bound both rows before either is
        // read. Row 1 holds task 2 and row 2 holds task 1, as the openReport calls expect.
        waitUntil(() -> row(list, 2) != null);
        // Row 1's unread dot shows before its report is opened and is gone afterwards, and the
        // server then records task 2 as read (read == 1).
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_dot).getVisibility());
        openReport(home, row(list, 1), 2);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_dot).getVisibility());
        assertEquals(1, server.task(2).get("read").getAsInt());
        openReport(home, row(list, 2), 1);
    }

    @Test
    public void unreachableServerIsToldOnBothScreens() {
        signIn(6);
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "胸闷");
        launch("launchBloodPressureDiagnoseRequest", "hbpDto", BP, "心悸");
        server.finishTask(2, "窦性心动过速", "", "");
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_diagnose);
        waitUntil(() -> row(list, 2) != null);
        // The server stops only after the rows are loaded, so the list still shows but every later
        // request fails.
        server.stop();

        // Row 1 is finished task 2, which opens the PDF screen. Its download fails, so the toast
        // appears and the PDF view stays hidden.
        row(list, 1).performClick();
        Activity report = startedFrom(home, DiagnoseDetailInformation_.class);
        waitUntil(() -> "文件下载失败".equals(lastToast()));
        assertEquals(View.GONE, report.findViewById(R.id.pdf_diagnose_detail).getVisibility());

        // Row 2 is unfinished task 1, which opens the blood-pressure detail screen instead, and
        // its request fails with the network-error toast.
        row(list, 2).performClick();
        startedFrom(home, DiagnoseDetailInformationBloodPressureActivity_.class);
        waitUntil(() -> "网络异常，请检查网络后重试".equals(lastToast()));
    }

    /** Taps the finished record and checks the screen shows that task's report as the server writes it. */
    private void openReport(HomeActivity_ home, View record, int taskId) throws IOException {
        record.performClick();
        Activity screen = startedFrom(home, DiagnoseDetailInformation_.class);
        View pdf = screen.findViewById(R.id.pdf_diagnose_detail);
        // The PDF view turning visible marks the end of the download, so the checks below run only
        // after the file is written.
        waitUntil(() -> pdf.getVisibility() == View.VISIBLE);
        // A null body makes post send a GET, fetching the same report straight from the server for
        // comparison.
        byte[] report = post("/report/" + taskId, null);
        ProgressBar progress = (ProgressBar) screen.findViewById(R.id.info_loading_progress);
        // The bar's max is the report size in whole KiB, rounded down by integer division: a
        // 5000-byte report gives 4. After the download the bar is full and hidden.
        assertEquals(report.length / 1024, progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        // The PDF view's text names temp.pdf, one page and the byte count of the served report.
        assertEquals("PDF temp.pdf: page 1 of 1, " + report.length + " bytes", text(pdf, R.id.pdf_diagnose_detail));
        // The presenter's download file at FILE_PATH must hold exactly the served bytes.
        assertArrayEquals(report, Files.readAllBytes(new File(DiagnoseDetailPresenter.FILE_PATH).toPath()));
        // Back finishes the detail screen, so the next openReport starts from home again.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
