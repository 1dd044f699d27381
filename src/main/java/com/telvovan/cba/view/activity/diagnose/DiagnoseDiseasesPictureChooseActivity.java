/*
 * Shows the examination types for one category and lets the user add photos to the type they pick,
 * capped at 10 stored images per type. Once storage-read permission is granted, the list is loaded
 * from the sync database. Tapping an item stores that type's id in mChoosePictureType. After
 * camera permission, the code counts the images already stored for the type and opens the image
 * grid with only the remaining slots, or shows a toast when the type is full. When the picker
 * returns, the chosen items are saved under the remembered type and the screen finishes with
 * RESULT_OK, so mChoosePictureType links the item click to onActivityResult.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.DiseasesPictureChooseAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Description：诊断创建选择图片界面
 */

@EActivity(R.layout.activity_select_picture)
public class DiagnoseDiseasesPictureChooseActivity extends BaseActivity {

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;

    @ViewById(R.id.list_picture)
    protected ListView mLvContent;

    private DiseasesPictureChooseAdapter mAdapter;

    private List<ExamineType> mContentArrays;

    public final static int REQUEST_CODE_SELECT = 100;

    /** 选择的哪一项图片 */
    private int mChoosePictureType;

    @AfterViews
    void initView() {
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(getResources().getString(R.string.string_patient_kinds));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The "type" extra is read and unboxed as an int, so it must be present whenever the
            // intent carries extras; with no extras at all, nothing is loaded and the list stays
            // empty.
            final int type = (int) bundle.get("type");
            // The list is filled only in the grant callback; if permission is denied, no adapter
            // is ever set.
            requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, () -> { //读权限请求成功回调
                handlerDefaultListContent(type);
            }, () -> {//读权限请求失败回调
                Utils.handlerErrorCode(-2);
            });
        }
    }

    /**
     * 请求并查询数据库默认数据的设置
     */
    private void handlerDefaultListContent(int type) {
        // The same list backs the adapter and is indexed by position in onItemChoose, so the two
        // must stay in step.
        mContentArrays = SyncDataDatabaseManager.getExamineTypeList(type);
        mAdapter = new DiseasesPictureChooseAdapter(this, mContentArrays);
        mLvContent.setAdapter(mAdapter);
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @ItemClick(R.id.list_picture)
    void onItemChoose(int position) {

        // This is kept in a field rather than a local because onActivityResult needs it after the
        // picker returns.
        mChoosePictureType = mContentArrays.get(position).getId();

        requestPermission(1, Manifest.permission.CAMERA, () -> { //照相权限请求成功回调
            // 判断当前相册的图片是否已经到了10张，如果到了10张不能在上传了
            int count = ImageDatabaseManager.getDiseaseExamineImageCount(mChoosePictureType);

            if(count < 10) { // 可以继续选择图片
                // The picker may select only what fits under the cap of 10; for example, 7 stored
                // images leave a limit of 3, and 0 stored images leave 10.
                ImagePicker.getInstance().setSelectLimit(10 - count);
                ImagePicker.getInstance().setSelectLimitTip(getString(R.string.image_upload_limit_tip));
                ImagePicker.getInstance().clear();

                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent,  REQUEST_CODE_SELECT);//启动图片选择器
            } else {
                // The message names the full type, whose name is looked up by the same id that was
                // used for the count.
                String content = String.format(getResources().getString(R.string.image_upload_failure_limit),
                        SyncDataDatabaseManager.getExamineTypeName(mChoosePictureType));
                CToast.showAsCenter(this, content, Toast.LENGTH_LONG);
            }

        }, () -> {//照相权限请求失败回调
            Utils.handlerErrorCode(-2);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 1004: 图片选择器返回选中图片的结果码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Results for any other request code are ignored, and a null intent is skipped so that
            // the cast below never runs on missing data.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList) data.getSerializableExtra("extra_result_items");

                // The images are stored under the type chosen before the picker was opened.
                ImageDatabaseManager.insertImages(images, mChoosePictureType);

                // The caller sees RESULT_OK only after images were actually returned and saved;
                // backing out of the picker leaves this screen open.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
