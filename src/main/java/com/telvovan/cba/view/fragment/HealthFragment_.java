/*
 * Subclass that carries out what HealthFragment's AndroidAnnotations annotations declare: it
 * injects the views and the presenter and connects the click handlers. onCreate installs this
 * instance's notifier while init_ registers the listener and obtains the presenter. onCreateView
 * inflates fragment_health. onViewCreated then fires the notifier, which calls onViewChanged to
 * find the views, attach the click listeners and finally run initView. onDestroyView drops the
 * view references, and FragmentBuilder_ creates instances with arguments.
 */
package com.telvovan.cba.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.health.HealthPresenter_;
import com.telvovan.cba.view.widget.recyclerview.CSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthFragment_
        extends HealthFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener in init_ registers this
        // fragment on its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed, which is why
        // onViewChanged checks each lookup for null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain Fragment returns null from onCreateView, so the layout is inflated here;
        // attachToRoot is false because the framework adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_health, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so the fragment holds no dead view hierarchy; onViewChanged
        // finds them again when a new view is created.
        contentView_ = null;
        mLvRecord = null;
        mSwipeRefreshLayout = null;
        mLayoutNoneData = null;
        mLayoutNetworkAnomalies = null;
        mLayoutAdd = null;
        mTvTitle = null;
        mBtnPatients = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is available here because onCreate runs after the fragment is attached.
        mPresenter = HealthPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base class's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout's view type differs from the field's
        // type.
        mLvRecord = ((RecyclerView) hasViews.findViewById(R.id.list_health_record));
        mSwipeRefreshLayout = ((CSwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh));
        mLayoutNoneData = ((LinearLayout) hasViews.findViewById(R.id.layout_none_data));
        mLayoutNetworkAnomalies = ((LinearLayout) hasViews.findViewById(R.id.layout_network_error));
        mLayoutAdd = ((ImageButton) hasViews.findViewById(R.id.btn_add));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mBtnPatients = ((ImageView) hasViews.findViewById(R.id.btn_patients));
        View view_layout_no_diagnose_data = hasViews.findViewById(R.id.layout_no_diagnose_data);
        // Both the network-error panel and the no-diagnose-data view retry through
        // onNetErrorRetry.
        if (mLayoutNetworkAnomalies != null) {
            mLayoutNetworkAnomalies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HealthFragment_.this.onNetErrorRetry();
                }
            });
        }
        if (view_layout_no_diagnose_data != null) {
            view_layout_no_diagnose_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HealthFragment_.this.onNetErrorRetry();
                }
            });
        }
        if (mBtnPatients != null) {
            mBtnPatients.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HealthFragment_.this.openPatients();
                }
            });
        }
        if (mLayoutAdd != null) {
            mLayoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HealthFragment_.this.addHealthData();
                }
            });
        }
        // Called last, so that every field it touches is already set.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HealthFragment> {

        @Override
        public HealthFragment build() {
            // The arguments collected by the builder are set on the new instance before it is
            // returned.
            HealthFragment_ fragment_ = new HealthFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
