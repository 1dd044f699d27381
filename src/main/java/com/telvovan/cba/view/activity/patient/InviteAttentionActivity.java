/*
 * Shows the patient from the "patient_info" extra above two tabs, followed accounts and sent
 * invitations. Their pages come from an adapter built with the patient's profileId. The title's
 * right button opens AddAttentionActivity for the same patient. When that screen returns
 * ATTENTION_SUCCESS, the returned account is added to the sent page as a pending entry, without
 * reloading the list.
 */
package com.telvovan.cba.view.activity.patient;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.data.model.respone.AttentionListResult;
import com.telvovan.cba.view.adapter.InviteAttentionViewPagerAdapter;
import com.telvovan.cba.view.fragment.patient.PatientListFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_invite_attention)
public class InviteAttentionActivity extends FragmentActivity {

    @ViewById(R.id.btn_back)
    protected ImageView mIvBack;
    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitle;
    @ViewById(R.id.tv_title_right)
    protected TextView mTvRight;
    @ViewById(R.id.tv_name)
    protected TextView tvName;
    @ViewById(R.id.tv_age)
    protected TextView tvAge;
    @ViewById(R.id.tv_sex)
    protected TextView tvSex;
    @ViewById(R.id.tl_tab)
    protected TabLayout tlTab;
    @ViewById(R.id.view_pager)
    protected ViewPager viewPager;

    @Extra("patient_info")
    protected PatientsInfo patientsInfo;

    private List<String> tabs;
    private InviteAttentionViewPagerAdapter adapter;

    public static final String PATIENT_INFO = "patient_info";


    public InviteAttentionActivity() {
        // Created here so the list exists before initView fills it after view injection.
        tabs = new ArrayList<>();
    }

    @AfterViews
    protected void initView() {
        mTvTitle.setText(R.string.invite_attention);
        mTvRight.setText(R.string.add_attention);
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);

        tvName.setText(patientsInfo.getName());
        tvAge.setText(String.valueOf(patientsInfo.getAge()));
        switch (patientsInfo.getSex()) {
            case 0:
                tvSex.setText(R.string.male);
                break;
            case 1:
                tvSex.setText(R.string.famale);
                break;
        }

        // Order sets page indexes: 0 is followed and 1 is sent, which onActivityResult depends on.
        tabs.add(getResources().getText(R.string.already_attention).toString());
        tabs.add(getResources().getText(R.string.already_sent).toString());
        adapter = new InviteAttentionViewPagerAdapter(getSupportFragmentManager(), tabs, patientsInfo.profileId);

        viewPager.setAdapter(adapter);
        // With a limit of 2, both pages stay alive while switching tabs, so the sent page keeps
        // items added in onActivityResult.
        viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter because the tab titles come from the adapter.
        tlTab.setupWithViewPager(viewPager);
    }


    @Click(R.id.btn_back)
    void back() {
        finish();
    }

    @Click(R.id.tv_title_right)
    void attention() {
        // Request code 0 is never checked; onActivityResult branches on resultCode alone.
        AddAttentionActivity_.intent(this).extra(PATIENT_INFO, patientsInfo).startForResult(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ATTENTION_SUCCESS acts. Leaving AddAttentionActivity by its back button gives no
        // explicit result, so nothing is added.
        switch (resultCode) {
            case AddAttentionActivity.ATTENTION_SUCCESS:
                String account = data.getStringExtra("account");
                AttentionListResult.AttentionListItem item = new AttentionListResult.AttentionListItem();
                item.setAccount(account);
                // 2: invitation sent, awaiting response
                item.setStatus(2);
                // page 1 is the "already sent" list
                PatientListFragment fragment = (PatientListFragment) adapter.getItem(1);
                fragment.addItem(item);
                break;
        }
    }
}
