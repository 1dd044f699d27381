/*
 * Connects the settings screen's views to SystemSettingActivity and supplies a builder for
 * starting that screen. onCreate installs this activity's notifier, registers the activity and
 * sets mPresenter from MasterPresenter_. It then runs the superclass onCreate, restores the
 * earlier notifier and inflates activity_system_setting. Each inflation fires onViewChanged, which
 * stores the display views in inherited fields, gives each tappable row or button a click handler
 * of the superclass, and finishes with initView(). IntentBuilder_ starts the screen for a result
 * from a support fragment, a framework fragment or a context, checked in that order.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.user.MasterPresenter_;
import com.telvovan.cba.view.widget.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the settings views and row clicks of SystemSettingActivity, then calls initView().
 */
public final class SystemSettingActivity_ extends SystemSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by the setContentView overrides; it reaches onViewChanged only because init_ registers
     * this activity while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onViewChangedNotifier_ is the current notifier, init_ registers this activity on
        // it and sets mPresenter, and both happen before the superclass onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier before inflating keeps the registration limited to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This inflation is what runs onViewChanged, so initView() waits until the views below are
        // bound.
        setContentView(R.layout.activity_system_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from MasterPresenter_, which this screen shares with the text input
        // pages.
        mPresenter = MasterPresenter_.getInstance_(this);
    }

    /**
     * Each overload inflates through super and then notifies, so the fields and row listeners are
     * rebound to whatever content was set last, and initView() runs on every call.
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
     * Use intent(fragment) to send a startForResult result to that fragment; intent(context) sends
     * it to the context when that context is an Activity.
     */
    public static SystemSettingActivity_.IntentBuilder_ intent(Context context) {
        return new SystemSettingActivity_.IntentBuilder_(context);
    }

    public static SystemSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SystemSettingActivity_.IntentBuilder_(fragment);
    }

    public static SystemSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SystemSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title, back icon, account, name, version, parent layout and head image are kept in
        // fields so the superclass can fill or change them; a missing id leaves the matching field
        // null.
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvAccount = ((TextView) hasViews.findViewById(R.id.tv_account));
        mTvName = ((TextView) hasViews.findViewById(R.id.tv_name));
        mTvVersion = ((TextView) hasViews.findViewById(R.id.tv_version));
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        mIvHead = ((CircleImageView) hasViews.findViewById(R.id.iv_head));
        // The logout button and the four setting rows are needed only for their clicks, so they
        // stay locals.
        View view_btn_logout = hasViews.findViewById(R.id.btn_logout);
        View view_layout_feedback = hasViews.findViewById(R.id.layout_feedback);
        View view_layout_change_password = hasViews.findViewById(R.id.layout_change_password);
        View view_layout_name = hasViews.findViewById(R.id.layout_name);
        View view_layout_head_image = hasViews.findViewById(R.id.layout_head_image);
        // Each row's listener is attached only when findViewById found the row, so a layout
        // without one of these ids simply gets no handler for it.
        if (view_btn_logout!= null) {
            view_btn_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.logout();
                }

            }
            );
        }
        // The back icon is stored in a field and also clickable, so it is null-checked through the
        // field itself.
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.back();
                }

            }
            );
        }
        if (view_layout_feedback!= null) {
            view_layout_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.feedback();
                }

            }
            );
        }
        if (view_layout_change_password!= null) {
            view_layout_change_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.changePassword();
                }

            }
            );
        }
        if (view_layout_name!= null) {
            view_layout_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.changeName();
                }

            }
            );
        }
        if (view_layout_head_image!= null) {
            view_layout_head_image.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.openHead();
                }

            }
            );
        }
        // Called after all lookups and listeners, so initView() can rely on the bound fields.
        initView();
    }

    /**
     * Remembers the fragment it was created from, if any; startForResult uses it to decide which
     * object issues the start.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SystemSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SystemSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current host activity becomes the builder's context; with a null
            // fragment this call throws NullPointerException.
            super(fragment.getActivity(), SystemSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SystemSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over every other source and is started without lastOptions.
            // A framework fragment comes next, then an Activity context, and last a plain context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument framework call needs API 16 (Jelly Bean) or later; below
                    // that the options bundle is left out.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // With an Activity context the result returns to that activity under
                    // requestCode.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Only Context.startActivity is available here, so no result comes back
                        // and requestCode goes unused.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context, ready for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
