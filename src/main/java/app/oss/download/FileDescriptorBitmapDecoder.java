/*
 * Decodes a ParcelFileDescriptor into a Bitmap through the py0 interface. The decode method hands
 * the descriptor, the requested width and height, the pool and the options to an sd1 instance. It
 * then passes that result to f9.c together with the same pool. getId returns one fixed string that
 * identifies this decoder.
 */
package app.oss.download;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import app.oss.download.d9;
import app.oss.download.f9;
import app.oss.download.ny0;
import app.oss.download.py0;
import app.oss.download.sd1;
import app.oss.download.yn;

import java.io.IOException;

public class FileDescriptorBitmapDecoder implements py0<ParcelFileDescriptor, Bitmap> {
    private final sd1 a;
    private final d9 a_5;
    private yn a_6;
    /**
     * Convenience constructor that supplies a new sd1 and delegates to the three-argument
     * constructor.
     */
    public FileDescriptorBitmapDecoder(d9 pool, yn options) {
        this(new sd1(), pool, options);
    }
    @Override
    public ny0<Bitmap> a(ParcelFileDescriptor source, int width, int height) throws IOException {
        // The same pool object is given both to the decode call and to f9.c.
        return f9.c(
                a.a(source, a_5, width, height, a_6), a_5);
    }
    @Override
    public String getId() {
        return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
    }
    public FileDescriptorBitmapDecoder(sd1 decoder, d9 pool, yn options) {
        this.a = decoder;
        this.a_5 = pool;
        this.a_6 = options;
    }
}
