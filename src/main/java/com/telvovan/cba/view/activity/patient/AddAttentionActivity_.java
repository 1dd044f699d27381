/*
 * Binds an invitation form to fields and handlers of its base class, takes a PatientsInfo from the
 * launching intent and starts the activity through a fluent intent builder. onCreate makes this
 * instance's notifier current. init_ then registers on it, fetches the presenter and copies the
 * "patient_info" extra into patientsInfo, all before the base onCreate runs. After the old
 * notifier is restored, setting the layout fires onViewChanged, which binds the views, wires back
 * and invite, and calls initView() last. The builder's patientsInfo() writes the same key the
 * injection reads.
 */
package com.telvovan.cba.view.activity.patient;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.AddAttentionPresenter_;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the invitation form and injects the "patient_info" extra, then calls initView().
 */
public final class AddAttentionActivity_ extends AddAttentionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder and injectExtras_, so the two agree on where the patient travels.
     */
    public final static String PATIENTS_INFO_EXTRA = "patient_info";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_, whose registration attaches to the current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes last, so patientsInfo and the presenter are set but no views are bound
        // during the base onCreate.
        setContentView(R.layout.activity_add_attention);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addAttentionPresenter = AddAttentionPresenter_.getInstance_(this);
        // Run before the base onCreate so patientsInfo is ready there and in initView().
        injectExtras_();
    }

    /**
     * FragmentActivity's findViewById is generic; HasViews needs the plain one.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change re-runs onViewChanged and with it initView().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectExtras_() {
        // No extras leaves patientsInfo as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Checked with containsKey, so an absent key keeps the old value, while a key stored
            // with null sets the field to null.
            if (extras_.containsKey(PATIENTS_INFO_EXTRA)) {
                // Throws ClassCastException if the key holds a Serializable of another type.
                this.patientsInfo = ((PatientsInfo) extras_.getSerializable(PATIENTS_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra from the new intent; if that intent lacks the key, the earlier
        // patientsInfo stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static AddAttentionActivity_.IntentBuilder_ intent(Context context) {
        return new AddAttentionActivity_.IntentBuilder_(context);
    }

    public static AddAttentionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddAttentionActivity_.IntentBuilder_(fragment);
    }

    public static AddAttentionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AddAttentionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        // A lookup gives null when the layout lacks the id; only the back and invitation views are
        // null-checked before use.
        etPhoneNumber = ((EditText) hasViews.findViewById(R.id.et_phone_number));
        tvError = ((TextView) hasViews.findViewById(R.id.tv_error));
        tvSex = ((TextView) hasViews.findViewById(R.id.tv_sex));
        tvAge = ((TextView) hasViews.findViewById(R.id.tv_age));
        tvName = ((TextView) hasViews.findViewById(R.id.tv_name));
        tvSentInvitation = ((TextView) hasViews.findViewById(R.id.sent_invitation));
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddAttentionActivity_.this.back();
                }

            }
            );
        }
        if (tvSentInvitation!= null) {
            tvSentInvitation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddAttentionActivity_.this.invite();
                }

            }
            );
        }
        // Called after all fields are bound, on every layout notification.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddAttentionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddAttentionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddAttentionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddAttentionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, platform fragment, Activity context, other context;
            // fragment paths route the result to that fragment, and the support path passes no
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists from API 16 (JELLY_BEAN); older devices drop
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can't get a result, so requestCode is unused
                        // here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Same context, so callers can chain calls after the start.
            return new PostActivityStarter(context);
        }

        public AddAttentionActivity_.IntentBuilder_ patientsInfo(PatientsInfo patientsInfo) {
            // Stored as a Serializable under PATIENTS_INFO_EXTRA, which injectExtras_ casts back
            // to PatientsInfo in the started activity.
            return super.extra(PATIENTS_INFO_EXTRA, ((Serializable) patientsInfo));
        }

    }

}
