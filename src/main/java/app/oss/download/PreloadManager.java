package app.oss.download;

import com.garvebex.huohua.App;
import com.squareup.picasso.Picasso;

/** Warms and clears the image cache that Picasso reads (App.getMemoryCache). */
public final class PreloadManager {
    public static final Holder Companion = new Holder();
    public static final Holder companion = Companion;

    private static final PreloadManager INSTANCE = new PreloadManager();

    public static final class Holder {
        public PreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /** Fetches the image into the caches so a later load shows at once. */
    public void preload(String url) {
        if (ImageLoader.isValidUrl(url)) {
            Picasso.with(App.getAppContext()).load(url).fetch();
        }
    }

    /** Drops one image from the memory cache, so the next load reads it again. */
    public void evict(String url) {
        if (url != null) {
            Picasso.with(App.getAppContext()).invalidate(url);
        }
    }

    public void remove(String url) {
        evict(url);
    }

    public void clearCache() {
        App.getMemoryCache().clear();
    }
}
