/*
 * Lists every image in the media store, newest first, optionally behind a camera cell at position
 * 0, and lets the user toggle images into the shared ImagePicker selection up to its limit.
 * loadImages fills mImages once in onCreate, before the adapter is attached. The click handler and
 * the adapter both map grid positions to mImages by skipping the camera cell when it is shown. OK
 * returns the shared selection, while a photo taken from the camera cell replaces the selection
 * with that single photo and returns at once.
 */
package com.telvovan.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.cba.R;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片网格：列出设备中的图片，可多选或拍照，"完成"后以 1004 返回所选图片
 */
public class ImageGridActivity extends AppCompatActivity {

    /**
     * The order of these columns fixes the indexes 0 to 6 that loadImages reads, so reordering
     * them breaks that mapping.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private ImagePicker mImagePicker;
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private Button mBtnOk;
    private ImageGridAdapter mAdapter;
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_grid);
        mImagePicker = ImagePicker.getInstance();
        // Each cell is one third of the screen width tall, e.g. 1080 px wide gives 360 px cells.
        mItemSize = getResources().getDisplayMetrics().widthPixels / 3;

        // Back closes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        findViewById(R.id.ip_btn_back).setOnClickListener(v -> finish());
        mBtnOk = (Button) findViewById(R.id.ip_btn_ok);
        mBtnOk.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, mImagePicker.getSelectedImages());
            setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
            finish();
        });

        // This runs on the main thread before the adapter exists, so the first layout already sees
        // the full list.
        loadImages();
        GridView gridView = (GridView) findViewById(R.id.ip_gridview);
        mAdapter = new ImageGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this::onItemClick);
        // A selection left in the singleton from earlier (if clear() was not called) already
        // counts here and shows as checked.
        refreshOkButton();
    }

    /**
     * 从媒体库读取全部图片，新的在前
     */
    private void loadImages() {
        // Null selection arguments return every row, and sorting by DATE_ADDED DESC puts the
        // newest image first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor, mImages stays empty and the grid shows only the camera cell, if it is
        // enabled.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            item.size = cursor.getLong(2);
            item.width = cursor.getInt(3);
            item.height = cursor.getInt(4);
            item.mimeType = cursor.getString(5);
            item.addTime = cursor.getLong(6);
            // Rows without a file path are dropped, so every listed item has a path to hand to the
            // image loader.
            if (!TextUtils.isEmpty(item.path)) {
                mImages.add(item);
            }
        }
        cursor.close();
    }

    /**
     * With the camera shown, grid position 0 opens the camera and position n maps to mImages index
     * n-1, e.g. a tap on cell 3 selects image 2.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mImagePicker.isShowCamera()) {
            if (position == 0) {
                mImagePicker.takePicture(this, ImagePicker.REQUEST_CODE_TAKE);
                return;
            }
            position--;
        }
        ImageItem item = mImages.get(position);
        ArrayList<ImageItem> selected = mImagePicker.getSelectedImages();
        // Removal is checked before the limit, so a full selection can still be shrunk; contains
        // and remove rely on ImageItem equality.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= mImagePicker.getSelectLimit()) {
            String tip = mImagePicker.getSelectLimitTip();
            if (tip == null) {
                tip = getString(R.string.ip_select_limit);
            }
            // The limit is passed as a string into the tip's %s, e.g. a limit of 9 fills in "9".
            // Without a custom tip the ip_select_limit resource is used.
            Toast.makeText(this, String.format(tip, String.valueOf(mImagePicker.getSelectLimit())),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        // Rebinding all visible cells updates their checkboxes, since getView recomputes each
        // check state.
        mAdapter.notifyDataSetChanged();
        refreshOkButton();
    }

    private void refreshOkButton() {
        int count = mImagePicker.getSelectedImages().size();
        mBtnOk.setEnabled(count > 0);
        // The count and the limit are the two format arguments of ip_select_complete.
        mBtnOk.setText(getString(R.string.ip_select_complete, count, mImagePicker.getSelectLimit()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled camera, is ignored: the grid stays open and
        // takeImageFile stays set.
        if (requestCode == ImagePicker.REQUEST_CODE_TAKE && resultCode == RESULT_OK) {
            // 拍照返回：通知媒体库收录照片，只返回这一张
            File file = mImagePicker.getTakeImageFile();
            // The scan broadcast asks the media scanner to index the new file so that it shows up
            // in later media store queries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.size = file.length();
            item.mimeType = "image/jpeg";
            // Seconds, matching the DATE_ADDED values read in loadImages; width and height are
            // left unset.
            item.addTime = System.currentTimeMillis() / 1000;
            item.camera = true;
            ArrayList<ImageItem> selected = mImagePicker.getSelectedImages();
            // Clearing first makes the camera result always exactly one item, whatever was ticked
            // in the grid.
            selected.clear();
            selected.add(item);
            Intent intent = new Intent();
            intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
            setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
            finish();
        }
    }

    /**
     * With the camera shown, positions are shifted by one and getCount adds the camera cell.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePicker.isShowCamera() ? mImages.size() + 1 : mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            if (mImagePicker.isShowCamera()) {
                // Null marks the camera cell, and getItemViewType and getView both branch on it.
                return position == 0 ? null : mImages.get(position - 1);
            }
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 相机格单独一类，避免复用到正在加载图片的格子
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_item_grid, parent, false);
                // GridView children need AbsListView layout params; the height is fixed to
                // mItemSize and the width fills the column.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize));
            }
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.ip_iv_thumb);
            CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.ip_cb_check);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.ip_tv_camera);
            ImageItem item = getItem(position);
            if (item == null) {
                // 相机格
                ivThumb.setImageResource(android.R.drawable.ic_menu_camera);
                ivThumb.setScaleType(ImageView.ScaleType.CENTER);
                cbCheck.setVisibility(View.GONE);
                tvCamera.setVisibility(View.VISIBLE);
            } else {
                // The check state is recomputed on every bind because recycled views keep the last
                // item's state.
                cbCheck.setChecked(mImagePicker.getSelectedImages().contains(item));
                // An ImageLoader must have been set on ImagePicker before any image cell is bound.
                mImagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, ivThumb, mItemSize, mItemSize);
            }
            return convertView;
        }
    }
}
