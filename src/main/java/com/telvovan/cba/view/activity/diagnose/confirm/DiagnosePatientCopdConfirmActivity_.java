/*
 * Binds the COPD confirmation screen to the DiagnosePatientCopdConfirmActivity base class and
 * supplies its presenter. onCreate makes this instance's notifier current while init_ registers
 * the activity and assigns mPresenter. It restores the old notifier, then sets the layout, which
 * fires onViewChanged. That method fills the classification label, the lung and CT image sections
 * with their delete areas and lists, the company list, the description and picture views, and the
 * title bar. It then wires submit and back and calls initView. IntentBuilder_ starts the screen
 * for a Context or either Fragment type.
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
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnosisinitiate.DiagnosisInitiateCopdPresenter_;
import com.telvovan.cba.view.widget.FixedListview;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the COPD confirm page and its presenter, then calls initView().
 */
public final class DiagnosePatientCopdConfirmActivity_ extends DiagnosePatientCopdConfirmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered in init_ end up here, and setContentView fires them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations in init_ and super.onCreate go to the current static notifier, so this
        // instance's notifier is made current first. Restoring previousNotifier keeps
        // registrations after onCreate on the old notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, so the view fields become usable only from this point on.
        setContentView(R.layout.activity_diagnose_confirm_copd);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the base class sees the presenter during its own onCreate.
        mPresenter = DiagnosisInitiateCopdPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload inflates first and then notifies. A repeated call rebinds fields,
        // re-attaches handlers and runs initView again.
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
     * Builder factory for launching from a Context.
     */
    public static DiagnosePatientCopdConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnosePatientCopdConfirmActivity_.IntentBuilder_(context);
    }

    /**
     * The Fragment overloads let the result come back to that fragment rather than to its
     * activity.
     */
    public static DiagnosePatientCopdConfirmActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnosePatientCopdConfirmActivity_.IntentBuilder_(fragment);
    }

    public static DiagnosePatientCopdConfirmActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnosePatientCopdConfirmActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mLayoutCopdValues = ((LinearLayout) hasViews.findViewById(R.id.layout_copd_values));
        // The lung section and the CT section each bind three views: an outer layout, a delete
        // area and a RecyclerView.
        mTvClassification = ((TextView) hasViews.findViewById(R.id.tv_classification));
        mLayoutLungImage = ((LinearLayout) hasViews.findViewById(R.id.layout_lung_image));
        mLayoutDelLung = ((LinearLayout) hasViews.findViewById(R.id.layout_lung_del));
        mRvLung = ((RecyclerView) hasViews.findViewById(R.id.recycler_lung));
        mLayoutCtImage = ((LinearLayout) hasViews.findViewById(R.id.layout_ct_image));
        mLayoutDelCt = ((LinearLayout) hasViews.findViewById(R.id.layout_ct_del));
        mRvCt = ((RecyclerView) hasViews.findViewById(R.id.recycler_ct));
        mLvSelectCompany = ((FixedListview) hasViews.findViewById(R.id.list_select_companys));
        mTvDescribed = ((TextView) hasViews.findViewById(R.id.tv_patients_described));
        mRvPicture = ((RecyclerView) hasViews.findViewById(R.id.recycler_pic));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        // The submit handler is attached only if tv_title_right exists in the layout.
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdConfirmActivity_.this.submit();
                }

            }
            );
        }
        // The back handler is likewise skipped when btn_back is missing. The order of these two
        // blocks makes no difference, since each only sets a listener.
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdConfirmActivity_.this.back();
                }

            }
            );
        }
        // Called once all fields and handlers are set.
        initView();
    }

    /**
     * Builds the launch Intent and remembers which fragment, if any, started it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnosePatientCopdConfirmActivity_.IntentBuilder_>
    {

        /**
         * Stays null unless the matching Fragment constructor was used.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnosePatientCopdConfirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the host activity as the context. Building from a detached fragment gives a
            // null context.
            super(fragment.getActivity(), DiagnosePatientCopdConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnosePatientCopdConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then platform fragment, then Activity context, then
            // any other Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options bundles are only accepted from API 16 (JELLY_BEAN). Below that,
                    // lastOptions is left out.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat accepts the options on any API level and decides
                        // internally how to use them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // This path starts the activity without requestCode, so no result reaches
                        // the caller.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The starter wraps the builder's context for post-launch calls.
            return new PostActivityStarter(context);
        }

    }

}
