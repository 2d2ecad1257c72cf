/*
 * Loads InputStreams for String models by delegating to the registry's Uri-to-InputStream loader.
 * The factory builds a new loader, and fetches that delegate from the registry, on every
 * createLoader call, and teardown has nothing to release.
 */
package app.oss.download;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class StringStreamLoader extends UriModelLoader<InputStream> {

    public static class Factory implements DataLoaderFactory<String, InputStream> {

        @Override
        public DataLoader<String, InputStream> createLoader(Context context, LoaderRegistry registry) {
            return new StringStreamLoader(registry.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public StringStreamLoader(DataLoader<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }
}
