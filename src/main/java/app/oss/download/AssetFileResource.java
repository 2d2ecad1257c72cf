/*
 * Supplies an asset to the AssetPathFetcher base class as a ParcelFileDescriptor: openResource
 * opens the asset's descriptor and closeResource closes it.
 */
package app.oss.download;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFileResource extends AssetPathFetcher<ParcelFileDescriptor> {
    public AssetFileResource(AssetManager assets, String path) {
        super(assets, path);
    }

    @Override
    protected ParcelFileDescriptor openResource(AssetManager assets, String path) throws IOException {
        AssetFileDescriptor descriptor = assets.openFd(path);
        // Only the parcel descriptor is returned, so the AssetFileDescriptor's start offset and
        // length are dropped here.
        return descriptor.getParcelFileDescriptor();
    }

    @Override
    protected void closeResource(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }
}
