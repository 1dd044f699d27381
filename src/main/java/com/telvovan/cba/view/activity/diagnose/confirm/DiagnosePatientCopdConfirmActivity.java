/*
 * Lung function confirmation screen. After the views are bound, it wires the presenter and the
 * dialog and reads the "copd" extra to show a grade name and up to two single-image grids, one for
 * lung and one for CT. It then calls the base setList for companies, description and pictures.
 * Each grid only previews: a tap opens ImagePreviewDelActivity with that grid's own request code.
 * Submit sends the raw grade, both images (either may be null), the literal 3, the selected
 * company id and the description to the presenter. The presenter's onSuccess or onFailure callback
 * then dismisses the dialog.
 */
package com.telvovan.cba.view.activity.diagnose.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateCopdPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.heartdialog.HeartRateLoadingDialog;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 肺功能诊断确认页
 */
@EActivity(R.layout.activity_diagnose_confirm_copd)
public class DiagnosePatientCopdConfirmActivity extends BaseDiagnosePatientConfirmActivity implements DiagnosisInitiateCopdPresenter.ILaunchCopdDiagnoseListener {
    // 返回
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;

    // 肺功能数据
    @ViewById(R.id.layout_copd_values)
    protected LinearLayout mLayoutCopdValues;
    @ViewById(R.id.tv_classification)
    protected TextView mTvClassification;

    /**
     * The whole lung image section; it is hidden when the data carries no lung image.
     */
    @ViewById(R.id.layout_lung_image)
    protected LinearLayout mLayoutLungImage;
    /**
     * Hidden whenever a lung image is shown.
     */
    @ViewById(R.id.layout_lung_del)
    protected LinearLayout mLayoutDelLung;

    @ViewById(R.id.recycler_lung)
    protected RecyclerView mRvLung;
    private ImagePickerAdapter mAdapterLung;
    private ArrayList<ImageItem> mSelImageListLung = new ArrayList<>();// 当前选择的所有图片
    /**
     * The same limit is handed to both the lung and the CT adapters.
     */
    private int mMaxImgCount = 1;               // 允许选择图片最大数
    /**
     * Request codes 102 and 103 differ from each other and from the base's 101, so a preview
     * result can be traced to its grid.
     */
    public static final int REQUEST_CODE_PREVIEW_LUNG = 102;

    @ViewById(R.id.layout_ct_image)
    protected LinearLayout mLayoutCtImage;

    @ViewById(R.id.layout_ct_del)
    protected LinearLayout mLayoutDelCt;
    @ViewById(R.id.recycler_ct)
    protected RecyclerView mRvCt;
    private ImagePickerAdapter mAdapterCt;
    private ArrayList<ImageItem> mSelImageListCt = new ArrayList<>();// 当前选择的所有图片
    public static final int REQUEST_CODE_PREVIEW_CT = 103;

    // 公司列表
    @ViewById(R.id.list_select_companys)
    protected FixedListview mLvSelectCompany;

    // 描述
    @ViewById(R.id.tv_patients_described)
    protected TextView mTvDescribed;

    // 图片
    @ViewById(R.id.recycler_pic)
    protected RecyclerView mRvPicture;

    // 提交
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;

    // 标题
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;

    @Bean
    protected DiagnosisInitiateCopdPresenter mPresenter;

    private HeartRateLoadingDialog mDialog;

    /**
     * Raw grade value from the data, such as 30, not the name index. It stays 0 when no "copd"
     * extra is present, and submit sends it either way.
     */
    private int mLFl;
    /**
     * Filled in handlerCopdData to map grade values to positions in the name_classification array.
     */
    private HashMap<Integer, Integer> mClassificationMap = new HashMap<>();
    /**
     * Null when the data has no such image; submit passes both fields as they are.
     */
    private ImageItem mImageLung;
    private ImageItem mImageCt;

    @AfterViews
    void initView() {
        initData();
    }

    private void initData() {
        Bundle dataBundle = getIntent().getExtras();
        // The listener and the dialog are set up before the bundle check, so they exist even when
        // no extras arrived.
        mPresenter.setLaunchCopdDiagnoseListener(this);
        mDialog = new HeartRateLoadingDialog(this, R.style.HeartRateDialog);

        if (dataBundle != null) {
            handlerCopdData(dataBundle);

            // This class's own view fields are passed because they hide the base fields of the
            // same names.
            setList(dataBundle, mLvSelectCompany, mRvPicture, mTvDescribed, mTvTitle, mIvBack, mTvRight);
        }
    }

    private void handlerCopdData(Bundle dataBundle) {
        // 分级值(10,20,...,50)对应分级名称下标
        for (int i = 0; i < 5; i++) {
            // i from 0 to 4 gives the pairs 10 to 0, 20 to 1, 30 to 2, 40 to 3 and 50 to 4.
            mClassificationMap.put(i * 10 + 10, i);
        }

        CopdPatientInformation copdPatientInformation = (CopdPatientInformation) dataBundle.get("copd");
        if (copdPatientInformation != null) {
            mLayoutCopdValues.setVisibility(View.VISIBLE);

            String[] strClassification = Utils.getStringArray(R.array.name_classification);
            mLFl = copdPatientInformation.getLfl();
            // For example, a grade of 30 maps to index 2 and shows the third name in the array;
            // the lookup covers only the five values 10 to 50.
            mTvClassification.setText(strClassification[mClassificationMap.get(copdPatientInformation.getLfl())]);
            mImageLung = copdPatientInformation.getLfe();
            mImageCt = copdPatientInformation.getCcte();
            if (mImageLung != null) {
                mLayoutDelLung.setVisibility(View.GONE);

                // The single image is wrapped in a one-element list for the adapter to display.
                mSelImageListLung.add(mImageLung);

                mAdapterLung = new ImagePickerAdapter(this, mSelImageListLung, mMaxImgCount);
                mAdapterLung.setShowProgress(false);
                // An anonymous listener, so a tap on this grid opens the preview with the lung
                // request code instead of going to the base class's listener.
                mAdapterLung.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openPreview(position, (ArrayList<ImageItem>) mAdapterLung.getImages(), REQUEST_CODE_PREVIEW_LUNG);
                    }

                    @Override
                    public void onItemCheck() {

                    }
                });
                if (mRvLung != null) {
                    // Three columns, so the one image sits in the first cell.
                    mRvLung.setLayoutManager(new FullyGridLayoutManager(this, 3));
                    mRvLung.setHasFixedSize(true);
                    mRvLung.setAdapter(mAdapterLung);
                }
            } else {
                mLayoutLungImage.setVisibility(View.GONE);
            }

            if (mImageCt != null) {
                mLayoutDelCt.setVisibility(View.GONE);

                mSelImageListCt.add(mImageCt);

                mAdapterCt = new ImagePickerAdapter(this, mSelImageListCt, mMaxImgCount);
                mAdapterCt.setShowProgress(false);
                // Same wiring as the lung grid, but with the CT request code.
                mAdapterCt.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openPreview(position, (ArrayList<ImageItem>) mAdapterCt.getImages(), REQUEST_CODE_PREVIEW_CT);
                    }

                    @Override
                    public void onItemCheck() {

                    }
                });
                if (mRvCt != null) {
                    mRvCt.setLayoutManager(new FullyGridLayoutManager(this, 3));
                    mRvCt.setHasFixedSize(true);
                    mRvCt.setAdapter(mAdapterCt);
                }
            } else {
                mLayoutCtImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * requestCode carries whichever request code the caller passes, lung or CT.
     */
    private void openPreview(int position, ArrayList<ImageItem> images, int requestCode) {
        // Uses the same extra keys as the base preview, with the delete flag false, but passes the
        // adapter's list cast to ArrayList rather than a Realm copy.
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
        intentPreview.putExtra("extra_image_items", images);
        intentPreview.putExtra("extra_image_del_showed", false);
        intentPreview.putExtra("selected_image_position", position);
        startActivityForResult(intentPreview, requestCode);
    }

    @Click(R.id.tv_title_right)
    void submit() {
        mDialog.show();
        // The images go as stored in the fields; the 3 is passed as is, where the blood pressure
        // screen passes 1.
        mPresenter.launchDiagnose(mLFl, mImageLung, mImageCt, 3, selectCompanyId(), getDescribed());
    }

    @Override
    public void onSuccess() {
        CToast.showAsCenter(this, R.string.string_launch_diagnosis_success, Toast.LENGTH_LONG);
        dismissDialog();
        // The broadcast action matches the one the blood pressure screen sends on success.
        sendBroadcast(new Intent("com.telvovan.finish_diagnose_initiate"));
        finish();
    }

    @Override
    public void onFailure(int errorCode) {
        CToast.showAsCenter(this, R.string.string_launch_diagnosis_failure, Toast.LENGTH_LONG);
        dismissDialog();
        // The screen stays open, so submit can be pressed again.
        Utils.handlerErrorCode(errorCode);
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Click(R.id.btn_back)
    void back() {
        finish();
    }
}
