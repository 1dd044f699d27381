/*
 * Sets up the COPD detail screen in a fixed order. First a notifier swap lets this activity
 * register for view changes. Then the parent's onCreate runs, and after that the layout
 * activity_diagnose_detail_information is inflated. Inflating fires onViewChanged, which finds the
 * title bar views and the RecyclerView, hooks the back image to back() and calls afterViews(). The
 * static intent methods return an IntentBuilder_ that starts this activity from a Context, a
 * framework Fragment or a support Fragment.
 */
package com.telvovan.cba.view.activity.diagnose.diagnoseinfo;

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
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the COPD detail page, then calls afterViews().
 */
public final class DiagnoseDetailInformationCopdActivity_ extends DiagnoseDetailInformationCopdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity owns the notifier; onViewChanged is reached only through it. init_ registers
     * this activity on it, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the notifier has been restored, still reaches onViewChanged,
        // because the listener was stored on onViewChangedNotifier_ itself rather than on
        // whichever notifier is current.
        setContentView(R.layout.activity_diagnose_detail_information);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current at this moment, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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
     * Entry point for callers. Start from a Context, then launch through the returned builder.
     */
    public static DiagnoseDetailInformationCopdActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnoseDetailInformationCopdActivity_.IntentBuilder_(context);
    }

    public static DiagnoseDetailInformationCopdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnoseDetailInformationCopdActivity_.IntentBuilder_(fragment);
    }

    public static DiagnoseDetailInformationCopdActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnoseDetailInformationCopdActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvTitleRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mRecyclerDiagnoseDetail = ((RecyclerView) hasViews.findViewById(R.id.recycler_diagnose));
        // findViewById returns null when the id is missing from the layout, so the click listener
        // is attached only when the back image exists.
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseDetailInformationCopdActivity_.this.back();
                }

            }
            );
        }
        // Called after all four fields are assigned, so it can read them, though any of them may
        // be null.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnoseDetailInformationCopdActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnoseDetailInformationCopdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context. The fragment is kept so
            // that a result started from it comes back to that fragment.
            super(fragment.getActivity(), DiagnoseDetailInformationCopdActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnoseDetailInformationCopdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the others. Otherwise a framework fragment is used,
            // with lastOptions only on API 16 or later. With no fragment, an Activity context goes
            // through ActivityCompat, passing requestCode and lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
                        // A non-Activity context cannot get a result back, so requestCode is not
                        // passed here.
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

    }

}
