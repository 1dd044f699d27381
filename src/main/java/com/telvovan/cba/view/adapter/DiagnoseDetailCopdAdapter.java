/*
 * Binds a diagnosis detail screen into a RecyclerView, with one row for each entry of the Content
 * list. Position 0 is a head that shows the complaint, the doctor's results, a classification text
 * and two single-image grids. The last position is a footer grid of every image in the detail
 * form's image groups, and the rows between use one of three layouts picked by each Content's
 * type. getItemViewType and onBindViewHolder apply the same position rules, so every holder cast
 * matches the holder created for that position. Long texts start at 5 lines and get a toggle sized
 * by a one-shot pre-draw measurement, and image taps start a preview activity for result.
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the four head toggles, so onClick must tell them apart by
 * view id.
 */
public class DiagnoseDetailCopdAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Activity mContext;
    /**
     * Held by reference, not copied; the head and foot take the first and last positions, but
     * their Content entries are never read, only the middle entries' types and fields.
     */
    private final List<Content> mList;
    /**
     * Overwritten by each getItemViewType call; it only holds the type computed most recently.
     */
    private int mItemType;
    private DiagnoseContent mDiagnoseContent;

    // 列表项布局类型
    public static final int ITEM_LAYOUT_CONTENT_FRONT = 1;
    /**
     * These values must match what Content.getType returns for middle rows, because the same
     * number both picks the layout and routes the bind.
     */
    public static final int ITEM_LAYOUT_CONTENT_CENTER = 2;
    public static final int ITEM_LAYOUT_CONTENT_LATER = 3;
    public static final int ITEM_LAYOUT_FOOT = 4;
    public static final int ITEM_LAYOUT_HEAD = 5;

    /**
     * The head most recently bound; onClick always targets this holder, not the view that was
     * clicked.
     */
    private AddHeadViewHolder mAddHeadViewHolder;
    private DiagnosisDetailsForm mDiagnosisDetailsForm;

    /**
     * Stay 0 until a head pre-draw pass finds a text longer than 5 lines, and are then used as the
     * expanded max-lines values.
     */
    private int mComplaintContentLineCount = 0;
    private int mIllnessContentLineCount = 0;
    private int mDiagnoseContentLineCount = 0;
    private int mMedicationContentCount = 0;
    /**
     * False means collapsed at 5 lines; onClick flips them before calling showAllContent.
     */
    private boolean mComplaintContentFlag = false;
    private boolean mIllnessContentFlag = false;
    private boolean mDiagnoseContentFlag = false;
    private boolean mMedicationContentFlag = false;

    /**
     * Passed to startActivityForResult so the host activity can tell which head grid a returning
     * preview came from; the footer uses 101 instead.
     */
    public static final int REQUEST_CODE_PREVIEW_LUNG = 0x66;
    public static final int REQUEST_CODE_PREVIEW_CT = 0x67;

    /**
     * The activity is needed, not just a context, because previews are started with
     * startActivityForResult on it.
     */
    public DiagnoseDetailCopdAdapter(Activity context, List<Content> list,
                                     DiagnoseContent mDiagnoseContent, DiagnosisDetailsForm mDiagnosisDetailsForm) {
        this.mContext = context;
        this.mList = list;
        this.mDiagnoseContent = mDiagnoseContent;
        this.mDiagnosisDetailsForm = mDiagnosisDetailsForm;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null; getItemViewType only returns 1 to 5 if every
        // middle Content type is one of the three row types.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_LAYOUT_CONTENT_FRONT:
                holder = new AddContentFrontViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_content_front_item, parent, false));
                break;
            case ITEM_LAYOUT_CONTENT_CENTER:
                holder = new AddContentCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_content_center_item, parent, false));
                break;
            case ITEM_LAYOUT_CONTENT_LATER:
                holder = new AddContentLaterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_content_later_item, parent, false));
                break;
            case ITEM_LAYOUT_FOOT:
                holder = new AddFootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_diagnose_detail_info_foot_item, parent, false));
                break;
            case ITEM_LAYOUT_HEAD:
                holder = new AddHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_copd_diagnose_detail_info_head_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Head is tested first, so a one-entry list shows only the head and no footer; with 6
        // entries, position 5 is the footer and 1 to 4 are content rows.
        if (position == 0) {
            handlerItemHead(holder, position);
        } else if (position == mList.size() - 1) {
            handlerItemFoot(holder, position);
        } else {
            handlerItemContent(holder, position);
        }
    }

    /**
     * Builds a flat image list from all image groups and shows it in a 3-column grid, or hides the
     * whole footer when there are no groups.
     */
    private void handlerItemFoot(RecyclerView.ViewHolder holder, int position) {
        final AddFootViewHolder footViewHolder = (AddFootViewHolder) holder;
        ArrayList<ImageGroups> imageGroupses = mDiagnosisDetailsForm.getImageGroups();
        // Null and empty are treated the same, so the grid adapter is never built with no groups.
        if (imageGroupses == null || imageGroupses.size() == 0) {
            footViewHolder.mLayoutParent.setVisibility(View.GONE);
        } else {
            ArrayList<ImageItem> items = new ArrayList<>();
            // Groups are concatenated in order; for example, groups of 2 and 4 images give 6
            // items, which is 2 rows in the 3-column grid.
            for (int i = 0; i < imageGroupses.size(); i++) {
                items.addAll(imageGroupses.get(i).getImageDataList());
            }
            // The adapter is rebuilt on every bind from the fresh item list, so it never shows
            // images from an earlier bind.
            final ImagePickerAdapter imageAdapter = new ImagePickerAdapter(mContext, items, 0);
            imageAdapter.setShowProgress(false);
            imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                    // The preview gets the adapter's current list and the tapped index, with
                    // deletion hidden.
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_image_del_showed", false);
                    // Request code 101 keeps footer previews apart from the head's two codes.
                    mContext.startActivityForResult(intentPreview, 101);
                }

                @Override
                public void onItemCheck() {
                }
            });

            // findViewById returns null when the footer layout has no view with that id, and then
            // the grid setup is skipped.
            if (footViewHolder.mTvPic != null) {
                footViewHolder.mTvPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                footViewHolder.mTvPic.setHasFixedSize(true);
                footViewHolder.mTvPic.setAdapter(imageAdapter);
            }
        }
    }


    /**
     * Fills the head from mDiagnoseContent and mDiagnosisDetailsForm; it sets up the four text
     * toggles and then the two single-image grids.
     */
    private void handlerItemHead(RecyclerView.ViewHolder holder, final int position) {
        final AddHeadViewHolder headViewHolder = (AddHeadViewHolder) holder;

        // Only status 1 shows the doctor section, and each of the medicine, diagnosis and illness
        // results gets its own block and label only when its text is non-empty.
        if (mDiagnoseContent.getStatus() == 1) {//诊断状态
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.GONE);
            // With all three results empty, the doctor section and its icon are hidden, even
            // though status is 1.
            if (TextUtils.isEmpty(mDiagnoseContent.getResultMedicine())
                    && TextUtils.isEmpty(mDiagnoseContent.getResultDiagnosis())
                    && TextUtils.isEmpty(mDiagnoseContent.getResultIllness())) {//如果都没有数据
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
            headViewHolder.mLayoutDoctorSection.setVisibility(View.GONE);
            headViewHolder.mLayoutIconDeagnostic.setVisibility(View.GONE);
            headViewHolder.mTvDiagnoseGoOn.setVisibility(View.VISIBLE);
        }

        // The complaint is always set, so its toggle below always has text to measure.
        headViewHolder.mTvComplaintContent.setText(mDiagnoseContent.getComplaint());
        // A null classification hides its view; a value that fails filterEmptyObject leaves the
        // view as it was.
        if (mDiagnosisDetailsForm.getLfl() == null) {
            headViewHolder.mTvClassification.setVisibility(View.GONE);
        } else {
            if (filterEmptyObject(mDiagnosisDetailsForm.getLfl())) {
                headViewHolder.mTvClassification.setText(handlerLfl());
            }
        }

        // A rebound head starts collapsed again, so its toggles start closed too.
        mComplaintContentFlag = mMedicationContentFlag = mDiagnoseContentFlag = mIllnessContentFlag = false;
        // Each call resets one text to 5 lines and its label, then waits for the next draw to
        // decide whether its toggle shows.
        observer(headViewHolder.mTvComplaintContent, headViewHolder.mTvComplaintState, headViewHolder);
        observer(headViewHolder.mTvMedicationContent, headViewHolder.mTvMedicationState, headViewHolder);
        observer(headViewHolder.mTvDiagnoseContent, headViewHolder.mTvDiagnoseState, headViewHolder);
        observer(headViewHolder.mTvIllnessContent, headViewHolder.mTvIllnessState, headViewHolder);

        // All four toggles share this adapter as listener; onClick tells them apart by their R.id
        // values.
        headViewHolder.mTvComplaintState.setOnClickListener(DiagnoseDetailCopdAdapter.this);
        headViewHolder.mTvMedicationState.setOnClickListener(DiagnoseDetailCopdAdapter.this);
        headViewHolder.mTvDiagnoseState.setOnClickListener(DiagnoseDetailCopdAdapter.this);
        headViewHolder.mTvIllnessState.setOnClickListener(DiagnoseDetailCopdAdapter.this);
        // Stored after the listeners are set, so a later toggle tap acts on this newly bound head.
        mAddHeadViewHolder = headViewHolder;

        // Each image is wrapped in its own one-element list, so each grid shows exactly one entry,
        // whatever that value is.
        ImageItem itemLung = mDiagnosisDetailsForm.getLfe();
        ImageItem itemCt = mDiagnosisDetailsForm.getCcte();

        ArrayList<ImageItem> selImageListLung = new ArrayList<>();
        ArrayList<ImageItem> selImageListCt = new ArrayList<>();

        selImageListLung.add(itemLung);
        // The third argument is 1 here but 0 for the footer adapter.
        final ImagePickerAdapter adapterLung = new ImagePickerAdapter(mContext, selImageListLung, 1);
        adapterLung.setShowProgress(false);
        adapterLung.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // REQUEST_CODE_PREVIEW_LUNG tells the caller's onActivityResult that this preview
                // came from the lung grid.
                openPreview(position, (ArrayList<ImageItem>) adapterLung.getImages(), REQUEST_CODE_PREVIEW_LUNG);
            }

            @Override
            public void onItemCheck() {
            }
        });

        // Both head grids use the same 3-column layout manager as the footer.
        headViewHolder.mRvLung.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
        headViewHolder.mRvLung.setHasFixedSize(true);
        headViewHolder.mRvLung.setAdapter(adapterLung);


        selImageListCt.add(itemCt);
        final ImagePickerAdapter adapterCt = new ImagePickerAdapter(mContext, selImageListCt, 1);
        adapterCt.setShowProgress(false);
        adapterCt.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Same as the lung grid, but returns with REQUEST_CODE_PREVIEW_CT.
                openPreview(position, (ArrayList<ImageItem>) adapterCt.getImages(), REQUEST_CODE_PREVIEW_CT);
            }

            @Override
            public void onItemCheck() {
            }
        });

        headViewHolder.mRvCt.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
        headViewHolder.mRvCt.setHasFixedSize(true);
        headViewHolder.mRvCt.setAdapter(adapterCt);
    }

    /**
     * Starts the image preview with deletion hidden at the tapped index; the request code comes
     * back to the activity's onActivityResult.
     */
    private void openPreview(int position, ArrayList<ImageItem> images, int requestCode) {
        Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
        intentPreview.putExtra("extra_image_items", images);
        intentPreview.putExtra("extra_image_del_showed", false);
        intentPreview.putExtra("selected_image_position", position);
        mContext.startActivityForResult(intentPreview, requestCode);
    }

    /**
     * 过滤空对象
     */
    private boolean filterEmptyObject(Object object) {
        // Gson skips null fields by default, so an object with nothing set serialises to "{}" and
        // is reported as empty; the check is a substring match, so "{}" anywhere in the JSON also
        // returns false.
        Gson gson = new Gson();
        String emptyJson = gson.toJson(object);
        if (emptyJson == null || emptyJson.contains("{}")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a classification code to a label by its index in R.array.name_classification; for
     * example "30" gives stringArray[2].
     */
    private String handlerLfl() {
        String content = null;
        // The array needs at least 5 entries for code "50" to reach index 4.
        String[] stringArray = Utils.getStringArray(R.array.name_classification);
        switch (mDiagnosisDetailsForm.getLfl()) {
            case "10":
                content = stringArray[0];
                break;
            case "20":
                content = stringArray[1];
                break;
            case "30":
                content = stringArray[2];
                break;
            case "40":
                content = stringArray[3];
                break;
            case "50":
                content = stringArray[4];
                break;
        }
        return content;
    }

    /**
     * Every head text starts collapsed at 5 lines, with its toggle's label reset, before its toggle
     * is watched.
     */
    private void observer(final TextView content, final TextView state, final AddHeadViewHolder headViewHolder) {
        content.setMaxLines(5);
        state.setText(Utils.getString(R.string.string_content_all));
        showOpenAndClose(content, state, headViewHolder);
    }


    /**
     * The pre-draw listener runs once, before the first draw after this bind, and then removes
     * itself, so a rebind adds no second listener. Returning true lets the frame draw. When this
     * one text is over 5 lines, the counts of all four head texts are stored, and onClick later
     * uses them as the expanded max-lines values.
     */
    private void showOpenAndClose(final TextView content, final TextView state, final AddHeadViewHolder headViewHolder) {
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                // The same 5-line limit as the collapsed state decides whether the toggle shows.
                if (content.getLineCount() > 5) {
                    // Whichever text crosses 5 lines first writes all four counts; the others'
                    // values are whatever their layouts report at that moment.
                    mComplaintContentLineCount = headViewHolder.mTvComplaintContent.getLineCount();
                    mIllnessContentLineCount = headViewHolder.mTvIllnessContent.getLineCount();
                    mDiagnoseContentLineCount = headViewHolder.mTvDiagnoseContent.getLineCount();
                    mMedicationContentCount = headViewHolder.mTvMedicationContent.getLineCount();
                    state.setVisibility(View.VISIBLE);
                } else {
                    state.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }


    /**
     * Routes a middle row by its Content type; a type other than 1, 2 or 3 binds nothing, and the
     * cast must match the holder onCreateViewHolder made for that type.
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
     * mLineCount and mTvOpenState belong to the holder, so every "later" row keeps its own count
     * and open state; a bind starts the row collapsed and measures it once, before its next draw.
     */
    private void handlerItemContentLater(final AddContentLaterViewHolder hodler, int position) {
        hodler.mTvLaterTheme.setText(mList.get(position).getTheme());
        hodler.mTvLaterContent.setText(mList.get(position).getValue());
        hodler.mTvLaterContent.setMaxLines(5);
        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
        // Reset because a recycled holder may have been left open by a previous row.
        hodler.mTvOpenState = false;

        hodler.mTvLaterContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hodler.mTvLaterContent.getViewTreeObserver().removeOnPreDrawListener(this);
                if (hodler.mTvLaterContent.getLineCount() > 5) {
                    hodler.mLineCount = hodler.mTvLaterContent.getLineCount();
                    hodler.mTvLaterContentState.setVisibility(View.VISIBLE);
                    // The toggle label is only made bold when the row is long enough to need it.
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
                // For example, a 9-line text: the first tap opens it to 9 lines with the pack-up
                // label, and the second tap returns it to 5 lines with the show-all label.
                if (hodler.mLineCount > 5) {
                    hodler.mTvOpenState = !hodler.mTvOpenState;
                    if (!hodler.mTvOpenState) {//收起
                        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_all));
                        hodler.mTvLaterContent.setMaxLines(5);
                    } else {//展开全部
                        hodler.mTvLaterContentState.setText(Utils.getString(R.string.string_content_pack_up));
                        hodler.mTvLaterContent.setMaxLines(hodler.mLineCount);
                    }
                } else {//不超过5行
                    hodler.mTvLaterContentState.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holds the row's views plus its own line count and open flag, which the bind above resets and
     * sets.
     */
    class AddContentLaterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLaterTheme, mTvLaterContent, mTvLaterContentState;
        private int mLineCount;
        private boolean mTvOpenState;

        public AddContentLaterViewHolder(View itemView) {
            super(itemView);
            this.mTvLaterTheme = (TextView) itemView.findViewById(R.id.tv_later_theme);
            this.mTvLaterContent = (TextView) itemView.findViewById(R.id.tv_later_content);
            this.mTvLaterContentState = (TextView) itemView.findViewById(R.id.tv_later_content_state);
        }
    }

    /**
     * Shows the Content's name on the left and its value on the right.
     */
    private void handlerItemContentCenter(AddContentCenterViewHolder hodler, int positon) {
        hodler.mTvContentLeft.setText(mList.get(positon).getName());
        hodler.mTvContentRight.setText(mList.get(positon).getValue());
    }


    /**
     * Shows the row theme and at most the first 3 sub-entries, plus a link that opens the full
     * list.
     */
    private void handlerItemContentFront(final AddContentFrontViewHolder hodler, final int position) {
        hodler.mTvtheme.setText(mList.get(position).getTheme());
        // Each bind fills a new subList, so every front row's list adapter keeps its own entries.
        ArrayList<Content> subList = new ArrayList<Content>();
        // For example, 5 sub-entries give sub-entries 0 to 2; 3 or fewer are all shown.
        if (mList.get(position).getList().size() > 3) {
            subList.addAll(mList.get(position).getList().subList(0, 3));
        } else {
            subList.addAll(mList.get(position).getList());
        }
        // A new AddAllItemAdapter is built on every bind, so a recycled list view never keeps the
        // previous row's adapter.
        hodler.mFixSelectContentItem.setAdapter(new AddAllItemAdapter(mContext, subList));
        // The label is set in code, not from string resources like the other toggles.
        hodler.mTvLookAll.setText("展开全部");
        hodler.mTvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the click opens the list of the Content at
                // that index when it is tapped.
                ShowDiagnoseAllItemActivity_.intent(mContext).
                        extra("key_open_content_item", mList.get(position).getList())
                        .extra("key_open_content_title", mList.get(position).getTheme())
                        .start();
            }
        });
    }

    /**
     * Views for a front row: theme, show-all link and the fixed-height list of sub-entries.
     */
    private class AddContentFrontViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvtheme, mTvLookAll;
        private FixedListview mFixSelectContentItem;

        public AddContentFrontViewHolder(View itemView) {
            super(itemView);
            this.mTvtheme = (TextView) itemView.findViewById(R.id.tv_theme);
            this.mTvLookAll = (TextView) itemView.findViewById(R.id.tv_look_all);
            this.mFixSelectContentItem = (FixedListview) itemView.findViewById(R.id.list_select_content_item);
        }
    }

    /**
     * Views for a center row's name and value pair.
     */
    private class AddContentCenterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContentLeft, mTvContentRight;

        public AddContentCenterViewHolder(View itemView) {
            super(itemView);
            this.mTvContentLeft = (TextView) itemView.findViewById(R.id.tv_content_left);
            this.mTvContentRight = (TextView) itemView.findViewById(R.id.tv_content_right);
        }
    }

    @Override
    public int getItemCount() {
        // The head and foot use list slots, so a list of n entries gives n rows, with n minus 2
        // content rows.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//第一行为头部
            mItemType = ITEM_LAYOUT_HEAD;
        } else if (position == mList.size() - 1) {//最后一行为底部
            mItemType = ITEM_LAYOUT_FOOT;
        } else {
            mItemType = mList.get(position).getType();
        }
        return mItemType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_content:
                // The flag flips on each tap: false to true opens the text, true to false
                // collapses it.
                mComplaintContentFlag = mComplaintContentFlag ? false : true;
                showAllContent(mComplaintContentLineCount, mAddHeadViewHolder.mTvComplaintContent, mAddHeadViewHolder.mTvComplaintState, mComplaintContentFlag);
                break;
            case R.id.tv_medication_description:
                mMedicationContentFlag = mMedicationContentFlag ? false : true;
                showAllContent(mMedicationContentCount, mAddHeadViewHolder.mTvMedicationContent, mAddHeadViewHolder.mTvMedicationState, mMedicationContentFlag);
                break;
            case R.id.tv_diagnose_description:
                mDiagnoseContentFlag = mDiagnoseContentFlag ? false : true;
                showAllContent(mDiagnoseContentLineCount, mAddHeadViewHolder.mTvDiagnoseContent, mAddHeadViewHolder.mTvDiagnoseState, mDiagnoseContentFlag);
                break;
            case R.id.tv_illness_description:
                mIllnessContentFlag = mIllnessContentFlag ? false : true;
                showAllContent(mIllnessContentLineCount, mAddHeadViewHolder.mTvIllnessContent, mAddHeadViewHolder.mTvIllnessState, mIllnessContentFlag);
                break;
        }
    }

    /**
     * Opening uses the stored line count as max lines; closing restores 5 and the show-all label.
     */
    protected void showAllContent(int lineCount, TextView content, TextView state, boolean flag) {
        if (!flag) {//折叠布局
            state.setText(Utils.getString(R.string.string_content_all));
            content.setMaxLines(5);
        } else { //显示完整布局
            state.setText(Utils.getString(R.string.string_content_pack_up));
            content.setMaxLines(lineCount);
        }
    }


    /**
     * Rebinds one position; a rebound head starts its toggles collapsed again.
     */
    public void updateData(int position) {
        notifyItemChanged(position);
    }

    /**
     * Holds the head's texts, toggles, section layouts and the two image grids; the ids must exist
     * in the head layout, or the casts and setVisibility calls here fail.
     */
    private class AddHeadViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTvComplaintContent, mTvIllnessContent,
                mTvDiagnoseContent, mTvMedicationContent,
                mTvComplaintState, mTvIllnessState, mTvDiagnoseState,
                mTvMedicationState, mTvClassification;
        protected LinearLayout mLayoutIllnessDescription, mLayoutDiagnoseDescription, mLayoutMedicationDescription, mLayoutDoctorSection, mLayoutIconDeagnostic;
        protected TextView mTvDiagnoseGoOn;
        protected RecyclerView mRvLung;
        protected RecyclerView mRvCt;
        protected TextView mTvPatientInfo;
        public AddHeadViewHolder(final View itemView) {
            super(itemView);
            this.mTvComplaintContent = (TextView) itemView.findViewById(R.id.tv_complaint);
            this.mTvIllnessContent = (TextView) itemView.findViewById(R.id.tv_all_illness_description_content);
            this.mTvDiagnoseContent = (TextView) itemView.findViewById(R.id.tv_all_diagnose_description_content);
            this.mTvMedicationContent = (TextView) itemView.findViewById(R.id.tv_all_medication_description_content);
            this.mTvComplaintState = (TextView) itemView.findViewById(R.id.tv_all_content);
            this.mTvIllnessState = (TextView) itemView.findViewById(R.id.tv_illness_description);
            this.mTvDiagnoseState = (TextView) itemView.findViewById(R.id.tv_diagnose_description);
            this.mTvMedicationState = (TextView) itemView.findViewById(R.id.tv_medication_description);
            this.mTvClassification = (TextView) itemView.findViewById(R.id.tv_classification);
            this.mLayoutIllnessDescription = (LinearLayout) itemView.findViewById(R.id.layout_illness_description);
            this.mLayoutDiagnoseDescription = (LinearLayout) itemView.findViewById(R.id.layout_diagnose_description);
            this.mLayoutMedicationDescription = (LinearLayout) itemView.findViewById(R.id.layout_medication_description);
            this.mLayoutDoctorSection = (LinearLayout) itemView.findViewById(R.id.layout_doctor_section);
            this.mLayoutIconDeagnostic = (LinearLayout) itemView.findViewById(R.id.layout_icon_deagnostic);
            this.mTvDiagnoseGoOn = (TextView) itemView.findViewById(R.id.tv_diagnose_go_on);
            this.mRvLung = (RecyclerView) itemView.findViewById(R.id.recycler_lung);
            this.mRvCt = (RecyclerView) itemView.findViewById(R.id.recycler_ct);
            this.mTvPatientInfo = (TextView) itemView.findViewById(R.id.tv_patient_info);
            // 隐藏删除编辑
            itemView.findViewById(R.id.layout_ct_del).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_lung_del).setVisibility(View.GONE);
        }
    }

    /**
     * Holds the footer grid and its parent layout, which handlerItemFoot hides when there are no
     * image groups.
     */
    private class AddFootViewHolder extends RecyclerView.ViewHolder {
        protected final RecyclerView mTvPic;
        protected final RelativeLayout mLayoutParent;

        public AddFootViewHolder(View itemView) {
            super(itemView);
            this.mTvPic = (RecyclerView) itemView.findViewById(R.id.recycler_pic);
            this.mLayoutParent = (RelativeLayout) itemView.findViewById(R.id.layout_footer);
        }
    }
}
