/*
 * Collects the lead party's complaint text, patient information and pictures for one of four
 * diagnosis types, then forwards them to a matching confirm screen. The "type" extra from the
 * launching intent sets mDiagnosisType, and that value alone picks which patient-info screen
 * patientInformation opens, which fields onActivityResult fills, and which confirm screen submit
 * starts. Picked pictures are uploaded through ImageUploadPresenter, whose callbacks redraw the
 * picture adapter, and submit waits for them to settle. A tag strip, rebuilt from the examine
 * types of the stored images, sets examineId; its show and hide animations share tagLayoutStatue
 * as a three-state guard. ImageDatabaseManager is cleared both when the views are set up and on
 * destroy, so each visit starts with an empty image store.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;
import com.telvovan.cba.data.db.ImageDatabaseManager;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.presenter.upload.ImageUploadPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientBloodPressureConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientCopdConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientDiabetesConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.confirm.DiagnosePatientStrokeConfirmActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientBloodPressureInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientCopdInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientDiabetesInfoActivity_;
import com.telvovan.cba.view.activity.diagnose.patientinfo.DiagnosePatientStrokeInfoActivity_;
import com.telvovan.cba.view.base.activity.BasePictureChooseActivity;
import com.telvovan.cba.view.widget.InfoDialog;
import com.telvovan.imagepicker.bean.ImageItem;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 * 牵头方信息填写
 */
@EActivity(R.layout.activity_diagnose_initiate_info)
public class DiagnoseInitiateInfoActivity extends BasePictureChooseActivity implements ImageUploadPresenter.IImageUploadListener {

    /**
     * Gets its listener in initView before any upload can start, and is stopped in onDestroy.
     */
    @Bean
    protected ImageUploadPresenter mPresenter;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.edit_complaint)
    protected EditText mEditComplaint;
    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.fl_tag_layout)
    protected FlexboxLayout flTagLayout;
    // 添加底部layout
    @ViewById(R.id.layout_select_photo_add_style)
    protected LinearLayout mLayoutAddPhotoStyle;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.tv_select_photo_select)
    protected TextView mTvSelect;
    //　删除图片布局
    @ViewById(R.id.layout_del)
    protected LinearLayout mLayoutDel;
    @ViewById(R.id.tv_select_photo_del)
    protected TextView mTvSelectDel;
    @ViewById(R.id.tv_patient_write)
    protected TextView mTvPatientWrite;
    @ViewById(R.id.ll_recycler_picture)
    protected LinearLayout llRecyclerPicture;
    @ViewById(R.id.recycler_picture)
    protected RecyclerView mRvPicture;
    @ViewById(R.id.layout_parents)
    protected LinearLayout mParentLayout;

    //判断标签展开动画状态 0 未展开 1 已经展开 2 正在变化
    int tagLayoutStatue = 0;
    //标记被选择的位置
    private int lastPosition = 0;

    //诊断类型 1高压 2 糖尿病 3 COPD 4 STROKE
    private int mDiagnosisType = 1;

    //血压
    private ArrayList<BpData> mBloodPressureDatas = new ArrayList<>();
    //测试类型id
    private int examineId = -1;
    //标签
    private List<ExamineType> list = new ArrayList<>();

    //糖尿病
    private PhysicalCheck mDiabetesPhysicalCheck;
    /**
     * The three diabetes fields go to the info screen under "data", "bp" and "pulses" and come
     * back under the same keys, but submit forwards them under the "diabetes_" keys.
     */
    private BpData mDiabetesBpData;
    private String mDiabetesPulsesLevel;

    // copd
    private CopdPatientInformation mCopdPatientInformation;

    //中风
    private PhysicalCheck mStrokePhysicalCheck;

    /**
     * 界面初始化
     */
    @AfterViews
    protected void initView() {
        // Paired with popActivity in onDestroy, so the manager holds this screen only while it is
        // alive.
        CActivityManager.getInstance().pushActivity(this);

        //清除使用过的图片
        ImageDatabaseManager.clear();
        //使返回键可见
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleRight.setVisibility(View.VISIBLE);

        // The right title text acts as the "next" button; tapping it runs submit.
        mTvTitleRight.setText(getResources().getString(R.string.string_next));
        // Registered before any picture can be chosen, so progress and result callbacks from the
        // first upload reach this screen.
        mPresenter.setImageUploadListener(this);
        //默认情况下 显示高血压诊断
        handlerDefaultSelectType();
        // Row direction lays the tag views side by side and lets the flexbox wrap them onto
        // further lines.
        flTagLayout.setFlexDirection(FlexDirection.ROW);
    }

    /**
     * 处理默认选择 采用高血压 还是 糖尿病
     */
    private void handlerDefaultSelectType() {
        //从bundle中获取传递的参数
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // When extras are present they must hold an int under "type": a missing key gives
            // null, and unboxing it throws. Without any extras the type stays 1 and
            // setRecyclerView is not called.
            int diagnosisType = (int) data.get("type");
            mDiagnosisType = diagnosisType;
            // The diagnosis type is handed to the inherited setRecyclerView, which sets up the
            // picture list for that type.
            setRecyclerView(mRvPicture, diagnosisType);
            // A type outside 1 to 4 is still stored, but it leaves the title unchanged, and no
            // later switch matches it.
            switch (diagnosisType) {
                case 1:
                    mTvTitleCenter.setText(getResources().getString(R.string.string_high_blood_pressure_diagnosis));
                    break;
                case 2:
                    mTvTitleCenter.setText(getResources().getString(R.string.string_diabetes_diagnosis));
                    break;
                case 3:
                    mTvTitleCenter.setText(getResources().getString(R.string.string_copd_diagnosis));
                    // Only the COPD type changes the patient-section label.
                    mTvPatientWrite.setText(Utils.getString(R.string.string_write));
                    break;
                case 4:
                    mTvTitleCenter.setText(getResources().getString(R.string.string_stroke_diagnosis));
                    break;
            }
        }

    }

    /**
     * 患者信息
     */
    @Click(R.id.layout_patient_information)
    protected void patientInformation() {
        // Current field values are sent so the info screen can show what was entered before;
        // before the first result they are null, or an empty list for type 1.
        switch (mDiagnosisType) {
            case 1:
                DiagnosePatientBloodPressureInfoActivity_.intent(this)
                        .extra("data", mBloodPressureDatas)
                        .startForResult(10);
                break;
            case 2:
                DiagnosePatientDiabetesInfoActivity_.intent(this)
                        .extra("data", mDiabetesPhysicalCheck)
                        .extra("bp", mDiabetesBpData)
                        .extra("pulses", mDiabetesPulsesLevel)
                        .startForResult(10);
                break;
            case 3:
                DiagnosePatientCopdInfoActivity_.intent(this)
                        .extra("data", mCopdPatientInformation)
                        .startForResult(10);
                break;
            case 4:
                DiagnosePatientStrokeInfoActivity_.intent(this)
                        .extra("data", mStrokePhysicalCheck)
                        .startForResult(10);
                break;
        }
    }

    /**
     * 标签显示 or 隐藏
     */
    @Click(R.id.img_tag)
    void manageTagLayout() {
        // State 2 means an animation is running, so taps are ignored until its animator end
        // callback sets 0 or 1.
        switch (tagLayoutStatue) {
            case 0:
                showTagLayout();
                break;
            case 1:
                hiddenTagLayout();
                break;
            case 2:
                break;
        }
    }

    /**
     * 显示标签
     */
    private void showTagLayout() {
        flTagLayout.setVisibility(View.VISIBLE);
        // Scales height only, from 0 to 1, pivoting on the top edge so the strip grows downward;
        // fillAfter keeps the full scale after it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starts only once the scale animation starts, and both run 500 ms, so the
                // pictures are pushed down as the strip grows. For a measured height of 120 the
                // top margin goes from 0 to 121.
                ValueAnimator translationAnimator = ValueAnimator.ofInt(0, flTagLayout.getMeasuredHeight() + 1);
                translationAnimator.setDuration(500);
                translationAnimator.addUpdateListener(animator -> {
                    int animatedValue = (int) animator.getAnimatedValue();
                    // The cast requires llRecyclerPicture to sit in a RelativeLayout; its top
                    // margin is the gap left for the strip.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRecyclerPicture.getLayoutParams();
                    layoutParams.topMargin = animatedValue;
                    llRecyclerPicture.setLayoutParams(layoutParams);
                });
                translationAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The open state is set when the margin animator ends, not when the scale
                        // animation ends.
                        tagLayoutStatue = 1;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                translationAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flTagLayout.startAnimation(scaleAnimation);
        // Set right after the start call, before any listener runs, so a second tap during the
        // animation is ignored.
        tagLayoutStatue = 2;
    }

    /**
     * 隐藏标签
     */
    private void hiddenTagLayout() {
        // The reverse scale, from full height to 0, with the same top pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        //设置动画监听器
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the scale finishes, so the shrink stays visible; the
                // strip then takes no space in the layout.
                flTagLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flTagLayout.startAnimation(scaleAnimation);
        //向上移动
        ValueAnimator translationAnimator = ValueAnimator.ofInt(flTagLayout.getMeasuredHeight() + 1, 0);
        translationAnimator.setDuration(500);
        translationAnimator.addUpdateListener(animator -> {
            int animatedValue = (int) animator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRecyclerPicture.getLayoutParams();
            layoutParams.topMargin = animatedValue;
            llRecyclerPicture.setLayoutParams(layoutParams);
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The closed state is set only when this animator ends, so taps stay blocked until
                // then.
                tagLayoutStatue = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationAnimator.start();
        // No state check is made here: delSelect and onAddClick call it only in state 1, while the
        // tag click listener calls it directly.
        tagLayoutStatue = 2;
    }

    /**
     * 下一步
     */
    @Click(R.id.tv_title_right)
    protected void submit() {
        // Any image that is neither uploaded nor failed blocks the next step; failed images do
        // not. With no adapter or no image list the check is skipped.
        if (getAdapter() != null && getAdapter().getImages() != null) {
            for (ImageItem imageItem : getAdapter().getImages()) {
                if (!imageItem.upload && !imageItem.uploadFailure) {
                    new InfoDialog(this, R.string.uploading_image_wait_next, true, R.string.ok).show();
                    return;
                }
            }
        }
        // Whitespace is trimmed before both checks, so a complaint of only spaces counts as empty.
        String patients_described = mEditComplaint.getText().toString().trim();
        if (TextUtils.isEmpty(patients_described)) {
            new InfoDialog(this, R.string.complaint_words_none, true, R.string.ok).show();
            return;
        }
        // The length counts Java chars: 500 passes and 501 is rejected with a toast.
        if (patients_described.length() > 500) {
            CToast.showAsCenter(this, getResources().getString(R.string.toast_complaint_beyond_words), Toast.LENGTH_SHORT);
            return;
        }
        // Only COPD needs patient information before continuing; the other types forward their
        // fields even when they are still null.
        switch (mDiagnosisType) {
            case 1:
                // Started with start(), not for a result; this screen stays open until back, the
                // finish broadcast, or the activity manager closes it.
                DiagnosePatientBloodPressureConfirmActivity_.intent(this)
                        .extra("patients_described", patients_described)
                        .extra("bps", mBloodPressureDatas)
                        .start();
                break;
            case 2:
                DiagnosePatientDiabetesConfirmActivity_.intent(this)
                        .extra("patients_described", patients_described)
                        .extra("diabetes_pc", mDiabetesPhysicalCheck)
                        .extra("diabetes_bp", mDiabetesBpData)
                        .extra("diabetes_pulses", mDiabetesPulsesLevel)
                        .start();
                break;
            case 3:
                if (mCopdPatientInformation == null) {
                    CToast.showAsCenter(this, getResources().getString(R.string.patient_information_none), Toast.LENGTH_SHORT);
                    return;
                }

                DiagnosePatientCopdConfirmActivity_.intent(this)
                        .extra("patients_described", patients_described)
                        .extra("copd", mCopdPatientInformation)
                        .start();
                break;
            case 4:
                DiagnosePatientStrokeConfirmActivity_.intent(this)
                        .extra("patients_described", patients_described)
                        .extra("stroke_pc", mStrokePhysicalCheck)
                        .start();
                break;
        }
    }

    @Click(R.id.btn_back)
    protected void back() {
        // Closes the screen only; onDestroy then stops the presenter and clears the image store.
        finish();
    }

    @Click(R.id.iv_del)
    protected void openDelCheck() {
        // 打开删除布局
        showDelPictureLayout(true);
    }

    @Click(R.id.tv_select_photo_del)
    protected void delSelect() {
        // An open tag strip is closed first, since the tags are rebuilt below from the images that
        // remain.
        switch (tagLayoutStatue) {
            case 1:
                hiddenTagLayout();
                break;
        }
        // Removes the checked pictures through the inherited delImages before the delete bar is
        // closed.
        delImages();

        // 关闭删除布局
        showDelPictureLayout(false);
        //如果没选中任何选项 那么 则不显示
        mTvSelect.setVisibility(getSelImageList().size() == 0 ? View.GONE : View.VISIBLE);
        //更新标签
        updateTagLayout();
    }

    @Click(R.id.tv_select_photo_cancel)
    protected void delCancel() {
        // 关闭删除布局
        showDelPictureLayout(false);
    }

    /**
     * @param check 是否选中 如果选中 则显示
     */
    private void showDelPictureLayout(boolean check) {
        //如果未选中任何选项 那么则不允许删除
        mTvSelectDel.setVisibility(hasCheckItem() ? View.VISIBLE : View.GONE);
        // Shows either the delete bar or the select text, never both, and switches the adapter's
        // check mode to match.
        mLayoutDel.setVisibility(check ? View.VISIBLE : View.GONE);
        mTvSelect.setVisibility(check ? View.GONE : View.VISIBLE);
        getAdapter().setCanCheck(check);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors initView: uploads stop, the image store is cleared, and the screen is
        // removed from the activity manager.
        mPresenter.stop();
        ImageDatabaseManager.clear();
        CActivityManager.getInstance().popActivity(this);
    }

    @Override
    public void onChoosePictureResult(List<ImageItem> images) {
        // Uploads what ImageDatabaseManager.getAllImages(false) returns, not the list passed in.
        mPresenter.uploadAll(ImageDatabaseManager.getAllImages(false));
        mTvSelect.setVisibility(getSelImageList().size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getExamineId() {
        // -1, the initial value, is also the id of the "全部" tag added in updateTagLayout.
        return examineId;
    }

    @Override
    public void onAddClick() {
        // Adding pictures closes an open tag strip; during an animation or when closed nothing
        // happens.
        switch (tagLayoutStatue) {
            case 1:
                hiddenTagLayout();
                break;
        }
    }

    @Override
    public void onUploadProgress(ImageItem imageItem, long progress, long total, boolean done) {
        // The adapter update is posted with runOnUiThread, so the view change runs on the UI
        // thread.
        runOnUiThread(() -> updateProgress(imageItem.id, progress, total));
    }

    @Override
    public void onUploadSuccess() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUploadFailure(int code) {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any OK result with extras is read into the fields of
        // the current diagnosis type. The keys must match those sent in patientInformation,
        // and an absent key stores null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (mDiagnosisType) {
                    case 1:
                        mBloodPressureDatas = (ArrayList<BpData>) bundle.get("data");
                        break;
                    case 2:
                        mDiabetesPhysicalCheck = (PhysicalCheck) bundle.get("data");
                        mDiabetesBpData = (BpData) bundle.get("bp");
                        mDiabetesPulsesLevel = (String) bundle.get("pulses");
                        break;
                    case 3:
                        mCopdPatientInformation = (CopdPatientInformation) bundle.get("data");
                        break;
                    case 4:
                        mStrokePhysicalCheck = (PhysicalCheck) bundle.get("data");
                        break;
                }
            }
        }
    }

    /**
     * Registered from onCreate to onDestroy, so this broadcast action closes the screen at any
     * point in that span.
     */
    @Receiver(actions = "com.telvovan.finish_diagnose_initiate", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
    protected void onActionFinish() {
        finish();
    }

    @Override
    public void onItemCheck() {
        // The whole selected list is scanned, and one checked item is enough to show the delete
        // button.
        boolean hasCheck = false;
        for (int i = 0; i < getSelImageList().size(); ++i) {
            if (getSelImageList().get(i).check) {
                hasCheck = true;
            }
        }
        mTvSelectDel.setVisibility(hasCheck ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        // Tags are rebuilt on every resume, so changes to the stored images made while this screen
        // was hidden show up in the strip.
        super.onResume();
        //更新标签
        updateTagLayout();
    }


    /**
     * 更新标签
     */
    private void updateTagLayout() {
        // The tag set comes from the examine type ids of the images in ImageDatabaseManager,
        // looked up in the synced data.
        List<ExamineType> examineTypes = SyncDataDatabaseManager.getExamineTypeListByIds(ImageDatabaseManager.getAllExamineTypeId());
        list.clear();
        list.addAll(examineTypes);
        //添加 全部标签 元素
        ExamineType allExamineType = new ExamineType();
        allExamineType.setId(-1);
        allExamineType.setName("全部");
        // Inserting at index 0 shifts the rest: types A(5) and B(7) become 全部(-1), A, B, so
        // examineId 7 highlights index 2.
        list.add(0, allExamineType);
        // Old tag views are dropped first, so repeated rebuilds do not stack duplicates.
        flTagLayout.removeAllViews();
        // If examineId matches no tag, none is highlighted and lastPosition keeps its earlier
        // value.
        for (int i = 0; i < list.size(); i++) {
            ExamineType examineType = list.get(i);
            TextView textView = new TextView(this);
            textView.setText(examineType.getName());
            textView.setPadding(20, 10, 20, 10);
            // The highlight is recomputed from examineId on every rebuild, and lastPosition follows
            // it to the highlighted tag's new index.
            if (examineType.getId() == examineId) {
                lastPosition = i;
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_blue_radius);
            } else {
                textView.setBackgroundResource(R.drawable.bg_white_border_blue_radius);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 20;
            textView.setLayoutParams(layoutParams);
            // The tag holds the index, which equals the child index because views are added in
            // list order.
            textView.setTag(i);
            textView.setOnClickListener(view -> {
                // The id is stored before refreshAdapter runs, so getExamineId already returns the
                // new tag's id there.
                examineId = examineType.getId();
                hiddenTagLayout();
                //更改颜色
                TextView tv = (TextView) flTagLayout.getChildAt(lastPosition);
                // 标签减少后上次的位置可能已不存在
                if (tv != null) {
                    tv.setBackgroundResource(R.drawable.bg_white_border_blue_radius);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_blue_radius);
                // The index comes from the view's tag, so the next click can reset this view's
                // colors through getChildAt.
                lastPosition = (Integer) view.getTag();
                refreshAdapter();
            });
            flTagLayout.addView(textView);
        }
    }

}
