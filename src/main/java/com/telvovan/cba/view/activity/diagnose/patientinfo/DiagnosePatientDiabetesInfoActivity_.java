/*
 * Wires the diabetes patient info screen onto its base activity. onCreate installs this activity's
 * own OnViewChangedNotifier, registers on it, runs the base onCreate, restores the earlier
 * notifier and then sets the layout, whose notification binds views and clicks and ends in
 * initView. IntentBuilder_ starts this subclass from a Context or a fragment, preferring a
 * fragment so the result goes back to it.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the diabetes check rows and their clicks, then calls initView().
 */
public final class DiagnosePatientDiabetesInfoActivity_ extends DiagnosePatientDiabetesInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload; it only knows the listeners registered while it was
     * current inside onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first means the registration in init_ goes to this activity's notifier; the
        // returned notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // No layout exists yet while the base onCreate runs, so the fields bound in onViewChanged
        // are still null there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is back, which works because the
        // notification goes through onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_diabetes_patient_info);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is current; registered anywhere else, the activity
        // would not be called by that notifier and onViewChanged would not run on setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies once the new hierarchy is in place; replacing the content view
        // again re-runs all lookups, reattaches the handlers and calls initView a second time.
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

    /**
     * All three factories return a builder aimed at this subclass, whose onViewChanged performs
     * the bindings.
     */
    public static DiagnosePatientDiabetesInfoActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnosePatientDiabetesInfoActivity_.IntentBuilder_(context);
    }

    public static DiagnosePatientDiabetesInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnosePatientDiabetesInfoActivity_.IntentBuilder_(fragment);
    }

    public static DiagnosePatientDiabetesInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnosePatientDiabetesInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts follow the layout's widget types; a mismatch throws ClassCastException, while an
        // absent id leaves the field null.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvTitleRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        // mLayoutParent, the text fields and mLayoutBmi are bound without handlers; only the back
        // button, the right title text and four rows react to taps.
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        mTvTime = ((TextView) hasViews.findViewById(R.id.tv_time));
        mTvBloodPressure = ((TextView) hasViews.findViewById(R.id.tv_blood_pressure));
        mLayoutBloodPressure = ((RelativeLayout) hasViews.findViewById(R.id.layout_blood_pressure));
        mTvPulses = ((TextView) hasViews.findViewById(R.id.tv_pulses));
        mLayoutPulses = ((RelativeLayout) hasViews.findViewById(R.id.layout_pulses));
        mTvHeight = ((TextView) hasViews.findViewById(R.id.tv_height));
        mLayoutHeight = ((RelativeLayout) hasViews.findViewById(R.id.layout_height));
        mTvWeight = ((TextView) hasViews.findViewById(R.id.tv_weight));
        mLayoutWeight = ((RelativeLayout) hasViews.findViewById(R.id.layout_weight));
        mTvBmi = ((TextView) hasViews.findViewById(R.id.tv_bmi));
        mLayoutBmi = ((RelativeLayout) hasViews.findViewById(R.id.layout_bmi));
        // Null checks let a layout without one of these ids skip the handler rather than crash.
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Outer-class qualification reaches the activity from inside the anonymous
                    // listener.
                    DiagnosePatientDiabetesInfoActivity_.this.back();
                }

            }
            );
        }
        if (mTvTitleRight!= null) {
            mTvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientDiabetesInfoActivity_.this.submit();
                }

            }
            );
        }
        // Unlike the blood pressure screen, the row containers are stored in fields, so the base
        // class can reach them beyond these clicks; tapping this row calls height().
        if (mLayoutHeight!= null) {
            mLayoutHeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientDiabetesInfoActivity_.this.height();
                }

            }
            );
        }
        if (mLayoutWeight!= null) {
            mLayoutWeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientDiabetesInfoActivity_.this.weight();
                }

            }
            );
        }
        if (mLayoutBloodPressure!= null) {
            mLayoutBloodPressure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientDiabetesInfoActivity_.this.bloodPressure();
                }

            }
            );
        }
        if (mLayoutPulses!= null) {
            mLayoutPulses.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientDiabetesInfoActivity_.this.pulses();
                }

            }
            );
        }
        // Called after all assignments and listeners, so initView can rely on every field that
        // findViewById resolved.
        initView();
    }

    /**
     * The fragment fields record which constructor built the builder: at most one is non-null, and
     * neither is for the Context constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnosePatientDiabetesInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnosePatientDiabetesInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the host activity as context, so an unattached fragment, whose getActivity() is
            // null, gives the builder no context.
            super(fragment.getActivity(), DiagnosePatientDiabetesInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnosePatientDiabetesInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, platform fragment, Activity context, other
            // context. A builder from a support fragment takes this first branch and launches
            // without lastOptions; one from a platform fragment on API 15 takes the inner else
            // below and also drops the options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // JELLY_BEAN is API 16, the first level with the options-taking launch
                    // overloads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // An Activity context gets its result back through ActivityCompat, which
                        // is handed the options whatever the API level.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is unused
                        // on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter shares the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
