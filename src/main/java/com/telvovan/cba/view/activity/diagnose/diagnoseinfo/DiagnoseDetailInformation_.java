/*
 * Sets up the PDF report screen. Before the parent's onCreate it registers for view changes, gets
 * mPresenter from DiagnoseDetailPresenter_ and reads the task id from the launch Intent. It then
 * inflates activity_diagnose_detail_info, which triggers onViewChanged to bind the back image,
 * title, PDF view and progress bar before calling initView(). setIntent rereads the task id.
 * IntentBuilder_ starts this screen and can attach the task id under the same key that
 * injectExtras_ reads.
 */
package com.telvovan.cba.view.activity.diagnose.diagnoseinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.diagnosedetail.DiagnoseDetailPresenter_;
import com.github.barteksc.pdfviewer.PDFView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the PDF report page, its presenter and the "task_id" extra, then calls initView().
 */
public final class DiagnoseDetailInformation_ extends DiagnoseDetailInformation
    implements HasViews, OnViewChangedListener
{

    /**
     * The one key shared by the builder's mTaskId setter and injectExtras_. Changing it on one
     * side only would break that link.
     */
    public final static String M_TASK_ID_EXTRA = "task_id";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after super.onCreate, so the views are bound only once the parent's onCreate
        // has returned.
        setContentView(R.layout.activity_diagnose_detail_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent's onCreate can already use the presenter.
        mPresenter = DiagnoseDetailPresenter_.getInstance_(this);
        // Reads the task id before super.onCreate too, so mTaskId is in place when that code runs.
        injectExtras_();
    }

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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "task_id" key, mTaskId is left unchanged. For example, a launch
        // without mTaskId(...) keeps whatever value the field already had.
        if (extras_!= null) {
            if (extras_.containsKey(M_TASK_ID_EXTRA)) {
                this.mTaskId = extras_.getInt(M_TASK_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs after the parent has stored the new Intent, so getIntent() in injectExtras_ returns
        // it. A new Intent carrying task_id 12 sets mTaskId to 12, while one without the key
        // leaves the old id in place.
        injectExtras_();
    }

    public static DiagnoseDetailInformation_.IntentBuilder_ intent(Context context) {
        return new DiagnoseDetailInformation_.IntentBuilder_(context);
    }

    public static DiagnoseDetailInformation_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnoseDetailInformation_.IntentBuilder_(fragment);
    }

    public static DiagnoseDetailInformation_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnoseDetailInformation_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        // Binds the PDF view and the progress bar by id. Either stays null if its id is not in the
        // layout.
        mDiagnoseDetail = ((PDFView) hasViews.findViewById(R.id.pdf_diagnose_detail));
        mInfoProgress = ((ProgressBar) hasViews.findViewById(R.id.info_loading_progress));
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseDetailInformation_.this.back();
                }

            }
            );
        }
        // Runs after the presenter, task id and view fields are all set, because injection
        // happened in init_ and binding happens just above.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnoseDetailInformation_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnoseDetailInformation_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), DiagnoseDetailInformation_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnoseDetailInformation_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment (with lastOptions from
            // API 16), then an Activity via ActivityCompat. Failing those, it uses a plain
            // context, which drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id as an int extra under "task_id", which injectExtras_ reads back with
         * getInt. It returns the builder so further calls can be chained.
         */
        public DiagnoseDetailInformation_.IntentBuilder_ mTaskId(int mTaskId) {
            return super.extra(M_TASK_ID_EXTRA, mTaskId);
        }

    }

}
