/*
 * Abstract base activity that shows a three-column grid of images loaded from
 * ImageDatabaseManager, for a subclass that supplies the examine id, the add handler and the
 * result callback. setRecyclerView must be called first, because it creates the adapter and the
 * retry dialog that clicks and progress updates use. Tapping the add tile opens the chooser with
 * request code 11. A RESULT_OK reply to that request reloads the grid and passes
 * getAllImages(false) to onChoosePictureResult. Tapping an image opens a read-only preview, or the
 * retry dialog if its upload failed. updateProgress writes per-image upload progress in kilobytes.
 */
package com.telvovan.cba.view.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvovan.cba.R;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.cba.view.activity.diagnose.DiagnoseDiseasesPictureChooseActivity_;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.widget.InfoDialog;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通选取快照
 *
 */
public abstract class BasePictureChooseActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request code of the preview screen; onActivityResult does no work of its own for it.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Position the adapter reports for the add tile; image tiles map to list index position - 1.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * The same list object is handed to the adapter; refreshAdapter refills it in place and
     * onDestroy empties it.
     */
    private ArrayList<ImageItem> mSelImageList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private InfoDialog mRetryUploadDialog;

    private ImagePickerAdapter mAdapter;

    private int mMaxImgCount = 10;

    /**
     * Forwarded as the "type" extra when the chooser is opened.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置RecyclerView的属性和适配器
     */
    public void setRecyclerView(RecyclerView rv, int type) {
        mRecyclerView = rv;
        mType = type;
        // Must run before onItemClick or updateProgress, which use the adapter and dialog created
        // here.
        initWidget();
    }

    private void initWidget() {
        mAdapter = new ImagePickerAdapter(this, mSelImageList, mMaxImgCount);
        mAdapter.setOnItemClickListener(this);

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        }

        mRetryUploadDialog = new InfoDialog(this, R.string.image_upload_retry_dialog_content, true);
        mRetryUploadDialog.setIDialogClickListener(new InfoDialog.IDialogClickListener() {
            @Override
            public void onDialogSure() {
                // Confirming the retry dialog hands the subclass the same image set that a
                // successful chooser result does.
                onChoosePictureResult(ImageDatabaseManager.getAllImages(false));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSelImageList.clear();
    }

    /**
     * 响应添加图片事件
     */
    public abstract void onAddClick();

    /**
     * 图片被选取后被调用
     */
    public abstract void onChoosePictureResult(List<ImageItem> images);

    /**
     * 获取当前预检id
     *
     */
    public abstract int getExamineId();

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                onAddClick();
                // Its own request code: the subclass's other screens return RESULT_OK as well.
                DiagnoseDiseasesPictureChooseActivity_.intent(this)
                        .extra("type", mType)
                        .startForResult(11);
                break;
            default:
                //打开预览
                ImageItem item = mSelImageList.get(position - 1);
                // A failed upload shows the retry dialog instead of opening the preview.
                if (item.uploadFailure){
                    mRetryUploadDialog.show();
                } else {
                    //打开图片浏览并且可删除的Activity
                    Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                    // copyFromRealm returns unmanaged copies, so the items can be placed in the
                    // intent detached from Realm.
                    ArrayList<ImageItem> imageList = new ArrayList<>(RealmSet.getImageRealm().copyFromRealm(mAdapter.getImages()));
                    intentPreview.putExtra("extra_image_items", imageList);
                    // Example: the tile at position 3 opens the preview at list index 2.
                    intentPreview.putExtra("selected_image_position", position - 1);
                    intentPreview.putExtra("extra_image_del_showed", false);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                }
                break;
        }
    }

    public void updateProgress(int id, long bytesRead, long contentLength) {
        ImageItem child = getChild(id);
        if (child != null && child.isValid()) {
            // Integer division turns bytes into kilobytes: 5000 of 20480 bytes gives progress 4
            // and max 20.
            child.progress = (int) (bytesRead / 1024);
            child.max = (int) (contentLength / 1024);
        }
        // The whole grid is redrawn even when no item has the given id.
        mAdapter.notifyDataSetChanged();
    }

    private ImageItem getChild(int id) {
        for (int i = 0; i < mSelImageList.size(); i++) {
            ImageItem child = mSelImageList.get(i);
            // Linear search that returns the first item with a matching id, or null.
            if (child.id == id)
                return child;
        }
        return null;
    }

    /**
     * 删除选取中的图片
     */
    public void delImages () {
        // Checked items are deleted in the database first, then the list is reloaded from it.
        ImageDatabaseManager.delCheckItems();
        refreshAdapter();
    }

    /**
     * 判断是否有图片被选中
     *
     */
    public boolean hasCheckItem() {
        boolean isCheck = false;
        // True if any item is checked; the loop does not stop at the first match.
        for (int i = 0; i < getSelImageList().size(); i++) {
            if (getSelImageList().get(i).check) {
                isCheck = true;
            }
        }
        return isCheck;
    }

    protected void refreshAdapter() {
        mSelImageList.clear();
        // An examine id of -1 loads every image; any other value loads only that examine's images.
        switch (getExamineId()) {
            case -1:
                mSelImageList.addAll(ImageDatabaseManager.getAllImages());
                break;
            default:
                mSelImageList.addAll(ImageDatabaseManager.getImagesByExamineId(getExamineId()));
                break;
        }

        if (mAdapter != null) {
            mAdapter.setShowProgress(true);
            mAdapter.setImages(mSelImageList, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A back result stops here, before any refresh.
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            return;
        }

        // Only the chooser's request code 11 with RESULT_OK reloads the grid and notifies the
        // subclass.
        if (resultCode == RESULT_OK && requestCode == 11) {
            refreshAdapter();
            onChoosePictureResult(ImageDatabaseManager.getAllImages(false));
        }
    }

    public ImagePickerAdapter getAdapter() {
        return mAdapter;
    }

    public ArrayList<ImageItem> getSelImageList() {
        return mSelImageList;
    }
}
