/*
 * Shows a title bar over a FixedListview, and connects AndroidAnnotations view binding to the
 * ShowDiagnoseAllItemActivity base class. onCreate makes this instance's notifier current,
 * registers the activity as its listener, and then sets the layout. Setting the layout fires the
 * notifier, which calls onViewChanged. That method looks up the views, attaches the back-button
 * handler and finally calls initView. The nested IntentBuilder_ starts this activity from a
 * Context or from either kind of Fragment, and chooses which object receives the result.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.view.widget.FixedListview;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the title bar and item list of ShowDiagnoseAllItemActivity, then calls initView().
 */
public final class ShowDiagnoseAllItemActivity_ extends ShowDiagnoseAllItemActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It only calls listeners that registered while it was the current
     * static notifier, which onCreate arranges.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one, so registrations made in
        // init_ and in super.onCreate land here. The previous notifier is restored right after, so
        // later registrations elsewhere go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored and triggers onViewChanged. The view fields are
        // therefore still null during super.onCreate.
        setContentView(R.layout.activity_show_diagnose_all_item);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which here is onViewChangedNotifier_
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout has to be installed before notifying, because onViewChanged looks views up by
        // id. Every overload notifies, so each later setContentView call rebinds the fields,
        // attaches fresh listeners and runs initView again.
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
     * Callers use intent(context).start(), or startForResult(code), to launch this class.
     */
    public static ShowDiagnoseAllItemActivity_.IntentBuilder_ intent(Context context) {
        return new ShowDiagnoseAllItemActivity_.IntentBuilder_(context);
    }

    public static ShowDiagnoseAllItemActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShowDiagnoseAllItemActivity_.IntentBuilder_(fragment);
    }

    public static ShowDiagnoseAllItemActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ShowDiagnoseAllItemActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from the current layout. It throws
        // ClassCastException if the id belongs to a view of another type.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvTitleRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mFixedListview = ((FixedListview) hasViews.findViewById(R.id.list_select_content_item));
        // No click handler is set when the layout has no btn_back.
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowDiagnoseAllItemActivity_.this.back();
                }

            }
            );
        }
        // Called last, so initView sees all four fields already assigned.
        initView();
    }

    /**
     * Builds the launch Intent. It remembers the originating fragment, if there is one, so
     * startForResult can send the result back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowDiagnoseAllItemActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor. Both stay null when the
         * builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShowDiagnoseAllItemActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context. getActivity() is null while the
            // fragment is detached.
            super(fragment.getActivity(), ShowDiagnoseAllItemActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowDiagnoseAllItemActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, platform fragment,
            // Activity context, then any other Context. Only the first three deliver a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle exists from API 16 (JELLY_BEAN)
                    // on. Older devices use the two-argument call without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles the API-level check for the options bundle
                        // itself, so this branch has no version test.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A plain Context cannot receive results, so requestCode is not used
                            // on this path.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the builder's context for calls chained after the launch. For fragment
            // builders, this context is the host activity captured in the constructor.
            return new PostActivityStarter(context);
        }

    }

}
