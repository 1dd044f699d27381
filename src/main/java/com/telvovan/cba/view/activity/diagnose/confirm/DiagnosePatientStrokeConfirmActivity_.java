/*
 * Binds the stroke confirmation screen to the DiagnosePatientStrokeConfirmActivity base class and
 * assigns a presenter from DiagnosisInitiateStrokePresenter_. onCreate makes this instance's
 * notifier current while init_ registers the activity. It restores the previous notifier and then
 * sets the layout, which calls onViewChanged. That method binds height, weight, BMI and waistline
 * labels with their row layouts, the check section, the company list, the pictures and the title
 * bar. It wires one back control and two submit controls, then calls initView. IntentBuilder_
 * picks how to launch the screen based on what created it.
 */
package com.telvovan.cba.view.activity.diagnose.confirm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateStrokePresenter_;
import com.telvovan.cba.view.widget.FixedListview;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the stroke confirm page and its presenter, then calls initView().
 */
public final class DiagnosePatientStrokeConfirmActivity_ extends DiagnosePatientStrokeConfirmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and notifies it each time the content view
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to the current static notifier, so this one is swapped in before init_
        // and super.onCreate. The old one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the views exist only from here on, and not during
        // super.onCreate.
        setContentView(R.layout.activity_diagnose_confirm_stroke);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set ahead of super.onCreate, so the base class can use the presenter in its own
        // onCreate.
        mPresenter = DiagnosisInitiateStrokePresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Installs the layout, then notifies. Calling any overload again rebinds every field and
        // runs initView again.
        super.setContentView(layoutResID);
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
     * Builder factories for a Context, a platform Fragment or a support Fragment.
     */
    public static DiagnosePatientStrokeConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnosePatientStrokeConfirmActivity_.IntentBuilder_(context);
    }

    public static DiagnosePatientStrokeConfirmActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnosePatientStrokeConfirmActivity_.IntentBuilder_(fragment);
    }

    public static DiagnosePatientStrokeConfirmActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnosePatientStrokeConfirmActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvDescribed = ((TextView) hasViews.findViewById(R.id.tv_patients_described));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mLvSelectCompany = ((FixedListview) hasViews.findViewById(R.id.list_select_companys));
        mRvPicture = ((RecyclerView) hasViews.findViewById(R.id.recycler_pic));
        // Four measurements, height, weight, BMI and waistline, each get a value label here and a
        // RelativeLayout row below.
        mTvPatientInformationTitle = ((TextView) hasViews.findViewById(R.id.tv_patient_information_title));
        mTvHeight = ((TextView) hasViews.findViewById(R.id.tv_height));
        mTvWeight = ((TextView) hasViews.findViewById(R.id.tv_weight));
        mTvBmi = ((TextView) hasViews.findViewById(R.id.tv_bmi));
        mTvWaistline = ((TextView) hasViews.findViewById(R.id.tv_waistline));
        mLayoutWeight = ((RelativeLayout) hasViews.findViewById(R.id.layout_weight));
        mLayoutHeight = ((RelativeLayout) hasViews.findViewById(R.id.layout_height));
        mLayoutBmi = ((RelativeLayout) hasViews.findViewById(R.id.layout_bmi));
        mLayoutWaistline = ((RelativeLayout) hasViews.findViewById(R.id.layout_waistline));
        mLayoutCheck = ((LinearLayout) hasViews.findViewById(R.id.layout_check));
        // Kept local because it is only needed to attach the submit handler.
        View view_btn_submit = hasViews.findViewById(R.id.btn_submit);
        // A null lookup, meaning the id is missing from the layout, skips the matching handler
        // without failing.
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientStrokeConfirmActivity_.this.back();
                }

            }
            );
        }
        // The button and the right-hand title text both call submit(), so either one starts the
        // submission.
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientStrokeConfirmActivity_.this.submit();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientStrokeConfirmActivity_.this.submit();
                }

            }
            );
        }
        // Called once every field and handler is set.
        initView();
    }

    /**
     * Builds the Intent and records the originating fragment, so startForResult can return the
     * result there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnosePatientStrokeConfirmActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is non-null, depending on which constructor ran.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnosePatientStrokeConfirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context. It is null if the fragment is
            // detached when the builder is created.
            super(fragment.getActivity(), DiagnosePatientStrokeConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnosePatientStrokeConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, platform fragment, Activity context, then other
            // Context. The support fragment call carries no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument call needs API 16 (JELLY_BEAN). Older devices launch
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat checks the API level itself before applying the options.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Starting from a plain Context gives no result back, so requestCode goes
                        // unused.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the builder's context. For fragment-built builders, this is the host activity.
            return new PostActivityStarter(context);
        }

    }

}
