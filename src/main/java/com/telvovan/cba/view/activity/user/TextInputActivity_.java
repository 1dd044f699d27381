/*
 * Binds a single-field text entry page to TextInputActivity and supplies a builder for starting
 * it. onCreate registers this activity on its own notifier and sets mPresenter from
 * MasterPresenter_ before the superclass onCreate runs, then restores the earlier notifier and
 * inflates activity_input_page. The inflation fires onViewChanged, which binds the title, back
 * icon, text field and right-hand title button, connects back, submit and the field's editor
 * action to the superclass, and finishes with initView(). IntentBuilder_ sends startForResult
 * through a fragment when it was built from one, otherwise through its context.
 */
package com.telvovan.cba.view.activity.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Binds the input page views, title clicks and the editor action, then calls initView().
 */
public final class TextInputActivity_ extends TextInputActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is the current notifier, or this activity
        // would be registered on the wrong one and onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged; restoring the earlier notifier first keeps the
        // registration scoped to this activity.
        setContentView(R.layout.activity_input_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets the inherited mPresenter before super.onCreate, so the superclass onCreate can
        // already use it.
        mPresenter = MasterPresenter_.getInstance_(this);
    }

    /**
     * Notifying after each inflation keeps mTvContent and the other fields pointing into the
     * current content view.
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

    public static TextInputActivity_.IntentBuilder_ intent(Context context) {
        return new TextInputActivity_.IntentBuilder_(context);
    }

    public static TextInputActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TextInputActivity_.IntentBuilder_(fragment);
    }

    public static TextInputActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TextInputActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The same tv_title_center and btn_back ids appear on the other input page, while
        // tv_content here must be an EditText or the cast throws.
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        // mTvContent is also given the editor-action listener below; if it is null, neither the
        // field nor the listener is set.
        mTvContent = ((EditText) hasViews.findViewById(R.id.tv_content));
        mBtnRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextInputActivity_.this.back();
                }

            }
            );
        }
        if (mBtnRight!= null) {
            mBtnRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextInputActivity_.this.submit();
                }

            }
            );
        }
        // Every editor action, whatever its actionId or key event, calls onEditorAction() with no
        // arguments. Returning true consumes the action, so the keyboard's default handling is
        // skipped.
        if (mTvContent!= null) {
            ((TextView) mTvContent).setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    TextInputActivity_.this.onEditorAction();
                    return true;
                }

            }
            );
        }
        // The last step of binding, so initView() runs with the fields and handlers in place.
        initView();
    }

    /**
     * Holds the fragment it was built from; with neither fragment field set, startForResult falls
     * back to the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TextInputActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TextInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Reads the host activity at construction time, so a detached fragment yields a null
            // context here.
            super(fragment.getActivity(), TextInputActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TextInputActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // For example, a builder built from a framework fragment on API 16 or later with
            // requestCode 2 calls fragment_.startActivityForResult(intent, 2, lastOptions), and
            // the result goes to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The Bundle overload is guarded by API level 16 (Jelly Bean).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context receives the result itself; ActivityCompat chooses
                    // whether lastOptions can be applied.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context only starts the activity, so requestCode is not
                        // delivered anywhere.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the builder's context for calls chained after the start.
            return new PostActivityStarter(context);
        }

    }

}
