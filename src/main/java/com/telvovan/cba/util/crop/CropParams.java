/*
 * Holds the settings passed to the crop intent, with defaults for a square 300 by 300 PNG crop
 * written to a fixed cache file. The fields are public and mutable, so callers change them before
 * building the intent.
 */
package com.telvovan.cba.util.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.telvovan.cba.data.contants.Contants;

import java.io.File;

/**
 * 裁剪参数。uri is a file:// Uri of the cache file in the head image folder; the camera and the
 * crop screen write to it.
 */
public class CropParams {

    /**
     * The name is fixed, so each crop overwrites the previous cache file.
     */
    public static final String CROP_CACHE_FILE_NAME = "crop_cache_file.png";
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;

    public Uri uri;

    public String type;
    public String outputFormat;
    public String crop;

    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;

    public int aspectX;
    public int aspectY;

    public int outputX;
    public int outputY;

    public CropParams() {
        // clearCachedCropFile deletes this same path when it is given this uri.
        uri = Uri.fromFile(new File(Contants.HEAD_FILE_PATH, CROP_CACHE_FILE_NAME));
        type = "image/*";
        outputFormat = Bitmap.CompressFormat.PNG.toString();
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        // Equal aspect values of 1 give a square crop box, and a 300 by 300 output keeps that
        // square.
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
    }
}
