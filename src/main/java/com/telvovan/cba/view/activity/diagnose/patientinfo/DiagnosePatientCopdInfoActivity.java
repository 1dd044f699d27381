/*
 * Edits a COPD patient record's classification level and two single-image slots, one for a lung
 * picture and one for a CT picture, then hands the record back to the caller with RESULT_OK. The
 * record arrives in the intent extra "data" and seeds each side's image list and the level text. A
 * new image is picked in the image picker, comes back through onActivityResult and is uploaded by
 * that side's own presenter. Upload callbacks are tagged with a side by uploadListener and update
 * the first item of that side's list. A successful upload stores the list in mImageGroups under
 * key 0 or 1. sure() returns the record only once a level is chosen and both keys hold an image.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;
import com.telvovan.cba.presenter.upload.ImageUploadPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.InfoDialog;
import com.telvovan.cba.view.widget.SingleWheelViewPopupWindow;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImageGridActivity;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：病患信息COPD病患信息
 */
@EActivity(R.layout.activity_copd_patient_info)
public class DiagnosePatientCopdInfoActivity extends BaseActivity implements SingleWheelViewPopupWindow.ISingleWheelViewPopupWindowListener, InfoDialog.IDialogClickListener {
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.recycler_lung)
    protected RecyclerView mRvLung;
    @ViewById(R.id.recycler_ct)
    protected RecyclerView mRvCt;
    @ViewById(R.id.tv_lung_select_photo_select)
    protected TextView mTvSelectLung;
    @ViewById(R.id.tv_ct_select_photo_select)
    protected TextView mTvSelectCt;
    @ViewById(R.id.layout_lung_del_cancel)
    protected LinearLayout mLayoutDelCancelLung;
    @ViewById(R.id.layout_ct_del_cancel)
    protected LinearLayout mLayoutDelCancelCt;
    @ViewById(R.id.tv_classification)
    protected TextView mTvClassification;
    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @Bean
    protected ImageUploadPresenter mPresenter;
    /**
     * The CT picture's own upload queue, so that a CT pick leaves a lung upload still running
     * alone.
     */
    @Bean
    protected ImageUploadPresenter mCtPresenter;
    /**
     * Asks before replacing a side that already holds its one image; its confirm button lands in
     * this activity's onDialogSure.
     */
    protected InfoDialog mReplaceInfoDialog;
    /**
     * The two select codes start the gallery and also name a side, in upload callbacks and in
     * mUploadType; the two preview codes come back from the preview screen.
     */
    public static final int REQUEST_CODE_SELECT_LUNG = 100;//请求码
    public static final int REQUEST_CODE_SELECT_CT = 101;//请求码
    public static final int REQUEST_CODE_PREVIEW_LUNG = 102;//请求码
    public static final int REQUEST_CODE_PREVIEW_CT = 103;//请求码
    /**
     * Position the adapters report for their add tile; any other position is one past the item's
     * index in that side's list, so position 1 means index 0.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private ImagePickerAdapter mAdapterLung;//照片选择适配器
    private ImagePickerAdapter mAdapterCt;//照片选择适配器
    private ArrayList<ImageItem> mSelImageListLung = new ArrayList<>();//当前选中的照片集合
    private ArrayList<ImageItem> mSelImageListCt = new ArrayList<>();//当前选中的照片集合
    /**
     * With one image per side, addImage gets a limit of 1 when the side is empty and 0 when it is
     * full, and that value chooses between the picker and the replace dialog.
     */
    private int mMaxImgCount = 1;//允许选择图片最大数
    private SingleWheelViewPopupWindow mSingleWheelViewPopupWindow;
    /**
     * Level labels shown in the wheel; a label's index also picks its display name from
     * name_classification and its stored value from mClassificationMap.
     */
    private String[] mStringArray;
    private CopdPatientInformation mCopdPatientInformation;
    /**
     * Index of the current level, preselected each time the wheel opens.
     */
    private int mLastIndex;
    /**
     * Key 0 holds the lung list and key 1 the CT list once they are loaded from the record or
     * uploaded, and sure() reads only sides present here. The value is the live list object, so
     * later edits to that list show through.
     */
    private HashMap<Integer, ArrayList<ImageItem>> mImageGroups = new HashMap<>();
    /**
     * Maps a level index to the stored value, filled in initView: 0 to 10, 1 to 20, up to 4 to 50.
     */
    private HashMap<Integer, Integer> mClassificationMap = new HashMap<>();
    /**
     * Holds REQUEST_CODE_SELECT_LUNG or REQUEST_CODE_SELECT_CT, naming the side that the shown
     * dialog refers to.
     */
    private int mUploadType;
    /**
     * Offered when a failed item is tapped; its confirm re-uploads the side named by mUploadType.
     */
    private InfoDialog mRetryUploadDialog;

    @AfterViews
    protected void initView() {
        // Registered with the activity manager here and popped again in onDestroy.
        CActivityManager.getInstance().pushActivity(this);
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.string_patient_info));
        mTvTitleRight.setText(getResources().getString(R.string.string_sure));

        // Each presenter gets a listener bound to its own side, so a callback never has to guess
        // which list it refers to.
        mPresenter.setImageUploadListener(uploadListener(REQUEST_CODE_SELECT_LUNG));
        mCtPresenter.setImageUploadListener(uploadListener(REQUEST_CODE_SELECT_CT));

        mStringArray = getResources().getStringArray(R.array.copd_level_array);
        // The wheel is built once from the level labels and reports the chosen label through
        // onResult.
        if (mSingleWheelViewPopupWindow == null) {
            mSingleWheelViewPopupWindow = new SingleWheelViewPopupWindow(this, this);
            mSingleWheelViewPopupWindow.setData(mStringArray);
            mSingleWheelViewPopupWindow.setType(10);
            mSingleWheelViewPopupWindow.setTitleString(Utils.getString(R.string.string_lung_classification));
            mSingleWheelViewPopupWindow.setUnitVisibility(false);

        }
        // For i from 0 to 4 this stores (i + 1) * 10, so index 2 maps to 30.
        for (int i = 0; i < 5; i++) {
            mClassificationMap.put(i, (i + 1) * 10);
        }

        if (mReplaceInfoDialog == null) {
            mReplaceInfoDialog = new InfoDialog(this, R.string.image_upload_replace, true);
            mReplaceInfoDialog.setIDialogClickListener(this);
        }

        // Confirming re-runs the upload of the stored side's current list without opening the
        // picker again.
        mRetryUploadDialog = new InfoDialog(this, R.string.image_upload_retry_dialog_content, true);
        mRetryUploadDialog.setIDialogClickListener(new InfoDialog.IDialogClickListener() {
            @Override
            public void onDialogSure() {
                onChoosePictureResult(mUploadType == REQUEST_CODE_SELECT_LUNG ? mSelImageListLung : mSelImageListCt, mUploadType);
            }
        });

        initData();
        setRecyclerView();
    }

    /**
     * Reads the record passed in. With no record, a new one gets level value 100, which matches no
     * wheel entry and makes sure() refuse to return until a level is picked.
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mCopdPatientInformation = (CopdPatientInformation) data.get("data");
            if (mCopdPatientInformation != null) {
                mSelImageListLung.add(mCopdPatientInformation.getLfe());
                mSelImageListCt.add(mCopdPatientInformation.getCcte());
                mImageGroups.put(0, mSelImageListLung);
                mImageGroups.put(1, mSelImageListCt);
                // Turns the stored value back into a wheel index, for example 30 / 10 - 1 = 2,
                // which then picks label 2 and display name 2.
                mLastIndex = mCopdPatientInformation.getLfl() / 10 - 1;
                mTvClassification.setText(getClassificationResult(mStringArray[mLastIndex]));
            } else {
                mCopdPatientInformation = new CopdPatientInformation();
                mCopdPatientInformation.setLfl(100);
            }
        }
    }

    /**
     * 设置显示图片列表的RecyclerView
     */
    private void setRecyclerView() {
        // Both adapters wrap the same list objects this activity edits, so each edit below is
        // followed by setImages or notifyDataSetChanged.
        mAdapterLung = new ImagePickerAdapter(DiagnosePatientCopdInfoActivity.this, mSelImageListLung, mMaxImgCount, true);
        mAdapterLung.setShowProgress(true);
        mAdapterLung.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD: {
                        // The limit passed is 1 on an empty side and 0 on a full one, which makes
                        // addImage open either the picker or the replace dialog.
                        addImage(mMaxImgCount - mSelImageListLung.size(), REQUEST_CODE_SELECT_LUNG);
                        break;
                    }
                    default: {
                        // Shifts the adapter position down by one to reach the list index. A
                        // failed item offers a retry, any other item opens the preview.
                        ImageItem item = mSelImageListLung.get(position - 1);
                        if (item.uploadFailure) {
                            mUploadType = REQUEST_CODE_SELECT_LUNG;
                            mRetryUploadDialog.show();
                        } else {
                            openPreview(position, (ArrayList<ImageItem>) mAdapterLung.getImages(), REQUEST_CODE_PREVIEW_LUNG);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onItemCheck() {

            }
        });
        mAdapterCt = new ImagePickerAdapter(DiagnosePatientCopdInfoActivity.this, mSelImageListCt, mMaxImgCount, true);
        mAdapterCt.setShowProgress(true);
        mAdapterCt.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD: {
                        addImage(mMaxImgCount - mSelImageListCt.size(), REQUEST_CODE_SELECT_CT);
                        break;
                    }
                    default: {
                        ImageItem item = mSelImageListCt.get(position - 1);
                        if (item.uploadFailure) {
                            mUploadType = REQUEST_CODE_SELECT_CT;
                            mRetryUploadDialog.show();
                        } else {
                            openPreview(position, (ArrayList<ImageItem>) mAdapterCt.getImages(), REQUEST_CODE_PREVIEW_CT);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onItemCheck() {

            }
        });

        if (mRvLung != null) {
            // Three-column grid for each side's image and add tile.
            mRvLung.setLayoutManager(new FullyGridLayoutManager(this, 3));
            mRvLung.setHasFixedSize(true);
            mRvLung.setAdapter(mAdapterLung);
        }
        if (mRvCt != null) {
            mRvCt.setLayoutManager(new FullyGridLayoutManager(this, 3));
            mRvCt.setHasFixedSize(true);
            mRvCt.setAdapter(mAdapterCt);
        }
    }

    /**
     * 添加图片
     * 选择
     */
    private void addImage(final int selectLimit, final int requestCode) {
        // A limit of 1 means the side is empty, so the gallery opens after storage permission is
        // granted. The picker singleton's earlier selection is cleared first. A denial goes to the
        // shared error handler. A limit of 0 means the side is full: the replace dialog is shown
        // instead, and mUploadType records the side for onDialogSure.
        if (selectLimit == 1) {
            /*动态获取读取存储权限*/
            requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(DiagnosePatientCopdInfoActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(selectLimit);
                    ImagePicker.getInstance().clear();
                    startActivityForResult(intent, requestCode);  //打开图库
                }
            }, new Runnable() {
                @Override
                public void run() {
                    Utils.handlerErrorCode(-2);
                }
            });
        } else {
            if (!mReplaceInfoDialog.isShowing()) {
                mUploadType = requestCode;
                mReplaceInfoDialog.show();
            }
        }
    }

    private void openPreview(int position, ArrayList<ImageItem> images, int requestCode) {
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
        intentPreview.putExtra("extra_image_items", images);
        // The preview screen gets the list index, one less than the adapter position.
        intentPreview.putExtra("selected_image_position", position - 1);
        startActivityForResult(intentPreview, requestCode);
    }

    /**
     * 显示获取删除选中layout
     */
    private void showDelPictureLayoutForLung(boolean check) {
        // Passing true hides the select label, shows the delete and cancel buttons and turns on
        // check mode in the adapter; passing false undoes all three.
        mTvSelectLung.setVisibility(check ? View.GONE : View.VISIBLE);
        mLayoutDelCancelLung.setVisibility(!check ? View.GONE : View.VISIBLE);
        mAdapterLung.setCanCheck(check);
    }

    /**
     * 显示获取删除选中layout
     */
    private void showDelPictureLayoutForCt(boolean check) {
        mTvSelectCt.setVisibility(check ? View.GONE : View.VISIBLE);
        mLayoutDelCancelCt.setVisibility(!check ? View.GONE : View.VISIBLE);
        mAdapterCt.setCanCheck(check);
    }

    @Click(R.id.tv_lung_select_photo_select)
    protected void openDelCheckForLung() {
        showDelPictureLayoutForLung(true);
    }

    @Click(R.id.tv_ct_select_photo_select)
    protected void openDelCheckForCt() {
        showDelPictureLayoutForCt(true);
    }

    @Click(R.id.tv_lung_select_photo_del)
    protected void delSelectForLung() {
        // An upload still running for the deleted picture stops, so that its answer finds no
        // empty list.
        mPresenter.stop();
        mSelImageListLung.clear();
        // Removing key 0 makes sure() refuse until a new lung image has uploaded successfully.
        mImageGroups.remove(0);

        mAdapterLung.setImages(mSelImageListLung, true);
        mAdapterLung.notifyDataSetChanged();
        showDelPictureLayoutForLung(false);
        // Runs after showDelPictureLayoutForLung(false) has shown the label again, and hides it,
        // because the list is now empty.
        mTvSelectLung.setVisibility(mSelImageListLung.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Click(R.id.tv_lung_select_photo_cancel)
    protected void delCancelForLung() {
        showDelPictureLayoutForLung(false);
    }

    @Click(R.id.tv_ct_select_photo_del)
    protected void delSelectForCt() {
        // Same steps as the lung delete, on the CT presenter, list and key 1.
        mCtPresenter.stop();
        mSelImageListCt.clear();
        mImageGroups.remove(1);

        mAdapterCt.setImages(mSelImageListCt, true);
        mAdapterCt.notifyDataSetChanged();
        showDelPictureLayoutForCt(false);
        mTvSelectCt.setVisibility(mSelImageListCt.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Click(R.id.tv_ct_select_photo_cancel)
    protected void delCancelForCt() {
        showDelPictureLayoutForCt(false);
    }


    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    protected void sure() {
        // A value of 100 is the marker initData sets when no level has been chosen yet.
        if (mCopdPatientInformation.getLfl() == 100) {
            CToast.showAsCenter(this, Utils.getString(R.string.toast_no_data), Toast.LENGTH_SHORT);
        } else {
            ArrayList<ImageItem> itemLung = new ArrayList<>();
            ArrayList<ImageItem> itemCt = new ArrayList<>();
            // Only keys 0 and 1 are ever stored, so a size above 1 means both sides are present.
            if (mImageGroups.size() > 0) {
                ArrayList<ImageItem> itemLungTemp = mImageGroups.get(0);
                if (itemLungTemp != null) {
                    itemLung.addAll(itemLungTemp);
                }
            }
            if (mImageGroups.size() > 1) {
                ArrayList<ImageItem> itemCtTemp = mImageGroups.get(1);
                if (itemCtTemp != null) {
                    itemCt.addAll(itemCtTemp);
                }
            }
            // Also catches a side whose list was emptied in the preview screen while its key
            // stayed in mImageGroups.
            if (itemLung.size() == 0 || itemCt.size() == 0) {
                CToast.showAsCenter(this, Utils.getString(R.string.toast_no_data), Toast.LENGTH_SHORT);
                return;
            }
            // Each side holds one image, so its first item is written back into the record.
            mCopdPatientInformation.setCcte(itemCt.get(0));
            mCopdPatientInformation.setLfe(itemLung.get(0));
            Intent intent = new Intent();
            intent.putExtra("data", mCopdPatientInformation);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Click(R.id.layout_classification)
    protected void classification() {
        // Opens the wheel at the bottom of the screen, preselected at the current level.
        mSingleWheelViewPopupWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, mLastIndex);
    }

    /**
     * Linear search over the level labels. A label that matches nothing gives index 0.
     */
    private int getIndex(String result) {
        int index = 0;
        for (int i = 0; i < mStringArray.length; i++) {
            if (mStringArray[i].equals(result)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Relies on name_classification listing the names in the same order as the level labels.
     */
    private String getClassificationResult(String result) {
        int index = getIndex(result);
        String[] stringArray = Utils.getStringArray(R.array.name_classification);
        return stringArray[index];
    }

    @Override
    public void onResult(String result) {
        // Picking the third label, for example, gives index 2 and stores the value 30 in the
        // record.
        mLastIndex = getIndex(result);
        mCopdPatientInformation.setLfl(mClassificationMap.get(mLastIndex));
        mTvClassification.setText(getClassificationResult(result));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the side's list and uploaded at once. The picker is only
        // opened for an empty side, so the list then holds just the picked image.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && (requestCode == REQUEST_CODE_SELECT_LUNG || requestCode == REQUEST_CODE_SELECT_CT)) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (requestCode == REQUEST_CODE_SELECT_LUNG) {
                    mSelImageListLung.addAll(images);
                    if (mAdapterLung != null) {
                        mAdapterLung.setImages(mSelImageListLung, true);
                    }
                    onChoosePictureResult(mSelImageListLung, requestCode);
                } else if (requestCode == REQUEST_CODE_SELECT_CT) {
                    mSelImageListCt.addAll(images);
                    if (mAdapterCt != null) {
                        mAdapterCt.setImages(mSelImageListCt, true);
                    }
                    onChoosePictureResult(mSelImageListCt, requestCode);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && (requestCode == REQUEST_CODE_PREVIEW_LUNG || requestCode == REQUEST_CODE_PREVIEW_CT)) {
                // A preview result replaces the side's list with the list the preview sent back,
                // which may be shorter. No upload starts and mImageGroups is not touched.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (requestCode == REQUEST_CODE_PREVIEW_LUNG) {
                    mSelImageListLung.clear();
                    mSelImageListLung.addAll(images);
                    if (mAdapterLung != null) {
                        mAdapterLung.setImages(mSelImageListLung, true);
                    }
                } else if (requestCode == REQUEST_CODE_PREVIEW_CT) {

                    mSelImageListCt.clear();
                    mSelImageListCt.addAll(images);
                    if (mAdapterCt != null) {
                        mAdapterCt.setImages(mSelImageListCt, true);
                    }
                }
            }
        }
    }

    private void onChoosePictureResult(ArrayList<ImageItem> items, int requestCode) {
        // Each side uploads through its own presenter, whose callbacks carry that side, so both
        // sides can upload at once.
        mUploadType = requestCode;
        if (requestCode == REQUEST_CODE_SELECT_LUNG) {
            // The select label, which opens delete mode, is shown only while the side holds an
            // image.
            mTvSelectLung.setVisibility(mSelImageListLung.size() == 0 ? View.GONE : View.VISIBLE);
            mPresenter.uploadAll(items);
        } else if (requestCode == REQUEST_CODE_SELECT_CT) {
            mTvSelectCt.setVisibility(mSelImageListCt.size() == 0 ? View.GONE : View.VISIBLE);
            mCtPresenter.uploadAll(items);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.stop();
        mCtPresenter.stop();
        CActivityManager.getInstance().popActivity(this);
    }

    /**
     * Hands one side's upload callbacks on with that side's request code.
     */
    private ImageUploadPresenter.IImageUploadListener uploadListener(final int type) {
        // The listener drops the failure code and the reported item; the side alone decides which
        // item is updated, through getChild.
        return new ImageUploadPresenter.IImageUploadListener() {
            @Override
            public void onUploadSuccess() {
                DiagnosePatientCopdInfoActivity.this.onUploadSuccess(type);
            }

            @Override
            public void onUploadFailure(int code) {
                DiagnosePatientCopdInfoActivity.this.onUploadFailure(type);
            }

            @Override
            public void onUploadProgress(ImageItem imageItem, long bytesWritten, long contentLength, boolean done) {
                DiagnosePatientCopdInfoActivity.this.onUploadProgress(type, bytesWritten, contentLength);
            }
        };
    }

    private void onUploadProgress(final int type, final long bytesRead, final long contentLength) {
        // Posted with runOnUiThread, so the item and adapter update run on the UI thread whichever
        // thread reports progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(type, bytesRead, contentLength);
            }
        });
    }

    /**
     * 文件上传进度
     */
    public void updateProgress(int type, long bytesRead, long contentLength) {
        // Sizes are kept in whole kilobytes by integer division. For example, 307200 of 1048576
        // bytes becomes progress 300 of max 1024. A progress report also clears an earlier failure
        // mark.
        ImageItem image = getChild(type);
        if (image != null) {
            image.progress = (int) (bytesRead / 1024);
            image.max = (int) (contentLength / 1024);
            image.uploadFailure = false;
            if (type == REQUEST_CODE_SELECT_LUNG) {
                mAdapterLung.notifyDataSetChanged();
            } else {
                mAdapterCt.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获得要加载的item项
     *
     * @param type 跳转类型
     */
    private ImageItem getChild(int type) {
        // Each side holds at most one image, so the first item is the one being uploaded. A side
        // deleted while a progress report was on its way gives null.
        ArrayList<ImageItem> images = type == REQUEST_CODE_SELECT_LUNG ? mSelImageListLung : mSelImageListCt;
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * Storing the side's list under its key is what lets sure() accept that side; the item is also
     * marked uploaded so the adapter can show it as done.
     */
    private void onUploadSuccess(int type) {
        if (type == REQUEST_CODE_SELECT_LUNG) {
            if (mImageGroups.containsKey(0)) {
                mImageGroups.remove(0);
            }
            mImageGroups.put(0, mSelImageListLung);
            mSelImageListLung.get(0).upload = true;
            mSelImageListLung.get(0).uploadFailure = false;
            mAdapterLung.notifyDataSetChanged();
        } else if (type == REQUEST_CODE_SELECT_CT) {
            if (mImageGroups.containsKey(1)) {
                mImageGroups.remove(1);
            }
            mImageGroups.put(1, mSelImageListCt);
            mSelImageListCt.get(0).upload = true;
            mSelImageListCt.get(0).uploadFailure = false;
            mAdapterCt.notifyDataSetChanged();
        }
    }

    private void onUploadFailure(int type) {
        if (type == REQUEST_CODE_SELECT_LUNG) {
            // Marks the item as failed, so tapping it opens the retry dialog instead of the
            // preview.
            mSelImageListLung.get(0).upload = false;
            mSelImageListLung.get(0).uploadFailure = true;
            mAdapterLung.notifyDataSetChanged();
        } else if (type == REQUEST_CODE_SELECT_CT) {
            mSelImageListCt.get(0).upload = false;
            mSelImageListCt.get(0).uploadFailure = true;
            mAdapterCt.notifyDataSetChanged();
        }
    }

    @Override
    public void onDialogSure() {
        if (mUploadType == REQUEST_CODE_SELECT_LUNG) {
            delSelectForLung();
            addImage(mMaxImgCount - mSelImageListLung.size(), mUploadType);
        } else if (mUploadType == REQUEST_CODE_SELECT_CT) {
            delSelectForCt();
            addImage(mMaxImgCount - mSelImageListCt.size(), mUploadType);
        }
    }
}
