/*
 * Binds a patient header, a tab strip and a pager to fields of its base class, takes a
 * PatientsInfo from the launching intent and starts the activity through a fluent intent builder.
 * onCreate makes this instance's notifier current. init_ then registers on it and copies the
 * "patient_info" extra into patientsInfo before the base onCreate runs. Once the earlier notifier
 * is back, setting the layout fires onViewChanged. That binds the views, routes back and the right
 * title text to back() and attention(), and calls initView() last.
 */
package com.telvovan.cba.view.activity.patient;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the patient header, tabs and pager, injects the "patient_info" extra, then calls initView().
 */
public final class InviteAttentionActivity_ extends InviteAttentionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key for the writer, the builder's patientsInfo(), and the reader, injectExtras_.
     */
    public final static String PATIENTS_INFO_EXTRA = "patient_info";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede init_, since registration there goes to the current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after base onCreate; patientsInfo is available there, views are not yet.
        setContentView(R.layout.activity_invite_attention);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Before the base onCreate, so patientsInfo is set by the time it and initView() run.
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
        // Notifies only after the layout exists, so lookups in onViewChanged can find the views.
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
        // With no extras at all the field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves patientsInfo unchanged; a key put with a null value sets it to
            // null.
            if (extras_.containsKey(PATIENTS_INFO_EXTRA)) {
                // A value of another Serializable type makes this cast throw ClassCastException.
                this.patientsInfo = ((PatientsInfo) extras_.getSerializable(PATIENTS_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Lets a replacement intent update patientsInfo; without the key the previous value
        // remains.
        injectExtras_();
    }

    public static InviteAttentionActivity_.IntentBuilder_ intent(Context context) {
        return new InviteAttentionActivity_.IntentBuilder_(context);
    }

    public static InviteAttentionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InviteAttentionActivity_.IntentBuilder_(fragment);
    }

    public static InviteAttentionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new InviteAttentionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        tvName = ((TextView) hasViews.findViewById(R.id.tv_name));
        tvAge = ((TextView) hasViews.findViewById(R.id.tv_age));
        tvSex = ((TextView) hasViews.findViewById(R.id.tv_sex));
        // Lookups give null for ids the layout lacks; the tab and pager fields are assigned
        // without checks.
        tlTab = ((TabLayout) hasViews.findViewById(R.id.tl_tab));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteAttentionActivity_.this.back();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteAttentionActivity_.this.attention();
                }

            }
            );
        }
        // Runs on every layout notification, after the fields above are bound.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InviteAttentionActivity_.IntentBuilder_>
    {

        /**
         * Set by the matching constructor; startForResult tries the support fragment before this
         * one.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InviteAttentionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InviteAttentionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InviteAttentionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses, in order, support fragment, platform fragment, Activity context, other
            // context; fragment paths deliver the result to that fragment, and the support call
            // omits lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // API 16 (JELLY_BEAN) introduced the options overload; earlier versions start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat applies its own version handling for the options.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot deliver a result, so requestCode goes unused.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public InviteAttentionActivity_.IntentBuilder_ patientsInfo(PatientsInfo patientsInfo) {
            // Puts the patient under PATIENTS_INFO_EXTRA as a Serializable; the started activity
            // reads it back in injectExtras_.
            return super.extra(PATIENTS_INFO_EXTRA, ((Serializable) patientsInfo));
        }

    }

}
