/*
 * Subclass of DiagnoseInitiateInfoActivity that wires in the presenter, its views, the click
 * handlers and a finish broadcast receiver, and supplies a builder for starting the screen.
 * onCreate swaps in this instance's OnViewChangedNotifier around init_ and super.onCreate, so the
 * listener registration lands on that notifier, then sets the layout. Every setContentView
 * overload fires the notifier, which calls onViewChanged to look up views, attach listeners and
 * finally run initView. The receiver registered in init_ is unregistered in onDestroy.
 * IntentBuilder_ decides whether a support fragment, a platform fragment or the context launches
 * the activity.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.upload.ImageUploadPresenter_;
import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagnoseInitiateInfoActivity_
    extends DiagnoseInitiateInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view binding fires only for this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * The same action also finishes DiagnoseLaunchActivity, so one broadcast closes both screens.
     */
    private final BroadcastReceiver onActionFinishReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DiagnoseInitiateInfoActivity_.this.onActionFinish();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored at the end, so the swap affects only the
        // registration inside init_; init_ must therefore run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound here, after super.onCreate has returned, so view fields are still null
        // during the parent's onCreate.
        setContentView(com.telvovan.cba.R.layout.activity_diagnose_initiate_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is assigned before super.onCreate, so the parent's onCreate can already
        // use it.
        mPresenter = ImageUploadPresenter_.getInstance_(this);
        intentFilter1_.addAction("com.telvovan.finish_diagnose_initiate");
        // Registered at creation and released only in onDestroy, the receiver also fires while the
        // screen is in the background.
        registerReceiver(onActionFinishReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any setContentView again rebinds every view field, reattaches listeners and
        // reruns initView.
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
     * Returns a builder for this activity; startForResult below picks who performs the launch.
     */
    public static DiagnoseInitiateInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new DiagnoseInitiateInfoActivity_ .IntentBuilder_(context);
    }

    public static DiagnoseInitiateInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DiagnoseInitiateInfoActivity_ .IntentBuilder_(fragment);
    }

    public static DiagnoseInitiateInfoActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnoseInitiateInfoActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id that is missing from the layout, so these fields can
        // be null.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(com.telvovan.cba.R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(com.telvovan.cba.R.id.tv_title_center));
        mTvTitleRight = ((TextView) hasViews.findViewById(com.telvovan.cba.R.id.tv_title_right));
        mTvPatientWrite = ((TextView) hasViews.findViewById(com.telvovan.cba.R.id.tv_patient_write));
        mEditComplaint = ((EditText) hasViews.findViewById(com.telvovan.cba.R.id.edit_complaint));
        mLayoutAddPhotoStyle = ((LinearLayout) hasViews.findViewById(com.telvovan.cba.R.id.layout_select_photo_add_style));
        mParentLayout = ((LinearLayout) hasViews.findViewById(com.telvovan.cba.R.id.layout_parents));
        mRvPicture = ((RecyclerView) hasViews.findViewById(com.telvovan.cba.R.id.recycler_picture));
        mTvSelect = ((TextView) hasViews.findViewById(com.telvovan.cba.R.id.tv_select_photo_select));
        mTvSelectDel = ((TextView) hasViews.findViewById(com.telvovan.cba.R.id.tv_select_photo_del));
        mLayoutDel = ((LinearLayout) hasViews.findViewById(com.telvovan.cba.R.id.layout_del));
        flTagLayout = ((FlexboxLayout) hasViews.findViewById(com.telvovan.cba.R.id.fl_tag_layout));
        llRecyclerPicture = ((LinearLayout) hasViews.findViewById(com.telvovan.cba.R.id.ll_recycler_picture));
        // These views are needed only for their click listeners, so they are not kept in
        // fields.
        View view_layoutPatientInformation = hasViews.findViewById(com.telvovan.cba.R.id.layout_patient_information);
        View view_imgTag = hasViews.findViewById(com.telvovan.cba.R.id.img_tag);
        View view_ivDel = hasViews.findViewById(com.telvovan.cba.R.id.iv_del);
        View view_tvSelectPhotoCancel = hasViews.findViewById(com.telvovan.cba.R.id.tv_select_photo_cancel);
        // Each listener is attached only if its view exists, so a layout without a given view
        // simply loses that action.
        if (view_layoutPatientInformation!= null) {
            view_layoutPatientInformation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.patientInformation();
                }

            }
            );
        }
        if (view_imgTag!= null) {
            view_imgTag.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.manageTagLayout();
                }

            }
            );
        }
        // The title's right text acts as the submit button.
        if (mTvTitleRight!= null) {
            mTvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.submit();
                }

            }
            );
        }
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.back();
                }

            }
            );
        }
        if (view_ivDel!= null) {
            view_ivDel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.openDelCheck();
                }

            }
            );
        }
        if (mTvSelectDel!= null) {
            mTvSelectDel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.delSelect();
                }

            }
            );
        }
        if (view_tvSelectPhotoCancel!= null) {
            view_tvSelectPhotoCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseInitiateInfoActivity_.this.delCancel();
                }

            }
            );
        }
        // initView runs last, after every field and listener is in place.
        initView();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the parent's teardown; it pairs with the
        // registration in init_, which happens on every creation.
        unregisterReceiver(onActionFinishReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnoseInitiateInfoActivity_ .IntentBuilder_>
    {

        /**
         * Depending on the constructor used, at most one of these is set, and it decides the
         * launch path.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnoseInitiateInfoActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), DiagnoseInitiateInfoActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnoseInitiateInfoActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then an Activity context,
            // then any other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle needs JELLY_BEAN or later; on
                    // older versions lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat passes the options along wherever the platform supports
                        // them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive a result, so requestCode is
                            // not used and a plain start is made.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is tied to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
