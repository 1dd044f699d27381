/*
 * Pages through the image list passed in the starting intent, one ImageView per page, and can
 * delete the page being shown. Each deletion removes the item from mImageItems and sets the
 * activity result again, so however the screen closes the caller gets the remaining list under
 * EXTRA_IMAGE_ITEMS with RESULT_CODE_BACK. Items with a local path load through ImagePicker's
 * loader. Items without one load from the first non-empty of their large, normal and small picture
 * addresses through Picasso.
 */
package com.telvovan.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telvovan.cba.R;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 图片预览，可删除当前图片；关闭时以 1005 返回剩下的图片
 */
public class ImagePreviewDelActivity extends AppCompatActivity {

    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private TextView mTvTitle;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_preview);
        Intent intent = getIntent();
        // The list extra must be present; a missing position defaults to the first image.
        mImageItems = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        mCurrentPosition = intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        // 调用方不传时（慢阻肺患者信息页）可删除
        boolean delShowed = intent.getBooleanExtra(ImagePicker.EXTRA_IMAGE_DEL_SHOWED, true);

        mTvTitle = (TextView) findViewById(R.id.ip_tv_title);
        findViewById(R.id.ip_btn_back).setOnClickListener(v -> finish());
        View btnDel = findViewById(R.id.ip_btn_del);
        // When the caller passes false, the preview is read-only.
        btnDel.setVisibility(delShowed ? View.VISIBLE : View.GONE);
        btnDel.setOnClickListener(v -> deleteCurrent());

        mViewPager = (ViewPager) findViewById(R.id.ip_viewpager);
        mViewPager.setAdapter(new PreviewAdapter());
        // This jump is not animated and happens before the page listener is added, so
        // onPageSelected does not fire and the title is set explicitly below.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                refreshTitle();
            }
        });
        refreshTitle();
        // The result is set up front so that leaving without deleting anything still returns the
        // full list.
        setBackResult();
    }

    private void refreshTitle() {
        // The title shows a 1-based position, e.g. the second of 5 images passes 2 and 5.
        mTvTitle.setText(getString(R.string.ip_preview_count, mCurrentPosition + 1, mImageItems.size()));
    }

    /**
     * 删除当前图片，删完则关闭
     */
    private void deleteCurrent() {
        // The result is updated and the pager refreshed before the empty check, so an activity
        // that finishes here returns an empty list.
        mImageItems.remove(mCurrentPosition);
        setBackResult();
        mViewPager.getAdapter().notifyDataSetChanged();
        if (mImageItems.isEmpty()) {
            finish();
            return;
        }
        // Deleting the last of 5 (index 4) leaves 4 items and moves to index 3. Deleting from the
        // middle keeps the same index, which now shows the next image.
        mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        refreshTitle();
    }

    /**
     * 结果随删除即时更新，无论怎样关闭都带回剩下的图片
     */
    private void setBackResult() {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh view that is not reused; destroyItem removes it from the
            // container.
            ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageItem item = mImageItems.get(position);
            // 本地图片用图片加载器，服务器上的图片按地址加载
            if (!TextUtils.isEmpty(item.path)) {
                // Zero sizes are passed because the page fills the pager rather than a fixed cell.
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                        item.path, imageView, 0, 0);
            } else {
                // The largest available picture is preferred: largePic, then pic, then smallPic.
                String url = !TextUtils.isEmpty(item.largePic) ? item.largePic
                        : !TextUtils.isEmpty(item.pic) ? item.pic : item.smallPic;
                // When an item has neither a path nor any address, its page stays blank.
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(ImagePreviewDelActivity.this).load(url).into(imageView);
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
         * the pages after a deleted image show their shifted items.
         */
        @Override
        public int getItemPosition(Object object) {
            // 删除后重建所有页
            return POSITION_NONE;
        }
    }
}
