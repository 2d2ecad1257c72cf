/*
 * Implements a Picasso Transformation that crops a bitmap to a centered circle, drawn on a square
 * canvas whose side is the source's shorter edge.
 */
package app.oss.download;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // These are the offsets of the centered square; for example, a 300x200 source gives a size
        // of 200, x of 50 and y of 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // ARGB_4444 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifts the shader by (-x, -y) so canvas point (0,0) samples source point (x,y); in
            // the 300x200 example, columns 50 to 250 are drawn.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The source is recycled because a new bitmap is returned, so it must not be used after
        // this call.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The cache key is constant because the output depends on no parameters.
        return "CropCircleTransformation()";
    }
}
