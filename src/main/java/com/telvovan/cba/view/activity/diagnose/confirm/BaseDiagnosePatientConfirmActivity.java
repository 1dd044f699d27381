/*
 * Shared base for the diagnosis confirmation screens. A subclass binds its own views, then calls
 * setList with the intent extras and those views. setList copies the views into this class's
 * fields and sets up the title bar. Through initData it then fills the company list from the sync
 * database, shows the patient description and, when stored images exist, a three-column picture
 * grid. Tapping a picture opens a preview with the delete flag off. At submit time the subclass
 * reads selectCompanyId and getDescribed, so setList must have run first, because both depend on
 * state it fills.
 */
package com.telvovan.cba.view.activity.diagnose.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.Companies;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.view.adapter.CompaniesChooseAdapter;
import com.telvovan.cba.view.adapter.ImagePickerAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseDiagnosePatientConfirmActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    // 公司列表
    protected FixedListview mLvSelectCompany;
    /**
     * Filled in initData from SyncDataDatabaseManager and handed to the adapter; selectCompanyId
     * scans the isCheck flags on this same list.
     */
    public List<Companies> mCompanies;
    private CompaniesChooseAdapter mCompaniesAdapter;

    // 描述
    protected TextView mTvDescribed;
    /**
     * Raw "patients_described" extra; it stays null when the extra is absent, and getDescribed
     * then returns null.
     */
    private String mDescribed;

    // 图片
    private ImagePickerAdapter mImageAdapter;
    protected RecyclerView mRvPicture;
    public static final int REQUEST_CODE_PREVIEW = 101;

    // 提交
    protected TextView mTvRight;

    // 标题
    protected TextView mTvTitle;

    // 返回
    protected ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setList(Bundle dataBundle, FixedListview lvSelectCompany, RecyclerView rvPicture, TextView tvDescribed, TextView tvTitle, ImageView ivBack, TextView tvSubmit) {
        this.mRvPicture = rvPicture;
        this.mLvSelectCompany = lvSelectCompany;
        this.mTvDescribed = tvDescribed;
        this.mTvRight = tvSubmit;
        this.mTvTitle = tvTitle;
        this.mIvBack = ivBack;

        mIvBack.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.string_confirm_diagnosis);
        mTvRight.setText(R.string.string_submit);

        initData(dataBundle);
    }

    void initData(Bundle dataBundle) {
        // 公司
        mCompanies = SyncDataDatabaseManager.getCompaniesList();
        mCompaniesAdapter = new CompaniesChooseAdapter(this, mCompanies);
        mLvSelectCompany.setAdapter(mCompaniesAdapter);
        mLvSelectCompany.setCanTouch(true);

        // 描述
        handlerDescribed(dataBundle);
        handlerPictures();
    }

    private void handlerDescribed(Bundle dataBundle) {
        // Bundle.get returns Object, hence the cast; an empty or missing description leaves the
        // layout's default text in the view.
        mDescribed = (String) dataBundle.get("patients_described");
        if (!TextUtils.isEmpty(mDescribed))
            mTvDescribed.setText(mDescribed);
    }

    /*
    * 描述下方图片
    * */
    private void handlerPictures() {
        // With no stored images the method returns before touching the grid's parent, so the
        // picture block stays as the layout defines it.
        List<ImageItem> imageItems = ImageDatabaseManager.getAllImages(true);
        if (imageItems.size() == 0) {
            return;
        }

        ((LinearLayout) mRvPicture.getParent()).setVisibility(View.VISIBLE);

        mImageAdapter = new ImagePickerAdapter(this, imageItems, 0);
        mImageAdapter.setShowProgress(false);
        mImageAdapter.setOnItemClickListener(this);
        if (mRvPicture != null) {
            // Three columns per row; for example, five images fill one full row and two cells of
            // the next.
            mRvPicture.setLayoutManager(new FullyGridLayoutManager(this, 3));
            mRvPicture.setHasFixedSize(true);
            mRvPicture.setAdapter(mImageAdapter);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 打开预览
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
        // The adapter's list goes through Realm's copyFromRealm to get detached copies, then into
        // an ArrayList so it can travel in the intent as a serializable extra.
        ArrayList<ImageItem> imageItems = new ArrayList<>(RealmSet.getImageRealm().copyFromRealm(mImageAdapter.getImages()));
        intentPreview.putExtra("extra_image_items", imageItems);
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_image_del_showed", false);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onItemCheck() {
    }

    /**
     * 获取被选中的公司id
     * 若没有被选中的公司，返回0
     *
     * @return 公司id
     */
    public int selectCompanyId() {
        // Every entry is scanned with no early exit, so when several are checked the last one
        // wins: checked ids 4 then 9 return 9, and none checked returns 0.
        int id = 0;
        for (int i = 0; i < mCompanies.size(); i++) {
            if (mCompanies.get(i).isCheck()) {
                id = mCompanies.get(i).getId();
            }
        }

        return id;
    }

    public String getDescribed() {
        return mDescribed;
    }
}
