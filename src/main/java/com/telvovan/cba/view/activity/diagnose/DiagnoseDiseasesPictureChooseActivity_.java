/*
 * Extends DiagnoseDiseasesPictureChooseActivity: it sets activity_select_picture, binds the back
 * button, title and picture list, sends the back click to back() and a row tap to
 * onItemChoose(position), and then calls initView(). init_ injects no fields. It only registers
 * this activity with the notifier that is made current around super.onCreate. Each setContentView
 * overload fires that notifier, and this is what runs the binding. IntentBuilder_ launches the
 * screen from a Context or from either Fragment type.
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
import android.widget.AdapterView;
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
 * Binds the picture source list, its item click and the back click, then calls initView().
 */
public final class DiagnoseDiseasesPictureChooseActivity_ extends DiagnoseDiseasesPictureChooseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making the instance notifier current scopes the registration in init_ to this activity.
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged once the views exist.
        setContentView(R.layout.activity_select_picture);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds the views, reattaches the listeners and runs
        // initView() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The two View-based overloads behave the same way as the resource one: set the content,
        // then notify.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_ intent(Context context) {
        return new DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_(context);
    }

    public static DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_(fragment);
    }

    public static DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for ids missing from the layout; the steps below check for that
        // before attaching listeners.
        mIvTitleLeft = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvTitleCenter = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mLvContent = ((ListView) hasViews.findViewById(R.id.list_picture));
        if (mIvTitleLeft!= null) {
            mIvTitleLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiagnoseDiseasesPictureChooseActivity_.this.back();
                }

            }
            );
        }
        // The ListView is cast to AdapterView only to attach the item listener.
        if (mLvContent!= null) {
            ((AdapterView<?> ) mLvContent).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed on; the clicked view and the row id are not
                    // used.
                    DiagnoseDiseasesPictureChooseActivity_.this.onItemChoose(position);
                }

            }
            );
        }
        // This runs last, after all views and both listeners are bound.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiagnoseDiseasesPictureChooseActivity_.IntentBuilder_>
    {

        /**
         * The matching constructor sets one of these fields; both null means the builder was made
         * from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiagnoseDiseasesPictureChooseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder takes its Context from the fragment's activity, so the fragment must be
            // attached at this point.
            super(fragment.getActivity(), DiagnoseDiseasesPictureChooseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiagnoseDiseasesPictureChooseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the first available target: support fragment, platform fragment,
            // Activity. Otherwise the screen starts with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // From API 16 lastOptions are passed; older releases drop them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat applies lastOptions where the platform supports them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A context that is not an Activity gets no result, so requestCode is
                            // lost here.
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
