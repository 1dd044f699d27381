/*
 * Subclass of DiagnoseListFragment that performs the wiring its AndroidAnnotations annotations
 * declare. In onCreate it fetches the three presenters from their getInstance_ factories and
 * registers a receiver for the flush broadcast. onCreateView inflates fragment_diagnose when the
 * parent returns no view. onViewCreated then triggers onViewChanged, which looks up every bound
 * view, attaches the click handlers and finally calls myCreate, so myCreate sees filled fields.
 * onDestroyView clears the view fields, and onDestroy unregisters the receiver before the parent's
 * cleanup.
 */
package com.telvovan.cba.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnoselist.DiagnoseListPresenter_;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;
import com.telvovan.cba.presenter.sync.SyncDataPresenter_;
import com.telvovan.cba.view.widget.recyclerview.CSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagnoseListFragment_ extends DiagnoseListFragment
        implements HasViews, OnViewChangedListener {
    /**
     * Root view that findViewById searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each matching broadcast to onActionFlush, which refreshes the list.
     */
    private final BroadcastReceiver onActionFlushReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onActionFlush();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ lands on it, then
        // restores the previous notifier once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the hosting activity; onDestroy removes it from the same activity.
        getActivity().registerReceiver(onActionFlushReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until a content view exists, which is why onViewChanged checks each view
        // for null before attaching a listener.
        return (contentView_== null? null: contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent's onCreateView returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_diagnose, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old view tree is not kept after its views are destroyed; onViewChanged binds fresh
        // views on the next onViewCreated.
        contentView_ = null;
        mIvTitleLeft = null;
        mTvTitleCenter = null;
        mTvTitleRight = null;
        mTvNoDiagnoseData = null;
        mLayoutNetworkAnomalies = null;
        mTvInitialDiagnosis = null;
        mLayoutNoDiagnoseData = null;
        mRecyclerDiagnose = null;
        mSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSyncDataPresenter = SyncDataPresenter_.getInstance_(getActivity());
        mPresenter = DiagnoseListPresenter_.getInstance_(getActivity());
        mPatientsPresenter = PatientsPresenter_.getInstance_(getActivity());
        // Must match the action named on onActionFlush's @Receiver for the refresh to fire.
        intentFilter1_.addAction("com.telvovan.finish_diagnose_initiate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvTitleLeft = (ImageView) hasViews.findViewById(R.id.btn_patients);
        mTvTitleCenter = (TextView) hasViews.findViewById(R.id.tv_title_center);
        mTvTitleRight = (TextView) hasViews.findViewById(R.id.tv_title_right);
        mTvNoDiagnoseData = (TextView) hasViews.findViewById(R.id.tv_no_diagnose_data);
        mLayoutNetworkAnomalies = (LinearLayout) hasViews.findViewById(R.id.layout_network_error);
        mTvInitialDiagnosis = (TextView) hasViews.findViewById(R.id.tv_initial_diagnosis);
        mLayoutNoDiagnoseData = (LinearLayout) hasViews.findViewById(R.id.layout_no_diagnose_data);
        mRecyclerDiagnose = (RecyclerView) hasViews.findViewById(R.id.recycler_diagnose);
        mSwipeRefreshLayout = (CSwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh);
        // Each click handler is attached only if its view was found in the layout.
        if (mLayoutNetworkAnomalies != null) {
            mLayoutNetworkAnomalies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNetErrorRetry();
                }
            });
        }
        if (mLayoutNoDiagnoseData != null) {
            mLayoutNoDiagnoseData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNetErrorRetry();
                }
            });
        }
        if (mTvInitialDiagnosis != null) {
            mTvInitialDiagnosis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchDiagnosis();
                }
            });
        }
        if (mIvTitleLeft != null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPatients();
                }
            });
        }
        // Called last, after every view field is bound and every click handler is set.
        myCreate();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's onDestroy, which clears the request flags.
        getActivity().unregisterReceiver(onActionFlushReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiagnoseListFragment> {
        @Override
        public DiagnoseListFragment build() {
            // Builds this subclass rather than the parent, so the wiring above runs, and passes on
            // the arguments collected by the builder.
            DiagnoseListFragment_ fragment_ = new DiagnoseListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
