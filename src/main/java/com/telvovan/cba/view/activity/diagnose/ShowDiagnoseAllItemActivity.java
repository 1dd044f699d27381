/*
 * Read-only screen that shows a title and a list of Content items passed in the intent, closing on
 * back.
 */
package com.telvovan.cba.view.activity.diagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.data.bean.diagnosis.detail.Content;
import com.telvovan.cba.view.adapter.AddAllItemAdapter;
import com.telvovan.cba.view.base.activity.BaseActivity;
import com.telvovan.cba.view.widget.FixedListview;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description：查看病例诊断项目
 */

@EActivity(R.layout.activity_show_diagnose_all_item)
public class ShowDiagnoseAllItemActivity extends BaseActivity{

    @ViewById(R.id.btn_back)
    protected ImageView mIvTitleLeft;

    @ViewById(R.id.tv_title_center)
    protected TextView mTvTitleCenter;

    @ViewById(R.id.tv_title_right)
    protected TextView mTvTitleRight;

    @ViewById(R.id.list_select_content_item)
    protected FixedListview mFixedListview;

    @AfterViews
       void initView() {
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mTvTitleCenter.setVisibility(View.VISIBLE);

        // Both extras must be supplied; with no extras at all, the bundle is null and the reads
        // below fail.
        Bundle bundle = getIntent().getExtras();
        String title = (String) bundle.get("key_open_content_title");

        // The cast is unchecked, so a wrong element type shows up only when the adapter reads the
        // items.
        @SuppressWarnings("unchecked")
        ArrayList<Content> list = (ArrayList<Content>) bundle.get("key_open_content_item");

        // The list and the title come straight from the caller; this screen loads nothing itself.
        mFixedListview.setAdapter(new AddAllItemAdapter(this, list));
        mTvTitleCenter.setText(title);
    }

    @Click(R.id.btn_back)
    protected void back() {
        finish();
    }
}
