/*
 * Offers a fixed set of ten health-entry choices in a RecyclerView, each row an icon and a label
 * taken from two parallel resource arrays at the same index. The item count comes from the icon
 * array alone, so both arrays must keep the same length and order. All rows share one layout. Each
 * row's click goes to the listener given to the constructor, which receives the position plus one,
 * so the first choice is reported as 1.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;

public class HealthAdditionChooseAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    /**
     * Index i here and index i in mStrRes describe the same choice.
     */
    private int[] mImgRes = new int[]{R.drawable.icon_health_bp_bg, R.drawable.icon_health_medicine_bg, R.drawable.icon_health_tb_bg
            , R.drawable.icon_health_weight_bg, R.drawable.icon_health_hb_bg, R.drawable.icon_health_height_bg, R.drawable.icon_health_spo2_bg
            , R.drawable.icon_health_bs_bg, R.drawable.icon_health_ra_bg, R.drawable.icon_health_case_bg};
    private int[] mStrRes = new int[]{R.string.bp, R.string.medicine, R.string.tb, R.string.weight, R.string.hb, R.string.height, R.string.spo2, R.string.bs,
            R.string.ra, R.string.string_cases};
    private IHealthAdditionChooseListener mListener;

    public HealthAdditionChooseAdapter(Context context, IHealthAdditionChooseListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed to each holder at creation, which lets the holder class be static
        // and set its click handler once.
        return new ItemViewHolder(mListener, LayoutInflater.from(mContext).inflate(R.layout.layout_health_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.mIvIcon.setImageResource(mImgRes[position]);
        viewHolder.mTvType.setText(mStrRes[position]);
    }

    @Override
    public int getItemCount() {
        // Ten rows, one per icon; a label array shorter than this would fail on bind.
        return mImgRes.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvType;

        /**
         * A null listener is allowed; clicks are then ignored.
         */
        public ItemViewHolder(final IHealthAdditionChooseListener listener, View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports a one-based index: tapping the third row, position 2, calls
                        // onChoose(3).
                        listener.onChoose(getPosition() + 1);
                    }
                }
            });
        }
    }

    /**
     * Receives the one-based index of the tapped choice, matching the order of the resource
     * arrays.
     */
    public static interface IHealthAdditionChooseListener {
        void onChoose(int position);
    }
}
