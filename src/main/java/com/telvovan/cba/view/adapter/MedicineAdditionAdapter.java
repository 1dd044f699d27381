/*
 * Edits a list of medicines in a RecyclerView with one extra footer row that adds entries. Each
 * medicine row shows a type label and an editable name. Its view holder does not change the data
 * itself; it reports type-chooser taps and text edits to the listener with the adapter position,
 * so data changes happen in the listener. The footer's view type is -1, and medicine rows use the
 * medicine's own type as their view type.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.health.Medicine;
import com.telvovan.cba.data.contants.Contants;

import java.util.ArrayList;

public class MedicineAdditionAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller by reference, so edits the listener makes to that list show up here.
     */
    private ArrayList<Medicine> mMedicines;
    private Context mContext;
    private OnMedicineAdditionHandlerListener mListener;

    public MedicineAdditionAdapter(Context context, ArrayList<Medicine> medicines, OnMedicineAdditionHandlerListener listener) {
        mContext = context;
        mMedicines = medicines;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // 增加最下边的添加按钮视图
        return mMedicines.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than -1 gets the medicine item layout, so medicines of different
        // types share one holder class.
        return viewType == -1 ?
                new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_health_add_medicine_foot, parent, false), mListener) :
                new DefaultItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_health_add_medicine_item, parent, false), mListener);
    }

    @Override
    public int getItemViewType(int position) {
        // With two medicines the count is 3: position 2 is the footer (-1), and positions 0 and 1
        // return their medicine's type.
        return (position + 1) == getItemCount() ? -1 : mMedicines.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DefaultItemViewHolder) {
            // The footer needs no binding, because its click handler is set once when its holder
            // is created.
            handlerItemContent(holder, position);
        }
    }

    private void handlerItemContent(RecyclerView.ViewHolder holder, int position) {
        DefaultItemViewHolder viewHolder = (DefaultItemViewHolder) holder;
        Medicine medicine = mMedicines.get(position);
        if (medicine != null) {
            String name = medicine.getName();
            int type = medicine.getType();
            // Type -2 skips the label and leaves whatever text the layout or a recycled row
            // already had; any other type must be a valid index into MEDICINE_TYPE.
            if (type != -2) {
                viewHolder.mTvMedicineType.setText(Contants.MEDICINE_TYPE[type]);
            }
            // Setting the text here fires this holder's TextWatcher, so the listener's
            // onTextChanged also runs during binding with the bound name.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.mEtContent.setText(name);
            } else {
                viewHolder.mEtContent.setText("");
            }
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view, OnMedicineAdditionHandlerListener lis) {
            super(view);
            view.setOnClickListener((View v) -> {
                if (lis != null) {
                    lis.onAddClick();
                }
            });
        }
    }

    public static class DefaultItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher {
        private final OnMedicineAdditionHandlerListener mListener;
        private final EditText mEtContent;
        private final TextView mTvMedicineType;

        public DefaultItemViewHolder(View view, OnMedicineAdditionHandlerListener lis) {
            super(view);
            mListener = lis;
            mEtContent = (EditText) view.findViewById(R.id.et_content);
            mTvMedicineType = (TextView) view.findViewById(R.id.tv_type);
            // Only the type area, not the whole row, opens the type chooser.
            view.findViewById(R.id.layout_type).setOnClickListener(this);
            // The watcher is added once per holder and stays attached as the holder is rebound,
            // reporting the current position each time.
            mEtContent.addTextChangedListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onChooseItemType(getPosition());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mListener != null) {
                mListener.onTextChanged(s.toString(), getPosition());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
