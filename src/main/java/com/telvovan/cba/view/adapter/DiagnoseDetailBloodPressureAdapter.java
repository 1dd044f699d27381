/*
 * Builds a blood pressure diagnosis detail screen in a single RecyclerView. Position 0 is always a
 * head row and the last position is a foot row; each position in between is a content row whose
 * layout follows its Content entry's type (1, 2 or 3). The head row shows the doctor's result
 * sections from DiagnoseContent, the complaint and up to three blood pressure readings; the foot
 * row shows all form images in a three-column grid. getItemViewType and onBindViewHolder must use
 * the same position rule, so that each bind casts the holder type that onCreateViewHolder built.
 * Head texts and type-3 rows collapse to five lines, and a pre-draw listener measures each one
 * before its expand toggle is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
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
import java.util.List;

/**
 * The adapter is also the click listener for the four head toggles. It routes them through onClick
 * using the view id, so each toggle must keep the id that its layout gives it.
 */
public class DiagnoseDetailBloodPressureAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static final int ITEM_LAYOUT_CONTENT_FRONT = 1;   // 类型1
    public static final int ITEM_LAYOUT_CONTENT_CENTER = 2;  // 类型2
    public static final int ITEM_LAYOUT_CONTENT_LATER = 3;   // 类型3
    public static final int ITEM_LAYOUT_FOOT = 4;            // 尾布局类型最后一条
    public static final int ITEM_LAYOUT_HEAD = 5;            // 头布局类型第一条
    /**
     * This is an Activity rather than a plain Context, because the foot row's preview is started
     * with startActivityForResult.
     */
    private Activity mContext;
    /**
     * Supplies the row count. Its first and last entries occupy the head and foot slots, so they
     * are never rendered as content rows.
     */
    private List<Content> mList;
    /**
     * Holds only the type computed by the latest getItemViewType call; no other code reads it.
     */
    private int mItemType;
    private DiagnosisDetailsForm mDiagnosisDetailsForm;
    /**
     * Each inflate in onCreateViewHolder overwrites this, so it keeps only the most recently
     * created row view.
     */
    private View mView;
    /**
     * Line counts of the four head texts, written together by the pre-draw listener in
     * showOpenAndClose when any one of the texts exceeds five lines. showAllContent uses them as
     * the expanded max line count. They stay 0 until such a pass runs.
     */
    private int mComplaintContentLineCount = 0,mIllnessContentLineCount = 0,mDiagnoseContentLineCount = 0,mMedicationContentCount = 0;
    /**
     * Expanded state of each head section: true means expanded. onClick flips a flag, and
     * handlerItemHead resets all four to false on every head bind.
     */
    private boolean mComplaintContentFlag = false,mIllnessContentFlag = false,mDiagnoseContentFlag = false,mMedicationContentFlag= false;
    private DiagnoseContent mDiagnoseContent;
    /**
     * The head holder from the most recent head bind. onClick reaches the head texts through it,
     * so a click must come after at least one head bind.
     */
    private AddHeadViewHolder mAddHeadViewHolder;

    /**
     * 构造
     *
     * @param context 上下文
     * @param list    元素集合
     * @param diagnosisDetailsForm 数据
     */
    public DiagnoseDetailBloodPressureAdapter(Activity context, List<Content> list,DiagnoseContent diagnoseContent, DiagnosisDetailsForm diagnosisDetailsForm) {
        // Keeps the caller's references as they are. If the caller changes the list or forms
        // later, the change shows only on the next bind and still needs a notify call to take
        // effect.
        mContext = context;
        mList = list;
        mDiagnoseContent = diagnoseContent;
        mDiagnosisDetailsForm = diagnosisDetailsForm;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than the five constants, so
        // getItemViewType must only return those values.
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
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_blood_pressure_diagnose_detail_info_head_item, parent, false);
                holder = new AddHeadViewHolder(mView);
                break;
        }
        return holder;
    }



    /**
     * Uses the same position rule as getItemViewType. With a single-entry list, position 0 is
     * bound as the head because that check comes first; with two entries, they become the head and
     * the foot.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            handlerItemHead(holder, position);

        } else if (position == (mList.size() - 1)) {
            handlerItemFoot(holder, position);
        } else {
            handlerItemContent(holder, position);
        }
    }

    // 尾部
    private void handlerItemFoot(RecyclerView.ViewHolder holder, final int position) {

        // This cast holds only because getItemViewType returns ITEM_LAYOUT_FOOT for the last
        // position, which makes onCreateViewHolder build this holder type.
        AddFootViewHolder footViewHolder = (AddFootViewHolder) holder;

        // Collects every group's images into one flat list for the grid. For example, groups with
        // 2 and 3 images give a 5-item grid, in group order.
        ArrayList<ImageGroups> imageGroupses = mDiagnosisDetailsForm.getImageGroups();
        if (imageGroupses != null && imageGroupses.size() != 0) {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (int i = 0; i < imageGroupses.size(); i++) {
                items.addAll(imageGroupses.get(i).getImageDataList());
            }
            final ImagePickerAdapter imageAdapter = new ImagePickerAdapter(mContext, items, 0);
            imageAdapter.setShowProgress(false);
            imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 浏览图片
                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                    // The preview receives the adapter's complete image list along with the tapped
                    // index, so it can page through every image rather than only the one tapped.
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_image_del_showed", false);
                    // Any result comes back to the hosting activity's onActivityResult under
                    // request code 101.
                    mContext.startActivityForResult(intentPreview, 101);
                }

                @Override
                public void onItemCheck() {
                }
            });
            // The grid is set up only when the layout has the recycler_pic view. The adapter and
            // layout manager are replaced on every bind.
            if (footViewHolder.mTvPic != null) {
                footViewHolder.mTvPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                footViewHolder.mTvPic.setHasFixedSize(true);
                footViewHolder.mTvPic.setAdapter(imageAdapter);
            }
        } else {
            // Without images, the whole footer block is hidden. Nothing in this method sets it
            // back to visible.
            footViewHolder.mLayoutParent.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the head in several steps: the doctor section by status, then the complaint text, then
     * the blood pressure block. Last it resets the toggle flags, starts a measurement for each
     * text and stores the holder for onClick. The measurement must be set up after the texts are
     * set, so that the pre-draw pass measures the current content.
     */
    private void handlerItemHead(RecyclerView.ViewHolder holder, final int position) {

        final AddHeadViewHolder headViewHolder = (AddHeadViewHolder) holder;
        // 处理Doctor内容部分
        if(mDiagnoseContent.getStatus() == 1) {
            // Status 1 shows the doctor's results and hides the go-on text. Any other status hides
            // the doctor section and shows the go-on text instead.
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.GONE);
            // When all three result strings are null or empty, the whole doctor section and its
            // icon are hidden. Otherwise, each result pair of text and layout is shown or hidden
            // on its own.
            if(TextUtils.isEmpty(mDiagnoseContent.getResultMedicine()) && TextUtils.isEmpty(mDiagnoseContent.getResultDiagnosis()) && TextUtils.isEmpty(mDiagnoseContent.getResultIllness())){
                headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
                headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);

            } else {
                headViewHolder.mLayoutIconDeagnostic.setVisibility(View.VISIBLE);
                headViewHolder.mLayoutDoctorSection.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(mDiagnoseContent.getResultMedicine())){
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

                if(TextUtils.isEmpty(mDiagnoseContent.getResultIllness())) {
                    headViewHolder.mTvIllnessContent.setVisibility(View.GONE);
                    headViewHolder.mLayoutIllnessDescription.setVisibility(View.GONE);
                } else {
                    headViewHolder.mTvIllnessContent.setVisibility(View.VISIBLE);
                    headViewHolder.mLayoutIllnessDescription.setVisibility(View.VISIBLE);  // illness_description
                    headViewHolder.mTvIllnessContent.setGravity(Gravity.LEFT);
                    headViewHolder.mTvIllnessContent.setText(mDiagnoseContent.getResultIllness());
                }

            }
        }
        else {
            headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
            headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.VISIBLE);
        }


        // 主诉
        headViewHolder.mTvComplaintContent.setText(mDiagnoseContent.getComplaint());

        // Fills the blood pressure rows before the pre-draw measurement is registered.
        handlerBpDatas(headViewHolder);

        // A rebound head starts collapsed again, so its toggles start closed too.
        mComplaintContentFlag = mMedicationContentFlag = mDiagnoseContentFlag = mIllnessContentFlag = false;
        // Registers one pre-draw measurement for each head text together with its toggle. The
        // measurement also applies to texts hidden above, whose listener then hides the toggle
        // when the text is short.
        observer(headViewHolder.mTvComplaintContent, headViewHolder.mTvComplaintState, headViewHolder);
        observer(headViewHolder.mTvMedicationContent, headViewHolder.mTvMedicationState, headViewHolder);
        observer(headViewHolder.mTvDiagnoseContent,headViewHolder.mTvDiagnoseState,headViewHolder);
        observer(headViewHolder.mTvIllnessContent,headViewHolder.mTvIllnessState,headViewHolder);

        // All four toggles share this adapter as their listener; onClick tells them apart by view
        // id.
        headViewHolder.mTvComplaintState.setOnClickListener(this);
        headViewHolder.mTvMedicationState.setOnClickListener(this);
        headViewHolder.mTvDiagnoseState.setOnClickListener(this);
        headViewHolder.mTvIllnessState.setOnClickListener(this);

        // Stored after binding so that the toggle clicks act on this head's views.
        mAddHeadViewHolder = headViewHolder;
    }

    // 处理数据
    private void handlerBpDatas(AddHeadViewHolder headViewHolder){
        // When the list is null or empty, the whole reading block is hidden.
        if (mDiagnosisDetailsForm.getBpDataList() != null && mDiagnosisDetailsForm.getBpDataList().size() > 0) {
            headViewHolder.mLayoutParent.setVisibility(View.VISIBLE);
            BpData bpData = mDiagnosisDetailsForm.getBpDataList().get(0);
            if (bpData != null) {
                // Reparses the date string into seconds and formats it again in the pattern used
                // for display.
                long times = CalculationUtils.getSecondByDate(mDiagnosisDetailsForm.getBpDataList().get(0).getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
                String date = CalculationUtils.getStringDateBySecond(times, CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
                if (mDiagnosisDetailsForm.getBpDataList().get(0).getDate() == null || mDiagnosisDetailsForm.getBpDataList().get(0).getSbp() == null || mDiagnosisDetailsForm.getBpDataList().get(0).getDbp() == null) {
                    headViewHolder.mLayoutBloodPressureValueOne.setVisibility(View.GONE);
                } else {
                    headViewHolder.mTvBloodPressureTimeOne.setText(date);
                    // Builds the text as systolic, the slash string, diastolic, then the unit
                    // string. For example, 120 and 80 give 120, the slash, 80 and the unit joined
                    // in that order.
                    headViewHolder.mTvBloodPressureValueOne.setText(mDiagnosisDetailsForm.getBpDataList().get(0).getSbp() + Utils.getString(R.string.string_slash)
                            + mDiagnosisDetailsForm.getBpDataList().get(0).getDbp() + Utils.getString(R.string.string_blood_pressure_unit));
                }
            } else {
                headViewHolder.mLayoutBloodPressureValueOne.setVisibility(View.GONE);
            }
            // With exactly one entry, slots two and three are hidden in the else branch at the
            // end. With exactly two entries, only slot three is hidden.
            if (mDiagnosisDetailsForm.getBpDataList().size() > 1) {
                BpData bpData1 = mDiagnosisDetailsForm.getBpDataList().get(1);
                if (bpData1 != null) {
                    long times1 = CalculationUtils.getSecondByDate(mDiagnosisDetailsForm.getBpDataList().get(1).getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
                    String date1 = CalculationUtils.getStringDateBySecond(times1, CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
                    if (mDiagnosisDetailsForm.getBpDataList().get(1).getDate() == null || mDiagnosisDetailsForm.getBpDataList().get(1).getSbp() == null || mDiagnosisDetailsForm.getBpDataList().get(1).getDbp() == null) {
                        headViewHolder.mLayoutBloodPressureValueTwo.setVisibility(View.GONE);
                    } else {
                        headViewHolder.mTvBloodPressureTimeTwo.setText(date1);
                        headViewHolder.mTvBloodPressureValueTwo.setText(mDiagnosisDetailsForm.getBpDataList().get(1).getSbp() + Utils.getString(R.string.string_slash)
                                + mDiagnosisDetailsForm.getBpDataList().get(1).getDbp() + Utils.getString(R.string.string_blood_pressure_unit));
                    }
                } else {
                    headViewHolder.mLayoutBloodPressureValueTwo.setVisibility(View.GONE);
                }
                if (mDiagnosisDetailsForm.getBpDataList().size() > 2) {
                    BpData bpData2 = mDiagnosisDetailsForm.getBpDataList().get(2);
                    if (bpData2 != null) {
                        long times2 = CalculationUtils.getSecondByDate(mDiagnosisDetailsForm.getBpDataList().get(2).getDate(), CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
                        String date2 = CalculationUtils.getStringDateBySecond(times2, CalculationUtils.MINUS_YEAR_MONTH_DAY_HOUR_MIN);
                        if (mDiagnosisDetailsForm.getBpDataList().get(2).getDate() == null || mDiagnosisDetailsForm.getBpDataList().get(2).getSbp() == null || mDiagnosisDetailsForm.getBpDataList().get(2).getDbp() == null) {
                            headViewHolder.mLayoutBloodPressureValueThree.setVisibility(View.GONE);
                        } else {
                            headViewHolder.mTvBloodPressureTimeThree.setText(date2);
                            headViewHolder.mTvBloodPressureValueThree.setText(mDiagnosisDetailsForm.getBpDataList().get(2).getSbp() + Utils.getString(R.string.string_slash)
                                    + mDiagnosisDetailsForm.getBpDataList().get(2).getDbp() + Utils.getString(R.string.string_blood_pressure_unit));
                        }
                    } else {
                        headViewHolder.mLayoutBloodPressureValueThree.setVisibility(View.GONE);
                    }
                } else {
                    headViewHolder.mLayoutBloodPressureValueThree.setVisibility(View.GONE);
                }

            } else {
                headViewHolder.mLayoutBloodPressureValueTwo.setVisibility(View.GONE);
                headViewHolder.mLayoutBloodPressureValueThree.setVisibility(View.GONE);
            }
        } else {
            headViewHolder.mLayoutParent.setVisibility(View.GONE);
        }
        // Counts the null entries, to decide whether any reading exists at all.
        int num = 0;
        if (mDiagnosisDetailsForm.getBpDataList() != null) {
            for (int i = 0; i < mDiagnosisDetailsForm.getBpDataList().size(); i++) {
                BpData bpData = mDiagnosisDetailsForm.getBpDataList().get(i);
                if (bpData == null) {
                    num++;
                }
            }
        }
        // The patient info line is hidden when the list is non-null and every entry is null. For
        // example, [null, null] gives 2 == 2 and hides it, and an empty list gives 0 == 0 and also
        // hides it. A null list leaves it visible.
        if((mDiagnosisDetailsForm.getBpDataList() != null && num == mDiagnosisDetailsForm.getBpDataList().size())){
            headViewHolder.mTvPatientInfo.setVisibility(View.GONE);
        } else {
            headViewHolder.mTvPatientInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the text at 5 lines and resets its toggle's label first; the pre-draw listener then
     * decides whether the expand toggle is needed.
     */
    private void observer(final TextView content, final TextView state, final AddHeadViewHolder headViewHolder){
        content.setMaxLines(5);
        state.setText(Utils.getString(R.string.string_content_all));
        showOpenAndClose(content,state,headViewHolder);
    }

    /**
     * The toggle is shown only when this text reports more than five lines. In that case the
     * listener also takes fresh counts of all four head texts, because the shared fields are read
     * by onClick for whichever section is expanded.
     */
    private void showOpenAndClose(final TextView content, final TextView state,final AddHeadViewHolder headViewHolder){
        // onPreDraw runs before the first draw after this bind and then removes itself, so a
        // rebind adds no second listener. Returning true lets the frame proceed.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                if (content.getLineCount() > 5) {
                    mComplaintContentLineCount = headViewHolder.mTvComplaintContent.getLineCount();
                    mIllnessContentLineCount = headViewHolder.mTvIllnessContent.getLineCount(); // 病情描述
                    mDiagnoseContentLineCount = headViewHolder.mTvDiagnoseContent.getLineCount(); // 诊断
                    mMedicationContentCount = headViewHolder.mTvMedicationContent.getLineCount(); // 医嘱
                    // 展开
                    state.setVisibility(View.VISIBLE);
                } else {
                    state.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }
    /**
     * Dispatches on the entry's own type, which is the same value getItemViewType returned for
     * this position, so each cast matches the holder built for it. Types outside 1 to 3 bind
     * nothing.
     */
    private void handlerItemContent(RecyclerView.ViewHolder holder, final int position) {
        switch (mList.get(position).getType()) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                handlerItemContentFront((AddContentFrontViewHolder) holder, position);
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                handlerItemContentCenter((AddContentCenterViewHolder) holder, position);
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                handlerItemContentLater((AddContentLaterViewHolder) holder, position);
                break;
        }
    }

    /**
     * Sets the theme and value, then collapses the text to five lines and resets the toggle to the
     * closed label and state. This keeps a recycled holder from showing the previous row's
     * expanded state.
     */
    private void handlerItemContentLater(final AddContentLaterViewHolder hodler, final int position) {
        hodler.mTvLaterTheme.setText(mList.get(position).getTheme());
        hodler.mTvLaterContent.setText(mList.get(position).getValue());
        hodler.mTvLaterContent.setMaxLines(5);
        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
        hodler.mTvOpenState = false;
        // mLineCount and mTvOpenState belong to the holder, so each type-3 row keeps its own. The
        // listener measures the row once, before its first draw after this bind.
        hodler.mTvLaterContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hodler.mTvLaterContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Stores the full count only when it is above five lines, and draws the toggle
                // label in bold. Short rows hide the toggle and keep the holder's earlier count.
                if (hodler.mTvLaterContent.getLineCount() > 5) {
                    hodler.mLineCount = hodler.mTvLaterContent.getLineCount();
                    hodler.mTvLaterContentState.setVisibility(View.VISIBLE);
                    TextPaint textPaint = hodler.mTvLaterContentState.getPaint();
                    textPaint.setFakeBoldText(true);
                } else {
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // A new click listener replaces the old one on each bind. Every click flips mTvOpenState
        // between the collapsed state (five lines, show-all label) and the expanded state
        // (mLineCount lines, pack-up label).
        hodler.mTvLaterContentState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this row was not measured above 5 lines, the click hides the toggle instead
                // of expanding.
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
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Type-2 rows show a name on the left and a value on the right, with no expand state.
     */
    private void handlerItemContentCenter(AddContentCenterViewHolder hodler, int position) {
        hodler.mTvContentLeft.setText(mList.get(position).getName());
        hodler.mTvContentRight.setText(mList.get(position).getValue());
    }

    private void handlerItemContentFront(AddContentFrontViewHolder hodler, final int position) {
        hodler.mTvtheme.setText(mList.get(position).getTheme());
        // Each bind fills a new subList, so every front row's list adapter keeps its own entries.
        ArrayList<Content> subList = new ArrayList<Content>();
        // Shows at most the first three sub-entries in the row. For example, a list of 5 shows
        // entries 0 to 2, and a list of 2 shows both.
        if (mList.get(position).getList().size() > 3) {
            subList.addAll(mList.get(position).getList().subList(0, 3));
        } else {
            subList.addAll(mList.get(position).getList());
        }
        // The row's list adapter is replaced on every bind, so a recycled row shows only its
        // current entry's items.
        hodler.mFixSelectContentItem.setAdapter(new AddAllItemAdapter(mContext, subList));
        hodler.mTvLookAll.setText("展开全部");
        hodler.mTvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the full screen with the complete sub-list and theme of the entry
                // at this position. The list is passed whole, not the trimmed three.
                ShowDiagnoseAllItemActivity_.intent(mContext).
                        extra("key_open_content_item", mList.get(position).getList()).
                        extra("key_open_content_title", mList.get(position).getTheme()).
                        start();

            }
        });
    }


    /**
     * Includes the head and foot slots, because those positions come from mList itself.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked before the last position, so a one-entry list gives just the head.
        // Middle positions return the Content type, which must be 1, 2 or 3 to match a case in
        // onCreateViewHolder.
        if (position == 0) {
            mItemType = ITEM_LAYOUT_HEAD;
        } else if (position == (mList.size() - 1)) {
            mItemType = ITEM_LAYOUT_FOOT;
        } else {
            mItemType = mList.get(position).getType();
        }
        return mItemType;
    }


    class AddHeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four collapsible head texts, each paired by index with a toggle in the next field.
         */
        protected TextView mTvComplaintContent,mTvIllnessContent,mTvDiagnoseContent,mTvMedicationContent; // 主诉内容,illness_description,诊断内容,医嘱内容
        protected TextView mTvComplaintState,mTvIllnessState,mTvDiagnoseState,mTvMedicationState;  // 各内容之展开合关
        /**
         * Three fixed reading slots. handlerBpDatas fills slot one from entry 0, slot two from
         * entry 1 and slot three from entry 2.
         */
        protected TextView mTvBloodPressureTimeOne, mTvBloodPressureTimeTwo, mTvBloodPressureTimeThree;
        protected TextView mTvBloodPressureValueOne, mTvBloodPressureValueTwo, mTvBloodPressureValueThree;
        protected LinearLayout mLayoutIllnessDescription,mLayoutDiagnoseDescription,mLayoutMedicationDescription, mLayoutDoctorSection,mLayoutIconDeagnostic;
        protected RelativeLayout mLayoutBloodPressureValueOne, mLayoutBloodPressureValueTwo, mLayoutBloodPressureValueThree;
        protected ImageView mIvBloodPressureArrowOne, mIvBloodPressureArrowTwo, mIvBloodPressureArrowThree;
        protected TextView mTvDiagnoseGoOn;
        protected LinearLayout mLayoutParent;
        protected TextView mTvPatientInfo;

        /**
         * Looks up every view once per holder, so a bind needs no further lookups. Each id must
         * exist in the head layout for the view to be found.
         */
        public AddHeadViewHolder(View itemView) {
            super(itemView);
            mTvComplaintContent = (TextView) itemView.findViewById(R.id.tv_complaint);
            mTvIllnessContent = (TextView) itemView.findViewById(R.id.tv_all_illness_description_content);
            mTvDiagnoseContent = (TextView) itemView.findViewById(R.id.tv_all_diagnose_description_content);
            mTvMedicationContent = (TextView) itemView.findViewById(R.id.tv_all_medication_description_content);
            mTvComplaintState = (TextView) itemView.findViewById(R.id.tv_all_content);
            mTvIllnessState = (TextView) itemView.findViewById(R.id.tv_illness_description);
            mTvDiagnoseState = (TextView) itemView.findViewById(R.id.tv_diagnose_description);
            mTvMedicationState = (TextView) itemView.findViewById(R.id.tv_medication_description);
            mTvBloodPressureTimeOne = (TextView) itemView.findViewById(R.id.tv_blood_pressure_time_one);
            mTvBloodPressureTimeTwo = (TextView) itemView.findViewById(R.id.tv_blood_pressure_time_two);
            mTvBloodPressureTimeThree = (TextView) itemView.findViewById(R.id.tv_blood_pressure_time_three);
            mTvBloodPressureValueOne = (TextView) itemView.findViewById(R.id.tv_blood_pressure_value_one);
            mTvBloodPressureValueTwo = (TextView) itemView.findViewById(R.id.tv_blood_pressure_value_two);
            mTvBloodPressureValueThree = (TextView) itemView.findViewById(R.id.tv_blood_pressure_value_three);
            mLayoutIllnessDescription = (LinearLayout) itemView.findViewById(R.id.layout_illness_description);
            mLayoutDiagnoseDescription = (LinearLayout) itemView.findViewById(R.id.layout_diagnose_description);
            mLayoutMedicationDescription = (LinearLayout) itemView.findViewById(R.id.layout_medication_description);
            mLayoutDoctorSection = (LinearLayout) itemView.findViewById(R.id.layout_doctor_section);
            mLayoutIconDeagnostic = (LinearLayout) itemView.findViewById(R.id.layout_icon_deagnostic);
            mLayoutBloodPressureValueOne = (RelativeLayout) itemView.findViewById(R.id.layout_blood_pressure_value_one);
            mLayoutBloodPressureValueTwo = (RelativeLayout) itemView.findViewById(R.id.layout_blood_pressure_value_two);
            mLayoutBloodPressureValueThree = (RelativeLayout) itemView.findViewById(R.id.layout_blood_pressure_value_three);
            mIvBloodPressureArrowOne = (ImageView) itemView.findViewById(R.id.iv_blood_pressure_one);
            mIvBloodPressureArrowTwo = (ImageView) itemView.findViewById(R.id.iv_blood_pressure_two);
            mIvBloodPressureArrowThree = (ImageView) itemView.findViewById(R.id.iv_blood_pressure_three);
            mTvDiagnoseGoOn = (TextView) itemView.findViewById(R.id.tv_diagnose_go_on);
            mLayoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
            mTvPatientInfo = (TextView) itemView.findViewById(R.id.tv_patient_info);
        }
    }

    /**
     * Holds the footer's image grid and its container; the container is hidden when the form has
     * no images.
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

    /**
     * Each instance keeps its own measured line count and open state, so type-3 rows expand and
     * collapse independently.
     */
    class AddContentLaterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLaterTheme, mTvLaterContent, mTvLaterContentState;
        /**
         * Set only when the text measures above five lines. It is read as the expanded max line
         * count.
         */
        private int mLineCount;  // 内容展开
        private boolean mTvOpenState;

        public AddContentLaterViewHolder(View itemView) {
            super(itemView);
            mTvLaterTheme = (TextView) itemView.findViewById(R.id.tv_later_theme);
            mTvLaterContent = (TextView) itemView.findViewById(R.id.tv_later_content);
            mTvLaterContentState = (TextView) itemView.findViewById(R.id.tv_later_content_state);

        }
    }

    /**
     * Holds the theme, up to three sub-entries in a list and the show-all link of a type-1 row.
     */
    private class AddContentFrontViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvtheme, mTvLookAll;
        private FixedListview mFixSelectContentItem;
        protected LinearLayout mLayoutParent;
        public AddContentFrontViewHolder(View itemView) {
            super(itemView);
            mTvtheme = (TextView) itemView.findViewById(R.id.tv_theme);
            mTvLookAll = (TextView) itemView.findViewById(R.id.tv_look_all);
            mFixSelectContentItem = (FixedListview) itemView.findViewById(R.id.list_select_content_item);
            mLayoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Holds the two text cells of a type-2 row.
     */
    private class AddContentCenterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContentLeft, mTvContentRight;

        public AddContentCenterViewHolder(View itemView) {
            super(itemView);
            mTvContentLeft = (TextView) itemView.findViewById(R.id.tv_content_left);
            mTvContentRight = (TextView) itemView.findViewById(R.id.tv_content_right);
        }
    }

    /**
     * Matches each toggle id to its section. The click flips that section's flag, then passes the
     * matching shared line count and the stored head holder's views to showAllContent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 医嘱展开
            case R.id.tv_medication_description:
                // Inverts the flag, so each tap switches between expanded and collapsed.
                mMedicationContentFlag = !mMedicationContentFlag ? true : false;
                showAllContent(mMedicationContentCount, mAddHeadViewHolder.mTvMedicationContent, mAddHeadViewHolder.mTvMedicationState, mMedicationContentFlag);
                break;
            // 主诉展开
            case R.id.tv_all_content:
                mComplaintContentFlag = !mComplaintContentFlag ? true : false;
                showAllContent(mComplaintContentLineCount, mAddHeadViewHolder.mTvComplaintContent, mAddHeadViewHolder.mTvComplaintState, mComplaintContentFlag);
                break;
            // 诊断展开
            case R.id.tv_diagnose_description:
                mDiagnoseContentFlag = !mDiagnoseContentFlag ? true : false;
                showAllContent(mDiagnoseContentLineCount, mAddHeadViewHolder.mTvDiagnoseContent, mAddHeadViewHolder.mTvDiagnoseState, mDiagnoseContentFlag);
                break;
            // 病情描述展开
            case R.id.tv_illness_description:
                mIllnessContentFlag = !mIllnessContentFlag ? true : false;
                showAllContent(mIllnessContentLineCount, mAddHeadViewHolder.mTvIllnessContent, mAddHeadViewHolder.mTvIllnessState, mIllnessContentFlag);
                break;
        }
    }

    /**
     * When flag is false, collapses to five lines with the show-all label; when true, expands to
     * lineCount lines with the pack-up label. For example, a 9-line text that was measured gives
     * setMaxLines(9) when expanded.
     */
    protected void showAllContent(int lineCount,TextView content,TextView state,boolean flag){
        if (!flag) {
            state.setText(Utils.getString(R.string.string_content_all));
            content.setMaxLines(5);
        } else {
            state.setText(Utils.getString(R.string.string_content_pack_up));
            content.setMaxLines(lineCount);

        }
    }

    /**
     * Rebinds the single row at this position. Position 0 reruns handlerItemHead, which collapses
     * every head section again and stores the holder again.
     */
    public void updateData(int position){
        notifyItemChanged(position);
    }
}
