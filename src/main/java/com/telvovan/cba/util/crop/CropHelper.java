/*
 * Builds the intents for taking a photo and for picking and cropping an image, deletes the cache
 * file they write to, and decodes an image Uri into a Bitmap. buildCropFromGalleryIntent copies
 * every field of a CropParams into extras, so the same params object decides both the crop
 * settings and where the output goes.
 */
package com.telvovan.cba.util.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照/相册裁剪的 Intent 与缓存文件
 */
public class CropHelper {

    /**
     * 删除裁剪缓存文件
     */
    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        File file = new File(uri.getPath());
        // false is returned both when the file was already absent and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * 拍照，照片写入 uri
     */
    public static Intent buildCaptureIntent(Uri uri) {
        // The camera is told to write the photo to uri, so callers read the result from that
        // location.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /**
     * 从相册选择并裁剪，结果写入 params.uri
     */
    public static Intent buildCropFromGalleryIntent(CropParams params) {
        // GET_CONTENT with a MIME type lets the user pick from any app that offers that type.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType(params.type);
        // These extra keys are plain strings, not platform constants, so their spelling must match
        // what the receiving crop screen reads.
        intent.putExtra("crop", params.crop);
        intent.putExtra("scale", params.scale);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        // With the CropParams defaults this is false, and callers read the result through the
        // EXTRA_OUTPUT Uri set below.
        intent.putExtra("return-data", params.returnData);
        intent.putExtra("outputFormat", params.outputFormat);
        intent.putExtra("noFaceDetection", params.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * null when the Uri cannot be read or decoded
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // decodeStream returns null for data it cannot decode, so null also covers an
                // unreadable image format.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Only IOException is caught; any other exception reaches the caller.
            e.printStackTrace();
            return null;
        }
    }
}
