/*
 * Fills a RecyclerView for a diagnosis detail screen. Position 0 is always a head row, built from
 * mDiagnoseContent and the physical-check data of mDiagnosisDetailsForm. The last position is a
 * foot row that shows the form's images in a 3-column grid. Each middle position is drawn by one
 * of three row layouts, chosen by the type stored in its Content entry. Long texts in the head and
 * in "later" rows start capped at 5 lines, and a toggle label switches them between that cap and
 * their measured full line count. The adapter is the click listener for the head toggles, and
 * their open/closed state and line counts live in adapter fields that every head bind resets.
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
import com.telvovan.cba.data.bean.diagnosis.detail.Content;
import com.telvovan.cba.data.bean.diagnosis.detail.DiagnosisDetailsForm;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseContent;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.diagnose.ShowDiagnoseAllItemActivity_;
import com.telvovan.cba.view.widget.FixedListview;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the View.OnClickListener for the four head toggle labels; later-type rows
 * and front rows use their own anonymous listeners.
 */
public class DiagnoseDetailStrokeAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * item第一部分
     **/
    public static final int ITEM_LAYOUT_CONTENT_FRONT = 0x0001;
    /**
     * item第二部分
     **/
    public static final int ITEM_LAYOUT_CONTENT_CENTER = 0x0002;
    /**
     * item第三部分
     **/
    public static final int ITEM_LAYOUT_CONTENT_LATER = 0x0003;
    /**
     * item第四部分
     **/
    public static final int ITEM_LAYOUT_FOOT = 0x0004;
    /**
     * item第五部分
     **/
    public static final int ITEM_LAYOUT_HEAD = 0x0005;
    /**
     * Kept as an Activity, not a plain Context, because the image preview is started with
     * startActivityForResult, so the result is delivered back to this activity.
     */
    private Activity mContext;
    /**
     * Its size is the item count. Entries 0 and size-1 only reserve the head and foot positions;
     * the bind code never reads their contents.
     */
    private List<Content> mList;
    /**
     * Supplies the head's status, the three doctor result texts (medicine, diagnosis, illness) and
     * the complaint text.
     */
    private DiagnoseContent mDiagnoseContent;
    /**
     * Overwritten on every inflate, so it only ever refers to the most recently created row view.
     */
    private View mView;

    /**
     * Scratch value written and returned by getItemViewType; it holds no state between calls.
     */
    private int mItemType;

    /**
     * Last head holder bound. onClick reaches the head's content and label views through it, so
     * toggles act on whichever head was bound most recently.
     */
    private AddHeadViewHolder mAddHeadViewHolder;

    /**
     * TextView展开需要用到的行数
     */
    private int mComplaintContentLineCount = 0;
    /**
     * TextView展开需要用到的行数
     */
    private int mIllnessContentLineCount = 0;
    /**
     * TextView展开需要用到的行数
     */
    private int mDiagnoseContentLineCount = 0;
    /**
     * TextView展开需要用到的行数
     */
    private int mMedicationContentCount = 0;

    /**
     * Open state of each head section: true means expanded to its stored line count, false means
     * capped at 5 lines. onClick flips them, and each head bind sets them back to false.
     */
    private boolean mComplaintContentFlag = false;
    private boolean mIllnessContentFlag = false;
    private boolean mDiagnoseContentFlag = false;
    private boolean mMedicationContentFlag = false;
    /**
     * Source of the physical-check block in the head and of the image groups in the foot.
     */
    private DiagnosisDetailsForm mDiagnosisDetailsForm;

    /**
     * Stores the four references as passed. Later changes to the list show up after a notify call,
     * because getItemCount and the binds read mList directly.
     */
    public DiagnoseDetailStrokeAdapter(Activity context, List<Content> list, DiagnoseContent diagnoseContent, DiagnosisDetailsForm diagnosisDetailsForm) {
        this.mContext = context;
        this.mList = list;
        this.mDiagnoseContent = diagnoseContent;
        this.mDiagnosisDetailsForm = diagnosisDetailsForm;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflates one layout per view type and wraps it in the matching holder. The type comes
        // from getItemViewType, so the holder class always matches what onBindViewHolder later
        // casts it to.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                mView = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_content_front_item, parent, false);
                holder = new AddContentFrontViewHolder(mView);
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_content_center_item, parent, false);
                holder = new AddContentCenterViewHolder(mView);
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_content_later_item, parent, false);
                holder = new AddContentLaterViewHolder(mView);
                break;
            case ITEM_LAYOUT_FOOT:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_diagnose_detail_info_foot_item,
                        parent, false);
                holder = new AddFootViewHolder(mView);
                break;
            case ITEM_LAYOUT_HEAD:
                mView = LayoutInflater.from(mContext).inflate(R.layout.layout_stroke_diagnose_detail_info_head_item,
                        parent, false);
                holder = new AddHeadViewHolder(mView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same position rules as getItemViewType, which keeps each cast below valid.
        // Position 0 is checked first, so a one-entry list shows only the head. With five entries,
        // 0 is the head, 4 is the foot, and 1 to 3 are dispatched by their Content type.
        if (position == 0) {
            handlerItemHead(holder, position);
        } else if (position == mList.size() - 1) {
            handlerItemFoot(holder, position);
        } else {
            handlerItemContent(holder, position);
        }
    }

    /**
     * 加载底部
     *
     * @param holder
     * @param position
     */
    private void handlerItemFoot(RecyclerView.ViewHolder holder, int position) {

        // Builds the foot from the form's image groups, not from mList.
        final AddFootViewHolder footViewHolder = ((AddFootViewHolder) holder);
        ArrayList<ImageGroups> imageGroupses = mDiagnosisDetailsForm.getImageGroups();
        // With no groups the whole foot layout is hidden and nothing else is bound. A recycled
        // foot that was hidden here is not made visible again further down.
        if (imageGroupses == null || imageGroupses.size() == 0) {
            footViewHolder.mLayoutParent.setVisibility(View.GONE);
            return;
        }
        // Flattens every group into one list, keeping group order. Groups of 2 and 3 images give 5
        // items, where index 2 is the first image of the second group.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < imageGroupses.size(); i++) {
            items.addAll(imageGroupses.get(i).getImageDataList());
        }

        // A new image adapter and click listener are created on every foot bind, so each one shows
        // the images of the current bind.
        final ImagePickerAdapter imageAdapter = new ImagePickerAdapter(mContext, items, 0);
        imageAdapter.setShowProgress(false);
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //打开预览
                Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                // The preview receives the full flattened list and the tapped index, with the
                // delete control turned off, so it opens read-only at that image.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_image_del_showed", false);
                // Request code 101 tags the preview's result when it comes back to the hosting
                // activity's onActivityResult.
                mContext.startActivityForResult(intentPreview, 101);

            }

            @Override
            public void onItemCheck() {
            }
        });

        // The grid is only set up when the layout has a recycler_pic view. It uses 3 columns, so 5
        // images take two rows of 3 and 2.
        if (footViewHolder.mTvPic != null) {
            footViewHolder.mTvPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            footViewHolder.mTvPic.setHasFixedSize(true);
            footViewHolder.mTvPic.setAdapter(imageAdapter);
        }

    }

    /**
     * @param holder
     * @param position
     * @Description 加载头部
     */
    private void handlerItemHead(RecyclerView.ViewHolder holder, int position) {
        // Visibility is set in both branches of every check below, because a recycled head may
        // still show views from a previous bind.
        AddHeadViewHolder headViewHolder = ((AddHeadViewHolder) holder);

        // Status 1 shows the doctor section and hides the "go on" view. Any other status hides the
        // whole doctor section and shows the "go on" view instead.
        if (mDiagnoseContent.getStatus() == 1) {
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.GONE);
            // The doctor block and its icon appear only if at least one of medicine, diagnosis or
            // illness has text. Any empty one of them then hides just its own text and description
            // layout.
            if (TextUtils.isEmpty(mDiagnoseContent.getResultMedicine()) && TextUtils.isEmpty(mDiagnoseContent.getResultDiagnosis())
                    && TextUtils.isEmpty(mDiagnoseContent.getResultIllness())) {
                headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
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
            // For a status other than 1, the three result texts are neither set nor hidden one by
            // one; their parent section is simply gone.
            headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
            headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.VISIBLE);
        }

        // The complaint text is set for every status. Its 5-line toggle is measured afterwards by
        // observer.
        headViewHolder.mTvComplaintContent.setText(mDiagnoseContent.getComplaint());
        // A null physical check hides the whole measurement scroll area and the patient-info
        // label. Otherwise each of height, weight and waistline shows only when its value is
        // non-null.
        if (mDiagnosisDetailsForm.getPhysicalCheck() != null) {
            headViewHolder.mScrollViewParent.setVisibility(View.VISIBLE);

            if (mDiagnosisDetailsForm.getPhysicalCheck().getStature() != null) {
                headViewHolder.mLayoutHeight.setVisibility(View.VISIBLE);
                // The value is concatenated with a unit string resource. A stature of 170 gives
                // "170" followed by that unit text.
                headViewHolder.mTvHeight.setText(mDiagnosisDetailsForm.getPhysicalCheck().getStature() + Utils.getString(R.string.string_height_unit));
            } else {
                headViewHolder.mLayoutHeight.setVisibility(View.GONE);
            }

            if (mDiagnosisDetailsForm.getPhysicalCheck().getWeight() != null) {
                headViewHolder.mLayoutWeight.setVisibility(View.VISIBLE);
                headViewHolder.mTvWeight.setText(mDiagnosisDetailsForm.getPhysicalCheck().getWeight() + Utils.getString(R.string.weight_unit));
            } else {
                headViewHolder.mLayoutWeight.setVisibility(View.GONE);
            }

            if (mDiagnosisDetailsForm.getPhysicalCheck().getWaistline() != null) {
                headViewHolder.mLayoutWaistline.setVisibility(View.VISIBLE);
                headViewHolder.mTvWaistline.setText(mDiagnosisDetailsForm.getPhysicalCheck().getWaistline() + Utils.getString(R.string.string_height_unit));
            } else {
                headViewHolder.mLayoutWaistline.setVisibility(View.GONE);
            }

            // BMI shows only when weight and stature are both non-empty. The figure comes from
            // getBmi() and is not computed here; it is printed with String.valueOf.
            if (!TextUtils.isEmpty(mDiagnosisDetailsForm.getPhysicalCheck().getWeight()) && !TextUtils.isEmpty(mDiagnosisDetailsForm.getPhysicalCheck().getStature())) {
                headViewHolder.mLayoutBmi.setVisibility(View.VISIBLE);
                headViewHolder.mTvBmi.setText(String.valueOf(mDiagnosisDetailsForm.getPhysicalCheck().getBmi()));
            } else {
                headViewHolder.mLayoutBmi.setVisibility(View.GONE);
            }
        } else {
            headViewHolder.mTvPatientInfo.setVisibility(View.GONE);
            headViewHolder.mScrollViewParent.setVisibility(View.GONE);
        }
        // A rebound head starts collapsed again, so its toggles start closed too.
        mComplaintContentFlag = mMedicationContentFlag = mDiagnoseContentFlag = mIllnessContentFlag = false;
        // Runs after every text above is set, so each pre-draw measurement sees the new text. Each
        // call resets its section to 5 lines and the "all" label.
        observer(headViewHolder.mTvComplaintContent, headViewHolder.mTvComplaintState, headViewHolder);
        observer(headViewHolder.mTvMedicationContent, headViewHolder.mTvMedicationState, headViewHolder);
        observer(headViewHolder.mTvDiagnoseContent, headViewHolder.mTvDiagnoseState,headViewHolder);
        observer(headViewHolder.mTvIllnessContent, headViewHolder.mTvIllnessState, headViewHolder);
        headViewHolder.mTvComplaintState.setOnClickListener(this);
        headViewHolder.mTvMedicationState.setOnClickListener(this);
        headViewHolder.mTvDiagnoseState.setOnClickListener(this);
        headViewHolder.mTvIllnessState.setOnClickListener(this);

        // Saved after the listeners are attached, so a click handled by onClick always finds this
        // holder's views.
        mAddHeadViewHolder = headViewHolder;

    }

    /**
     * Resets content to the collapsed 5-line height, and its toggle's label, before measuring, so
     * the toggle decision is made against that cap.
     */
    private void observer(TextView content, TextView state, AddHeadViewHolder headViewHolder) {
        //TextView全部内容的默认行数
        content.setMaxLines(5);
        // Puts the collapsed label back before measuring, matching the flags that were just reset
        // to false.
        state.setText(Utils.getString(R.string.string_content_all));
        //控制展开和收起
        showOpenAndClose(content, state, headViewHolder);

    }

    /**
     * 控制展开和收起
     *
     * @param content
     * @param state
     */
    private void showOpenAndClose(final TextView content, final TextView state, final AddHeadViewHolder headViewHolder) {

        // Line counts are only known after layout, so the check waits for the next pre-draw of the
        // content view instead of calling getLineCount right away.
        content.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        content.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The toggle label shows only when the text needs more than 5 lines. With
                        // 3 lines the label is hidden; with 9 it is shown.
                        if (content.getLineCount() > 5) {
                            // When any one head text passes 5 lines, all four stored counts are
                            // refreshed from their views. onClick later expands a section to the
                            // count held for it here.
                            mComplaintContentLineCount = headViewHolder.mTvComplaintContent.getLineCount();
                            mIllnessContentLineCount = headViewHolder.mTvIllnessContent.getLineCount();
                            mDiagnoseContentLineCount = headViewHolder.mTvDiagnoseContent.getLineCount();
                            mMedicationContentCount = headViewHolder.mTvMedicationContent.getLineCount();
                            state.setVisibility(View.VISIBLE);
                        } else {
                            state.setVisibility(View.GONE);
                        }
                        // Returning true lets the frame draw. The listener has removed itself, so
                        // this check runs once, before the first draw after the bind.
                        return true;
                    }

                });

    }

    /**
     * 加载中间部分
     *
     * @param holder
     * @param position
     */
    private void handlerItemContent(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the same Content type that getItemViewType returned for this position,
        // so each cast matches the holder created for that type.
        switch (mList.get(position).getType()) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                handlerItemContentFront(((AddContentFrontViewHolder) holder), position);
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                handlerItemContentCenter(((AddContentCenterViewHolder) holder), position);
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                handlerItemContentLater(((AddContentLaterViewHolder) holder), position);
                break;
        }
    }

    /**
     * 设置具体的item内容
     *
     * @param hodler
     * @param position
     */
    private void handlerItemContentLater(final AddContentLaterViewHolder hodler, final int position) {
        // A recycled holder may still be expanded from an earlier row, so the cap, the label and
        // mTvOpenState are reset on every bind before measuring.
        hodler.mTvLaterTheme.setText(mList.get(position).getTheme());
        hodler.mTvLaterContent.setText(mList.get(position).getValue());
        hodler.mTvLaterContent.setMaxLines(5);
        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
        hodler.mTvOpenState = false;
        hodler.mTvLaterContent.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs once, before the first draw after this bind.
                        hodler.mTvLaterContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (hodler.mTvLaterContent.getLineCount() > 5) {
                            // mLineCount and mTvOpenState are fields of the holder, so each
                            // later-type row keeps its own two values.
                            hodler.mLineCount = hodler.mTvLaterContent.getLineCount();
                            hodler.mTvLaterContentState.setVisibility(View.VISIBLE);
                            TextPaint paint = hodler.mTvLaterContentState.getPaint();
                            paint.setFakeBoldText(true);
                        } else {
                            hodler.mTvLaterContentState.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
        hodler.mTvLaterContentState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a row measured at more than 5 lines can toggle. Open sets maxLines to the
                // full count, for example 8, and closed puts back 5. Otherwise the label is
                // hidden.
                if (hodler.mLineCount > 5) {
                    hodler.mTvOpenState = !hodler.mTvOpenState;
                    if (!hodler.mTvOpenState) {
                        hodler.mTvLaterContentState.setText(Utils
                                .getString(R.string.string_content_all));
                        hodler.mTvLaterContent.setMaxLines(5);
                    } else {
                        hodler.mTvLaterContentState.setText(Utils
                                .getString(R.string.string_content_pack_up));
                        hodler.mTvLaterContent.setMaxLines(hodler.mLineCount);
                    }
                } else {
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 加载中间部分具体的item内容
     *
     * @param hodler
     * @param position
     */
    private void handlerItemContentCenter(AddContentCenterViewHolder hodler, int position) {
        // A center row is a name/value pair taken from its Content entry, with no toggle.
        hodler.mTvContentLeft.setText(mList.get(position).getName());
        hodler.mTvContentRight.setText(mList.get(position).getValue());
    }


    private void handlerItemContentFront(AddContentFrontViewHolder hodler, final int position) {
        // Front rows show a theme plus a short preview list of the entry's sub-items.
        hodler.mTvtheme.setText(mList.get(position).getTheme());
        // Each bind fills a new subList before passing it to a new AddAllItemAdapter, so every
        // front row keeps its own entries.
        ArrayList<Content> subList = new ArrayList<Content>();
        // The preview is capped at the first three sub-items. A sub-list of 7 shows indices 0 to
        // 2; one of 2 shows both. The full list is still passed when the row is opened.
        if (mList.get(position).getList().size() > 3) {
            subList.addAll(mList.get(position).getList().subList(0, 3));
        } else {
            subList.addAll(mList.get(position).getList());
        }
        hodler.mFixSelectContentItem.setAdapter(new AddAllItemAdapter(mContext, subList));


        // The label is a fixed literal rather than a string resource, and it is shown whatever the
        // sub-list size.
        hodler.mTvLookAll.setText("展开全部");
        hodler.mTvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-list screen with the complete sub-list and the theme of the entry
                // at the bound position. The position is captured in the closure when the row is
                // bound.
                ShowDiagnoseAllItemActivity_.intent(mContext).extra("key_open_content_item", mList.get(position).getList())
                        .extra("key_open_content_title", mList.get(position).getTheme()).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the head and foot placeholders, so a list of size n gives
        // n-2 middle rows.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and size-1 take the head and foot types. Any other position returns its
        // Content type, which must be 1, 2 or 3 to match a layout in onCreateViewHolder.
        if (position == 0) {
            mItemType = ITEM_LAYOUT_HEAD;
        } else if (position == mList.size() - 1) {
            mItemType = ITEM_LAYOUT_FOOT;
        } else {
            mItemType = mList.get(position).getType();
        }
        return mItemType;
    }

    // 初始化控件
    private class AddContentFrontViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvtheme;
        private TextView mTvLookAll;
        private FixedListview mFixSelectContentItem;

        public AddContentFrontViewHolder(View itemView) {
            super(itemView);
            mTvtheme = (TextView) itemView.findViewById(R.id.tv_theme);
            mTvLookAll = (TextView) itemView.findViewById(R.id.tv_look_all);
            mFixSelectContentItem = (FixedListview) itemView
                    .findViewById(R.id.list_select_content_item);
        }
    }

    private class AddContentCenterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContentLeft;
        private TextView mTvContentRight;

        public AddContentCenterViewHolder(View itemView) {
            super(itemView);
            mTvContentLeft = (TextView) itemView.findViewById(R.id.tv_content_left);
            mTvContentRight = (TextView) itemView.findViewById(R.id.tv_content_right);
        }
    }

    private class AddContentLaterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLaterTheme;
        private TextView mTvLaterContent;
        private TextView mTvLaterContentState;
        /**
         * Full line count measured on the last bind where the text passed 5 lines; the click
         * handler expands to this value.
         */
        private int mLineCount;
        /**
         * True while the row is expanded. It lives per holder, unlike the adapter-wide flags used
         * for the head.
         */
        private boolean mTvOpenState;

        public AddContentLaterViewHolder(View itemView) {
            super(itemView);
            mTvLaterTheme = (TextView) itemView.findViewById(R.id.tv_later_theme);
            mTvLaterContent = (TextView) itemView.findViewById(R.id.tv_later_content);
            mTvLaterContentState = (TextView) itemView.findViewById(R.id.tv_later_content_state);
        }

    }

    /**
     * item尾部
     *
     **/
    private class AddFootViewHolder extends RecyclerView.ViewHolder {
        /**
         * The foot's image grid and its parent layout. The parent is hidden when the form has no
         * image groups.
         */
        protected final RecyclerView mTvPic;
        protected final RelativeLayout mLayoutParent;

        public AddFootViewHolder(View itemView) {
            super(itemView);
            mTvPic = (RecyclerView) itemView.findViewById(R.id.recycler_pic);
            mLayoutParent = (RelativeLayout) itemView.findViewById(R.id.layout_footer);
        }
    }

    /**
     * Holds every view of the head row: four content texts, each with a toggle label, the
     * doctor-result layouts, and the physical-check rows.
     */
    private class AddHeadViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTvComplaintContent;
        protected TextView mTvIllnessContent;
        protected TextView mTvDiagnoseContent;
        protected TextView mTvMedicationContent;
        protected TextView mTvComplaintState;
        protected TextView mTvIllnessState;
        protected TextView mTvDiagnoseState;
        protected TextView mTvMedicationState;
        protected TextView mTvHeight;
        protected TextView mTvWeight;
        protected TextView mTvBmi;
        protected TextView mTvWaistline;
        protected LinearLayout mLayoutIllnessDescription;
        protected LinearLayout mLayoutDiagnoseDescription;
        protected LinearLayout mLayoutMedicationDescription;
        protected LinearLayout mLayoutDoctorSection;
        protected LinearLayout mLayoutIconDeagnostic;
        protected TextView mTvDiagnoseGoOn;
        protected ScrollView mScrollViewParent;
        protected RelativeLayout mLayoutWaistline;
        protected RelativeLayout mLayoutHeight;
        protected RelativeLayout mLayoutBmi;
        protected RelativeLayout mLayoutWeight;
        protected TextView mTvPatientInfo;

        public AddHeadViewHolder(View itemView) {
            super(itemView);
            mTvComplaintContent = (TextView) itemView.findViewById(R.id.tv_complaint);
            mTvIllnessContent = (TextView) itemView.findViewById(R.id.tv_all_illness_description_content);
            mTvDiagnoseContent = (TextView) itemView.findViewById(R.id.tv_all_diagnose_description_content);
            mTvMedicationContent = (TextView) itemView.findViewById(R.id.tv_all_medication_description_content);
            // The four label ids looked up here are the same ids that onClick switches on, which
            // is how a tap is matched to its section.
            mTvComplaintState = (TextView) itemView.findViewById(R.id.tv_all_content);
            mTvIllnessState = (TextView) itemView.findViewById(R.id.tv_illness_description);
            mTvDiagnoseState = (TextView) itemView.findViewById(R.id.tv_diagnose_description);
            mTvMedicationState = (TextView) itemView.findViewById(R.id.tv_medication_description);
            mTvHeight = (TextView) itemView.findViewById(R.id.tv_height);
            mTvWeight = (TextView) itemView.findViewById(R.id.tv_weight);
            mTvBmi = (TextView) itemView.findViewById(R.id.tv_bmi);
            mTvWaistline = (TextView) itemView.findViewById(R.id.tv_waistline);
            mLayoutIllnessDescription = (LinearLayout) itemView.findViewById(R.id.layout_illness_description);
            mLayoutDiagnoseDescription = (LinearLayout) itemView.findViewById(R.id.layout_diagnose_description);
            mLayoutMedicationDescription = (LinearLayout) itemView.findViewById(R.id.layout_medication_description);
            mLayoutDoctorSection = (LinearLayout) itemView.findViewById(R.id.layout_doctor_section);
            mLayoutIconDeagnostic = (LinearLayout) itemView.findViewById(R.id.layout_icon_deagnostic);
            mTvDiagnoseGoOn = (TextView) itemView.findViewById(R.id.tv_diagnose_go_on);
            mScrollViewParent = (ScrollView) itemView.findViewById(R.id.layout_parent);
            mLayoutWaistline = (RelativeLayout) itemView.findViewById(R.id.layout_waistline);
            mLayoutHeight = (RelativeLayout) itemView.findViewById(R.id.layout_height);
            mLayoutBmi = (RelativeLayout) itemView.findViewById(R.id.layout_bmi);
            mLayoutWeight = (RelativeLayout) itemView.findViewById(R.id.layout_weight);
            mTvPatientInfo = (TextView) itemView.findViewById(R.id.tv_patient_info);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap flips the matching section's adapter-wide flag, then applies it to the views of
        // the last bound head. Ids that match no section are ignored.
        switch (v.getId()) {
            case R.id.tv_illness_description:
                mIllnessContentFlag = (!mIllnessContentFlag);
                showAllContent(mIllnessContentLineCount, mAddHeadViewHolder.mTvIllnessContent, mAddHeadViewHolder.mTvIllnessState, mIllnessContentFlag);
                break;
            case R.id.tv_diagnose_description:
                mDiagnoseContentFlag = (!mDiagnoseContentFlag);
                showAllContent(mDiagnoseContentLineCount, mAddHeadViewHolder.mTvDiagnoseContent, mAddHeadViewHolder.mTvDiagnoseState, mDiagnoseContentFlag);
                break;
            case R.id.tv_medication_description:
                mMedicationContentFlag = (!mMedicationContentFlag);
                showAllContent(mMedicationContentCount, mAddHeadViewHolder.mTvMedicationContent, mAddHeadViewHolder.mTvMedicationState, mMedicationContentFlag);
                break;
            case R.id.tv_all_content:
                mComplaintContentFlag = (!mComplaintContentFlag);
                showAllContent(mComplaintContentLineCount, mAddHeadViewHolder.mTvComplaintContent, mAddHeadViewHolder.mTvComplaintState, mComplaintContentFlag);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the four head sections. With flag false it caps at 5 lines and shows the "all"
     * label; with true it shows lineCount lines and the pack-up label, for example 12 lines for a
     * 12-line text.
     */
    protected void showAllContent(int lineCount, TextView content, TextView state, boolean flag) {
        if (!flag) {
            state.setText(Utils
                    .getString(R.string.string_content_all));
            content.setMaxLines(5);
        } else {
            state.setText(Utils
                    .getString(R.string.string_content_pack_up));
            content.setMaxLines(lineCount);
        }
    }

    public void updateData(int position) {
        // Re-binds a single position. Updating position 0 re-runs the head bind, which collapses
        // all four head sections and measures them again.
        notifyItemChanged(position);

    }

}
