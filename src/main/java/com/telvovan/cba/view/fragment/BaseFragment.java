package com.telvovan.cba.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment基类：页面第一次对用户可见时回调onFirstUserVisible
 */
public class BaseFragment extends Fragment {

    private boolean mViewReady;
    private boolean mFirstVisibleDone;

    /**
     * Called once per fragment, after the views are bound and the page is visible. In a
     * ViewPager that is when its tab is first selected; elsewhere right after creation.
     */
    protected void onFirstUserVisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After onViewCreated, so the '_' subclass has bound its views by now.
        mViewReady = true;
        checkFirstUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstUserVisible();
    }

    private void checkFirstUserVisible() {
        if (mViewReady && !mFirstVisibleDone && getUserVisibleHint()) {
            mFirstVisibleDone = true;
            onFirstUserVisible();
        }
    }
}
