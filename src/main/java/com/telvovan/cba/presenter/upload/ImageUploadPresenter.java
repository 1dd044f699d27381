/*
 * Uploads a queue of images one at a time and reports each result to a listener. uploadAll fills
 * the queue and posts a message to a main-thread Handler, which calls upload for the item at
 * mItem; upload compresses the file and sends it as multipart on an IO thread. The reply returns
 * on the main thread, where a result handler updates that item in a Realm transaction, advances
 * mItem and posts the next message after 100 ms, or clears the queue after the last item. stop and
 * the batch counter keep late replies from touching the queue.
 */
package com.telvovan.cba.presenter.upload;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.cba.data.model.respone.ImageUploadResult;
import com.telvovan.cba.data.remote.ApiSet;
import com.telvovan.cba.data.remote.interceptor.HttpClientHelper;
import com.telvovan.cba.util.Utils;
import com.telvovan.imagepicker.bean.ImageItem;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ImageUploadPresenter {

    /**
     * mImageItems and mItem form the upload queue. mItem is the index of the image in flight, and
     * the result handlers read mImageItems.get(mItem).
     */
    private List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Starts at 0 and grows by one per finished item until clear or stop resets it; with 3 items
     * it goes 0, 1, 2, 3, and the queue is cleared at 3.
     */
    private int mItem = 0;
    // The item whose request was sent last; the progress handler reads it on the network thread.
    private volatile ImageItem mUploadItem;
    // Counts the batches begun by uploadAll, so a reply to an earlier batch is not applied to a later one.
    private int mBatch;
    private IImageUploadListener mListener;
    /**
     * Token and company id are read once, when the presenter is created, unlike the profile id,
     * which upload rereads each time.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mProfileId;
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);

    private ApiSet mApiSet;

    private Handler mHandler;
    private Compressor mCompressor;

    @RootContext
    Activity mContext;

    /**
     * Set by stop and reset by uploadAll; while set, upload sends nothing and the result handlers
     * skip their work.
     */
    protected boolean mStoped;

    @AfterInject
    void initCompressor(){
        // Images are scaled to fit within 720 by 1080 before upload, at quality 100.
        mCompressor = new Compressor.Builder(mContext)
                .setQuality(100)
                .setMaxHeight(1080.0F)
                .setMaxWidth(720.0F)
                .build();

        //上传图片
        String host = "http://api.dev.example";
        String officialLine = AppContext.getInstance().getOfficialLine();
        // An officialLine value matching none of the cases keeps the dev host set above.
        switch (officialLine) {
            case "dev":
                host = "http://api.dev.example";
                break;
            case "formal":
                host = "https://api.example";
                break;
            case "qa":
                host = "http://api.qa.example";

                break;
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(host);
        // Progress is reported for the item sent last while the request body is written.
        OkHttpClient okHttpClient = HttpClientHelper.addProgressRequestListener(
                (bytesWritten, contentLength, done) -> {
                    // Runs while OkHttp writes the request body, so off the main thread; it reads
                    // the volatile mUploadItem set by upload.
                    if (mListener != null) {
                        mListener.onUploadProgress(mUploadItem, bytesWritten, contentLength, done);
                    }
                });
        Retrofit restAdapter = retrofitBuilder.client(okHttpClient).build();
        mApiSet = restAdapter.create(ApiSet.class);

        // Every message uploads the item at mItem when the index is in range, so each upload
        // starts on the main thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mItem < mImageItems.size()) {
                    upload(mImageItems.get(mItem));
                }
            }
        };
    }


    /**
     * 上传
     *
     * @param imageItem
     */
    public void upload(ImageItem imageItem) {
        if (!mStoped) {
            // Reread per image, so the current patient profile is sent with each upload.
            mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
            File file = new File(imageItem.path);

            // A missing file is reported as failure -1 right away, which also advances the queue
            // to the next item.
            if (!file.exists()) {
                handlerUploadFailure(-1);
                return;
            }
            File compressToFile = mCompressor.compressToFile(file);
            // The compressed copy is sent under the part name file with type image/png.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), compressToFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", compressToFile.getName(), requestBody);

            boolean camera = imageItem.camera;
            // The batch number and camera flag are captured now, because mBatch may change and the
            // item may leave the queue before the reply arrives.
            int batch = mBatch;
            mUploadItem = imageItem;

            mApiSet.uploadImage(mToken, mProfileId, mCompanyId, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(imageUploadResult -> {
                        // The file is cleaned up before the batch check, so a reply to an old
                        // batch still deletes its file.
                        deleteFile(file, camera);
                        // A reply from before the latest uploadAll is dropped, so it cannot mark
                        // or advance the new queue.
                        if (batch != mBatch) {
                            return;
                        }
                        if (imageUploadResult.getCode() == 1) {
                            handlerUploadSuccess(imageUploadResult);
                        } else {
                            handlerUploadFailure(imageUploadResult.getCode());
                            // Code 3001 is also passed to Utils.handlerErrorCode, after the normal
                            // failure handling.
                            if (imageUploadResult.getCode() == 3001) {
                                Utils.handlerErrorCode(imageUploadResult.getCode());
                            }
                        }
                    }, throwable -> {
                        deleteFile(file, camera);
                        if (batch != mBatch) {
                            return;
                        }
                        // Any request error is reported as failure -1.
                        handlerUploadFailure(-1);
                        Log.e("cim", "error:" + throwable.getMessage());
                    });
        }

    }

    private void deleteFile(File file, boolean camera) {
        if (file.exists()) {
            // Only camera images are removed, and only through the media store; other images are
            // left in place.
            if (camera) {
                deleteViaContentProvider(mContext, file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes given file using content provider.
     *
     * @param context  {@link Context} to use
     * @param fullName full file name
     * @return true if file is deleted false otherwise
     */
    @TargetApi(11)
    private boolean deleteViaContentProvider(Context context, String fullName) {
        boolean result = false;
        Uri uri = getFileUri(context, fullName);
        if (uri != null) {
            try {
                ContentResolver resolver = context.getContentResolver();
                // change type to image before deleting
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                resolver.update(uri, values, null, null);

                // Returns true only when the provider reports at least one row deleted; any
                // exception leaves false.
                result = resolver.delete(uri, null, null) > 0;
            } catch (Throwable th) {
            }
        }
        return result;
    }

    /**
     * Gets content:// URI from given file. If file was not found on the media store, it will be added.
     *
     * @param context  {@link Context} to use
     * @param fullName file full name
     * @return URI for the content provider or null on error
     */
    @TargetApi(11)
    private Uri getFileUri(Context context, String fullName) {
        Uri uri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (null == resolver) {
                return null;
            }
            Uri filesUri = MediaStore.Files.getContentUri("external");
            String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
            String selection = MediaStore.MediaColumns.DATA + " = ? ";
            String[] selectionArgs = new String[]{fullName};
            String order = MediaStore.Files.FileColumns._ID;
            Cursor cursor = resolver.query(filesUri, projection, selection, selectionArgs, order);

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) { // file is on the media content provider database
                        cursor.moveToFirst();
                        int dataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        String path = cursor.getString(dataIdx);
                        // Only the first matching row is used, and only if its path equals the
                        // given one exactly.
                        if (path.equals(fullName)) {
                            int idIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                            long id = cursor.getLong(idIdx);
                            uri = MediaStore.Files.getContentUri("external", id);
                        }
                    } else { // file isn't on the media content provider database
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Files.FileColumns.DATA, fullName);
                        filesUri = MediaStore.Files.getContentUri("external");
                        // An unknown path is inserted so that a URI exists to delete through.
                        uri = resolver.insert(filesUri, values);
                    }
                } catch (Throwable th) {
                    // Any failure while reading yields null, and the cursor is still closed.
                    uri = null;
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            uri = null;
        }
        return uri;
    }

    private void handlerUploadSuccess(ImageUploadResult imageUploadResult) {
        // Runs synchronously as a transaction on the image Realm; nothing happens unless a
        // listener is set and the presenter is not stopped, so without a listener the queue does
        // not advance.
        RealmSet.getImageRealm().executeTransaction(realm -> {
            if (mListener != null && !mStoped) {
                try {
                    // Copies the server's picture URLs onto the queued item; if the index is out
                    // of range or the data is missing, failure -1 is reported instead of success.
                    ImageItem item = mImageItems.get(mItem);
                    ImageItem data = imageUploadResult.getData();
                    item.pic = data.pic;
                    item.largePic = data.largePic;
                    item.smallPic = data.smallPic;
                    item.uploadFailure = false;
                    item.upload = true;
                    mListener.onUploadSuccess();
                } catch (Exception e) {
                    mListener.onUploadFailure(-1);
                }
                // The index advances whether the item succeeded or failed, so one bad item does
                // not stall the queue.
                mItem++;
                if (mItem < mImageItems.size()) {
                    // The next upload is posted 100 ms later rather than called here, so it starts
                    // outside this transaction.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    // After the last item, pending messages are removed and the queue is emptied
                    // with mItem back at 0.
                    mHandler.removeMessages(0);
                    clear();
                }
            }
        });
    }

    private void handlerUploadFailure(int code) {
        RealmSet.getImageRealm().executeTransaction(realm -> {
            if (mListener != null && !mStoped) {
                try {
                    // Marks the item failed; if the index is out of range, the marking is skipped.
                    ImageItem item = mImageItems.get(mItem);
                    item.uploadFailure = true;
                    item.upload = false;
                } catch (Exception e) {
                    // The failure is still reported once, below.
                }
                mListener.onUploadFailure(code);
                mItem++;
                if (mItem < mImageItems.size()) {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    mHandler.removeMessages(0);
                    clear();
                }
            }
        });
    }

    public void uploadAll(List<ImageItem> imageItems) {
        // Empties any earlier queue and resets mItem before the new items are added.
        clear();
        // Bumping the batch makes replies still in flight from earlier calls be ignored.
        mBatch++;
        mStoped = false;
        mImageItems.addAll(imageItems);
        // The first upload starts from the Handler, like every later one.
        mHandler.sendEmptyMessage(0);
    }

    private void clear() {
        mItem = 0;
        mImageItems.clear();
    }

    /**
     * A request already in flight still completes and still deletes its file, but its reply is
     * not applied: the result handlers do nothing while mStoped is set, and a later uploadAll
     * begins a new batch.
     */
    public void stop() {
        // Drops the pending next-upload message before the queue is emptied and the stop flag is
        // set.
        mHandler.removeMessages(0);
        mItem = 0;
        mImageItems.clear();
        mStoped = true;
    }

    public void setImageUploadListener(IImageUploadListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks come on the main thread, except onUploadProgress, which comes from the thread
     * writing the request body.
     */
    public interface IImageUploadListener {
        public void onUploadSuccess();

        public void onUploadFailure(int code);

        public void onUploadProgress(ImageItem imageItem, long bytesWritten, long contentLength, boolean done);
    }

}
