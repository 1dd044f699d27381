/*
 * Supplies a two-tab pager: tab 0 holds a PatientListFragment built with type 0 and tab 1 one
 * built with type 1, both carrying the same profile_id. Each fragment is created on first request
 * and cached in its field, so later getItem calls return the same instance.
 */
package com.telvovan.cba.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.cba.view.fragment.patient.PatientListFragment;
import com.telvovan.cba.view.fragment.patient.PatientListFragment_;

import java.util.ArrayList;
import java.util.List;

public class InviteAttentionViewPagerAdapter extends FragmentPagerAdapter {
	private List<String> tabs = new ArrayList<String>();
	private PatientListFragment alreadyAttentionFragment;
	private PatientListFragment alreadySentFragment;
	private int profileId;

	public InviteAttentionViewPagerAdapter(FragmentManager fm, List<String> tabs, int profileId) {
		super(fm);
		this.tabs = tabs;
		this.profileId = profileId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag = null;
		// Any position other than 0 or 1 returns null; getCount keeps requested positions within
		// that range.
		switch (position) {
		case 0:
			// 已关注
			if (alreadyAttentionFragment == null) {
				alreadyAttentionFragment = PatientListFragment_.builder().arg("type", 0).arg("profile_id",
						profileId).build();
			}
			frag = alreadyAttentionFragment;
			break;
		case 1:
			// 已发送
			if (alreadySentFragment == null) {
				alreadySentFragment = PatientListFragment_.builder().arg("type", 1).arg("profile_id",
						profileId).build();
			}
			frag = alreadySentFragment;
			break;
		default:
			break;
		}
		return frag;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tabs list needs at least two entries, since getCount always reports two pages.
		return tabs.get(position);
	}
}
