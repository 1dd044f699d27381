/*
 * A subclass of DiagnosePatientCopdInfoActivity that sets up two image-upload presenters and
 * inflates the COPD patient-info layout. Once the content view is set, it fills the base class's
 * view fields, routes clicks to the base class's handlers and then calls initView. The call order
 * matters: onCreate swaps in its own notifier, init_ registers this activity with it, the base
 * onCreate runs and the previous notifier is restored. Only after that does setContentView fire
 * the notifier, which calls onViewChanged. IntentBuilder_ starts the screen from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.telvovan.cba.view.activity.diagnose.patientinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.upload.ImageUploadPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagnosePatientCopdInfoActivity_ extends DiagnosePatientCopdInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is the current one are stored here, and each
     * setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whatever notifier was current before. Installing ours first
        // means the registration in init_ lands on onViewChangedNotifier_ and not on a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is back in place. It still binds views, because
        // the overrides below notify onViewChangedNotifier_ directly, so binding happens only
        // after the base onCreate has returned.
        setContentView(R.layout.activity_copd_patient_info);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, and during onCreate that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenters are assigned before super.onCreate, so the base class's onCreate already
        // sees them set.
        mPresenter = ImageUploadPresenter_.getInstance_(this);
        mCtPresenter = ImageUploadPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so that findViewById in onViewChanged
        // searches the newly set hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Context overload launches from that context. The Fragment overloads keep the fragment so
     * that a result started through it is delivered back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the layout lacks that id. Each listener below is attached
        // only when its view was found, so a missing view just loses its click handler.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvTitleRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mTvClassification = ((TextView) hasViews.findViewById(R.id.tv_classification));
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        mRvLung = ((RecyclerView) hasViews.findViewById(R.id.recycler_lung));
        mRvCt = ((RecyclerView) hasViews.findViewById(R.id.recycler_ct));
        mTvSelectLung = ((TextView) hasViews.findViewById(R.id.tv_lung_select_photo_select));
        mLayoutDelCancelLung = ((LinearLayout) hasViews.findViewById(R.id.layout_lung_del_cancel));
        mTvSelectCt = ((TextView) hasViews.findViewById(R.id.tv_ct_select_photo_select));
        mLayoutDelCancelCt = ((LinearLayout) hasViews.findViewById(R.id.layout_ct_del_cancel));
        // These views are needed only to attach click listeners, so they are kept as locals and
        // not stored in fields.
        View view_tv_lung_select_photo_del = hasViews.findViewById(R.id.tv_lung_select_photo_del);
        View view_tv_lung_select_photo_cancel = hasViews.findViewById(R.id.tv_lung_select_photo_cancel);
        View view_tv_ct_select_photo_del = hasViews.findViewById(R.id.tv_ct_select_photo_del);
        View view_tv_ct_select_photo_cancel = hasViews.findViewById(R.id.tv_ct_select_photo_cancel);
        View view_layout_classification = hasViews.findViewById(R.id.layout_classification);
        if (mTvSelectLung!= null) {
            mTvSelectLung.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.openDelCheckForLung();
                }

            }
            );
        }
        if (mTvSelectCt!= null) {
            mTvSelectCt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.openDelCheckForCt();
                }

            }
            );
        }
        if (view_tv_lung_select_photo_del!= null) {
            view_tv_lung_select_photo_del.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.delSelectForLung();
                }

            }
            );
        }
        if (view_tv_lung_select_photo_cancel!= null) {
            view_tv_lung_select_photo_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.delCancelForLung();
                }

            }
            );
        }
        if (view_tv_ct_select_photo_del!= null) {
            view_tv_ct_select_photo_del.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.delSelectForCt();
                }

            }
            );
        }
        if (view_tv_ct_select_photo_cancel!= null) {
            view_tv_ct_select_photo_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.delCancelForCt();
                }

            }
            );
        }
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.back();
                }

            }
            );
        }
        if (mTvTitleRight!= null) {
            mTvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.sure();
                }

            }
            );
        }
        if (view_layout_classification!= null) {
            view_layout_classification.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnosePatientCopdInfoActivity_.this.classification();
                }

            }
            );
        }
        // initView runs last, after every field is assigned and every listener is attached, so it
        // can use any bound view.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnosePatientCopdInfoActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields. startForResult checks the support
         * fragment first, then the platform fragment, and falls back to the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnosePatientCopdInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, which is used to build the
            // intent and the returned PostActivityStarter.
            super(fragment.getActivity(), DiagnosePatientCopdInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnosePatientCopdInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * When the context is not an Activity and no fragment was given, the launch uses plain
         * startActivity. In that case requestCode is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Only the Jelly Bean and later overload accepts the lastOptions bundle, so on
                    // older platforms the options are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if ((context) instanceof Activity) {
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
            return new PostActivityStarter(context);
        }

    }

}
