/*
 * Subclass of CasesFragment that supplies its layout and binds views through an
 * OnViewChangedNotifier. onCreate registers the instance with its own notifier, onCreateView
 * inflates fragment_cases unless the superclass returns a view, and onViewCreated fires
 * onViewChanged. That fills the five patient TextViews, wires the two buttons to openSetting and
 * openPatientEdit, then calls initView. onDestroyView clears those references, and builder() makes
 * instances of this subclass with arguments.
 */
package com.telvovan.cba.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the patient summary and the setting and edit buttons, then calls initView().
 */
public final class CasesFragment_
        extends CasesFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is installed around init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView, so lookups then return null
        // instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_cases, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are cleared with the view so the old hierarchy is not held after it is
        // destroyed.
        contentView_ = null;
        mTvName = null;
        mTvSex = null;
        mTvBirthday = null;
        mTvCardNum = null;
        mTvCompany = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here, so findViewById in onViewChanged searches the new
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvName = ((TextView) hasViews.findViewById(R.id.tv_patient_name));
        mTvSex = ((TextView) hasViews.findViewById(R.id.tv_patient_sex));
        mTvBirthday = ((TextView) hasViews.findViewById(R.id.tv_patient_birthday));
        mTvCardNum = ((TextView) hasViews.findViewById(R.id.tv_patient_card_num));
        mTvCompany = ((TextView) hasViews.findViewById(R.id.tv_patient_company));
        View view_btn_system_setting = hasViews.findViewById(R.id.btn_system_setting);
        View view_btn_change_patient = hasViews.findViewById(R.id.btn_change_patient);
        // A button absent from the layout is skipped rather than causing a NullPointerException.
        if (view_btn_system_setting!= null) {
            view_btn_system_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CasesFragment_.this.openSetting();
                }

            }
            );
        }
        if (view_btn_change_patient!= null) {
            view_btn_change_patient.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CasesFragment_.this.openPatientEdit();
                }

            }
            );
        }
        // initView comes after all bindings, so it can use every field.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CasesFragment> {

        @Override
        public CasesFragment build() {
            CasesFragment_ fragment_ = new CasesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
