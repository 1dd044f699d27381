/*
 * Sets up the feedback form on top of FeedbackActivity. Unlike the patient screens, it reads no
 * extras and fetches no presenter, so init_ only registers for view changes. onCreate installs
 * this instance's notifier around init_ and super.onCreate, restores the earlier one, then sets
 * the layout, which fires onViewChanged. That method binds the title, back icon, word counter, the
 * two text fields, the two tip labels and the two radio buttons, wires submit, back and the radio
 * clicks, and ends by calling myCreate. The nested builder launches the screen but offers no extra
 * setters.
 */
package com.telvovan.cba.view.activity.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvovan.cba.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the feedback form and its clicks, then calls myCreate().
 */
public final class FeedbackActivity_ extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as its only listener; each setContentView overload notifies it, which
     * is how onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first is required so the registration in init_ reaches this notifier rather
        // than whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier static notifier; skipping this would leave this activity's notifier
        // as the target for later registrations.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from this point on, after the parent's onCreate, so fields are
        // still null during super.onCreate.
        setContentView(R.layout.activity_feedback);
    }

    /**
     * Only registration is needed, since this screen has no injected presenter or extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after super guarantees the new content is in place before lookups run.
     */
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

    public static FeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_.IntentBuilder_(context);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    /**
     * A missing id leaves its field null and skips that view's listener through the null checks
     * below.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvRemainWordCount = ((TextView) hasViews.findViewById(R.id.remain_words_num));
        mEditAdvice = ((EditText) hasViews.findViewById(R.id.advice_et));
        mEditContact = ((EditText) hasViews.findViewById(R.id.contact_et));
        mTvNoFeedbackTip = ((TextView) hasViews.findViewById(R.id.no_feedback_tip));
        mTvNoContactTip = ((TextView) hasViews.findViewById(R.id.no_contact_tip));
        mRbProductAdvice = ((RadioButton) hasViews.findViewById(R.id.product_advice));
        mRbAppError = ((RadioButton) hasViews.findViewById(R.id.app_error));
        View view_btn_submit = hasViews.findViewById(R.id.btn_submit);
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.submit();
                }

            }
            );
        }
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.back();
                }

            }
            );
        }
        // The radio buttons get plain click listeners, so the handlers run on each click,
        // including a click on a button that is already checked.
        if (mRbProductAdvice!= null) {
            mRbProductAdvice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.productAdvice();
                }

            }
            );
        }
        if (mRbAppError!= null) {
            mRbAppError.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.appError();
                }

            }
            );
        }
        // Called last, once every field and listener is set, so myCreate can use any bound view.
        myCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the constructor used; both are null when the builder
         * comes from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Relies on the fragment being attached, since its activity becomes the builder's
            // context.
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launcher priority is support fragment, then platform fragment, then Activity, then plain
         * context; a non-Activity context gets startActivity and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload needs API 16 or later; on older devices the screen
                    // starts without options.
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
            // Wraps the launching context in the returned starter.
            return new PostActivityStarter(context);
        }

    }

}
