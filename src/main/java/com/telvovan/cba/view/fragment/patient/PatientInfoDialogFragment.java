/*
 * Presents one patient's details in a title-less dialog and reports the user's choice to the host
 * activity. The PatientsInfo is read from the "info" argument in onCreate, and initView copies it
 * into the injected text views. Cancel notifies the listener and closes the dialog, while confirm
 * only notifies, leaving the dialog up so the activity can call showError or dismiss it.
 */
package com.telvovan.cba.view.fragment.patient;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_patient_info_dialog)
public class PatientInfoDialogFragment extends DialogFragment {

    private PatientInfoDialogListener listener;

    @ViewById(R.id.tv_name)
    protected TextView tvName;

    @ViewById(R.id.tv_sex)
    protected TextView tvSex;

    @ViewById(R.id.tv_birthday)
    protected TextView tvBirthday;

    @ViewById(R.id.tv_card_num)
    protected TextView tvCardNum;

    @ViewById(R.id.tv_error)
    protected TextView tvError;

    private PatientsInfo patientsInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put a Serializable PatientsInfo under "info"; without an arguments bundle
        // getArguments() returns null and this line throws.
        patientsInfo = (PatientsInfo) getArguments().getSerializable("info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    protected void initView() {
        tvName.setText(patientsInfo.getName());
        tvBirthday.setText(patientsInfo.getBirthday());
        tvCardNum.setText(patientsInfo.getIid());
        // Sex code 0 shows the male string and 1 the female string; any other value leaves tvSex
        // with the text from its layout.
        switch (patientsInfo.getSex()) {
            case 0:
                tvSex.setText(R.string.male);
                break;
            case 1:
                tvSex.setText(R.string.famale);
                break;
        }
    }

    @Click(R.id.cancel)
    void cancel() {
        listener.onCancel();
        dismiss();
    }

    @Click(R.id.confirm)
    void confirm() {
        // Confirm does not dismiss, so the dialog stays visible until the activity acts on the
        // result, for example by calling showError.
        listener.onConfirm(patientsInfo);
    }

    public interface PatientInfoDialogListener {
        void onConfirm(PatientsInfo patientsInfo);

        void onCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (PatientInfoDialogListener) activity;
    }

    public void showError() {
        // This only reveals the error view; nothing in this class hides it again, so it stays
        // visible for the rest of the dialog's life.
        tvError.setVisibility(View.VISIBLE);
    }
}
