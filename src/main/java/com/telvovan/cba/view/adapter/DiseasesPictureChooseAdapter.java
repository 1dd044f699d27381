/*
 * Feeds a list-style view with one row per ExamineType, showing its name and, when images are
 * already stored for that type, a count badge. getView reuses rows through a ViewHolderItem kept
 * in the view tag. On every bind it asks ImageDatabaseManager for the image count of the type's
 * id, so the badge reflects the database at the moment the row is drawn. The list is held as
 * given, and getItemId simply returns the position.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.db.ImageDatabaseManager;

import java.util.List;

public class DiseasesPictureChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamineType> mList;

    public DiseasesPictureChooseAdapter(Context context, List<ExamineType> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ExamineType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // A row is inflated only when none is recycled; the holder is stored as the tag so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_diseases_picture_choose_item, null);
            viewHolder = new ViewHolderItem();
            viewHolder.setLayoutNum((LinearLayout) convertView.findViewById(R.id.layout_num));
            viewHolder.setTvNum((TextView) convertView.findViewById(R.id.tv_num));
            viewHolder.setTvType((TextView) convertView.findViewById(R.id.tv_type));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        ExamineType examineType = mList.get(position);
        viewHolder.getTvType().setText(examineType.getName());
        int count = ImageDatabaseManager.getDiseaseExamineImageCount(examineType.getId());
        // A count of 3, for example, shows the badge with the text "已有3张"; a count of 0 or less
        // hides it.
        if (count > 0) {
            viewHolder.getLayoutNum().setVisibility(View.VISIBLE);
            viewHolder.getTvNum().setText("已有"+count + "张");
        }else {
            // Hiding is needed because a recycled row may still show a badge from its previous
            // item.
            viewHolder.getLayoutNum().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Plain holder of the three views one row needs, filled once per inflated row.
     */
    public class ViewHolderItem {
        private LinearLayout layoutNum;
        private TextView tvNum;
        private TextView tvType;

        public TextView getTvNum() {
            return tvNum;
        }

        public void setTvNum(TextView tvNum) {
            this.tvNum = tvNum;
        }

        public TextView getTvType() {
            return tvType;
        }

        public void setTvType(TextView tvType) {
            this.tvType = tvType;
        }

        public LinearLayout getLayoutNum() {
            return layoutNum;
        }

        public void setLayoutNum(LinearLayout layoutNum) {
            this.layoutNum = layoutNum;
        }
    }
}
