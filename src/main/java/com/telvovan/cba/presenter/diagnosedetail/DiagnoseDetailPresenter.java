/*
 * Fetches a diagnosis task detail and downloads a diagnosis PDF, reporting each outcome to one of
 * two optional listeners. init runs after injection: it picks a server base URL from the official
 * line setting and builds a Retrofit API whose OkHttp client forwards response read progress to
 * the PDF listener. getDiagnoseDetailPdf requests the PDF on an IO thread and, on the main thread,
 * writes the body to a fixed external storage path before reporting success or failure.
 * getDiagnoseDetail calls a separate shared API with the stored token and company id, and passes
 * the task or an error code to the detail listener.
 */
package com.telvovan.cba.presenter.diagnosedetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.diagnosis.detail.DiagnosticTask;
import com.telvovan.cba.data.model.respone.DiagnoseDetailResult;
import com.telvovan.cba.data.remote.ApiSet;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.data.remote.interceptor.HttpClientHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DiagnoseDetailPresenter {
    @RootContext
    protected Context mContext;
    private IPdfDownloadListener mListener;
    private ApiSet mApiSet;
    private IDiagnoseDetailListener mDetailListener;
    /**
     * Every download writes to this one path, so each new PDF overwrites the previous one.
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/cim120/temp.pdf";

    @AfterInject
    void init() {
        // Used for the "dev" line and for any line value not matched below.
        String serverUrl = "http://dev.service.example";
        String line = AppContext.getInstance().getOfficialLine();
        if (line.equals("formal")) {
            serverUrl = "https://service.example";
        } else if (line.equals("dev")) {
            serverUrl = "http://dev.service.example";
        } else if (line.equals("qa")) {
            serverUrl = "http://qa.service.example";
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(serverUrl);

        // The lambda reads mListener at callback time, so a listener set after init still receives
        // progress.
        OkHttpClient client = HttpClientHelper
                .addProgressResponseListener((bytesRead, contentLength, done) -> {
                    if (mListener != null) {
                        mListener.onDownloadProgress(bytesRead, contentLength, done);
                    }
                });

        Retrofit revrofit = builder.client(client).build();
        mApiSet = revrofit.create(ApiSet.class);
    }

    public void getDiagnoseDetailPdf(String url) {
        // The url is passed to the API call unchanged; both the success and error branches notify
        // the listener only if one is set.
        mApiSet.getDiagnoseDetail(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // A null file means the write failed, which is reported the same way as a
                    // network error.
                    File file = writeResponseBodyToDisk(responseBody);
                    if (file != null) {
                        if (mListener != null) {
                            mListener.onDownloadSuccess(file);
                        }
                    } else if (mListener != null) {
                        mListener.onDownloadFailure();
                    }
                }, error -> {
                    if (mListener != null) {
                        mListener.onDownloadFailure();
                    }
                    Log.e("cim", "error:" + error.getMessage());
                });
    }

    /**
     * Returns the written file, or null when the parent directory cannot be created or any
     * IOException occurs. The whole body is read into memory with bytes() and replaces any earlier
     * file contents.
     */
    private File writeResponseBodyToDisk(ResponseBody body) {
        File file = null;
        try {
            file = new File(FILE_PATH);
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                return null;
            }
            if (!file.exists()) {
                // A failure here is only printed; the FileOutputStream below creates the file
                // anyway, and if it cannot, its IOException makes the method return null.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream fos = new FileOutputStream(FILE_PATH);
            try {
                fos.write(body.bytes());

                fos.flush();
            } finally {
                // Closing in finally releases the stream even when the write or flush throws.
                fos.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public void getDiagnoseDetail(int taskId) {
        SharedPreferences sp = AppContext.getSharedPreferences();
        // Missing preferences fall back to an empty token and company id 0, which are sent
        // unchanged.
        String mastertoken = sp.getString("master_token", "");
        int companyId = sp.getInt("master_company_id", 0);
        ApiUtils.getKintonInstance().getDiagnoseDetail(mastertoken, taskId, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    handlerResult(result);
                }, error -> {
                    if (mDetailListener != null) {
                        // Transport errors use -1, the same code reported when a successful
                        // response holds no task.
                        mDetailListener.onFailure(-1);
                    }
                });
    }

    private void handlerResult(DiagnoseDetailResult db) {
        int code = db.getCode();
        // A code of 1 means success; any other server code is handed to the listener unchanged.
        if (code == 1) {
            handlerData(db);
        } else {
            if (mDetailListener != null) {
                mDetailListener.onFailure(code);
            }
        }
    }

    private void handlerData(DiagnoseDetailResult db) {
        // Example: code 1 with a null task calls onFailure(-1), not onSuccess.
        DiagnosticTask task = db.getData().getTask();
        if (task != null) {
            if (mDetailListener != null) {
                mDetailListener.onSuccess(task);
            }
        } else {
            if (mDetailListener != null) {
                mDetailListener.onFailure(-1);
            }
        }
    }

    public void setIPdfDownloadListener(IPdfDownloadListener lis) {
        mListener = lis;
    }

    public void setDiagnoseDetailListener(IDiagnoseDetailListener lis) {
        mDetailListener = lis;
    }

    public interface IPdfDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailure();

        /**
         * Receives bytes read so far as the first argument and the content length as the second,
         * from the client callback built in init.
         */
        void onDownloadProgress(long total, long percentage, boolean done);
    }

    public interface IDiagnoseDetailListener {
        void onSuccess(DiagnosticTask task);

        void onFailure(int code);
    }

}
