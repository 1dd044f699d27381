/*
 * Binds a patient-details form to fields and handlers of its base class and starts it through a
 * fluent intent builder. onCreate makes this instance's notifier current, registers on it and
 * fetches the presenter, runs the base onCreate, restores the earlier notifier and then sets the
 * layout, which fires onViewChanged. There the text fields and four tappable rows are looked up,
 * and the rows are routed to their input or chooser methods. Four of the text fields get watchers
 * that call textChange() after every change. initView() runs last, after every listener is
 * attached.
 */
package com.telvovan.cba.view.activity.patient;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the patient form, its row clicks and after-text-change watchers, then calls initView().
 */
public final class PatientInfoActivity_ extends PatientInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this is the current notifier get this activity's layout
     * events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration there attaches to this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the base onCreate, so nothing is bound while it runs; this call is what
        // first triggers onViewChanged.
        setContentView(R.layout.activity_patient_create_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the base onCreate, so the presenter exists there and in initView().
        mPresenter = PatientsPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change re-runs onViewChanged against the new views, adding fresh listeners
        // and calling initView() again.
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

    public static PatientInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PatientInfoActivity_.IntentBuilder_(context);
    }

    public static PatientInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PatientInfoActivity_.IntentBuilder_(fragment);
    }

    public static PatientInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PatientInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; fields are assigned as found, and
        // only views that get listeners are null-checked.
        mLayoutParent = ((LinearLayout) hasViews.findViewById(R.id.layout_parent));
        mTvTitle = ((TextView) hasViews.findViewById(R.id.tv_title_center));
        mBtnBack = ((ImageView) hasViews.findViewById(R.id.btn_back));
        mTvRight = ((TextView) hasViews.findViewById(R.id.tv_title_right));
        mTvName = ((TextView) hasViews.findViewById(R.id.tv_name));
        mTvSex = ((TextView) hasViews.findViewById(R.id.tv_sex));
        mTvBirthday = ((TextView) hasViews.findViewById(R.id.tv_birthday));
        mTvCardNum = ((TextView) hasViews.findViewById(R.id.tv_card_num));
        // Diagnosis company and responsible fields get neither a click handler nor a watcher here.
        mTvDiagnosisCompany = ((TextView) hasViews.findViewById(R.id.tv_diagnosis_company));
        mTvResponsible = ((TextView) hasViews.findViewById(R.id.tv_responsible));
        // Row containers stay local; they are used only to attach the click handlers below.
        View view_ll_name = hasViews.findViewById(R.id.ll_name);
        View view_ll_card_num = hasViews.findViewById(R.id.ll_card_num);
        View view_ll_sex = hasViews.findViewById(R.id.ll_sex);
        View view_ll_birthday = hasViews.findViewById(R.id.ll_birthday);
        if (mBtnBack!= null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientInfoActivity_.this.back();
                }

            }
            );
        }
        if (mTvRight!= null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The right-hand title text is the submit action.
                    PatientInfoActivity_.this.submit();
                }

            }
            );
        }
        if (view_ll_name!= null) {
            view_ll_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientInfoActivity_.this.inputName();
                }

            }
            );
        }
        if (view_ll_card_num!= null) {
            view_ll_card_num.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientInfoActivity_.this.inputCardNum();
                }

            }
            );
        }
        if (view_ll_sex!= null) {
            view_ll_sex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientInfoActivity_.this.chooseSex();
                }

            }
            );
        }
        if (view_ll_birthday!= null) {
            view_ll_birthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientInfoActivity_.this.chooseBirthday();
                }

            }
            );
        }
        {
            // Same view as mTvName, looked up again for the watcher; watchers are added for name,
            // card number, sex and birthday only.
            final TextView view = ((TextView) hasViews.findViewById(R.id.tv_name));
            if (view!= null) {
                // addTextChangedListener adds rather than replaces, and afterTextChanged also
                // fires for setText calls, so programmatic updates call textChange() too.
                view.addTextChangedListener(new TextWatcher() {


                    // Only afterTextChanged is used; the other two callbacks are left empty.
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs once per change to any of the four fields; for example setting name
                        // and then sex calls textChange() twice.
                        PatientInfoActivity_.this.textChange();
                    }

                }
                );
            }
        }
        {
            // Card-number view, same as mTvCardNum, gets the same textChange() watcher.
            final TextView view = ((TextView) hasViews.findViewById(R.id.tv_card_num));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        PatientInfoActivity_.this.textChange();
                    }

                }
                );
            }
        }
        {
            // Sex view, same as mTvSex; any text set on it reaches textChange().
            final TextView view = ((TextView) hasViews.findViewById(R.id.tv_sex));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        PatientInfoActivity_.this.textChange();
                    }

                }
                );
            }
        }
        {
            // Birthday view, same as mTvBirthday; the last of the four watched fields.
            final TextView view = ((TextView) hasViews.findViewById(R.id.tv_birthday));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        PatientInfoActivity_.this.textChange();
                    }

                }
                );
            }
        }
        // Runs after the watchers are attached, so any text initView() sets on the four watched
        // fields already calls textChange().
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PatientInfoActivity_.IntentBuilder_>
    {

        /**
         * Set by the matching constructor; startForResult prefers the support fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PatientInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), PatientInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PatientInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, platform fragment, Activity context, other context;
            // fragment paths deliver the result to that fragment, and this path passes no
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists from API 16 (JELLY_BEAN); below that lastOptions
                    // is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles versions without the options overload itself.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context receives no result, so requestCode is not
                            // used.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Same context wrapped so the caller can chain calls after starting.
            return new PostActivityStarter(context);
        }

    }

}
