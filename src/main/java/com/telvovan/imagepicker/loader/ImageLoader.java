/*
 * Lets callers plug in any image library for showing a local image path in a view.
 */
package com.telvovan.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载器，由使用者选择具体的图片加载框架
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
