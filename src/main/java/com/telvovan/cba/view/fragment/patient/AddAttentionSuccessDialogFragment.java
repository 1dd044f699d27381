/*
 * Shows a title-less confirmation dialog whose confirm button closes it and then tells the host
 * activity through AddAttentionSuccessDialogListener. The activity is captured in onAttach, so it
 * must implement that interface.
 */
package com.telvovan.cba.view.fragment.patient;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovan.cba.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_add_attention_success)
public class AddAttentionSuccessDialogFragment extends DialogFragment {
    private AddAttentionSuccessDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here, before the superclass supplies the content view.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the listener makes this cast throw
        // ClassCastException as soon as the dialog is attached.
        listener = (AddAttentionSuccessDialogListener) activity;
    }

    @Click(R.id.confirm)
    void confirm() {
        dismiss();
        listener.onConfirm();
    }

    public interface AddAttentionSuccessDialogListener {
        void onConfirm();
    }
}
