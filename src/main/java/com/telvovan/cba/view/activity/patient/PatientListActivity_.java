/*
 * Sets up the patient list screen on top of PatientListActivity. onCreate swaps in this instance's
 * notifier while init_ fetches the presenter and reads the "type" extra, then puts the old
 * notifier back and sets the layout. Each setContentView overload fires onViewChanged, which looks
 * up the views, wires the title, menu and back clicks to the parent's handlers and ends by calling
 * initView. Results for request code 100 go to onSearchResult. The nested builder makes intents
 * that carry the type extra and start this screen from a context or from either kind of fragment.
 */
package com.telvovan.cba.view.activity.patient;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the patient list views and menu clicks, injects the "type" extra and relays request 100 to
 * onSearchResult, then calls initView().
 */
public final class PatientListActivity_ extends PatientListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key used both by injectExtras_ and by IntentBuilder_.type, so a value the builder writes is
     * the same one read back into type.
     */
    public final static String TYPE_EXTRA = "type";

    /**
     * Holds the listener that init_ registers; calling notifyViewChanged on it is what reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so the
        // registerOnViewChangedListener call in init_ attaches to it; the returned notifier is
        // kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mPresenter and type are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier static notifier so listeners registered elsewhere afterwards do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which triggers onViewChanged; views
        // are bound only at this point, after super.onCreate has returned.
        setContentView(R.layout.activity_patient_list);
    }

    /**
     * Depends on onCreate having swapped in this instance's notifier first; otherwise the
     * registration would go to whichever notifier is current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = PatientsPresenter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after super has set the content, so the views exist when
     * onViewChanged looks them up.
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
     * Only overwrites type when the key is present. An intent with no extras, or with extras but
     * no "type", leaves the field at its current value.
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
     * Re-reads the extras so a replacement intent's "type" updates the field; without it, type
     * would keep the value from the first intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The three factories differ only in the launcher they record, which decides in startForResult
     * who receives the result.
     */
    public static PatientListActivity_.IntentBuilder_ intent(Context context) {
        return new PatientListActivity_.IntentBuilder_(context);
    }

    public static PatientListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PatientListActivity_.IntentBuilder_(fragment);
    }

    public static PatientListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PatientListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Any id missing from the layout leaves its field null, and the null checks below then skip
     * that view's listener instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutSelected = ((RelativeLayout) hasViews.findViewById(R.id.layout_selected_info));
        mRecyclerPatient = ((RecyclerView) hasViews.findViewById(R.id.recycler_patient));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mIvBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh));
        mLayoutNoneData = ((LinearLayout) hasViews.findViewById(R.id.layout_none_data));
        mLayoutSelectedAndListTitle = ((LinearLayout) hasViews.findViewById(R.id.layout_selected_and_list_title));
        mLayoutList = ((LinearLayout) hasViews.findViewById(R.id.layout_list));
        mTvSelectedName = ((TextView) hasViews.findViewById(R.id.tv_name));
        mTvSelectedAge = ((TextView) hasViews.findViewById(R.id.tv_age));
        mTvSelectedSex = ((TextView) hasViews.findViewById(R.id.tv_sex));
        mTvUnSelected = ((TextView) hasViews.findViewById(R.id.tv_unselected));
        mTvPatientCount = ((TextView) hasViews.findViewById(R.id.tv_patient_count));
        tvRightIcon = ((TextView) hasViews.findViewById(R.id.tv_title_right_icon));
        rlMenuRoot = ((RelativeLayout) hasViews.findViewById(R.id.rl_menu_root));
        llMenu = ((LinearLayout) hasViews.findViewById(R.id.ll_menu));
        // These two buttons are needed only to attach listeners, so they stay local rather than
        // becoming fields.
        View view_btn_create_patient = hasViews.findViewById(R.id.btn_create_patient);
        View view_btn_attention_patient = hasViews.findViewById(R.id.btn_attention_patient);
        if (tvRightIcon!= null) {
            tvRightIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.showMenu();
                }

            }
            );
        }
        if (view_btn_create_patient!= null) {
            view_btn_create_patient.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.createPatient();
                }

            }
            );
        }
        if (view_btn_attention_patient!= null) {
            view_btn_attention_patient.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.attention();
                }

            }
            );
        }
        if (rlMenuRoot!= null) {
            rlMenuRoot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.hiddenMenu();
                }

            }
            );
        }
        if (mIvBack!= null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.back();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientListActivity_.this.toSearch();
                }

            }
            );
        }
        // Called last so that initView can rely on every field bound above and every listener
        // already attached.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets the base class see every result, including request codes this
        // switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 100 is dispatched, and only resultCode is passed on, so the data intent
            // is not used here; any other code does nothing.
            case  100 :
                PatientListActivity_.this.onSearchResult(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PatientListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the constructor used; both stay null when the
         * builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PatientListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), PatientListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PatientListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher priority is support fragment, then platform fragment, then an Activity
            // context, then any other context. For example, a builder made from an Activity goes
            // to the ActivityCompat branch, and the result returns to that activity's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                // This call passes no options, so any lastOptions are dropped on the support
                // fragment path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload needs API 16 (Jelly Bean) or later; on older devices
                    // the request still starts, but without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so it falls back
                    // to startActivity and requestCode has no effect.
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
         * Writes the int under TYPE_EXTRA and returns the builder so further calls can be chained.
         */
        public PatientListActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
