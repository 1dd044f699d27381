/*
 * Subclass of PatientListFragment that inflates fragment_patient_list and binds its RecyclerView,
 * empty-state layout, error text and SwipeRefreshLayout. The instance registers with its own
 * OnViewChangedNotifier in onCreate. onViewCreated then triggers onViewChanged, which casts the
 * looked-up views into the fields and calls initView; there are no click bindings. onDestroyView
 * clears the fields, and builder() builds this subclass with arguments.
 */
package com.telvovan.cba.view.fragment.patient;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the list, empty view and refresh layout, then calls initView().
 */
public final class PatientListFragment_
        extends PatientListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this instance's own is swapped in
        // and the previous one put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no content view, every lookup gives null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns null from onCreateView.
            contentView_ = inflater.inflate(R.layout.fragment_patient_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the root so the list and refresh layout of a destroyed view are not kept.
        recyclerView = null;
        llNoData = null;
        tvError = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_patient));
        llNoData = ((LinearLayout) hasViews.findViewById(R.id.layout_none_data));
        tvError = ((TextView) hasViews.findViewById(R.id.tv_error));
        // A view of another type under one of these ids fails the cast with a ClassCastException.
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh));
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PatientListFragment> {

        @Override
        public PatientListFragment build() {
            // Built as the subclass so onViewChanged runs for it.
            PatientListFragment_ fragment_ = new PatientListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
