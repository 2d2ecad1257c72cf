/*
 * Bundles the decoders and encoders used to load Bitmaps from ParcelFileDescriptor sources. The
 * file decoder wraps a stream decoder, the descriptor decoder reads file descriptors directly, a
 * BitmapEncoder writes results, and the source encoder comes from NullStreamEncoder.empty(). All
 * four are built once in the constructor from the given bitmap and array pools, and the getters
 * return them unchanged.
 */
package app.oss.download;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class ParcelFileDescriptorBitmapProvider implements LoadProvider<ParcelFileDescriptor, Bitmap> {
    private final BitmapEncoder bitmapEncoder;
    private final FileDescriptorBitmapDecoder descriptorBitmapLoader;
    private final Encoder<ParcelFileDescriptor> descriptorPool;
    private final ResourceDecoder<File, Bitmap> fileBitmapLoader;

    public ParcelFileDescriptorBitmapProvider(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.fileBitmapLoader = new FileBitmapDecoder<>(new FileStreamBitmapDecoder(bitmapPool, arrayPool));
        this.descriptorBitmapLoader = new FileDescriptorBitmapDecoder(bitmapPool, arrayPool);
        this.bitmapEncoder = new BitmapEncoder();
        this.descriptorPool = NullStreamEncoder.empty();
    }

    @Override
    public ResourceDecoder<File, Bitmap> getFileDecoder() {
        return this.fileBitmapLoader;
    }

    @Override
    public ResourceEncoder<Bitmap> getBitmapEncoder() {
        return this.bitmapEncoder;
    }

    @Override
    public Encoder<ParcelFileDescriptor> getSourceEncoder() {
        return this.descriptorPool;
    }

    @Override
    public ResourceDecoder<ParcelFileDescriptor, Bitmap> getDescriptorDecoder() {
        return this.descriptorBitmapLoader;
    }
}
