/*
 * Shows a paged list of health records for the chosen patient profile, with pull-to-refresh,
 * loading more at the bottom of the list, and panels for no data or no network. Every reload goes
 * through handlerInitData, which checks the network and the profile before asking HealthPresenter
 * for the first page. Results come back through onSuccess or onFailure, and both end in
 * dismissDialog. dismissDialog stops the spinner, allows loading more again, and chooses between
 * the empty panel and the list footer. The isRefresh flag is set before each reload so that the
 * next success replaces the list, while mStartId and mStartTime carry the last item forward as the
 * cursor for the next page.
 */
package com.telvovan.cba.view.fragment;

import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.bean.health.HealthRecord;
import com.telvovan.cba.data.model.respone.HealthList;
import com.telvovan.cba.data.model.respone.HealthListResult;
import com.telvovan.cba.presenter.health.HealthPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.health.HealthAdditionChooseListActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.adapter.HealthRecordAdapter;
import com.telvovan.cba.view.widget.recyclerview.Bookends;
import com.telvovan.cba.view.widget.recyclerview.CSwipeRefreshLayout;
import com.telvovan.cba.view.widget.recyclerview.OnRcvScrollListener;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;
import com.telvovan.cba.view.widget.recyclerview.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 健康界面
 * <p/>
 * also see {@link com.telvovan.cba.view.fragment.HealthFragment_}
 */
@EFragment(R.layout.fragment_health)
public class HealthFragment extends Fragment
        implements HealthPresenter.IHealthListListener,
        SwipeRefreshLayout.OnRefreshListener {

    /*
     * 血压
     */
    public static final int TAG_BP_ID = 100;

    /*
     * 体温
     */
    private static final int TAG_TB_ID = 101;

    /*
     * 体重
     */
    private static final int TAG_WEIGHT_ID = 102;

    /*
     * 心率
     */
    private static final int TAG_HB_ID = 103;

    /*
     * 用药
     */
    private static final int TAG_MEDICINE_ID = 104;

    /*
     * 数据适配器
     */
    private Bookends<HealthRecordAdapter> mAdapter;

    /*
     * 数据源
     */
    private ArrayList<HealthRecord> mRecords = new ArrayList<>();

    /*
     * 数据列表
     */
    @ViewById(R.id.list_health_record)
    protected RecyclerView mLvRecord;

    /*
     * 手动刷新
     */
    @ViewById(R.id.swipe_refresh)
    protected CSwipeRefreshLayout mSwipeRefreshLayout;

    /*
     *  无数据界面
     */
    @ViewById(R.id.layout_none_data)
    protected LinearLayout mLayoutNoneData;

    /*
     * 网络错误界面
     */
    @ViewById(R.id.layout_network_error)
    protected LinearLayout mLayoutNetworkAnomalies;

    /*
     *  添加健康数据
     */
    @ViewById(R.id.btn_add)
    protected ImageButton mLayoutAdd;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;

    /*
     * 就诊人按钮
     */
    @ViewById(R.id.btn_patients)
    protected ImageView mBtnPatients;
    public static final int HEALTH_ADD_RESULT_OK = 102;

    /*
     * 开始id
     */
    private int mStartId;

    /*
     * 开始时间
     */
    private String mStartTime = "";

    /*
     * 是否为刷新（加载结果到达时先清空列表）
     */
    private boolean isRefresh = true;

    /*
     * 不允许自动加载更多
     */
    private boolean mDisallowLoadMore = true;

    /*
     * 体征数据
     */
    @Bean
    protected HealthPresenter mPresenter;

    /**
     * Runs once the views are injected. initListView must come before handlerInitData, because
     * handlerInitData uses mAdapter, which initListView creates.
     */
    @AfterViews
    void initView() {
        // 显示就诊人按钮
        mBtnPatients.setVisibility(View.VISIBLE);

        // 标题文本
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.string_health);

        // 体征数据
        mPresenter.setHealthListListener(this);

        // 数据列表
        initListView();

        // 初始化数据列表
        handlerInitData();
    }

    /*
     * 初始化数据列表
     */
    private void initListView() {
        // 刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The 24 dp end offset is converted to pixels for the screen's density and truncated by
        // the int cast; for example, at density 2.0 it becomes 48 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));

        // 添加RecyclerView的布局管理器
        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mLvRecord.setHasFixedSize(true);
        mLvRecord.setLayoutManager(manager);
        mLvRecord.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        // 适配器
        HealthRecordAdapter adapter = new HealthRecordAdapter(getActivity(), mRecords);
        // Bookends wraps the record adapter. Footer visibility is set on the wrapper, and the
        // progress and timeline foot views are set on the wrapped adapter.
        mAdapter = new Bookends<>(adapter);
        mLvRecord.setAdapter(mAdapter);
        // Both foot views stay hidden until the first result arrives and dismissDialog decides
        // which one applies.
        mAdapter.getWrappedAdapter().showFootViewProgress(false);
        mAdapter.getWrappedAdapter().showFootViewTimeLine(false);

        // 自动显示圆条
        mSwipeRefreshLayout.setRefreshing(true);

        // 监听滑动
        mLvRecord.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();

                // mDisallowLoadMore starts true and is cleared only in dismissDialog. Bottom hits
                // therefore request nothing until a result or failure has arrived, and setting it
                // true again before the call stops repeated onBottom calls from sending duplicate
                // page requests.
                if (!mDisallowLoadMore) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        mAdapter.getWrappedAdapter().showFootViewProgress(true);
                        mAdapter.notifyDataSetChanged();
                        mDisallowLoadMore = true;
                        // Continues from the id and create time of the last item received, and
                        // passes 1 where the first-page request passes 0.
                        mPresenter.list(mStartId, mStartTime, 1);
                    } else {
                        // The flag is left false here, so the next time the list reaches the
                        // bottom it tries again.
                        CToast.showAsCenter(getActivity(), Utils.getString(R.string.string_network_anomalies), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The add button hides while the user drags and comes back at idle; the settling
                // state leaves it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showButton(mLayoutAdd, false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showButton(mLayoutAdd, true);
                }
            }
        });
    }

    /**
     * 显示视图
     */
    public void showButton(View view, boolean show) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                show ? R.anim.in_from_down : R.anim.in_out_down);
        // Keeps the animation's end state, so the button stays hidden after the hide animation
        // until onResume clears it.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /*
     * 获取服务器数据
     */
    private void handlerInitData() {
        // Nothing is requested without a network or a chosen profile, and the spinner stops.
        // isRefresh then stays true, so the next result still replaces the list.
        if (judgeNetworkState() && mPresenter.hasChooseProfile()) {
            // The footer is hidden before the first page is requested, and dismissDialog later
            // picks which foot view to show.
            mAdapter.setFooterVisibility(false);
            mPresenter.list(0, "", 0);
        } else {
            // Nothing is requested here, so stop the spinner that the caller turned on.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 点击无数据或网络错误界面时重新加载
     */
    @Click({R.id.layout_no_diagnose_data, R.id.layout_network_error})
    protected void onNetErrorRetry() {
        // Both panels are hidden before reloading. judgeNetworkState shows the error panel again
        // if the network is still down.
        mLayoutNoneData.setVisibility(View.GONE);
        mLayoutNetworkAnomalies.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        handlerInitData();
    }

    /*
     * 判断当前的网络状态
     * <p/>
     * @return 若当前没有网络则展示无网络布局
     */
    private boolean judgeNetworkState() {
        // Besides returning the result, this method switches the panels. When online it shows the
        // list and hides both panels. When offline it shows only the error panel, hides the list
        // and stops the spinner.
        boolean mNetworkState;

        if (Utils.isNetworkAvailable(getActivity())) {
            mLayoutNetworkAnomalies.setVisibility(View.GONE);
            mLayoutNoneData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mNetworkState = true;
        } else {
            mLayoutNetworkAnomalies.setVisibility(View.VISIBLE);
            mLayoutNoneData.setVisibility(View.GONE);
            mLayoutNoneData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mNetworkState = false;
        }
        return mNetworkState;
    }

    /**
     * 选取就诊人信息
     */
    @Click(R.id.btn_patients)
    void openPatients() {
        // Request code 0x0a distinguishes this result from the add screen's 0x0b.
        PatientListActivity_.intent(getActivity())
                .startForResult(0x0a);
    }

    /*
     * 添加健康记录
     */
    @Click(R.id.btn_add)
    void addHealthData() {
        // Hides the add button while the add screen is open; onResume clears the animation so the
        // button reappears when the user returns.
        showButton(mLayoutAdd, false);
        HealthAdditionChooseListActivity_
                .intent(getActivity())
                .startForResult(0x0b);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLayoutAdd.clearAnimation();
    }

    /**
     * 从就诊人列表中返回的选择的就诊人
     */
    public void choosePatient(PatientsInfo info) {
        // 刷新
        mSwipeRefreshLayout.setRefreshing(true);
        // The next result replaces the whole list instead of appending to it.
        isRefresh = true;
        handlerInitData();
    }

    /**
     * 健康数据添加成功后刷新列表
     */
    public void addHealthSuccess() {
        // 刷新
        mSwipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        handlerInitData();
    }

    /*
     * 获取健康记录列表成功
     *
     * @param data 数据实体
     */
    @Override
    public void onSuccess(HealthListResult.Data data) {
        // On the first result after a reload, the old records are dropped and the presenter's
        // clearDates is called, so only the new page is shown.
        if (isRefresh) {
            mRecords.clear();
            mPresenter.clearDates();
            isRefresh = false;
        }
        // If data is null or its items are empty, the records and the cursor stay unchanged;
        // dismissDialog then shows the empty panel if no records remain.
        if (data != null) {
            ArrayList<HealthList> list = data.getItems();
            // 判断是否有数据
            if (null != list && list.size() != 0) {
                // 添加数据
                mRecords.addAll(mPresenter.getHealthRecord(list));
                // 记录下次加载的起始id跟时间
                HealthList lastList = list.get(list.size() - 1);
                // If the last item has id 57, for example, the next bottom load calls list(57, its
                // create time, 1).
                mStartId = lastList.getId();
                mStartTime = lastList.getCreate();

            }
        }
        mAdapter.notifyDataSetChanged();
        dismissDialog();
    }

    /*
     * 获取失败
     */
    @Override
    public void onFailure(int code) {
        // A failed reload leaves the old records in place, and a later result is appended to them
        // instead of replacing them.
        isRefresh = false;
        dismissDialog();
        Utils.handlerErrorCode(code);
    }

    /*
     * 取消圆条
     */
    private void dismissDialog() {
        // Allows the next bottom load again, whether the request succeeded or failed.
        mDisallowLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // With no records, the empty panel shows and both foot views are hidden; otherwise the
        // timeline foot view marks the end of the list.
        if (mRecords.size() == 0) {
            mLayoutNetworkAnomalies.setVisibility(View.GONE);
            mLayoutNoneData.setVisibility(View.VISIBLE);
            mAdapter.getWrappedAdapter().showFootViewProgress(false);
            mAdapter.getWrappedAdapter().showFootViewTimeLine(false);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.getWrappedAdapter().showFootViewProgress(false);
            mAdapter.getWrappedAdapter().showFootViewTimeLine(true);
            mAdapter.notifyDataSetChanged();
            mLayoutNoneData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh has already shown its own spinner, so this only marks the reload and
        // requests the first page.
        isRefresh = true;
        handlerInitData();
    }
}
