/*
 * Wires the login screen's views to LoginActivity's handlers and supplies a builder for starting
 * that screen. During onCreate the activity installs its own view-change notifier, registers
 * itself on it and sets mPresenter. It then runs the superclass onCreate, restores the earlier
 * notifier and inflates activity_login. Each setContentView override fires the notifier after
 * inflating, so onViewChanged binds the fields, attaches the click, editor-action and text-change
 * listeners, and ends with initView(). IntentBuilder_ decides in startForResult whether to launch
 * from a fragment or from a context, based on what it was built with.
 */
package com.telvovan.cba.view.activity.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.LoginPresenter_;
import com.telvovan.cba.view.widget.DelEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the login form, its click, editor-action and text-change handlers, then calls initView().
 */
public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity alone; the setContentView overrides fire it, and it calls back into
     * onViewChanged because init_ registered this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current static notifier and returns the
        // one it displaced, so the registration inside init_ lands on this activity's notifier.
        // init_ runs before super.onCreate so that mPresenter is already set when the superclass
        // code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The displaced notifier is restored before inflating, so registrations made later
        // elsewhere do not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so initView() runs only after the fields are
        // bound.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the inherited mPresenter field, passing this activity to getInstance_.
        mPresenter = LoginPresenter_.getInstance_(this);
    }

    /**
     * All three overloads call super first and then notify, so the bindings always refer to the
     * newest content view; a second setContentView call attaches fresh listeners and runs
     * initView() again.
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

    /**
     * The static entry points start this screen from a context, from a framework fragment or from
     * a support fragment; the fragment forms let startForResult deliver the result to that
     * fragment.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no such id, which leaves the field null; a
        // view of another class makes the cast throw ClassCastException.
        mBtnLogin = ((Button) hasViews.findViewById(R.id.btn_login));
        mEditAccount = ((DelEditText) hasViews.findViewById(R.id.et_account));
        mEditPassword = ((DelEditText) hasViews.findViewById(R.id.et_password));
        mIvLogo = ((ImageView) hasViews.findViewById(R.id.iv_logo));
        mLayoutContent = ((LinearLayout) hasViews.findViewById(R.id.layout_content));
        // tv_register is needed only for its click, so it stays a local and is not stored in a
        // field.
        View view_tv_register = hasViews.findViewById(R.id.tv_register);
        if (view_tv_register!= null) {
            view_tv_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.registerUser();
                }

            }
            );
        }
        if (mBtnLogin!= null) {
            mBtnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login();
                }

            }
            );
        }
        // The listener ignores actionId and the key event, so every editor action on the password
        // field calls onEditorActionForLogin. Returning true consumes the action, so the
        // keyboard's default handling does not also run.
        if (mEditPassword!= null) {
            ((TextView) mEditPassword).setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    LoginActivity_.this.onEditorActionForLogin();
                    return true;
                }

            }
            );
        }
        {
            // Both fields share onTextChanges. The captured final view tells the handler which
            // field changed, and s holds that field's full text after the edit. This lookup finds
            // the same view already stored in mEditAccount.
            final TextView view = ((TextView) hasViews.findViewById(R.id.et_account));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginActivity_.this.onTextChanges(view, s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.et_password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginActivity_.this.onTextChanges(view, s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Runs last, so initView() sees every field bound and every listener attached.
        initView();
    }

    /**
     * Each constructor sets at most one of fragment_ and fragmentSupport_; startForResult uses
     * whichever is non-null to choose where the activity starts from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity at the moment of construction, so the
            // fragment should already be attached.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in this order: support fragment, framework fragment, Activity context, any
            // other context. For example, a builder made from a support fragment with requestCode
            // 7 calls fragmentSupport_.startActivityForResult(intent, 7), so the result returns to
            // that fragment; lastOptions is not passed on this branch.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options Bundle exists from API 16 (Jelly Bean);
                    // on older devices the activity starts without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat decides by platform version whether lastOptions can be used,
                    // so this branch needs no version check of its own.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the activity is simply started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can chain further calls on the same context after the start.
            return new PostActivityStarter(context);
        }

    }

}
