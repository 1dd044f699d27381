/*
 * An ImageView subclass that adds only the Style enum, which ImagePicker stores as the crop frame
 * shape.
 */
package com.telvovan.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪框所在的图片控件；这里只保留裁剪框形状的设置
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框的形状
     */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
