/*
 * Shows one diagnosis task's detail as a PDF, with a progress bar that tracks the download. Once
 * the views are bound, it sets its title and back button, registers itself as the injected
 * presenter's download listener, and asks for storage-write permission. If permission is granted,
 * it starts a PDF fetch whose address is the stored "diagnose_pdf_url" prefix followed by the task
 * id from the intent extra. The presenter then reports back through the three listener callbacks
 * below, which update the progress bar, show the PDF, or show a toast.
 */
package com.telvovan.cba.view.activity.diagnose.diagnoseinfo;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnosedetail.DiagnoseDetailPresenter;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_diagnose_detail_info)
public class DiagnoseDetailInformation extends BaseActivity implements DiagnoseDetailPresenter.IPdfDownloadListener{
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.pdf_diagnose_detail)
    protected PDFView mDiagnoseDetail;
    @ViewById(R.id.info_loading_progress)
    protected ProgressBar mInfoProgress;

    @Extra(DIAGNOSE_DETAIL_INFORMATION_TASK_ID)
    protected int mTaskId;
    public static final String DIAGNOSE_DETAIL_INFORMATION_TASK_ID = "task_id";

    @Bean
    protected DiagnoseDetailPresenter mPresenter;

    @AfterViews
    void initView(){
        mTvTitle.setText(getResources().getString(R.string.diagnose_detail_title_center));
        mTvTitle.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
        // The listener must be registered before the download starts, or the early progress and
        // result callbacks would have nowhere to go.
        mPresenter.setIPdfDownloadListener(this);
        requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            DiagnoseDetailPresenter diagnoseDetailPresenter = new DiagnoseDetailPresenter();
            diagnoseDetailPresenter.getDiagnoseDetail(mTaskId);
            // The address is the stored prefix with the task id appended as text. If no prefix is
            // stored, the empty default leaves just the id, so task 42 gives "42".
            mPresenter.getDiagnoseDetailPdf(AppContext.getSharedPreferences().getString("diagnose_pdf_url", "") + mTaskId);
        }, () -> Utils.handlerErrorCode(-2));
    }

    @Click(R.id.btn_back)
    void back(){
        this.finish();
    }

    @Override
    public void onDownloadProgress(long currentRead, long contentLength, boolean done) {
        // Both byte counts are cut to whole KiB by integer division before the int casts. For
        // example, 2,560,000 bytes gives a max of 2500, and anything under 1024 bytes gives 0.
        long totalSize = contentLength / 1024;
        long currentSize = currentRead / 1024;
        mInfoProgress.setMax((int) totalSize);
        mInfoProgress.setProgress((int) currentSize);
    }

    @Override
    public void onDownloadSuccess(File path) {
        // The progress bar is swapped out for the PDF view, and the file is opened at page 0 with
        // vertical swiping.
        mInfoProgress.setVisibility(View.GONE);
        mDiagnoseDetail.setVisibility(View.VISIBLE);
        mDiagnoseDetail.fromFile(path)
                .enableSwipe(true)
                .swipeHorizontal(false)
                //设置是否允许双击缩放
                .enableDoubletap(true)
                //设置默认显示第0页
                .defaultPage(0)
                //设置是否允许在屏幕上渲染注释
                .enableAnnotationRendering(false)
                .load();
    }

    @Override
    public void onDownloadFailure() {
        // Only a toast is shown here; the progress bar stays visible and the PDF view keeps its
        // current visibility.
        Utils.Toast(Utils.getString(R.string.file_download_failure));
    }
}
