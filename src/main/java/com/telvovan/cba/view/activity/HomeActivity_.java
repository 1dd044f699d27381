/*
 * Extends HomeActivity and uses the AndroidAnnotations view-change notifier to inject the
 * presenter before the base onCreate. Once the layout is set, it finds the tab icons, labels and
 * content frame and sends each tab row click to diagnose(), health() or cases(). onCreate makes
 * this activity's notifier current around the base onCreate so the registration in init_ attaches
 * to it, then sets activity_home. Every setContentView overload fires the notifier, and
 * onViewChanged binds the views and then calls myCreate(). IntentBuilder_ starts the screen from a
 * Context or from either kind of Fragment.
 */
package com.telvovan.cba.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the tab views and tab clicks of HomeActivity, then calls myCreate(). No extras are injected:
 * the base getIntent() switches tabs and needs the views.
 */
public final class HomeActivity_ extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, which holds only the listeners registered while it was
     * current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier so it can be restored after
        // super.onCreate, which keeps registration scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter is already set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored. Notification goes through the
        // field, so onViewChanged still runs.
        setContentView(R.layout.activity_home);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from PatientsPresenter_.getInstance_, with this activity as its
        // context.
        mPresenter = PatientsPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change fires the notifier, so a later setContentView call rebinds every
        // view field and runs myCreate() again.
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
     * These are the entry points for starting this screen; the Fragment overloads let a fragment
     * receive the result.
     */
    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    public static HomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids that the layout lacks, so any of these fields can be
        // null.
        mIvDiagnose = ((ImageView) hasViews.findViewById(R.id.iv_diagnose));
        mTvDiagnose = ((TextView) hasViews.findViewById(R.id.tv_diagnose));
        mIvHealth = ((ImageView) hasViews.findViewById(R.id.iv_health));
        mTvHealth = ((TextView) hasViews.findViewById(R.id.tv_health));
        mIvCases = ((ImageView) hasViews.findViewById(R.id.iv_cases));
        mTvCases = ((TextView) hasViews.findViewById(R.id.tv_cases));
        mFrameContent = ((FrameLayout) hasViews.findViewById(R.id.frame_content));
        View view_rl_diagnose = hasViews.findViewById(R.id.rl_diagnose);
        View view_rl_health = hasViews.findViewById(R.id.rl_health);
        View view_rl_cases = hasViews.findViewById(R.id.rl_cases);
        // If the layout has no such row, that tab simply gets no click handler.
        if (view_rl_diagnose!= null) {
            view_rl_diagnose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.diagnose();
                }

            }
            );
        }
        if (view_rl_health!= null) {
            view_rl_health.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.health();
                }

            }
            );
        }
        if (view_rl_cases!= null) {
            view_rl_cases.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.cases();
                }

            }
            );
        }
        // myCreate() runs last, so it sees every bound view and attached listener.
        myCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of the two fragment fields. Both stay null when
         * the builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options overload exists from API 16. On older versions lastOptions
                        // is dropped.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat passes lastOptions on where the platform supports them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A context that is not an Activity cannot receive a result, so
                            // requestCode is ignored on this route.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context used for launching.
            return new PostActivityStarter(context);
        }

    }

}
