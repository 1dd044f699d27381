/*
 * Subclass of AddAttentionSuccessDialogFragment that gives it a layout and wires its confirm
 * button through an OnViewChangedNotifier. The instance registers with its own notifier during
 * onCreate. onCreateView inflates fragment_add_attention_success when the superclass returns no
 * view, and onViewCreated triggers onViewChanged to attach the click listener that calls
 * confirm(). builder() creates this subclass with the builder's arguments.
 */
package com.telvovan.cba.view.fragment.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the dialog body and binds its confirm button.
 */
public final class AddAttentionSuccessDialogFragment_
        extends AddAttentionSuccessDialogFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register with it alone; the old one is
        // restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ exists only between onCreateView and onDestroyView; outside that window
        // lookups return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to container; the fragment framework places the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_add_attention_success, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // There are no bound fields to clear here, so only the root view reference is dropped.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bindings run after super.onViewCreated, with the root view already stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_confirm = hasViews.findViewById(R.id.confirm);
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddAttentionSuccessDialogFragment_.this.confirm();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AddAttentionSuccessDialogFragment> {

        @Override
        public AddAttentionSuccessDialogFragment build() {
            AddAttentionSuccessDialogFragment_ fragment_ = new AddAttentionSuccessDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
