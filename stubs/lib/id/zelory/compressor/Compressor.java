// Stand-in for id.zelory:compressor 1.x (only 2.x, with another API, is served): decodes an image,
// scales it down to fit the max size keeping its aspect ratio, and writes it again (PNG stays PNG,
// anything else becomes JPEG, at the set quality) into a new file under the app's cache dir.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Compressor {

    private final Context context;
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;

    private Compressor(Builder builder) {
        this.context = builder.context;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.quality = builder.quality;
    }

    /**
     * The result has the source's name in cacheDir/images. Failures are unchecked.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Not a decodable image: " + file);
        }
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        int outWidth = Math.max(1, Math.round(width * scale));
        int outHeight = Math.max(1, Math.round(height * scale));

        // Decode at the largest power-of-two reduction that is still at least the target size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= outWidth && height / (options.inSampleSize * 2) >= outHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not a decodable image: " + file);
        }
        if (bitmap.getWidth() != outWidth || bitmap.getHeight() != outHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }

        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        File result = new File(dir, file.getName());
        try (OutputStream out = new FileOutputStream(result)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + result, e);
        }
        return result;
    }

    public static class Builder {

        private final Context context;
        // The 1.x defaults.
        private float maxWidth = 612.0f;
        private float maxHeight = 816.0f;
        private int quality = 80;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
