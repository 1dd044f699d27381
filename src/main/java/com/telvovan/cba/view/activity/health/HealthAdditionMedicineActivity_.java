/*
 * Binds an activity's layout to fields and click handlers of its base class and starts it through
 * a fluent intent builder. onCreate makes this instance's notifier current, registers on it and
 * fetches the presenter, runs the base onCreate, restores the earlier notifier and then sets the
 * layout. That layout call fires onViewChanged, which binds the views, wires submit, time choice
 * and back, and calls initView() last.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.health.HealthPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the medicine entry views and title clicks, then calls initView().
 */
public final class HealthAdditionMedicineActivity_ extends HealthAdditionMedicineActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this is the current notifier hear this activity's layout
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration there attaches to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so code there sees no bound views; this call is what first
        // runs onViewChanged.
        setContentView(R.layout.activity_health_add_medicine);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained before the base onCreate, so the presenter is already set when base onCreate
        // and initView() run.
        mPresenter = HealthPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is set, so any later layout rebinds the fields and calls
        // initView() again.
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

    public static HealthAdditionMedicineActivity_.IntentBuilder_ intent(Context context) {
        return new HealthAdditionMedicineActivity_.IntentBuilder_(context);
    }

    public static HealthAdditionMedicineActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HealthAdditionMedicineActivity_.IntentBuilder_(fragment);
    }

    public static HealthAdditionMedicineActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HealthAdditionMedicineActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks the id; the three clickable views are
        // null-checked, the others are assigned as found.
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mRvAddView = ((RecyclerView) hasViews.findViewById(R.id.list_add_medicine));
        mTvTime = ((TextView) hasViews.findViewById(R.id.tv_time));
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The right-hand title text acts as the submit action.
                    HealthAdditionMedicineActivity_.this.submit();
                }

            }
            );
        }
        if (mTvTime!= null) {
            mTvTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAdditionMedicineActivity_.this.chooseTime();
                }

            }
            );
        }
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAdditionMedicineActivity_.this.back();
                }

            }
            );
        }
        // Last, so initView() can use every field bound above.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HealthAdditionMedicineActivity_.IntentBuilder_>
    {

        /**
         * Filled by the matching constructor; startForResult prefers the support fragment over
         * this one.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthAdditionMedicineActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), HealthAdditionMedicineActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthAdditionMedicineActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starter chosen in order: support fragment, platform fragment, Activity context,
            // other context; the fragment paths return the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // JELLY_BEAN (API 16) added the overload with an options Bundle; older devices
                    // start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat itself handles versions that lack the options overload.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context gets no result, so requestCode is not used
                            // here.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Carries the same context so callers can chain calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
