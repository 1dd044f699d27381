/*
 * Keeps the picker's settings and current selection in one lazily created instance that the grid,
 * the preview and the camera flow all read and change. Setters only store values. The activities
 * read them back: the grid uses showCamera, selectLimit, selectLimitTip and the loader.
 * getSelectedImages hands out the list itself, so any change a caller makes to it changes the
 * picker's state. takePicture records its target file before the camera starts so that the result
 * handler can find the photo, and clear() drops both the selection and that file.
 */
package com.telvovan.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.loader.ImageLoader;
import com.telvovan.imagepicker.view.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择器的全局设置与当前选中的图片（单例）
 */
public class ImagePicker {

    /**
     * The grid passes REQUEST_CODE_TAKE to the camera and matches it in onActivityResult. The grid
     * returns RESULT_CODE_ITEMS with the chosen items, and the preview returns RESULT_CODE_BACK
     * with the images left after deletions.
     */
    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * The grid writes its result under EXTRA_RESULT_ITEMS. The preview reads its list, start
     * position and delete flag from the other three keys and writes the remaining list back under
     * EXTRA_IMAGE_ITEMS.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_IMAGE_DEL_SHOWED = "extra_image_del_showed";

    private static ImagePicker mInstance;

    private ImageLoader imageLoader;     //图片加载器
    private boolean showCamera = true;   //显示相机
    private boolean crop;                //裁剪
    private boolean saveRectangle;       //裁剪后的图片是否是矩形
    /**
     * The grid stops adding images once the selection size reaches this value, so with the default
     * of 9 the tenth tap shows the limit tip.
     */
    private int selectLimit = 9;         //最大选择图片数量
    private String selectLimitTip;       //超出数量时的提示，含一个 %s
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    private File takeImageFile;          //拍照保存的文件
    /**
     * This list is never replaced, only cleared, so a reference a caller already holds stays the
     * live selection after clear().
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    /**
     * The first check avoids taking the lock once the instance exists. The second check, made
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public String getSelectLimitTip() {
        return selectLimitTip;
    }

    public void setSelectLimitTip(String selectLimitTip) {
        this.selectLimitTip = selectLimitTip;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove items change the
     * shared selection.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    /**
     * 清空上一次选择留下的状态
     */
    public void clear() {
        mSelectedImages.clear();
        takeImageFile = null;
    }

    /**
     * 拍照，照片存到 DCIM/camera 下
     */
    public void takePicture(Activity activity, int requestCode) {
        // The result of mkdirs is ignored because it also returns false when the folder already
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/camera");
        dir.mkdirs();
        // Names have one-second resolution, so two photos taken within the same second get the
        // same file name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        takeImageFile = new File(dir, "IMG_" + name + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
        // only a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        activity.startActivityForResult(intent, requestCode);
    }
}
