/*
 * Turns an image Uri into a filesystem path by reading the media provider's data column, and
 * copies a file byte by byte. getSmartFilePath chooses one of three routes. A file Uri gives its
 * path directly. A document Uri from the media documents provider becomes a row id that is looked
 * up in the external images table. Any other content Uri is queried as it is. Both query routes
 * share queryDataColumn, which closes its own cursor, and copyFile checks its source before it
 * opens any stream.
 */
package com.telvovan.cba.util.crop;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪用文件工具
 */
public class CropFileUtils {

    /**
     * 由 file:// 或 content:// Uri（含相册的 document Uri）得到文件路径；找不到时为 null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getSmartFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This test comes before the generic content branch because a document Uri also has the
        // content scheme and would otherwise be queried directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:<id>"
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // A document id such as image:42 splits into image and 42. The 42 is bound to the ? of
            // the selection, so only the row with that _ID is read.
            return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        // Any other scheme, or a Uri with no scheme, gives null.
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null);
        // query can return null, and that case is reported as no path.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. getColumnIndexOrThrow
            // throws if the result has no data column.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // The cursor is closed whether reading succeeds or throws.
            cursor.close();
        }
    }

    /**
     * 复制文件；源文件不存在时返回 false
     */
    public static boolean copyFile(String srcPath, String dstPath) throws IOException {
        // A null path, a missing path or a directory returns false without touching dstPath.
        if (srcPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        InputStream in = new FileInputStream(srcPath);
        OutputStream out = null;
        try {
            // The destination is opened inside the try block, so the input stream still closes if
            // creating or truncating dstPath throws.
            out = new FileOutputStream(dstPath);
            // Data is copied in 8 KB chunks. Writing only len bytes keeps a short last read from
            // adding stale buffer bytes: a 10000-byte file is read as 8192 and then 1808 bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        // true is returned only after every byte has been written. Read and write errors propagate
        // as IOException and do not return false.
        return true;
    }
}
