/*
 * Shows the signed-in user's account, name, head image and app version, and lets the user open the
 * feedback, password and name editors, log out, or replace the head image. The head image path
 * runs through one CropParams whose uri every step reads or writes. The popup starts a camera
 * capture or a gallery crop. onActivityResult sends REQUEST_CAMERA results to a crop intent and
 * REQUEST_CROP results to handlerCropResult. A finished crop reaches onPhotoCropped, which decodes
 * the file and hands the uri to MasterPresenter, and the presenter answers through onSuccess or
 * onFailure, both of which close the upload dialog. A name change comes back from
 * TextInputActivity as a result whose code is TextInputActivity.TYPE_NAME.
 */
package com.telvovan.cba.view.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.MasterPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.util.crop.CropFileUtils;
import com.telvovan.cba.util.crop.CropHandler;
import com.telvovan.cba.util.crop.CropHelper;
import com.telvovan.cba.util.crop.CropParams;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.CircleImageView;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description:系统设置<br/>
 */
@EActivity(R.layout.activity_system_setting)
public class SystemSettingActivity extends BaseActivity implements CropHandler, MasterPresenter.IMasterHeadUploadListener {

    /**
     * Injected by AndroidAnnotations; initView registers this activity as its head-upload
     * listener, so upload results arrive in onSuccess and onFailure.
     */
    @Bean
    protected MasterPresenter mPresenter;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.tv_account)
    protected TextView mTvAccount;
    @ViewById(R.id.tv_name)
    protected TextView mTvName;
    @ViewById(R.id.tv_version)
    protected TextView mTvVersion;
    @ViewById(R.id.layout_parent)
    protected LinearLayout mLayoutParent;
    @ViewById(R.id.iv_head)
    protected CircleImageView mIvHead;

    // 拍照请求
    public static final int REQUEST_CAMERA = 128;
    // 拍照后跳转图片裁剪
    public static final int REQUEST_CROP = 127;

    /**
     * Single crop configuration for the whole screen; its uri names the file that capture, crop,
     * copy, decode and upload all use, and onDestroy clears it.
     */
    private CropParams mCropParams = new CropParams();
    /**
     * Points at this activity itself once initView has run; the crop helpers below take a
     * CropHandler and call back through it.
     */
    private CropHandler mCropHandler;
    /**
     * Decoded in onPhotoCropped before the upload starts, but shown only after the presenter
     * reports success.
     */
    private Bitmap mHeadBitmap;
    public static final int CHANGE_NAME_REQUEST_CODE = 4;

    private HeartRateLoadingDialog mUploadDialog;

    /**
     * Runs once views are bound; initInfo fills the labels from the stored master_* preferences.
     */
    @AfterViews
    void initView() {
        // Pushed to CActivityManager here and popped in onDestroy, so the two calls pair up over
        // the screen's life.
        CActivityManager.getInstance().pushActivity(this);
        initInfo();
        // Shown in onPhotoCropped just before the upload and hidden by either presenter callback.
        mUploadDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        mTvTitle.setText(R.string.system_setting);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        // Must be set before any crop result arrives, because onActivityResult and onDestroy both
        // call through mCropHandler.
        mCropHandler = this;

        mPresenter.setIMasterHeadUploadListener(this);
    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        String phone = AppContext.getSharedPreferences().getString("master_phone", "");
        String email = AppContext.getSharedPreferences().getString("master_email", "");
        String name = AppContext.getSharedPreferences().getString("master_name", "");
        AppContext.getSharedPreferences().getString("master_face", "");

        // Phone is preferred; when the stored phone is empty the email is shown, and with both
        // empty the label is empty.
        mTvAccount.setText(!TextUtils.isEmpty(phone) ? phone : email);
        mTvName.setText(name);

        handlerUserHeadImage();

        // 设置版本号
        setVersionText();
    }

    /**
     * 设置版本
     */
    private void setVersionText() {
        try {
            // Reads versionName of the installed package; on NameNotFoundException the label keeps
            // its layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mTvVersion.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理用户头像
     */
    private void handlerUserHeadImage() {
        String face = AppContext.getSharedPreferences().getString("master_face", "");
        // Picasso loads the stored face address asynchronously; an empty preference falls back to
        // the bundled default image.
        if (!TextUtils.isEmpty(face)) {
            Picasso.with(SystemSettingActivity.this).load(face).
                    into(mIvHead);
        } else {
            // 设置默认头像
            mIvHead.setImageResource(R.mipmap.image_head_default);
        }
    }

    @Click(R.id.btn_logout)
    void logout() {
        Utils.logout();
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.layout_feedback)
    void feedback() {
        FeedbackActivity_.intent(SystemSettingActivity.this).start();
    }

    @Click(R.id.layout_change_password)
    void changePassword() {
        TextInputPasswordActivity_.intent(SystemSettingActivity.this).start();
    }

    @Click(R.id.layout_name)
    void changeName() {
        // Request code 101 is not checked on return; onActivityResult picks out the name result by
        // its result code TYPE_NAME instead.
        TextInputActivity_.intent(SystemSettingActivity.this)
                .extra("type", TextInputActivity.TYPE_NAME)
                .startForResult(101);
    }

    /**
     * Storage read permission is requested with code 1 through BaseActivity; only when it is
     * granted does the photo source popup open at the bottom of mLayoutParent, otherwise
     * Utils.handlerErrorCode(-2) reports the refusal.
     */
    @Click(R.id.layout_head_image)
    void openHead() {
        //激活拍照功能
        requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE,
                new Runnable() {
                    @Override
                    public void run() {
                        // 权限被允许
                        SelectPicPopupWindow changeHeadImgPopWindow = new SelectPicPopupWindow(SystemSettingActivity.this);
                        changeHeadImgPopWindow.showAtLocation(mLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.handlerErrorCode(-2);
                    }
                });
    }

    /**
     * super.onDestroy runs first, then the screen is popped from CActivityManager to match the
     * push in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
        //清理裁剪图片的缓存
        if (mCropHandler.getCropParams() != null) {
            CropHelper.clearCachedCropFile(mCropHandler.getCropParams().uri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop and camera results are handled only on RESULT_OK; any other result code with data
        // counts as an edit result. That is how TextInputActivity's TYPE_NAME result code, 1100
        // rather than RESULT_OK's -1, reaches the name branch.
        if (resultCode == Activity.RESULT_OK) {
            CropParams mCropParams = getCropParams();
            if (mCropParams == null) {
                // Reports through onCropFailed and returns, so neither the crop handling nor
                // super.onActivityResult runs.
                mCropHandler.onCropFailed("CropHandler's params MUST NOT be null!");
                return;
            }

            //handle data
            switch (requestCode) {
                case REQUEST_CROP:
                    //1. crop from camera for large image
                    //2. crop from gallery or custom for large image
                    if (!handlerCropResult(data, mCropHandler)) {
                        // A true result means either the crop file was already filled and
                        // onPhotoCropped has run, or the copy failed and onCropFailed has run;
                        // neither case starts another crop.
                        handlerCameraResult(mCropHandler);
                    }
                    break;

                // A capture result never goes to onPhotoCropped directly; the captured file at the
                // shared uri is first sent to the crop intent, whose REQUEST_CROP result then
                // comes back through the case above.
                case REQUEST_CAMERA:
                    //crop from camera
                    handlerCameraResult(mCropHandler);
                    break;
                default:
                    break;
            }
        } else if (data != null) {
            switch (resultCode) {
                case TextInputActivity.TYPE_NAME:
                    //姓名修改成功
                    Bundle b = data.getExtras();
                    // The "input" extra holds the trimmed name that TextInputActivity saved.
                    String name = (String) b.get("input");
                    mTvName.setText(name);
                    break;
                default:
                    // nothing
                    break;
            }
        }

        // Reached on every path except the missing-params return above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the crop intent on the shared uri with REQUEST_CROP, so its result returns to
     * onActivityResult; without a context it reports onCropFailed and starts nothing.
     */
    private void handlerCameraResult(CropHandler handler) {
        //1. crop from camera
        //2. crop from gallery or custom
        Intent intent = buildCropFromUriIntent(handler.getCropParams());
        Activity context = handler.getContext();
        if (context != null) {
            context.startActivityForResult(intent, REQUEST_CROP);
        } else {
            handler.onCropFailed("CropHandler's context MUST NOT be null!");
        }
    }

    // 返回 false 时由调用方继续裁剪复制出的图片
    private boolean handlerCropResult(Intent data, CropHandler handler) {
        // Stays true on the crop-done and copy-failure paths; it becomes false only after a copy
        // that did not fail, or when the context is missing.
        boolean success = true;
        //so handle crop result
        if (isPhotoReallyCropped(handler.getCropParams().uri)) {
            handler.onPhotoCropped(handler.getCropParams().uri);
        } else {
            Activity context = handler.getContext();
            if (context != null) {
                try {
                    // data.getData() is the picked image; CropFileUtils turns it into a file path
                    // and copies it onto the crop uri's path, so the following crop works on that
                    // copy. For example, an empty crop file after a gallery pick leads here, the
                    // copy succeeds, and the method returns false.
                    String path = CropFileUtils.getSmartFilePath(context, data.getData());
                    boolean isCopyed = CropFileUtils.copyFile(path, handler.getCropParams().uri.getPath());
                    if (!isCopyed) {
                        handler.onCropFailed("Unknown error occurred!");
                        return success;
                    }
                } catch (Exception e) {
                    handler.onCropFailed("Exception:" + e.getMessage());
                    // As for a failed copy, nothing is left to crop.
                    return success;
                }
            } else {
                handler.onCropFailed("CropHandler's context MUST NOT be null!");
            }
            success = false;
        }

        return success;
    }

    @Override
    public void onSuccess() {
        // Shows the bitmap decoded before the upload rather than reloading the uploaded image.
        mIvHead.setImageBitmap(mHeadBitmap);

        dismissDialog();
        CToast.showAsCenter(this, R.string.face_upload_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int errorCode) {
        dismissDialog();
        Utils.handlerErrorCode(errorCode);
    }

    /**
     * 隐藏显示框
     */
    public void dismissDialog() {
        // Guards against a dialog that was never created or is already hidden, since both
        // presenter callbacks call this.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

    /**
     * 从其他app或者文件uri中获取裁剪图片的intent
     */
    public Intent buildCropFromUriIntent(CropParams cropParams) {
        return buildCropIntent("com.android.camera.action.CROP", cropParams);
    }

    public Intent buildCropIntent(String action, CropParams cropParams) {
        Intent intent = new Intent(action, null);
        // Input is cropParams.uri with its MIME type, and each crop option below is copied
        // unchanged from CropParams as an extra.
        intent.setDataAndType(cropParams.uri, cropParams.type);

        intent.putExtra("crop", cropParams.crop);
        intent.putExtra("scale", cropParams.scale);

        intent.putExtra("aspectX", cropParams.aspectX);
        intent.putExtra("aspectY", cropParams.aspectY);

        intent.putExtra("outputX", cropParams.outputX);
        intent.putExtra("outputY", cropParams.outputY);

        intent.putExtra("return-data", cropParams.returnData);

        intent.putExtra("outputFormat", cropParams.outputFormat);
        intent.putExtra("noFaceDetection", cropParams.noFaceDetection); // face detection
        intent.putExtra("scaleUpIfNeeded", cropParams.scaleUpIfNeeded);

        // Output goes to the same uri as the input, so a successful crop overwrites that file in
        // place, which is why isPhotoReallyCropped checks that file's length.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropParams.uri);
        return intent;
    }

    /**
     * Full-screen focusable popup offering camera, album and cancel. Being an inner class, it
     * starts activities on the enclosing screen, so their results come back to
     * SystemSettingActivity.onActivityResult.
     */
    class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
        private TextView mBtnTakePhoto, mBtnPickPhoto, mBtnCancel;
        private View mMenuView;

        @SuppressWarnings("deprecation")
        public SelectPicPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.image_custom_dialog, null);
            mBtnTakePhoto = (TextView) mMenuView.findViewById(R.id.camera);
            mBtnPickPhoto = (TextView) mMenuView.findViewById(R.id.album);
            mBtnCancel = (TextView) mMenuView.findViewById(R.id.id_cancle);
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            mBtnPickPhoto.setOnClickListener(this);
            mBtnTakePhoto.setOnClickListener(this);
            setContentView(mMenuView);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera:
                    // The capture intent is given the shared crop uri, and its REQUEST_CAMERA
                    // result is then sent on to cropping.
                    startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri),
                            REQUEST_CAMERA);
                    dismiss();
                    break;
                // The cached crop file is cleared before picking because the REQUEST_CROP handler
                // treats any non-empty file at this uri as a finished crop. A gallery crop needs
                // mounted external storage; without it only a toast is shown, and the popup still
                // closes.
                case R.id.album:
                    //激活选择照片功能
                    CropHelper.clearCachedCropFile(mCropParams.uri);
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams),
                                REQUEST_CROP);
                    } else {
                        CToast.showAsCenter(AppContext.getInstance().getApplicationContext(), R.string.no_sdcard, Toast.LENGTH_SHORT);
                    }

                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        try {
            // Decodes mCropParams.uri rather than the uri argument; on the shown paths they are
            // the same, since callers pass getCropParams().uri. The upload starts only if decoding
            // did not throw.
            mHeadBitmap = CropHelper.decodeUriAsBitmap(this, mCropParams.uri);

            mUploadDialog.show();
            mPresenter.uploadHead(mCropParams.uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCropCancel() {
    }

    /**
     * Each onCropFailed call above ends here with no effect, so a failed copy or crop leaves the
     * current head image and shows no message.
     */
    @Override
    public void onCropFailed(String message) {
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return SystemSettingActivity.this;
    }

    /**
     * File.length returns 0 for a missing file as well as an empty one, so both count as not
     * cropped.
     */
    public boolean isPhotoReallyCropped(Uri uri) {
        //just judge croped file is exist?
        File file = new File(uri.getPath());
        return file.length() > 0;
    }
}
