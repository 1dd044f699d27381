/*
 * Shows picked images in a RecyclerView, optionally led by an "add" placeholder item at index 0.
 * setImages copies the caller's list and decides whether to insert that placeholder, recording the
 * choice in isAdded, which bind and the click handler rely on. Outside check mode a tap goes to
 * the listener with the item's position, or -1 for the placeholder. In check mode a tap flips the
 * item's check flag inside a Realm transaction. Upload progress and the retry overlay are drawn
 * from each item's upload fields.
 */
package com.telvovan.cba.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvovan.cba.R;
import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private int maxImgCount;                               //允许选择图片最大数
    private Context mContext;
    private boolean isAdded;                                    //是否在首位额外添加了添加图片项
    private boolean mCanDel;                     //是否可以选择
    private OnRecyclerViewItemClickListener listener;  //点击添加图片跳转


    /**
     * When false, onBindViewHolder leaves the progress bar's visibility untouched rather than
     * hiding it.
     */
    private boolean mShowProgress = true;

    public void setShowProgress(boolean showProgress) {
        this.mShowProgress = showProgress;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemCheck();

        void onItemClick(View view, int position);
    }
    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // maxImgCount must already be set here, because setImages compares the list size against
        // it.
        setImages(data,false);
    }

    /**
     * Same as the three-argument constructor, except that isProfile true inserts the placeholder
     * even when the list is already full.
     */
    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount, boolean isProfile) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data, isProfile);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否可选中，并清除所有图片的选中状态
     */
    public void setCanCheck(final boolean isChecked) {
        this.mCanDel = isChecked;
        Realm realm = RealmSet.getImageRealm();
        // The check flags are fields of Realm objects, so they are written inside a Realm
        // transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The loop also clears the placeholder item's flag, and notifyDataSetChanged then
                // redraws every checkbox from the cleared flags.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).check = false;
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置所有图片
     */
    public void setImages(List<ImageItem> images, boolean isProfile) {
        // Copying detaches the adapter from the caller's list; until the placeholder is inserted,
        // getItemCount equals images.size().
        mData = new ArrayList<>(images);
        // With maxImgCount 9, three images give 3 < 9, so the placeholder goes in and the count
        // becomes 4; nine images get no placeholder unless isProfile is true.
        if (getItemCount() >= maxImgCount) {
            if (isProfile) {
                mData.add(0, new ImageItem());
                isAdded = true;
            } else {
                isAdded = false;
            }
        } else {
            mData.add(0, new ImageItem());
            isAdded = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 追加图片
     */
    public void addImages(List<ImageItem> images) {
        // New items go after the existing ones, so a placeholder stays at index 0; maxImgCount and
        // isAdded are not re-evaluated here.
        mData.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * 获取已选图片
     */
    public List<ImageItem> getImages() {
        //由于第一张显示添加图片，因此这个方法返回真正的已选图片
        if (isAdded) return new ArrayList<>(mData.subList(1, mData.size()));
        else return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.layout_list_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // bind runs first to load the picture and record the click position; the lines below only
        // adjust the overlays.
        holder.bind(position);
        ImageItem item = mData.get(position);
        if (item!=null) {
            // The bar shows item.progress out of item.max until item.upload is set, and is hidden
            // after that.
            if (mShowProgress) {
                if (!item.upload) {
                    holder.mSbUpload.setVisibility(View.VISIBLE);
                    holder.mSbUpload.setMax(item.max);
                    holder.mSbUpload.setProgress(item.progress);
                } else {
                    holder.mSbUpload.setVisibility(View.GONE);
                }
            }
            // The checkbox always mirrors item.check, so a recycled row never keeps another item's
            // tick.
            holder.mCbDel.setChecked(item.check);
            holder.mLayoutRetry.setVisibility(item.uploadFailure
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //-------------------------------ViewHolder-------------------------------//
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIvImage;
        private ProgressBar mSbUpload;
        private int mClickPosition;
        private CheckBox mCbDel;

        private RelativeLayout mLayoutRetry;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_img);
            mSbUpload = (ProgressBar) itemView.findViewById(R.id.sb_upload);
            mCbDel = (CheckBox) itemView.findViewById(R.id.cb_del);

            mLayoutRetry = (RelativeLayout) itemView.findViewById(R.id.layout_retry);
        }

        /**
         * Called from onBindViewHolder on every bind, so the click listener and mClickPosition are
         * refreshed for the row's current position.
         */
        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            if (isAdded && position == 0) {
                mIvImage.setImageResource(R.mipmap.image_add);
                mClickPosition = -1;
            } else {
                if (item != null) {
                    // A local path takes priority over the remote smallPic; when both are empty
                    // the image view is not set and keeps its previous picture.
                    if (!TextUtils.isEmpty(item.path)) {
                        // This cast requires the context given to the constructor to be an
                        // Activity.
                        ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, mIvImage, 0, 0);
                    } else if (!TextUtils.isEmpty(item.smallPic)){
                        Picasso.with(mContext).load(item.smallPic).into(mIvImage);
                    }
                }
                mClickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            final int position = getPosition();
            // Outside check mode the listener receives mClickPosition, which is -1 for the
            // placeholder rather than the raw adapter position.
            if (!mCanDel) {
                if (listener != null) listener.onItemClick(v, mClickPosition);
            } else {
                // Position 0 is never toggled in check mode.
                if (position != 0) {
                    Realm realm = RealmSet.getImageRealm();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The item is looked up again by position inside the transaction and
                            // its flag is flipped. The checkbox is set directly without a rebind,
                            // and onItemCheck fires after the change.
                            ImageItem item = mData.get(getPosition());
                            final boolean itemCb = item.check;
                            mCbDel.setChecked(!itemCb);
                            item.check = !itemCb;

                            if (listener!= null) listener.onItemCheck();
                        }
                    });
                }
            }
        }
    }
}
