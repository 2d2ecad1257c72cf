/*
 * Compresses a photo in two decodes. A bounds-only pass reads its size, and a second pass uses a
 * power-of-two sample size to load a smaller bitmap. An exact scale then brings the longer side
 * down to maxSide before the bitmap is written as JPEG at quality 80. Returns false on a null
 * path, an image that cannot be decoded or a failed write.
 */
package app.oss.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Scales a photo so its longer side is at most maxSide pixels and writes it as JPEG (source and target may be the same file). */
public final class ImageCompressor {
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean compress(String source, String target, int maxSide) {
        if (source == null || target == null) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) return false;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSide) options.inSampleSize *= 2;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) return false;
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true) : bitmap;
        try (FileOutputStream out = new FileOutputStream(target)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            Logger.error("com.garvebex.huohua", "compress " + e.getMessage());
            return false;
        }
    }
}
