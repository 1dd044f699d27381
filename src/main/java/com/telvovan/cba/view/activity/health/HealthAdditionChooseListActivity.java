/*
 * Shows the health entry kinds in a two-column grid and opens the matching input screen for the
 * one picked. The adapter reports the choice through onChoose, which starts one of three
 * activities for result under one request code. onResult then passes a successful addition on to
 * the caller and closes the menu in every case.
 */
package com.telvovan.cba.view.activity.health;

import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telvovan.cba.R;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.view.adapter.HealthAdditionChooseAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.fragment.HealthFragment;
import com.telvovan.cba.view.widget.piemenu.PieMenuAnimations;
import com.telvovan.cba.view.widget.recyclerview.FullyGridLayoutManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_health_add_list)
public class HealthAdditionChooseListActivity extends BaseActivity implements HealthAdditionChooseAdapter.IHealthAdditionChooseListener {

    @ViewById(R.id.layout_parent)
    protected RelativeLayout mLayoutParent;

    @ViewById(R.id.recycler_health)
    protected RecyclerView mRvHealth;

    protected HealthAdditionChooseAdapter mAdapter;

    @ViewById(R.id.btn_close)
    protected ImageButton mBtnClose;

    /**
     * Request code shared by every screen started from onChoose, so onResult handles all of them.
     */
    public static final int HEALTH_ADDITION_CHOOSE_ACTION = 11;

    @AfterViews
    void initView() {
        mAdapter = new HealthAdditionChooseAdapter(this, this);
        mRvHealth.setLayoutManager(new FullyGridLayoutManager(this, 2));

        mRvHealth.setHasFixedSize(true);

        mRvHealth.setAdapter(mAdapter);

        Animation animtion = AnimationUtils.loadAnimation(this, R.anim.in_down_and_aplha);
        animtion.setFillAfter(true);

        // The close button turns from 0 to -225 degrees over 300 ms, starting 150 ms after the
        // animation is started.
        Animation animationButton = PieMenuAnimations.getRotateAnimation(0, -225, 300);
        animationButton.setStartOffset(150);
        mBtnClose.startAnimation(animationButton);

        mLayoutParent.startAnimation(animtion);
    }

    @Click(R.id.btn_close)
    void close() {
        finish();
    }

    @Override
    public void onChoose(int type) {
        switch (type) {
            case Contants.TYPE_MEDICINE:
                HealthAdditionMedicineActivity_.intent(this).startForResult(HEALTH_ADDITION_CHOOSE_ACTION);
                break;
            case Contants.TYPE_CASE:
                HealthAddCaseActivity_.intent(this).startForResult(HEALTH_ADDITION_CHOOSE_ACTION);
                break;
            default:
                // Every other kind opens the generic reading screen, which uses the "type" extra
                // to pick its wheels.
                HealthAdditionActivity_.intent(this).extra("type", type).startForResult(HEALTH_ADDITION_CHOOSE_ACTION);
                break;
        }
    }

    @OnActivityResult(HEALTH_ADDITION_CHOOSE_ACTION)
    void onResult(@OnActivityResult.Extra("add_success") boolean success) {
        // Only add_success true is forwarded as HEALTH_ADD_RESULT_OK. A cancelled entry still
        // closes the menu but sets no result.
        if (success) {
            setResult(HealthFragment.HEALTH_ADD_RESULT_OK);
        }
        finish();
    }

}
