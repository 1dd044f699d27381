/*
 * Sets up the health addition screen on top of its base activity. onCreate makes this activity's
 * notifier current while init_ registers on it and fetches mPresenter, runs the base onCreate,
 * restores the old notifier and sets the default add layout. The resulting notification runs
 * onViewChanged, which fills the view fields including the wheel view widget, makes the time text,
 * back button and right title text clickable, then calls initView. IntentBuilder_ launches this
 * subclass from a Context or a fragment.
 */
package com.telvovan.cba.view.activity.health;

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
import com.telvovan.cba.presenter.health.HealthPresenter_;
import com.telvovan.cba.view.widget.HealthAdditionWheelViewLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the health entry views and title clicks, then calls initView().
 */
public final class HealthAdditionActivity_ extends HealthAdditionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the listeners registered while it is current in onCreate get notified.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes init_'s registration to this activity's notifier; the returned one is
        // restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // mPresenter is set by now; the view fields are not.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and then initView.
        setContentView(R.layout.activity_health_add_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched before the base onCreate so mPresenter is usable there and in initView.
        mPresenter = HealthPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content changes means each further setContentView call rebinds
        // fields and runs initView again.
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
     * The factories' builders target this subclass, where the presenter lookup and bindings live.
     */
    public static HealthAdditionActivity_.IntentBuilder_ intent(Context context) {
        return new HealthAdditionActivity_.IntentBuilder_(context);
    }

    public static HealthAdditionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HealthAdditionActivity_.IntentBuilder_(fragment);
    }

    public static HealthAdditionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HealthAdditionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        // mLayoutTime is only bound; the tap target for the time is mTvTime below.
        mLayoutTime = ((RelativeLayout) hasViews.findViewById(R.id.layout_time));
        // The cast requires the layout_wheelview element to be a HealthAdditionWheelViewLayout;
        // any other type throws ClassCastException.
        mLayoutWheelView = ((HealthAdditionWheelViewLayout) hasViews.findViewById(R.id.layout_wheelview));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mTvTime = ((TextView) hasViews.findViewById(R.id.tv_time));
        // Handlers attach only to views the layout contains.
        if (mTvTime!= null) {
            mTvTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the time text calls chooseTime() on the activity.
                    HealthAdditionActivity_.this.chooseTime();
                }

            }
            );
        }
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAdditionActivity_.this.back();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAdditionActivity_.this.submit();
                }

            }
            );
        }
        // initView comes after every field and handler is in place.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HealthAdditionActivity_.IntentBuilder_>
    {

        /**
         * Which of these is set depends on the constructor used; both stay null for the Context
         * constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthAdditionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as context, so the fragment must be attached.
            super(fragment.getActivity(), HealthAdditionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthAdditionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder from a support fragment takes this branch on every API level and launches
            // without lastOptions; one from a platform fragment on API 16 or later passes
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-taking overloads exist from API 16.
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
            // The starter is bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
