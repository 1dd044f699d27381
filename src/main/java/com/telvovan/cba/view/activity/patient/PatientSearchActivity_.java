/*
 * Sets up the patient search screen on top of PatientSearchActivity, following the same steps as
 * the list screen. onCreate installs this instance's notifier while init_ fetches the presenter
 * and reads "type", then restores it and sets the layout. The setContentView overloads fire
 * onViewChanged, which binds the search field, the empty-data and list containers and the
 * recycler, wires search and back, routes the keyboard action, and ends with initView. There is no
 * onActivityResult override, so results are left entirely to the parent. The nested builder starts
 * this screen from a context or a fragment and can add the type extra.
 */
package com.telvovan.cba.view.activity.patient;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the search views, clicks and editor action, injects the "type" extra, then calls initView().
 */
public final class PatientSearchActivity_ extends PatientSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Has the same value as the list screen's key, so a type given to either builder is read the
     * same way.
     */
    public final static String TYPE_EXTRA = "type";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_ so the registration there reaches this instance's
        // notifier; the earlier one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override, so view binding follows
        // the parent's onCreate.
        setContentView(R.layout.activity_patient_search);
    }

    /**
     * Presenter and extras are set before super.onCreate, so the parent can use both during its
     * own onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = PatientsPresenter_.getInstance_(this);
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

    /**
     * A missing extras bundle or missing key leaves type unchanged instead of resetting it to
     * zero.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                this.type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    /**
     * Keeps type in step with whatever intent the activity currently holds.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static PatientSearchActivity_.IntentBuilder_ intent(Context context) {
        return new PatientSearchActivity_.IntentBuilder_(context);
    }

    public static PatientSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PatientSearchActivity_.IntentBuilder_(fragment);
    }

    public static PatientSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PatientSearchActivity_.IntentBuilder_(fragment);
    }

    /**
     * The two containers are kept as plain View, so only View methods apply to them without a
     * cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mEditSearch = ((EditText) hasViews.findViewById(R.id.edit_search));
        mNoneDataLay = hasViews.findViewById(R.id.layout_none_data);
        mRecyclerPatient = ((RecyclerView) hasViews.findViewById(R.id.recycler_patient));
        mListLay = hasViews.findViewById(R.id.layout_list);
        View view_tv_search = hasViews.findViewById(R.id.tv_search);
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        // Each null check lets a layout without that id skip the listener rather than throw.
        if (view_tv_search!= null) {
            view_tv_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientSearchActivity_.this.search();
                }

            }
            );
        }
        if (view_btn_back!= null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientSearchActivity_.this.back();
                }

            }
            );
        }
        // The listener is attached only when the search field exists in the layout.
        if (mEditSearch!= null) {
            ((TextView) mEditSearch).setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // Runs for every action id and key event without checking either, so any
                    // editor action starts the handler.
                    PatientSearchActivity_.this.onEditorActionForSearch();
                    // Returning true consumes the action, so the default editor handling for that
                    // action is not applied.
                    return true;
                }

            }
            );
        }
        // Runs only after all fields and listeners are in place.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PatientSearchActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PatientSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PatientSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PatientSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the same priority as the list builder: support fragment, then platform fragment,
         * then Activity, then plain context; only the last loses requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload needs API 16 or later; older devices start the screen
                    // without options.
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
         * Stores type under the key that injectExtras_ reads back.
         */
        public PatientSearchActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
