/*
 * Extends DiagnoseLaunchActivity: it sets activity_deagnostic_launch, binds the back button, title
 * and launch list, connects the back click to back(), and then calls afterViews(). It also listens
 * for the broadcast action com.telvovan.finish_diagnose_initiate and calls onActionFinish() for
 * each one, from registration in init_ until onDestroy. View binding runs through the notifier
 * that is made current around super.onCreate and fired by each setContentView overload.
 * IntentBuilder_ launches the screen from a Context or from either Fragment type.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the launch list and back click, and keeps the finish receiver registered from onCreate to
 * onDestroy, then calls afterViews().
 */
public final class DiagnoseLaunchActivity_ extends DiagnoseLaunchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The filter holds the single action; init_ adds it just before registering the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Every matching broadcast calls onActionFinish(). A receiver registered without a handler is
     * called on the main thread.
     */
    private final BroadcastReceiver onActionFinishReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DiagnoseLaunchActivity_.this.onActionFinish();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes the registration in init_ to this instance; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, which fires onViewChanged once the views exist.
        setContentView(R.layout.activity_deagnostic_launch);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This action string must match the one senders broadcast, character for character.
        intentFilter1_.addAction("com.telvovan.finish_diagnose_initiate");
        // The receiver is registered during onCreate and matched by unregisterReceiver in
        // onDestroy. Each registration needs exactly one unregister.
        registerReceiver(onActionFinishReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so calling setContentView again rebinds the views and runs
        // afterViews() again.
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

    public static DiagnoseLaunchActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnoseLaunchActivity_.IntentBuilder_(context);
    }

    public static DiagnoseLaunchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnoseLaunchActivity_.IntentBuilder_(fragment);
    }

    public static DiagnoseLaunchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnoseLaunchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is null when its id is absent from the layout; the back button is checked before
        // its listener is attached.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        // The list is only bound here and gets no listener.
        mLvLaunchDiagnosis = ((ListView) hasViews.findViewById(R.id.list_launch_diagnosis));
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseLaunchActivity_.this.back();
                }

            }
            );
        }
        // afterViews() runs last, after the back listener is attached.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration in init_.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(onActionFinishReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnoseLaunchActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets one of these fields; both null means a Context start.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnoseLaunchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DiagnoseLaunchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnoseLaunchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result is routed to the support fragment, then the platform fragment, then an
            // Activity. Any other Context starts the screen with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // From API 16 lastOptions go with the request; before that they are dropped.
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
                            // No result comes back on this route, so requestCode is not used.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the launching context.
            return new PostActivityStarter(context);
        }

    }

}
