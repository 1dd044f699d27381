/*
 * Sets up the add-case screen on top of its base activity. onCreate makes this activity's notifier
 * current, lets init_ register on it and fetch the presenter, runs the base onCreate, restores the
 * old notifier and sets the layout. The layout's notification runs onViewChanged, which fills the
 * view fields, hooks back, submit and the time text, then calls initView. IntentBuilder_ builds
 * and launches an Intent for this subclass from a Context or a fragment.
 */
package com.telvovan.cba.view.activity.health;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.health.HealthAddCasePresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the case entry views and clicks, then calls initView().
 */
public final class HealthAddCaseActivity_ extends HealthAddCaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload below, for the listeners registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The presenter from init_ is already assigned here, but no view field is.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so initView sees both the presenter and the
        // bound views.
        setContentView(R.layout.activity_health_add_case);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the base class can use healthAddCasePresenter from
        // its own onCreate onward.
        healthAddCasePresenter = HealthAddCasePresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any further setContentView call repeats the binding and initView.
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
     * Each factory's builder targets this subclass, so the presenter lookup and view bindings take
     * place.
     */
    public static HealthAddCaseActivity_.IntentBuilder_ intent(Context context) {
        return new HealthAddCaseActivity_.IntentBuilder_(context);
    }

    public static HealthAddCaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HealthAddCaseActivity_.IntentBuilder_(fragment);
    }

    public static HealthAddCaseActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HealthAddCaseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's widget or a ClassCastException is thrown; missing ids
        // leave nulls.
        llRoot = ((LinearLayout) hasViews.findViewById(R.id.ll_root));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        tvRemark = ((EditText) hasViews.findViewById(R.id.et_remark));
        tvRemarkCount = ((TextView) hasViews.findViewById(R.id.tv_remark_count));
        mTvTime = ((TextView) hasViews.findViewById(R.id.tv_time));
        rvPicture = ((RecyclerView) hasViews.findViewById(R.id.recycler_picture));
        // rvPicture and the remark views get no handler; only the back button, the right title
        // text and the time text are wired, each only if found.
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAddCaseActivity_.this.back();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAddCaseActivity_.this.submit();
                }

            }
            );
        }
        if (mTvTime!= null) {
            mTvTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the time text calls showPopWindow() on the activity.
                    HealthAddCaseActivity_.this.showPopWindow();
                }

            }
            );
        }
        // initView runs after all fields are bound and handlers attached.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HealthAddCaseActivity_.IntentBuilder_>
    {

        /**
         * Set by at most one constructor; startForResult checks the support fragment first.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthAddCaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment for a non-null context.
            super(fragment.getActivity(), HealthAddCaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthAddCaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder from an Activity context skips both fragment checks and launches through
            // ActivityCompat with lastOptions; any other Context just starts the activity,
            // dropping requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // API 16 gate for the options-taking launch.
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
