/*
 * Shows a paged list of diagnosis records headed by a card for the chosen patient profile, with
 * pull-to-refresh and load-more on scrolling to the bottom. initData and onRefresh reset the
 * paging state and ask DiagnoseListPresenter for the first page with id 0. handlerScrollBottom
 * asks for the next page, keyed by the id of the last item shown. Results come back through
 * onSuccess or onFailure, which use the isRefresh and isLoadMore flags set by the caller to choose
 * between rebuilding the list in handlerRefresh and appending to it in handlerMoreData. The
 * adapter reads mDiagnoseList directly, and handlerRefresh puts the patient card from
 * mDiagnoseContent at its head.
 */
package com.telvovan.cba.view.fragment;

import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseContent;
import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseData;
import com.telvovan.cba.presenter.diagnoselist.DiagnoseListPresenter;
import com.telvovan.cba.presenter.patients.PatientsPresenter;
import com.telvovan.cba.presenter.sync.SyncDataPresenter;
import com.telvovan.cba.util.CToast;
import com.telvovan.cba.util.CalculationUtils;
import com.telvovan.cba.util.Utils;
import com.telvovan.cba.view.activity.diagnose.DiagnoseLaunchActivity_;
import com.telvovan.cba.view.activity.patient.PatientListActivity_;
import com.telvovan.cba.view.adapter.DiagnoseListAdapter;
import com.telvovan.cba.view.widget.recyclerview.Bookends;
import com.telvovan.cba.view.widget.recyclerview.CSwipeRefreshLayout;
import com.telvovan.cba.view.widget.recyclerview.OnRcvScrollListener;
import com.telvovan.cba.view.widget.recyclerview.SlideInUpAnimator;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_diagnose)
public class DiagnoseListFragment extends Fragment implements DiagnoseListPresenter.IDiagnoseListListener, SwipeRefreshLayout.OnRefreshListener, PatientsPresenter.IPatientInfoListener {

    @ViewById(R.id.btn_patients)
    protected ImageView mIvTitleLeft;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;
    @ViewById(R.id.tv_no_diagnose_data)
    protected TextView mTvNoDiagnoseData;
    /**
     * judgeNetworkState shows this when the device is offline; a click on it retries the load.
     */
    @ViewById(R.id.layout_network_error)
    protected LinearLayout mLayoutNetworkAnomalies;
    /**
     * Slides out while the list is dragged and back in when scrolling stops; a click opens the
     * diagnosis launch screen.
     */
    @ViewById(R.id.tv_initial_diagnosis)
    protected TextView mTvInitialDiagnosis;
    /**
     * Shown when the server total is 0 or a refresh fails; a click retries the load like the
     * network error view.
     */
    @ViewById(R.id.layout_no_diagnose_data)
    protected LinearLayout mLayoutNoDiagnoseData;
    @ViewById(R.id.recycler_diagnose)
    protected RecyclerView mRecyclerDiagnose;
    @ViewById(R.id.swipe_refresh)
    protected CSwipeRefreshLayout mSwipeRefreshLayout;

    @Bean
    protected SyncDataPresenter mSyncDataPresenter;

    @Bean
    protected DiagnoseListPresenter mPresenter;
    @Bean
    protected PatientsPresenter mPatientsPresenter;

    /**
     * The patient card item. It is created once, on first use, and later calls only rewrite its
     * fields, so the same object stays in the list.
     */
    private DiagnoseContent mDiagnoseContent;

    /**
     * isRefresh and isLoadMore record which kind of request is in flight, so onSuccess and
     * onFailure know whether to rebuild or append.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * True from sending a request until its result or failure arrives, so no further page is asked
     * for meanwhile.
     */
    private boolean isLoading;
    /**
     * Count of pages loaded after the first. Each load from the first page resets it to 0.
     */
    private int mPage;

    /**
     * Total record count reported by the server; while it is 0, scrolling to the bottom asks for
     * nothing.
     */
    private int mTotal;
    private String mToken;

    /**
     * Wraps the list adapter so a footer row can be added and hidden.
     */
    private Bookends<DiagnoseListAdapter> mAdapter;

    /**
     * Shared with the adapter by reference, so every change here needs a notify call before it
     * appears on screen.
     */
    private ArrayList<DiagnoseContent> mDiagnoseList = new ArrayList<>();


    @AfterViews
    protected void myCreate() {
        // The listener is set before initData so the first page's result reaches this fragment.
        mPresenter.setDiagnoseListListener(this);
        initView();
        // Without a chosen profile nothing is loaded; a later choosePatient call starts the load.
        if (mPresenter.hasChooseProfile()) {
            initData();
        }
    }

    private void initView() {
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);
        mTvTitleCenter.setText(R.string.string_diagnose);
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        // With no master token, the rest of setup is skipped, so the list gets no layout manager,
        // adapter or scroll listener.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        mPatientsPresenter.setPatientInfoListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Converts 24dp to pixels for the spinner's end offset; at a display density of 2.0 this
        // gives 48 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerDiagnose.setHasFixedSize(true);
        mRecyclerDiagnose.setLayoutManager(manager);
        mRecyclerDiagnose.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mAdapter = new Bookends<>(new DiagnoseListAdapter(getActivity(), mDiagnoseList));
        mRecyclerDiagnose.setAdapter(mAdapter);

        initListFootView();
        // The spinner runs only when myCreate is about to load the list.
        mSwipeRefreshLayout.setRefreshing(mPresenter.hasChooseProfile());

        mRecyclerDiagnose.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                handlerScrollBottom();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the launch button while the user drags and shows it again when scrolling
                // stops; other states leave it as it is.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        showInitialButton(mTvInitialDiagnosis, false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        showInitialButton(mTvInitialDiagnosis, true);
                        break;
                }
            }
        });
    }

    public void showInitialButton(View view, boolean isShow) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), isShow? R.anim.in_from_down: R.anim.in_out_down);
        // Keeps the final frame after the animation ends, so the button stays hidden or shown.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Returns false when offline after showing the error view, hiding the list, stopping the
     * spinner and showing a toast. When online, it restores the list and returns true.
     */
    private boolean judgeNetworkState() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            mLayoutNetworkAnomalies.setVisibility(View.VISIBLE);
            mLayoutNoDiagnoseData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            CToast.showAsCenter(getActivity(), Utils.getString(R.string.string_network_anomalies), Toast.LENGTH_SHORT);
            return false;
        }
        mLayoutNetworkAnomalies.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        return true;
    }


    /**
     * 处理RecyclerView 滑动
     */
    private void handlerScrollBottom() {
        // isLoading blocks a second request while one is pending; a 0 total means there is nothing
        // to page through.
        if (mTotal != 0 && !isLoading) {
            isLoadMore = true;
            isRefresh = false;
            // Pages are counted in tens. With mTotal 25 and mPage 3, 30 > 25, so the footer is
            // hidden and no request is sent. With mPage 2, 20 ≤ 25, so the next page is asked for.
            if (mPage * 10 > mTotal) {
                mAdapter.setFooterVisibility(false);
            } else {
                // A size above 1 means there is at least one entry besides the head card, so the
                // last item has an id to page from.
                if (mDiagnoseList.size() > 1) {
                    mAdapter.setFooterVisibility(true);
                    isLoading = true;
                    mPresenter.diagnoseLoadMore(mDiagnoseList.get(mDiagnoseList.size() - 1).getId());
                }
            }
        }
    }


    /**
     * Adds a footer row that starts hidden; handlerScrollBottom shows it while a further page is
     * loading.
     */
    private void initListFootView() {
        View view = View.inflate(getActivity(), R.layout.layout_patient_foot_item, null);
        mAdapter.addFooter(view);
        view.setVisibility(View.GONE);
        mAdapter.setFooterVisibility(false);
    }


    @Click({R.id.layout_network_error, R.id.layout_no_diagnose_data})
    protected void onNetErrorRetry() {
        clearData();
        initData();
    }


    /**
     * 没有主账号token时清空列表
     */
    private void clearData() {
        mToken = AppContext.getSharedPreferences().getString("master_token", "");
        // Empties the list only when there is no master token and the list holds something.
        if (TextUtils.isEmpty(mToken) && mDiagnoseList != null && mDiagnoseList.size() != 0) {
            mDiagnoseList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.tv_initial_diagnosis)
    protected void launchDiagnosis() {
        DiagnoseLaunchActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_patients)
    protected void openPatients() {
        // Starts a data sync, then opens the patient list with request code 10.
        mSyncDataPresenter.syncData();
        PatientListActivity_.intent(getActivity()).startForResult(10);
    }

    private void initData() {
        if (judgeNetworkState()) {
            mPatientsPresenter.getRemoteInfo();
            mSwipeRefreshLayout.setRefreshing(true);
            // Resets paging and marks a first-page load, so onSuccess takes the rebuild branch.
            mPage = 0;
            isRefresh = true;
            isLoadMore = false;
            isLoading = true;
            // Builds or rewrites the patient card before the request, so handlerRefresh has a card
            // to put at the head.
            handlerPatientInfo();
            if (mPresenter == null) {
                mPresenter = new DiagnoseListPresenter();
            }
            mPresenter.setDiagnoseListListener(this);
            // Id 0 asks for the first page. Later pages pass the id of the last item instead.
            mPresenter.diagnoseLoadMore(0);
        }
    }


    /**
     * 将个人档案信息置顶
     */
    private void handlerPatientInfo() {
        // On the first call the card is created and appended. Later calls reuse it without adding
        // it again.
        if (mDiagnoseContent == null) {
            mDiagnoseContent = new DiagnoseContent();
            mDiagnoseList.add(mDiagnoseContent);
        }
        mDiagnoseContent.setItemType(1);
        // Month and day of the current time, three spaces, then the weekday.
        mDiagnoseContent.setTime(CalculationUtils.getStringDateBySecond(System.currentTimeMillis(), CalculationUtils.CHARACTER_MONTH_DAY) + "   " + CalculationUtils.getWeekOfDate(System.currentTimeMillis()));
        // A stored sex of 0 gives the male string and any other value the female one. An age of 30
        // becomes "30" followed by the date_age string.
        mDiagnoseContent.setSex(AppContext.getSharedPreferences().getInt("patient_sex", 0) == 0 ? Utils.getString(R.string.male) : Utils.getString(R.string.famale));
        mDiagnoseContent.setAge(String.valueOf(AppContext.getSharedPreferences().getInt("patient_age", 0)) + Utils.getString(R.string.date_age));
        mDiagnoseContent.setName(AppContext.getSharedPreferences().getString("patient_name", ""));
    }


    @Override
    public void onSuccess(DiagnoseData data) {
        isLoading = false;
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A null result only clears the loading flag and stops the spinner; the list is left as it
        // was.
        if (data != null) {
            mTotal = data.getTotal();
            handlerResult(mTotal > 0);
            // Callers set exactly one of the two flags, so only one branch runs. If both were
            // cleared by onDestroy, the data is not applied.
            if (isLoadMore) {
                handlerMoreData(data);
            } else if (isRefresh) {
                handlerRefresh(data);
            }
        }
    }

    /**
     * 当没有诊断数据时，显示空视图
     * @param hasData 是否有诊断数据
     */
    private void handlerResult(boolean hasData) {
        if (hasData) {
            mLayoutNoDiagnoseData.setVisibility(View.GONE);
        } else {
            mLayoutNoDiagnoseData.setVisibility(View.VISIBLE);
            mAdapter.setFooterVisibility(false);
        }
    }


    /**
     * 用刷新结果重建诊断列表
     */
    private void handlerRefresh(DiagnoseData data) {
        clearData();
        // The list is emptied and the card re-added first, so the card stays at index 0 ahead of
        // the fresh records.
        mDiagnoseList.clear();
        mDiagnoseList.add(mDiagnoseContent);
        if (data.getList().size() != 0) {
            mDiagnoseList.addAll(data.getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both flags so a result arriving after destruction falls into neither branch of
        // onSuccess.
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    public void onFailure(int code) {
        isLoading = false;
        // A failed refresh shows the empty view. A failed load-more keeps the current list and
        // shows a toast. The code is passed to Utils.handlerErrorCode either way.
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
            handlerResult(false);
        } else {
            CToast.showAsCenter(getActivity(), Utils.getString(R.string.string_network_anomalies), Toast.LENGTH_SHORT);
        }
        Utils.handlerErrorCode(code);
    }


    /**
     * 处理更多数据
     */
    private void handlerMoreData(DiagnoseData data) {
        clearData();
        // mPage counts this page before the check. With mTotal 25, the first load-more makes mPage
        // 1 and 10 < 25, so its items are appended and the footer stays.
        mPage++;
        if (mPage * 10 >= mTotal) {
            mAdapter.setFooterVisibility(false);
        } else {
            if (data.getList().size() != 0) {
                mDiagnoseList.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The chosen patient is not read; the list is reloaded from the first page.
     */
    public void choosePatient(PatientsInfo patientsInfo) {
        initData();
    }

    /**
     * Registered from onCreate to onDestroy; each broadcast of this action triggers a full
     * refresh.
     */
    @Receiver(actions = "com.telvovan.finish_diagnose_initiate", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
    protected void onActionFlush() {
        onRefresh();
    }

    /**
     * 下拉刷新时调用该方法，刷新诊断记录
     */
    @Override
    public void onRefresh() {
        // Unlike initData, this does not rewrite the patient card first. onInfoSuccess updates the
        // card later.
        clearData();
        if (judgeNetworkState()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mPatientsPresenter.getRemoteInfo();
            mPage = 0;
            isRefresh = true;
            isLoadMore = false;
            isLoading = true;
            mPresenter.diagnoseLoadMore(0);
        }
    }

    /**
     * Rewrites the card fields in place and redraws, since the card object is already in the list.
     */
    public void refreshPatientInfo() {
        handlerPatientInfo();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInfoSuccess() {
        // Called when PatientsPresenter reports success after getRemoteInfo; the card is rebuilt
        // from the stored preferences.
        refreshPatientInfo();
    }

    /**
     * Failures are ignored, so the card keeps its previous values.
     */
    @Override
    public void onInfoFailure(int code) {

    }
}
