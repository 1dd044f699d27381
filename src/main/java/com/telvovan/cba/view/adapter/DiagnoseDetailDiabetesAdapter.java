/*
 * Shows one diagnosis record in a RecyclerView. Position 0 is a header with the complaint, the
 * doctor's results and the vitals, and the last position is a footer with an image grid. Every
 * position in between is a content row whose layout comes from its Content's type. getItemViewType
 * and onBindViewHolder split positions the same way, so each handler's cast matches the holder
 * that onCreateViewHolder built. Long texts start capped at 5 lines, and one-time pre-draw
 * listeners measure their real line counts to decide whether an expand toggle appears. The
 * header's four toggles keep their flags and counts in adapter fields and are driven through this
 * adapter's onClick, which acts on the last bound header.
 */
package com.telvovan.cba.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.cba.data.bean.diagnosis.detail.Content;
import com.telvovan.cba.data.bean.diagnosis.detail.DiagnosisDetailsForm;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseContent;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.diagnose.ShowDiagnoseAllItemActivity_;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电子诊单详情首页的适配器
 */
public class DiagnoseDetailDiabetesAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The view inflated by the most recent onCreateViewHolder call; it is only read inside that
     * method, to build the holder.
     */
    private View mView;
    // 布局类型: 前
    public static final int ITEM_LAYOUT_CONTENT_FRONT = 1;
    // 布局类型: 中间
    public static final int ITEM_LAYOUT_CONTENT_CENTER = 2;
    // 布局类型: 后
    public static final int ITEM_LAYOUT_CONTENT_LATER = 3;
    // 布局类型: 底部
    public static final int ITEM_LAYOUT_FOOT = 4;
    // 布局类型: 头部
    public static final int ITEM_LAYOUT_HEAD = 5;
    // 患者脉位状态 10:正常； 20：虚； 30：可疑； 40：消失；
    private final String NORMAL = "10";
    private final String WEAKEN = "20";
    private final String SUSPICIOUS = "30";
    private final String DISAPPEAR = "40";
    // 管理所有的类型
    private int mItemType;
    // 上下文引用
    private Activity mContext;
    // 总的数据
    private List<Content> mList;
    // 诊单内容
    private DiagnoseContent mDiagnoseContent;
    /**
     * Line counts of the four header texts. showOpenAndClose writes them once any header text
     * measures over 5 lines, and onClick passes them to showAllContent as the expanded line limit.
     * They stay 0 until such a measurement happens.
     */
    private int mComplaintContentLineCount=0, mIllnessContentLineCount=0, mDiagnoseContentLineCount=0, mMedicationContentCount=0;
    /**
     * Expand state of the four header texts: false is collapsed to 5 lines, true is expanded.
     * onClick flips them, and each head bind resets them to false.
     */
    private boolean mComplaintContentFlag = false, mIllnessContentFlag = false, mDiagnoseContentFlag = false, mMedicationContentFlag = false;
    /**
     * Source of the footer's image groups and of the header's physical check, pulse code and blood
     * pressure data.
     */
    private DiagnosisDetailsForm mDiagnosisDetailsForm;
    /**
     * Pulse status code to display name, filled once in the constructor; the header looks up
     * getDpap() here.
     */
    private HashMap<String,String> mPulsesMap = new HashMap<>();
    /**
     * Header holder from the latest head bind. onClick reads its views, so a toggle click only
     * works after handlerItemHead has run and set it.
     */
    private AddHeadViewHolder mAddHeadViewHolder;

    /**
     * Keeps the given list itself as the item source, so getItemCount and the position split
     * follow its current size.
     */
    public DiagnoseDetailDiabetesAdapter(Activity context, List<Content> list, DiagnoseContent diagnoseContent,DiagnosisDetailsForm diagnosisDetailsForm) {
        mContext = context;
        mList = list;
        mDiagnoseContent = diagnoseContent;
        mDiagnosisDetailsForm = diagnosisDetailsForm;
        // 脉位状态 10:正常； 20：虚； 30：可疑； 40：消失；
        String[] pulses = Utils.getStringArray(R.array.name_pulses);
        mPulsesMap.put(NORMAL,pulses[0]);
        mPulsesMap.put(WEAKEN,pulses[1]);
        mPulsesMap.put(SUSPICIOUS,pulses[2]);
        mPulsesMap.put(DISAPPEAR,pulses[3]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_content_front_item, parent, false);
                holder = new AddContentFrontViewHolder(mView);
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_content_center_item, parent, false);
                holder = new AddContentCenterViewHolder(mView);
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_content_later_item, parent, false);
                holder = new AddContentLaterViewHolder(mView);
                break;
            case ITEM_LAYOUT_FOOT:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_diagnose_detail_info_foot_item, parent, false);
                holder = new AddFootViewHolder(mView);
                break;
            case ITEM_LAYOUT_HEAD:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_diabetes_diagnose_detail_info_head_item, parent, false);
                holder = new AddHeadViewHolder(mView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            handlerItemHead(holder, position);
        } else if (position == mList.size() - 1) {
            // 底部
            handlerItemFoot(holder, position);
        } else {
            // 内容部分
            handlerItemContent(holder, position);
        }
    }

    /**
     * Fills the footer's grid with the images of every group in mDiagnosisDetailsForm. When there
     * are no groups, it hides the footer layout and returns before building an adapter.
     */
    private void handlerItemFoot(RecyclerView.ViewHolder holder, int position) {
        final AddFootViewHolder footViewHolder = (AddFootViewHolder) holder;
        ArrayList<ImageGroups> imageGroupses = mDiagnosisDetailsForm.getImageGroups();
        if (imageGroupses == null || imageGroupses.size() == 0) {
            // 不显示图片相关的
            footViewHolder.mLayoutParent.setVisibility(View.GONE);
            return ;
        }
        // Flattens all groups into one list in group order. For example, groups holding 2 and 3
        // images give 5 items, with the first group's 2 images first.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0 ;i < imageGroupses.size() ; i++) {
            items.addAll(imageGroupses.get(i).getImageDataList());
        }
        final ImagePickerAdapter imageAdapter = new ImagePickerAdapter(mContext,items,0);
        imageAdapter.setShowProgress(false);

        // A tap opens the preview screen at the tapped index with the adapter's whole image list
        // and deletion off. The result comes back to mContext's onActivityResult under request
        // code 101.
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_image_del_showed", false);
                mContext.startActivityForResult(intentPreview, 101); // 跳转到预览
            }

            @Override
            public void onItemCheck() {}
        });

        // The grid is only wired when recycler_pic exists in the inflated footer, since
        // findViewById returns null for a missing id.
        if (footViewHolder.mTvPic != null) {
            footViewHolder.mTvPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            footViewHolder.mTvPic.setHasFixedSize(true);
            footViewHolder.mTvPic.setAdapter(imageAdapter);
        }
    }

    /**
     * Fills the header. The record's status decides between the doctor section and the continue
     * button. The physical check, pulse and blood pressure data each decide whether their own row
     * shows. At the end, the four long texts get their 5-line cap, pre-draw measuring and click
     * routing.
     */
    private void handlerItemHead(RecyclerView.ViewHolder holder, int position) {
        AddHeadViewHolder headViewHolder = (AddHeadViewHolder) holder;

        // Status 1 hides the continue button and may show the doctor's results. Any other status
        // hides the doctor section and its icon and shows the continue button.
        if (mDiagnoseContent.getStatus() == 1) {
            // 已完成
            // 取消继续问诊按钮
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.GONE);
            // The doctor section and icon appear only if at least one of medicine, diagnosis and
            // illness is non-empty. Each of those three then shows its own label and text only
            // when it is non-empty.
            if (TextUtils.isEmpty(mDiagnoseContent.getResultMedicine())
                    && TextUtils.isEmpty(mDiagnoseContent.getResultDiagnosis())
                    && TextUtils.isEmpty(mDiagnoseContent.getResultIllness())
            ) {
                // 取消医生诊断信息
                headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
                // 取消图标
                headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);
            } else {
                headViewHolder.mLayoutIconDeagnostic.setVisibility(View.VISIBLE);
                headViewHolder.mLayoutDoctorSection.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mDiagnoseContent.getResultMedicine())) {
                    headViewHolder.mTvMedicationContent.setVisibility(View.GONE);
                    headViewHolder.mLayoutMedicationDescription.setVisibility(View.GONE);
                } else {
                    headViewHolder.mTvMedicationContent.setVisibility(View.VISIBLE);
                    headViewHolder.mLayoutMedicationDescription.setVisibility(View.VISIBLE);
                    headViewHolder.mTvMedicationContent.setGravity(Gravity.LEFT);
                    headViewHolder.mTvMedicationContent.setText(mDiagnoseContent.getResultMedicine());
                }
                if (TextUtils.isEmpty(mDiagnoseContent.getResultDiagnosis())) {
                    headViewHolder.mLayoutDiagnoseDescription.setVisibility(View.GONE);
                    headViewHolder.mTvDiagnoseContent.setVisibility(View.GONE);
                } else {
                    headViewHolder.mTvDiagnoseContent.setVisibility(View.VISIBLE);
                    headViewHolder.mLayoutDiagnoseDescription.setVisibility(View.VISIBLE);
                    headViewHolder.mTvDiagnoseContent.setGravity(Gravity.LEFT);
                    headViewHolder.mTvDiagnoseContent.setText(mDiagnoseContent.getResultDiagnosis());
                }
                if (TextUtils.isEmpty(mDiagnoseContent.getResultIllness())) {
                    headViewHolder.mTvIllnessContent.setVisibility(View.GONE);
                    headViewHolder.mLayoutIllnessDescription.setVisibility(View.GONE);
                } else {
                    headViewHolder.mTvIllnessContent.setVisibility(View.VISIBLE);
                    headViewHolder.mLayoutIllnessDescription.setVisibility(View.VISIBLE);
                    headViewHolder.mTvIllnessContent.setGravity(Gravity.LEFT);
                    headViewHolder.mTvIllnessContent.setText(mDiagnoseContent.getResultIllness());
                }
            }
        } else {
            // 取消医生诊断信息
            headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
            // 取消图标
            headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);
            // 显示继续问诊按钮
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.VISIBLE);
        }
        // The complaint is always set, with no empty check, and it always takes part in the 5-line
        // toggle logic below.
        headViewHolder.mTvComplaintContent.setText(mDiagnoseContent.getComplaint());
        // Height and weight rows each need only their own value to be non-null, while BMI needs
        // both to be non-empty. For example, stature "" and weight "60" show a height row holding
        // only the unit, a weight row, and no BMI row.
        if (mDiagnosisDetailsForm.getPhysicalCheck() != null) {
            if (mDiagnosisDetailsForm.getPhysicalCheck().getStature() != null) {
                headViewHolder.mLayoutHeight.setVisibility(View.VISIBLE);
                headViewHolder.mTvHeight.setText(mDiagnosisDetailsForm.getPhysicalCheck().getStature()
                        + Utils.getString(R.string.string_height_unit));
            } else {
                headViewHolder.mLayoutHeight.setVisibility(View.GONE);
            }
            if (mDiagnosisDetailsForm.getPhysicalCheck().getWeight() != null) {
                headViewHolder.mLayoutWeight.setVisibility(View.VISIBLE);
                headViewHolder.mTvWeight.setText(mDiagnosisDetailsForm.getPhysicalCheck().getWeight()
                        + Utils.getString(R.string.weight_unit));
            } else {
                headViewHolder.mLayoutWeight.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mDiagnosisDetailsForm.getPhysicalCheck().getWeight())
                    && !TextUtils.isEmpty(mDiagnosisDetailsForm.getPhysicalCheck().getStature())) {
                headViewHolder.mLayoutBmi.setVisibility(View.VISIBLE);
                // The BMI shown is whatever getBmi() returns; nothing here computes it from height
                // and weight.
                headViewHolder.mTvBmi.setText(String.valueOf(mDiagnosisDetailsForm.getPhysicalCheck().getBmi()));
            } else {
                headViewHolder.mLayoutBmi.setVisibility(View.GONE);
            }
        } else {
            headViewHolder.mLayoutHeight.setVisibility(View.GONE);
            headViewHolder.mLayoutWeight.setVisibility(View.GONE);
            headViewHolder.mLayoutBmi.setVisibility(View.GONE);
        }
        if (mDiagnosisDetailsForm.getDpap() != null) {
            headViewHolder.mLayoutPulses.setVisibility(View.VISIBLE);
            // The pulse code is looked up in mPulsesMap, so only the codes 10, 20, 30 and 40 have
            // a name to show.
            headViewHolder.mTvPulses.setText(mPulsesMap.get(mDiagnosisDetailsForm.getDpap()));
        } else {
            headViewHolder.mLayoutPulses.setVisibility(View.GONE);
        }

        // The blood pressure row is first made visible, then hidden again when the reading has no
        // date. The value text is set either way.
        if (mDiagnosisDetailsForm.getBpData() != null) {
            headViewHolder.mLayoutBloodPressure.setVisibility(View.VISIBLE);

            if(mDiagnosisDetailsForm.getBpData().getDate() != null){
                // The date string is parsed with the YEAR_MONTH_DAY_HOUR_MIN_SEC pattern into
                // seconds. It is then formatted again with MINUS_YEAR_MONTH_DAY_HOUR_MIN for
                // display.
                String date = CalculationUtils.getStringDateBySecond
                        (CalculationUtils.getSecondByDate(mDiagnosisDetailsForm.getBpData().getDate()
                                        ,CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC),
                                CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
                headViewHolder.mTvTime.setText(date);
                headViewHolder.mLayoutBloodPressure.setVisibility(View.VISIBLE);
            }
            else{
                headViewHolder.mLayoutBloodPressure.setVisibility(View.GONE);
            }
            // Shown as systolic, slash string, diastolic, then the unit string, for example sbp
            // 120 and dbp 80 give 120, the slash, 80 and the unit.
            headViewHolder.mTvBloodPressure.setText(mDiagnosisDetailsForm.getBpData().getSbp()
                    + Utils.getString(R.string.string_slash) + mDiagnosisDetailsForm.getBpData().getDbp()
                    +Utils.getString(R.string.string_blood_pressure_unit));
        } else {
            headViewHolder.mLayoutBloodPressure.setVisibility(View.GONE);
        }

        // Decides whether the whole patient-info block and its title show. Without a physical
        // check, that depends only on blood pressure data. With one, the block is hidden when
        // stature, weight and pulse code are all empty and there is no blood pressure reading.
        PhysicalCheck physicalCheck = mDiagnosisDetailsForm.getPhysicalCheck();
        if (physicalCheck == null) {
            if (mDiagnosisDetailsForm.getBpData() == null) {
                headViewHolder.mScrollViewParent.setVisibility(View.GONE);
                headViewHolder.mTvPatientInfo.setVisibility(View.GONE);
            }else{
                headViewHolder.mScrollViewParent.setVisibility(View.VISIBLE);
                headViewHolder.mTvPatientInfo.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(physicalCheck.getStature()) && TextUtils.isEmpty(physicalCheck.getWeight()) && TextUtils.isEmpty(mDiagnosisDetailsForm.getDpap()) && mDiagnosisDetailsForm.getBpData() == null) {
                headViewHolder.mScrollViewParent.setVisibility(View.GONE);
                headViewHolder.mTvPatientInfo.setVisibility(View.GONE);
            }
        }

        // A rebound head starts collapsed again, so its toggles start closed too.
        mComplaintContentFlag = mMedicationContentFlag = mDiagnoseContentFlag = mIllnessContentFlag = false;
        // Each of the four texts gets its own one-time measuring listener. Whichever one first
        // finds more than 5 lines records all four counts.
        observer(headViewHolder.mTvComplaintContent,headViewHolder.mTvComplaintState,headViewHolder);
        observer(headViewHolder.mTvMedicationContent,headViewHolder.mTvMedicationState,headViewHolder);
        observer(headViewHolder.mTvDiagnoseContent,headViewHolder.mTvDiagnoseState,headViewHolder);
        observer(headViewHolder.mTvIllnessContent, headViewHolder.mTvIllnessState,headViewHolder);

        // All four toggles share this adapter as their listener; onClick tells them apart by view
        // id.
        headViewHolder.mTvComplaintState.setOnClickListener(this);
        headViewHolder.mTvMedicationState.setOnClickListener(this);
        headViewHolder.mTvDiagnoseState.setOnClickListener(this);
        headViewHolder.mTvIllnessState.setOnClickListener(this);

        // Saved last, after the listeners are attached, so onClick acts on this header's views.
        mAddHeadViewHolder = headViewHolder;
    }

    /*
     * 限制内容最多显示5行，并根据行数决定是否显示展开按钮
     */
    private void observer(final TextView content, final TextView state, final AddHeadViewHolder headViewHolder) {

        // Content starts collapsed at 5 lines with the toggle's label reset; showOpenAndClose then
        // decides whether the toggle is needed.
        content.setMaxLines(5);
        state.setText(Utils.getString(R.string.string_content_all));
        showOpenAndClose(content,state,headViewHolder);

    }

    /**
     * The pre-draw listener fires once, before the first draw after this bind, and then removes
     * itself; returning true lets the draw go ahead. The four head texts share the count fields,
     * so when any one of them passes 5 lines, all four counts are re-read at once.
     */
    private void showOpenAndClose(final TextView content,final TextView state,final AddHeadViewHolder headViewHolder) {
        // Measuring waits for the pre-draw pass because the line count only reflects the text
        // after the view has been laid out.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example, an 8-line complaint stores 8 in mComplaintContentLineCount and
                // shows its toggle. A text of 5 lines or fewer hides its toggle and writes no
                // counts.
                if (content.getLineCount() > 5) {
                    // 获取总行数
                    mComplaintContentLineCount = headViewHolder.mTvComplaintContent.getLineCount();
                    mIllnessContentLineCount = headViewHolder.mTvIllnessContent.getLineCount();
                    mDiagnoseContentLineCount = headViewHolder.mTvDiagnoseContent.getLineCount();
                    mMedicationContentCount = headViewHolder.mTvMedicationContent.getLineCount();
                    // Only the toggle of the text that was measured changes visibility; the other
                    // three are handled by their own listeners.
                    state.setVisibility(View.VISIBLE);
                } else {
                    state.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Dispatches on the Content's type. This matches the view type getItemViewType returned for
     * the same position, so each cast gets the holder built for it. Types other than 1 to 3 bind
     * nothing.
     */
    private void handlerItemContent(RecyclerView.ViewHolder holder, int position) {
        switch (mList.get(position).getType()) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                handlerItemContentFront((AddContentFrontViewHolder) holder, position);
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                // 内容部分的中间部分
                handlerItemContentCenter((AddContentCenterViewHolder) holder, position);
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                // 内容部分后面部分
                handlerItemContentLater((AddContentLaterViewHolder) holder, position);
                break;
        }
    }


    /*
     * 内容部分后面的布局
     */
    private void handlerItemContentLater(final AddContentLaterViewHolder hodler, int position) {
        hodler.mTvLaterTheme.setText(mList.get(position).getTheme());
        hodler.mTvLaterContent.setText(mList.get(position).getValue());

        // Resets the cap, the label and the open flag on every bind, so a recycled holder that was
        // expanded for another row starts collapsed.
        hodler.mTvLaterContent.setMaxLines(5);
        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
        hodler.mTvOpenState = false;

        // Same one-time check as showOpenAndClose, but it writes this holder's mLineCount.
        hodler.mTvLaterContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hodler.mTvLaterContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only a text of more than 5 lines records mLineCount and shows a bold toggle;
                // otherwise the toggle is hidden.
                if (hodler.mTvLaterContent.getLineCount() > 5) {
                    // 获取行数
                    hodler.mLineCount = hodler.mTvLaterContent.getLineCount();

                    hodler.mTvLaterContentState.setVisibility(View.VISIBLE);

                    // 设置为粗体
                    TextPaint paint = hodler.mTvLaterContentState.getPaint();
                    paint.setFakeBoldText(true);
                } else {
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Clicks alternate the row between collapsed and expanded. For example, with mLineCount 9,
        // the first click shows 9 lines and the pack-up label, and the next click returns to 5
        // lines and the show-all label.
        hodler.mTvLaterContentState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hodler.mLineCount > 5) {
                    hodler.mTvOpenState = !hodler.mTvOpenState;

                    if (!hodler.mTvOpenState) {
                        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
                        hodler.mTvLaterContent.setMaxLines(5);
                    } else {
                        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_pack_up));
                        hodler.mTvLaterContent.setMaxLines(hodler.mLineCount);
                    }
                } else {
                    // A click while the stored count is 5 or less just hides the toggle.
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }

            }
        });

    }

    /*
     * 内容部分中间布局
     */
    private void handlerItemContentCenter(AddContentCenterViewHolder hodler, int position) {
        // Name on the left, value on the right, both taken straight from the Content.
        hodler.mTvContentLeft.setText(mList.get(position).getName());
        hodler.mTvContentRight.setText(mList.get(position).getValue());
    }

    /*
     * 内容部分前面布局
     */
    private void handlerItemContentFront(AddContentFrontViewHolder hodler, final int position) {

        // Shows a theme with a short preview list of its entries, plus a link that opens a screen
        // listing them all.
        hodler.mTvtheme.setText(mList.get(position).getTheme());
        // Each bind fills a new subList with at most the first three entries, so every front row
        // keeps its own. For example, 5 entries give entries 0 to 2, and 2 entries give both.
        // 前面布局显示的部分数据（最多3条）
        ArrayList<Content> subList = new ArrayList<>();

        // 得到数量
        int count = mList.get(position).getList().size();
        if (count > 3) {
            subList.addAll(mList.get(position).getList().subList(0, 3));
        } else {
            subList.addAll(mList.get(position).getList());
        }

        // A new list adapter is built on every bind, so a recycled holder never shows the previous
        // row's entries.
        hodler.mFixSelectContentItem.setAdapter(new AddAllItemAdapter(mContext, subList));
        hodler.mTvLookAll.setText("展开全部");
        // The click uses the position captured at bind time and passes that row's full entry list
        // and its theme to the all-items screen.
        hodler.mTvLookAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowDiagnoseAllItemActivity_.intent(mContext)
                        .extra("key_open_content_item", mList.get(position).getList())
                        .extra("key_open_content_title", mList.get(position).getTheme())
                        .start();
            }
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            mItemType = ITEM_LAYOUT_HEAD;
        } else if (position == mList.size() - 1) {
            mItemType = ITEM_LAYOUT_FOOT;
        } else {
            mItemType = mList.get(position).getType();
        }
        return mItemType;
    }

    /**
     * Holder for a front row: a theme, a list of at most three entries and a see-all link.
     */
    private class AddContentFrontViewHolder extends RecyclerView.ViewHolder {

        private FixedListview mFixSelectContentItem;
        private TextView mTvtheme;
        private TextView mTvLookAll;

        public AddContentFrontViewHolder(View itemView) {
            super(itemView);
            mTvtheme = (TextView) itemView.findViewById(R.id.tv_theme);
            mTvLookAll = (TextView) itemView.findViewById(R.id.tv_look_all);
            mFixSelectContentItem = (FixedListview) itemView.findViewById(R.id.list_select_content_item);
        }

    }

    /**
     * Holder for a center row: one name and value pair.
     */
    private class AddContentCenterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContentLeft;
        private TextView mTvContentRight;

        public AddContentCenterViewHolder(View itemView) {
            super(itemView);
            mTvContentLeft = (TextView) itemView.findViewById(R.id.tv_content_left);
            mTvContentRight = (TextView) itemView.findViewById(R.id.tv_content_right);
        }

    }

    /**
     * Holder for a later row, with its own line count and open flag so each row expands on its
     * own.
     */
    private class AddContentLaterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvLaterTheme;
        private TextView mTvLaterContent;
        private TextView mTvLaterContentState;
        /**
         * Set when this row is drawn with more than 5 lines.
         */
        private int mLineCount; // 获取行数
        /**
         * False means collapsed, true means expanded.
         */
        private boolean mTvOpenState; // 标记当状态的改变

        public AddContentLaterViewHolder(View itemView) {
            super(itemView);
            mTvLaterTheme = (TextView) itemView.findViewById(R.id.tv_later_theme);
            mTvLaterContent = (TextView) itemView.findViewById(R.id.tv_later_content);
            mTvLaterContentState = (TextView) itemView.findViewById(R.id.tv_later_content_state);
        }

    }

    /**
     * Holder for the footer: the image grid and the layout that is hidden when there are no
     * images.
     */
    private class AddFootViewHolder extends RecyclerView.ViewHolder {
        protected final RecyclerView mTvPic;
        protected final RelativeLayout mLayoutParent;

        public AddFootViewHolder(View itemView) {
            super(itemView);
            mTvPic = (RecyclerView) itemView.findViewById(R.id.recycler_pic);
            mLayoutParent = (RelativeLayout) itemView.findViewById(R.id.layout_footer);
        }
    }

    /*
     * 头部的ViewHodler
     */
    private class AddHeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Content texts and their toggle texts come in four pairs: complaint, illness, diagnosis
         * and medication. The rest are the vitals values.
         */
        protected TextView mTvComplaintContent, mTvIllnessContent, mTvDiagnoseContent, mTvMedicationContent, mTvComplaintState, mTvIllnessState, mTvDiagnoseState, mTvMedicationState,mTvHeight,mTvWeight,mTvBmi,mTvBloodPressure,mTvTime,mTvPulses;
        protected LinearLayout mLayoutIllnessDescription, mLayoutDiagnoseDescription, mLayoutMedicationDescription,mLayoutDoctorSection,mLayoutIconDeagnostic;
        protected TextView mTvDiagnoseGoOn;
        protected RelativeLayout mLayoutBloodPressure;
        protected ScrollView mScrollViewParent;
        protected TextView mTvPatientInfo;
        protected RelativeLayout mLayoutHeight,mLayoutBmi,mLayoutWeight,mLayoutPulses;

        public AddHeadViewHolder(View itemView) {
            super(itemView);

            // 主诉Content
            mTvComplaintContent = (TextView) itemView.findViewById(R.id.tv_complaint);

            // 病情描述content
            mTvIllnessContent = (TextView) itemView.findViewById(R.id.tv_all_illness_description_content);

            // 诊断描述content
            mTvDiagnoseContent = (TextView) itemView.findViewById(R.id.tv_all_diagnose_description_content);

            // 用药描述content
            mTvMedicationContent = (TextView) itemView.findViewById(R.id.tv_all_medication_description_content);

            // The ids of these four toggles are the ones onClick switches on.
            mTvComplaintState = (TextView) itemView.findViewById(R.id.tv_all_content);
            mTvIllnessState = (TextView) itemView.findViewById(R.id.tv_illness_description);
            mTvDiagnoseState = (TextView) itemView.findViewById(R.id.tv_diagnose_description);
            mTvMedicationState = (TextView) itemView.findViewById(R.id.tv_medication_description);

            // 身高
            mTvHeight = (TextView) itemView.findViewById(R.id.tv_height);

            // 体重
            mTvWeight = (TextView) itemView.findViewById(R.id.tv_weight);

            // bmi
            mTvBmi = (TextView) itemView.findViewById(R.id.tv_bmi);

            // 血压
            mTvBloodPressure = (TextView) itemView.findViewById(R.id.tv_blood_pressure);

            // 血压测量时间
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);

            // 脉位
            mTvPulses = (TextView) itemView.findViewById(R.id.tv_pulses);
            // 病情描述
            mLayoutIllnessDescription = (LinearLayout) itemView.findViewById(R.id.layout_illness_description);

            // 诊断描述
            mLayoutDiagnoseDescription = (LinearLayout) itemView.findViewById(R.id.layout_diagnose_description);

            // 用药描述
            mLayoutMedicationDescription = (LinearLayout) itemView.findViewById(R.id.layout_medication_description);

            // 医生诊断布局
            mLayoutDoctorSection = (LinearLayout) itemView.findViewById(R.id.layout_doctor_section);

            // 诊断图标
            mLayoutIconDeagnostic = (LinearLayout) itemView.findViewById(R.id.layout_icon_deagnostic);

            mTvDiagnoseGoOn = (TextView) itemView.findViewById(R.id.tv_diagnose_go_on);

            mLayoutBloodPressure = (RelativeLayout) itemView.findViewById(R.id.layout_blood_pressure);

            // Parent of the vitals rows; handlerItemHead hides it together with the patient-info
            // title.
            mScrollViewParent = (ScrollView) itemView.findViewById(R.id.layout_parent);

            mTvPatientInfo = (TextView) itemView.findViewById(R.id.tv_patient_info);

            mLayoutHeight = (RelativeLayout) itemView.findViewById(R.id.layout_height);
            mLayoutBmi = (RelativeLayout) itemView.findViewById(R.id.layout_bmi);
            mLayoutWeight = (RelativeLayout) itemView.findViewById(R.id.layout_weight);
            mLayoutPulses = (RelativeLayout) itemView.findViewById(R.id.layout_pulses);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_content :
                mComplaintContentFlag = !mComplaintContentFlag;
                showAllContent(mComplaintContentLineCount,mAddHeadViewHolder.mTvComplaintContent,mAddHeadViewHolder.mTvComplaintState,mComplaintContentFlag);
                break;
            case R.id.tv_medication_description : // 用药(建议)描述
                mMedicationContentFlag = !mMedicationContentFlag;
                showAllContent(mMedicationContentCount,mAddHeadViewHolder.mTvMedicationContent,mAddHeadViewHolder.mTvMedicationState,mMedicationContentFlag);
                break;

            case R.id.tv_diagnose_description : // 诊断描述
                mDiagnoseContentFlag = !mDiagnoseContentFlag;
                showAllContent(mDiagnoseContentLineCount,mAddHeadViewHolder.mTvDiagnoseContent,mAddHeadViewHolder.mTvDiagnoseState,mDiagnoseContentFlag);
                break;

            case R.id.tv_illness_description : // 病情描述
                mIllnessContentFlag = !mIllnessContentFlag;
                showAllContent(mIllnessContentLineCount,mAddHeadViewHolder.mTvIllnessContent,mAddHeadViewHolder.mTvIllnessState,mIllnessContentFlag);
                break;
        }
    }

    /**
     * Collapsed state caps the text at 5 lines under the show-all label. Expanded state allows
     * lineCount lines under the pack-up label. For example, lineCount 7 and contentFlag true show
     * all 7 lines.
     */
    protected void showAllContent(int lineCount,TextView mTvContent,TextView mTvState,boolean contentFlag) {
        if (!contentFlag) {
            mTvState.setText(Utils.getString(R.string.string_content_all));
            mTvContent.setMaxLines(5);
        } else {
            mTvState.setText(Utils.getString(R.string.string_content_pack_up));
            mTvContent.setMaxLines(lineCount);
        }
    }

    /**
     * Rebinds a single position. Rebinding the header also resets its four toggles to collapsed
     * and measures them again.
     */
    public void updateData(int position) {
        notifyItemChanged(position);
    }
}
