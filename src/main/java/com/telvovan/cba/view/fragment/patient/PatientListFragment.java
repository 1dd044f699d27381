/*
 * Lists attention entries for one profile in a pull-to-refresh RecyclerView, in one of two modes
 * chosen by the TYPE argument. onCreate reads TYPE and PROFILE_ID and wires an AttentionPresenter
 * back to this fragment, and initView registers the row binder and empty-state text for the mode.
 * loadData asks the presenter for the matching list, and the answer comes back through onSuccess
 * or onFailed, which stop the refresh spinner and update the no-data view. addItem lets the host
 * put a new entry at the top without a reload.
 */
package com.telvovan.cba.view.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.model.respone.AttentionListResult;
import com.telvovan.cba.presenter.patients.AttentionPresenter;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.fragment.BaseFragment;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_patient_list)
public class PatientListFragment extends BaseFragment implements AttentionPresenter.AttentionPresenterListener {

    public static final String PROFILE_ID = "profile_id";

    public static final String TYPE = "type";

    @ViewById(R.id.recycler_patient)
    protected RecyclerView recyclerView;

    @ViewById(R.id.layout_none_data)
    protected LinearLayout llNoData;

    @ViewById(R.id.tv_error)
    protected TextView tvError;

    @ViewById(R.id.swipe_refresh)
    protected SwipeRefreshLayout refreshLayout;

    private BaseItemAdapter adapter;

    private AttentionPresenter attentionPresenter;

    private int type;

    private int profileId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and given this fragment as its listener before any view exists,
        // so a load can start as soon as the views are injected.
        attentionPresenter = new AttentionPresenter();
        attentionPresenter.setListener(this);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent TYPE selects the first mode and
        // an absent PROFILE_ID requests profile 0.
        type = bundle.getInt(TYPE);
        profileId = bundle.getInt(PROFILE_ID);
    }

    @AfterViews
    protected void initView() {
        refreshLayout.setOnRefreshListener(() -> loadData());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseItemAdapter();
        // Type 0 rows show the account name on the left and the account on the right; type 1 rows
        // show the account with a waiting label. Any other type registers no binder and sets no
        // empty text.
        switch (type) {
            case 0:
                adapter.register(AttentionListResult.AttentionListItem.class, new AlreadyAttentionViewHolderManager());
                tvError.setText(R.string.no_attention);
                break;
            case 1:
                adapter.register(AttentionListResult.AttentionListItem.class, new AlreadySentViewHolderManager());
                tvError.setText(R.string.no_invite);
                break;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFirstUserVisible() {
        // The spinner is turned on by hand because the refresh listener fires only for user
        // swipes; onSuccess or onFailed turns it off again.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    final void loadData() {
        // Types other than 0 or 1 send no request and so get no onSuccess or onFailed callback.
        switch (type) {
            case 0:
                attentionPresenter.getAlreadyAttentionList(profileId);
                break;
            case 1:
                attentionPresenter.getAlreadySentList(profileId);
                break;
        }
    }

    @Override
    public void onSuccess(AttentionListResult result) {
        refreshLayout.setRefreshing(false);
        // An empty result shows the no-data view; either way the result replaces the adapter's
        // items.
        if (result.data.getInfo().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        adapter.setDataItems(result.data.getInfo());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(int code) {
        refreshLayout.setRefreshing(false);
        // On failure the items already shown are kept; the no-data view appears only when nothing
        // was loaded before.
        Utils.handlerErrorCode(code);
        if (adapter.getItemCount() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    public void addItem(AttentionListResult.AttentionListItem item) {
        // The count is checked before inserting, so the empty view is hidden only when this is the
        // first item.
        if (adapter.getItemCount() == 0) {
            llNoData.setVisibility(View.GONE);
        }
        // Index 0 puts the new entry at the top of the list.
        adapter.addDataItem(0, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * 已关注
     */
    private class AlreadyAttentionViewHolderManager extends BaseViewHolderManager<AttentionListResult.AttentionListItem> {
        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, AttentionListResult.AttentionListItem attentionListItem) {
            TextView tvLeft = (TextView) getView(baseViewHolder, R.id.tv_left);
            TextView tvRight = (TextView) getView(baseViewHolder, R.id.tv_right);
            tvRight.setText(attentionListItem.getAccount());
            tvLeft.setText(attentionListItem.getAccountName());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.layout_attention_list_item;
        }
    }

    /**
     * 已发送
     */
    private class AlreadySentViewHolderManager extends BaseViewHolderManager<AttentionListResult.AttentionListItem> {
        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, AttentionListResult.AttentionListItem attentionListItem) {
            TextView tvLeft = (TextView) getView(baseViewHolder, R.id.tv_left);
            TextView tvRight = (TextView) getView(baseViewHolder, R.id.tv_right);
            tvLeft.setText(attentionListItem.getAccount());
            tvRight.setText(R.string.wait_to_attention);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.layout_attention_list_item;
        }
    }
}
