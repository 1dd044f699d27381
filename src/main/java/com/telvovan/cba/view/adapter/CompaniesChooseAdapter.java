/*
 * Shows companies as text buttons where the choice is single. Each company's check flag sets the
 * button's background and text colour. A click opens the default Realm and runs a transaction that
 * clears every company's flag and sets the clicked one. It then asks the list to redraw so the new
 * styles appear.
 */
package com.telvovan.cba.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.Companies;
import com.telvovan.cba.util.Utils;

import io.realm.Realm;

import java.util.List;

public class CompaniesChooseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The click listeners use this same list and treat their stored position as an index into it.
     */
    private List<Companies> mCompanies;

    public CompaniesChooseAdapter(Context mContext, List<Companies> companies) {
        this.mContext = mContext;
        this.mCompanies = companies;
    }

    @Override
    public int getCount() {
        return this.mCompanies.size();
    }

    @Override
    public Companies getItem(int position) {
        return this.mCompanies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolderItem();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_companies_choose_item, parent, false);
            // This one view is both the label and the click target.
            viewHolder.setTvChoose((TextView) convertView.findViewById(R.id.rb_company));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        final Companies model = getItem(position);
        if (model != null) {
            viewHolder.getTvChoose().setText(model.getName());
            // Both branches set both the background and the colour, so a recycled row never keeps
            // the other state's style.
            if(model.isCheck()){
                viewHolder.getTvChoose().setBackgroundResource(R.drawable.bg_border_radius_select_companys);
                viewHolder.getTvChoose().setTextColor(Utils.getColor(R.color.white));
            }else{
                viewHolder.getTvChoose().setBackgroundResource(R.drawable.bg_border_radius_unselect_companys);
                viewHolder.getTvChoose().setTextColor(Utils.getColor(R.color.teal_blue));
            }
            // A fresh listener is attached on every bind, so a recycled view's click reaches the
            // item it now shows, not its earlier one.
            viewHolder.getTvChoose().setOnClickListener(new onClickListener(position));
        }
        return convertView;
    }

    public class ViewHolderItem {

        private TextView tvChoose;

        public TextView getTvChoose() {
            return tvChoose;
        }

        public void setTvChoose(TextView tvChoose) {
            this.tvChoose = tvChoose;
        }

    }
    class onClickListener implements View.OnClickListener {

      private int mPosition;

      public onClickListener(int mPosition) {
        this.mPosition = mPosition;
      }

      @Override
      public void onClick(View v) {
          // executeTransaction runs synchronously, so close releases this Realm reference only
          // after the writes have finished.
          Realm realm = Realm.getDefaultInstance();
          // Single choice: uncheck every company, then check the clicked one
          realm.executeTransaction(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                  // With three companies and index 2 clicked, indices 0, 1 and 2 are cleared and
                  // then index 2 is set, leaving only it checked.
                  for(int i=0;i<mCompanies.size();i++){
                      mCompanies.get(i).setCheck(false);
                  }
                  mCompanies.get(mPosition).setCheck(true);
                  // The list binds its rows again through getView, which restyles them from the
                  // new flags.
                  CompaniesChooseAdapter.this.notifyDataSetChanged();
              }
          });
          realm.close();
      }
    }


}
