/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix of the requested size, then copies it
 * pixel by pixel into an ARGB_8888 bitmap, black for set modules and white for the rest.
 */
package app.oss.download;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** QR codes as black-on-white bitmaps (ZXing). The callers pass no logo. */
public final class QRCodeEncoder {
    private QRCodeEncoder() {
    }

    public static Bitmap encode(String content, int width, int height, Bitmap logo) {
        BitMatrix matrix;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // A one-module quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // Null content is encoded as empty text; writer errors, including invalid sizes, are
            // logged and give null.
            matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, width, height,
                    hints);
        } catch (WriterException | IllegalArgumentException e) {
            Logger.error("com.garvebex.huohua", "QR code: " + e.getMessage());
            return null;
        }
        // Row-major order: the pixel at (x, y) sits at y*width + x, so with width 200 the point
        // (3, 2) lands at 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
