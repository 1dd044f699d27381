/*
 * Binds an activity's layout to fields and handlers of its base class and starts it through a
 * fluent intent builder. onCreate installs this instance's view-change notifier, registers on it,
 * runs the base onCreate, restores the earlier notifier and only then sets the layout. Setting the
 * layout fires onViewChanged. Results from a child started with request code 11 are reduced to one
 * flag for onResult.
 */
package com.telvovan.cba.view.activity.health;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the choice grid and close button, and hands request 11 with its "add_success" extra to
 * onResult, then calls initView().
 */
public final class HealthAdditionChooseListActivity_ extends HealthAdditionChooseListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key the child sets in its result intent; an absent key reads as false, so only an explicit
     * true counts as success.
     */
    public final static String ADD_SUCCESS_EXTRA = "add_success";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_, since registration goes to whichever notifier is current at that
        // moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before the layout is set; notification goes through the field, so onViewChanged
        // still fires below.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate, so view fields are still null there and initView() first
        // runs from this call's notification.
        setContentView(R.layout.layout_health_add_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so a new layout rebinds the fields
        // and calls initView() again.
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

    public static HealthAdditionChooseListActivity_.IntentBuilder_ intent(Context context) {
        return new HealthAdditionChooseListActivity_.IntentBuilder_(context);
    }

    public static HealthAdditionChooseListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HealthAdditionChooseListActivity_.IntentBuilder_(fragment);
    }

    public static HealthAdditionChooseListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HealthAdditionChooseListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the layout; only the close button is
        // null-checked before use.
        mLayoutParent = ((RelativeLayout) hasViews.findViewById(R.id.layout_parent));
        mRvHealth = ((RecyclerView) hasViews.findViewById(R.id.recycler_health));
        mBtnClose = ((ImageButton) hasViews.findViewById(R.id.btn_close));
        if (mBtnClose!= null) {
            mBtnClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HealthAdditionChooseListActivity_.this.close();
                }

            }
            );
        }
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so a cancelled child still reaches onResult for request 11; other
        // request codes do nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  11 :
                {
                    // Missing data or extras fall back to an empty Bundle; a child closed by back
                    // with no result intent thus gives success false.
                    Bundle extras_ = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                    boolean success = extras_.getBoolean(ADD_SUCCESS_EXTRA);
                    HealthAdditionChooseListActivity_.this.onResult(success);
                }
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HealthAdditionChooseListActivity_.IntentBuilder_>
    {

        /**
         * Set by the matching constructor; startForResult checks the support fragment first, then
         * this one.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthAdditionChooseListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HealthAdditionChooseListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthAdditionChooseListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, platform fragment, Activity context, other context; on
            // fragment paths the result goes to that fragment's onActivityResult, and this path
            // passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists from API 16 (JELLY_BEAN); older versions start
                    // without lastOptions.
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
                            // A plain Context cannot receive results, so requestCode is dropped
                            // and the activity is just started.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the same context so the caller can chain calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
