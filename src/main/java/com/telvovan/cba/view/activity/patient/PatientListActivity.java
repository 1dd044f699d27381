/*
 * Shows a paged list of patients in one of two modes, chosen by the "type" extra: picking a
 * patient to hand back to the caller, or picking one to invite for attention. initView sets up the
 * title, pull-to-refresh and a RecyclerView wrapped in Bookends, then registers this activity with
 * PatientsPresenter and asks for the first page. Scrolling to the bottom asks for the next page,
 * keyed by the last row's profile id. onSuccess appends the rows, and handlerFootView stops
 * further loads once the page count times PAGE_SIZE passes the total. A pull-to-refresh or an edit
 * result resets the cursor and page to the start.
 */
package com.telvovan.cba.view.activity.patient;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.model.respone.PatientsListResult;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.util.CActivityManager;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.adapter.OnPatientItemClickListener;
import com.telvovan.cba.view.adapter.PatientAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.recyclerview.Bookends;
import com.telvovan.cba.view.widget.recyclerview.OnRcvScrollListener;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;
import com.telvovan.cba.view.widget.recyclerview.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 病人列表页
 */
@EActivity(R.layout.activity_patient_list)
public class PatientListActivity extends BaseActivity implements OnPatientItemClickListener,
        PatientsPresenter.IPatientListListener, PatientsPresenter.IPatientInfoListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * These mode values are switched on by initView, handlerNoneTip and onItemClick, and the same
     * value is passed on to the search page.
     */
    public static final int TYPE_PATIENT_LIST = 0;
    public static final int TYPE_ATTENTION = 1;
    /**
     * Result code set for the caller when a patient has been chosen, whether from a row here, from
     * the search page or through request 101.
     */
    public static final int PATIENT_SELECT_RESULT_OK = 101;
    /**
     * Request code used to open the search page; onSearchResult is bound to it.
     */
    public static final int REQUEST_SEARCH_CODE = 100;
    public static final String TYPE = "type";
    /**
     * 数据适配器
     */
    private Bookends<PatientAdapter> mAdapter;
    /**
     * 当前已选好的病人信息
     */
    @ViewById(R.id.layout_selected_info)
    protected RelativeLayout mLayoutSelected;
    /**
     * Injected from the launching intent; when the extra is absent the page stays in
     * list-selection mode.
     */
    @Extra("type")
    protected int type = TYPE_PATIENT_LIST;
    /**
     * 病人列表
     */
    @ViewById(R.id.recycler_patient)
    protected RecyclerView mRecyclerPatient;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.layout_none_data)
    protected LinearLayout mLayoutNoneData;
    @ViewById(R.id.layout_selected_and_list_title)
    protected LinearLayout mLayoutSelectedAndListTitle;
    @ViewById(R.id.layout_list)
    protected LinearLayout mLayoutList;
    @ViewById(R.id.tv_name)
    protected TextView mTvSelectedName;
    @ViewById(R.id.tv_age)
    protected TextView mTvSelectedAge;
    @ViewById(R.id.tv_sex)
    protected TextView mTvSelectedSex;
    @ViewById(R.id.tv_unselected)
    protected TextView mTvUnSelected;
    @ViewById(R.id.tv_patient_count)
    protected TextView mTvPatientCount;

    /**
     * Loads the pages and keeps the chosen patient through saveChooseItem and getCheckedInfo,
     * replying through the two listener interfaces this class implements.
     */
    @Bean
    protected PatientsPresenter mPresenter;
    /**
     * 是否正在加载中
     */
    private boolean mDisallowLoadMore = false;
    /**
     * 当前页码
     */
    private int mPageNum = 1;
    /**
     * Profile id of the last loaded row, sent to list() as the paging cursor; 0 asks for the list
     * from the start again.
     */
    private int mRequestId;
    /**
     * Total from the last successful reply; while it is 0 the bottom-scroll trigger does nothing,
     * and handlerFootView compares loaded pages against it.
     */
    private int mTotal;

    @ViewById(R.id.tv_title_right_icon)
    protected TextView tvRightIcon;

    @ViewById(R.id.rl_menu_root)
    protected RelativeLayout rlMenuRoot;

    @ViewById(R.id.ll_menu)
    protected LinearLayout llMenu;

    /**
     * Tracks whether the right-hand menu overlay is open so the title icon can toggle it.
     */
    private boolean menuShowed = false;


    /**
     * Backing list handed to PatientAdapter; changes here only show after notifyDataSetChanged on
     * mAdapter.
     */
    private ArrayList<PatientsInfo> mPatientList = new ArrayList<>();


    @AfterViews
    void initView() {
        // Registered with CActivityManager here and removed again in onDestroy.
        CActivityManager.getInstance().pushActivity(this);
        switch (type) {
            case TYPE_PATIENT_LIST:
                mTvTitle.setText(R.string.patient_title);
                tvRightIcon.setVisibility(View.VISIBLE);

                mTvTitle.setVisibility(View.VISIBLE);
                // A stored non-zero profile id means a patient was chosen before, so a back
                // control is offered; onKeyDown reads the same key and blocks the back key while
                // it is 0.
                int patientId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
                if (patientId != 0) {
                    mIvBack.setVisibility(View.VISIBLE);

                    mIvBack.setImageResource(R.mipmap.icon_down);
                }
                break;
            case TYPE_ATTENTION:
                mTvTitle.setText(R.string.invite_attention);


                mTvTitle.setVisibility(View.VISIBLE);
                mIvBack.setVisibility(View.VISIBLE);
                break;
        }

        //初始化下拉刷新的控件
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Moves the refresh spinner's end position 24dp down, converted to pixels for the current
        // screen density.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerPatient.setHasFixedSize(true);
        mRecyclerPatient.setLayoutManager(manager);
        mRecyclerPatient.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        mAdapter = new Bookends<>(new PatientAdapter(mPatientList, this));
        mRecyclerPatient.setAdapter(mAdapter);

        // The spinner is turned on before the first request; dismissDialog turns it off when a
        // reply or failure arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        handlerRefreshEvent();
        // Runs while the list is still empty, so the none-data layout shows until the first
        // non-empty page arrives.
        handlerDefault();

        // Both listeners are set before requestData runs below, so this activity is registered for
        // the replies to the first request.
        mPresenter.setPatientListListener(this);
        mPresenter.setPatientInfoListener(this);

        requestData();
    }

    /**
     * 处理页面默认显示
     */
    private void handlerDefault() {
        handlerNoneTip();
    }

    /**
     * 处理暂无数据提示
     */
    private void handlerNoneTip() {
        // In attention mode only the list and none-data layouts toggle; the selected-patient
        // header is left as it is.
        boolean hasData = mPatientList.size() != 0;
        switch (type) {
            case TYPE_PATIENT_LIST:
                mLayoutSelectedAndListTitle.setVisibility(hasData ? View.VISIBLE : View.GONE);
                mLayoutList.setVisibility(hasData ? View.VISIBLE : View.GONE);
                mLayoutNoneData.setVisibility(hasData ? View.GONE : View.VISIBLE);
                break;
            case TYPE_ATTENTION:
                mLayoutList.setVisibility(hasData ? View.VISIBLE : View.GONE);
                mLayoutNoneData.setVisibility(hasData ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * 设置是否可上拉加载更多触发事件
     */
    private void handlerRefreshEvent() {
        mRecyclerPatient.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Skips while a request is in flight or the end has been reached, and also before
                // any reply has set mTotal.
                if (!mDisallowLoadMore && mTotal != 0) {
                    if (mPatientList.size() != 0) {
                        // The last row's profile id becomes the cursor for the next page; with an
                        // empty list the previous cursor is kept.
                        mRequestId = mPatientList.get(mPatientList.size() - 1).getProfileId();
                    }
                    mAdapter.getWrappedAdapter().showFootView(true);
                    mAdapter.notifyDataSetChanged();
                    // Set before the request so further bottom events during it are ignored;
                    // dismissDialog clears it when the reply or failure comes back.
                    mDisallowLoadMore = true;
                    mPageNum++;
                    requestData();
                }
            }
        });
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(final int position) {
        // A row is only read when rows exist; list mode records the choice and closes, while
        // attention mode opens the invite page with the patient and keeps this page open.
        if (mPatientList.size() != 0) {
            PatientsInfo bean = mPatientList.get(position);
            switch (type) {
                case TYPE_PATIENT_LIST:
                    refreshChooseInfo(bean);
                    mPresenter.saveChooseItem(bean);
                    setResultAndFinish();
                    break;
                case TYPE_ATTENTION:
                    InviteAttentionActivity_.intent(PatientListActivity.this).extra(
                            "patient_info", bean).start();
                    break;

            }
        }
    }

    /**
     * 搜索结果
     *
     * @param resultCode
     */
    @OnActivityResult(REQUEST_SEARCH_CODE)
    protected void onSearchResult(int resultCode) {
        // The search page has already saved its choice through the presenter, so this page only
        // passes the result on and closes.
        if (resultCode == PatientSearchActivity.PATIENT_SEARCH_CHOOSE_OK) { //设置返回值并关闭页面
            setResultAndFinish();
        }
    }

    /**
     * 设置返回值并关闭页面
     */
    private void setResultAndFinish() {
        setResult(PATIENT_SELECT_RESULT_OK);
        finish();
    }

    /**
     * 更新当前选中信息显示状态
     *
     * @param bean
     */
    private void refreshChooseInfo(PatientsInfo bean) {
        if (bean != null) {
            String name = bean.getName();
            int age = bean.getAge();
            int sex = bean.getSex();
            // An empty name leaves whatever text mTvSelectedName already held, while age and sex
            // are still updated.
            if (!TextUtils.isEmpty(name)) {
                String content = name + getResources().getString(R.string.patient_choose_result_text);
                SpannableString sbs = new SpannableString(content);
                // Only the appended suffix is coloured: for a three-letter name the span runs from
                // index 3 to the end, leaving the name in its default colour.
                sbs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.warm_grey)), name.length(), content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvSelectedName.setText(sbs);
            }
            mTvSelectedAge.setText(String.valueOf(age));
            // Sex 0 shows the male string; any other value shows the other string.
            mTvSelectedSex.setText(sex == 0 ? R.string.male : R.string.famale);
            mTvUnSelected.setVisibility(View.GONE);
            mLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mTvUnSelected.setVisibility(View.VISIBLE);
            mLayoutSelected.setVisibility(View.GONE);
        }
    }

    /**
     * 打开右侧菜单
     */
    @Click(R.id.tv_title_right_icon)
    void showMenu() {
        // The title icon toggles the overlay; hiddenMenu closes it and resets the flag.
        if (menuShowed) {
            hiddenMenu();
        } else {
            rlMenuRoot.setVisibility(View.VISIBLE);
            menuShowed = true;
        }
    }

    @Click(R.id.btn_create_patient)
    void createPatient() {
        // Opens the info page for a result; a PATIENT_EDIT_RESULT_OK result code reloads the list
        // in onActivityResult.
        PatientInfoActivity_.intent(PatientListActivity.this).startForResult(10);
        hiddenMenu();
    }

    @Click(R.id.btn_attention_patient)
    void attention() {
        // Opens a second instance of this page in attention mode on top of this one.
        PatientListActivity_.intent(this).extra("type", TYPE_ATTENTION).start();
        hiddenMenu();
    }

    /**
     * Also bound to the overlay root, so a tap outside the menu closes it.
     */
    @Click(R.id.rl_menu_root)
    void hiddenMenu() {
        rlMenuRoot.setVisibility(View.GONE);
        menuShowed = false;
    }

    /**
     * 回退
     */
    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 进入搜索页面
     */
    @Click(R.id.tv_title_right)
    void toSearch() {
        // Passes the current mode so the search page handles a picked patient the same way this
        // page does.
        PatientSearchActivity.startActivity(this, REQUEST_SEARCH_CODE, type);
    }

    /**
     * 创建或修改病人信息页面并保存返回与跳转至搜索页返回的信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Request code 101 carries the chosen patient in the "info" extra; it is shown,
                // saved and returned just as a row click is.
                PatientsInfo bean = (PatientsInfo) data.getSerializableExtra("info");
                refreshChooseInfo(bean);
                mPresenter.saveChooseItem(bean);
                setResult(PATIENT_SELECT_RESULT_OK);
                finish();
                break;
            case 103:
                //重新加载列表
                mRequestId = 0;
                mPageNum = 1;
                mPatientList.clear();
                requestData();
                break;
        }

        // Checked after, and apart from, the request-code switch, so an edit result from any
        // request restarts paging with an empty list.
        switch (resultCode) {
            case PatientInfoActivity.PATIENT_EDIT_RESULT_OK:
                //重新加载列表
                mRequestId = 0;
                mPageNum = 1;
                mPatientList.clear();
                requestData();
                break;
        }
    }


    /**
     * 请求列表数据
     */
    private void requestData() {
        // Asks the presenter for the chosen-patient info and for one list page keyed by
        // mRequestId, where a cursor of 0 asks for the start of the list.
        mPresenter.getRemoteInfo();
        mPresenter.list(mRequestId);
    }

    @Override
    public void onSuccess(PatientsListResult.Data data) {
        if (data != null) {
            mTotal = data.getTotal();
            // An empty page changes neither the rows nor the none-data tip; only a non-empty first
            // page replaces the old rows, so a refresh keeps the old rows until new ones come.
            if (data.getList().size() != 0) {
                if (mPageNum == 1) {
                    mPatientList.clear();
                }
                mPatientList.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
                //暂无病人处理
                handlerNoneTip();
            }
        }
        // dismissDialog clears mDisallowLoadMore before handlerFootView may set it again, so
        // reaching the end keeps loading off while any other reply allows the next bottom scroll.
        dismissDialog();
        handlerFootView();
    }

    @Override
    public void onFailure(int code) {
        // A failed load-more gives its page back, so the count check in handlerFootView counts
        // only the pages that came.
        if (mPageNum > 1) {
            mPageNum--;
        }
        dismissDialog();
        Utils.handlerErrorCode(code);
    }

    /**
     * 处理加载更多控件的显示
     */
    private void handlerFootView() {
        // With a PAGE_SIZE of 20 and a total of 45, page 2 gives 40 and loading goes on, while
        // page 3 gives 60 > 45, so the footer is hidden and loading stays off.
        if (mPageNum * Contants.PAGE_SIZE > mTotal) {
            mAdapter.setFooterVisibility(false);
            mDisallowLoadMore = true;
        }
    }

    @Override
    public void onInfoSuccess() {
        // Both outcomes show whatever the presenter currently holds as the chosen patient; null
        // shows the unselected text.
        refreshChooseInfo(mPresenter.getCheckedInfo());
    }

    @Override
    public void onInfoFailure(int code) {    //出现错误时显示默认的选择信息
        refreshChooseInfo(mPresenter.getCheckedInfo());
    }

    /**
     * 关闭所有下拉刷新、加载更多等
     */
    private void dismissDialog() {
        // Also refreshes the count label from mTotal, so it shows the latest total after every
        // reply or failure.
        mTvPatientCount.setText(String.format(getString(R.string.patient_list_count), String.valueOf(mTotal)));
        mSwipeRefreshLayout.setRefreshing(false);
        mDisallowLoadMore = false;
        mAdapter.getWrappedAdapter().showFootView(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        // Only the cursor and page are reset; the old rows stay until onSuccess clears them on a
        // non-empty first page.
        mRequestId = 0;
        mPageNum = 1;
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed only when no profile id is stored; other keys, and back
            // with a stored id, get the default handling.
            int firstId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
            if (firstId == 0) {   //第一次进入该页面，不允许点击返回键
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
