/*
 * Collects a case record made of up to nine pictures, a remark and a date, and sends it through
 * HealthAddCasePresenter. Tapping the add tile requests storage and then camera permission before
 * opening the image grid with whatever capacity remains, and images returned from it are appended
 * to list; tapping an existing picture opens a preview with deletion off. The time popup rebuilds
 * both the displayed date string and the compact uploadTime used on submit. The presenter reports
 * back through onSuccess or onFailure, which close the loading dialog shown on submit, and the
 * activity finishes with result code 102 carrying an "add_success" flag.
 */
package com.telvovan.cba.view.activity.health;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.health.HealthAddCasePresenter;
import com.telvovan.cba.presenter.health.HealthPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.TimeWheelViewPopupWindow;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImageGridActivity;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_add_case)
public class HealthAddCaseActivity extends BaseActivity implements HealthPresenter.IHealthAddListener, ImagePickerAdapter.OnRecyclerViewItemClickListener,
        TimeWheelViewPopupWindow.ITimeSelectPopupWindowFinishListener {

    @Bean
    protected HealthAddCasePresenter healthAddCasePresenter;

    @ViewById(R.id.ll_root)
    protected LinearLayout llRoot;
    @ViewById(R.id.btn_back)
    protected ImageView mBtnBack;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.et_remark)
    protected EditText tvRemark;
    @ViewById(R.id.tv_remark_count)
    protected TextView tvRemarkCount;
    @ViewById(R.id.tv_time)
    protected TextView mTvTime;
    @ViewById(R.id.recycler_picture)
    protected RecyclerView rvPicture;

    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Images chosen so far; the adapter is built on it, its size caps further picks, and an empty
     * list blocks submit.
     */
    private ArrayList<ImageItem> list = new ArrayList<>();
    private ImagePickerAdapter adapter;      //图片的适配器

    //时间
    private TimeWheelViewPopupWindow timeWheelViewPopupWindow;
    /**
     * Dash-separated date whose first ten characters are shown in mTvTime; it also seeds the time
     * popup when that is first created.
     */
    private String mSelectTime;//选择时间
    /**
     * Date digits without separators, padded with zeros, passed to addCase as the case time.
     */
    private String uploadTime;

    private HeartRateLoadingDialog mDialog;

    @AfterViews
    void initView() {
        // The 9 here matches the selectLimit used when opening the picker.
        adapter = new ImagePickerAdapter(this, list, 9);
        adapter.setOnItemClickListener(this);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3);
        rvPicture.setLayoutManager(fullyGridLayoutManager);
        rvPicture.setHasFixedSize(true);
        rvPicture.setAdapter(adapter);

        tvRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remark's current length after each edit.
                tvRemarkCount.setText(String.valueOf(editable.length()));
            }
        });

        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        mBtnBack.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvRight.setText(R.string.ok);
        mTvTitle.setText(R.string.string_cases);

        // Defaults to today with the time parts zeroed: mSelectTime gets "-00-00" appended and
        // uploadTime gets "000000".
        mSelectTime = CalculationUtils.getCurrentDate(CalculationUtils.MINUS_YEAR_MONTH_DAY) + "-00-00";
        uploadTime = CalculationUtils.getCurrentDate(CalculationUtils.YEAR_MONTH_DAY) + "000000";
        mTvTime.setText(mSelectTime.substring(0, 10));

        healthAddCasePresenter.setHealthAddListener(this);
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        setResult(true);
    }

    @Override
    public void onFailure(int resultCode) {
        dismissDialog();
        Utils.handlerErrorCode(resultCode);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the add tile; any other position p refers to list entry p - 1.
        switch (position) {
            case -1:
                // Camera permission is requested only after storage is granted; a denial at either
                // step goes to the shared error handler instead of opening the picker.
                requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE,
                        () -> requestPermission(1, Manifest.permission.CAMERA,
                                () -> {
                                    //打开选择,本次允许选择的数量
                                    int selectLimit = 9;
                                    int currentSize = list.size();
                                    // Remaining capacity decides the picker limit: with 4 images
                                    // already chosen it is set to 5; at 9 a toast shows the limit
                                    // and nothing opens.
                                    if (currentSize < selectLimit) {
                                        ImagePicker.getInstance().setSelectLimit(selectLimit - currentSize);
                                        ImagePicker.getInstance().setSelectLimitTip(getString(R.string.image_upload_limit_tip));
                                        // Clears the picker's previous selection before a new pick
                                        // starts.
                                        ImagePicker.getInstance().clear();
                                        Intent intent = new Intent(this, ImageGridActivity.class);
                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    } else {
                                        String expressMaxTipMsg = String.format(getResources().getString(R.string.image_upload_limit_tip), "9");
                                        CToast.showAsCenter(this, expressMaxTipMsg, Toast.LENGTH_LONG);
                                    }
                                },
                                () -> Utils.handlerErrorCode(-2)),
                        () -> Utils.handlerErrorCode(-2));
                break;
            default:
                //打开预览
                ImageItem item = list.get(position - 1);
                // Pictures flagged as failed uploads do not open the preview.
                if (item.uploadFailure) {
                    return;
                }
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", list);
                intentPreview.putExtra("selected_image_position", position - 1);
                //是否可以删除图片
                intentPreview.putExtra("extra_image_del_showed", false);
                // Deletion is switched off in the extras and preview results are not read back, so
                // previewing never changes list.
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onItemCheck() {
        //选中图片回调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with the picker's item result code are handled, and of those only
        // the REQUEST_CODE_SELECT ones, so preview results are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data == null) return;
            if (requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                if (data != null && requestCode == REQUEST_CODE_SELECT) {
                    List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Appended to list, which is what submit uploads, and handed to the adapter so
                    // the grid shows them.
                    list.addAll(images);
                    adapter.addImages(images);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Click(R.id.btn_back)
    void back() {
        // Back reports add_success false through the same result code 102 used after a successful
        // add.
        setResult(false);
    }

    @Click(R.id.tv_title_right)
    void submit() {
        // Without any picture the case is not sent; remark and time alone are not enough.
        if (list.size() == 0) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
        } else {
            String remark = tvRemark.getText().toString().trim();
            // The dialog stays up until onSuccess or onFailure dismisses it.
            mDialog.show();
            healthAddCasePresenter.addCase(list, remark, uploadTime);
        }
    }

    @Click(R.id.tv_time)
    void showPopWindow() {
        // Created once, so the default date is set only on first open; picks made later do not
        // re-seed it from mSelectTime.
        if (timeWheelViewPopupWindow == null) {
            timeWheelViewPopupWindow = new TimeWheelViewPopupWindow(this, this);
            //设置默认选择时间
            timeWheelViewPopupWindow.setCurrentDate(mSelectTime);
            timeWheelViewPopupWindow.setDateType(1);
        }
        timeWheelViewPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 结果回调
     *
     * @param result
     */
    @Override
    public void onResult(String[] result) {
        // Each part is appended in order, with an empty part replaced by "00"; mSelectTime joins
        // the parts with dashes, then both strings get a trailing "00". For parts {"a","b",""}
        // uploadTime becomes "ab0000" and mSelectTime "a-b-00-00".
        uploadTime = "";
        mSelectTime = "";
        for (int i = 0; i < result.length; i++) {
            if (TextUtils.isEmpty(result[i])) {
                uploadTime = uploadTime + "00";
                mSelectTime = mSelectTime + "00-";
            } else {
                uploadTime = uploadTime + result[i];
                mSelectTime = mSelectTime + result[i] + "-";
            }
        }
        uploadTime = uploadTime + "00";
        mSelectTime = mSelectTime + "00";
        mTvTime.setText(mSelectTime.substring(0, 10));
    }

    /**
     * Overload of the framework setResult that always uses code 102, stores the flag under
     * "add_success" and finishes the activity.
     */
    private void setResult(boolean value) {
        Intent intent = new Intent();
        intent.putExtra("add_success", value);
        setResult(102, intent);
        finish();
    }

    private void dismissDialog() {
        // Skips dismissing when the dialog is missing or not currently showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
