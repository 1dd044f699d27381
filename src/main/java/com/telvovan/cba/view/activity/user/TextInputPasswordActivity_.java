/*
 * Binds a three-field password form to TextInputPasswordActivity and supplies a builder for
 * starting it. onCreate installs this activity's notifier, registers the activity and sets
 * mPresenter from MasterPresenter_, runs the superclass onCreate, restores the earlier notifier
 * and inflates activity_input_password. That inflation runs onViewChanged, which stores the title,
 * back icon, content view, right-hand button and the old, new and confirm password views, connects
 * back and submit, and then calls initView(). IntentBuilder_ chooses a fragment or a context to
 * start the screen for a result.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.MasterPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the password fields and title clicks of TextInputPasswordActivity, then calls initView().
 */
public final class TextInputPasswordActivity_ extends TextInputPasswordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap frames only init_ and super.onCreate, so the registration made in
        // init_ goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating activity_input_password fires onViewChanged, which ends in initView().
        setContentView(R.layout.activity_input_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the same MasterPresenter_ source as the single-field input page.
        mPresenter = MasterPresenter_.getInstance_(this);
    }

    /**
     * Each overload notifies after super, so the password fields are looked up again in every new
     * content view.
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

    public static TextInputPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new TextInputPasswordActivity_.IntentBuilder_(context);
    }

    public static TextInputPasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TextInputPasswordActivity_.IntentBuilder_(fragment);
    }

    public static TextInputPasswordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TextInputPasswordActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All seven views are looked up by id; a missing id leaves its field null, and a
        // non-TextView throws ClassCastException at the cast.
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvContent = ((TextView) hasViews.findViewById(R.id.tv_content));
        mBtnRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        // The three password views are only stored in fields; they get no listener here, so the
        // superclass reads them when needed.
        mTvNewPassword = ((TextView) hasViews.findViewById(R.id.tv_new_pwd));
        mTvConfirmPassword = ((TextView) hasViews.findViewById(R.id.tv_confirm_pwd));
        mTvOldPassword = ((TextView) hasViews.findViewById(R.id.tv_old_pwd));
        // Only the back icon and the right-hand title button receive clicks; the password fields
        // have no editor-action handler, unlike the single-field page.
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextInputPasswordActivity_.this.back();
                }

            }
            );
        }
        // A tap on tv_title_right calls submit().
        if (mBtnRight!= null) {
            mBtnRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextInputPasswordActivity_.this.submit();
                }

            }
            );
        }
        // Runs after every lookup and listener, so initView() finds the fields bound.
        initView();
    }

    /**
     * At most one of the two fragment fields is set, by the constructor that was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TextInputPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TextInputPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity at this moment.
            super(fragment.getActivity(), TextInputPasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TextInputPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment branch has priority and drops lastOptions; otherwise a
            // framework fragment, then an Activity context, then a plain context is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // API 16 (Jelly Bean) and later accept the options bundle in the fragment
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A result returns to this activity under requestCode only on this branch or
                    // the fragment branches.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // With a plain context the screen opens but no result is returned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Gives the caller a starter bound to the same context.
            return new PostActivityStarter(context);
        }

    }

}
