/*
 * Implements Picasso's Downloader. Each load builds an OkHttp request for the URI, turns Picasso's
 * network policy into cache control, runs the call synchronously, and hands back the body stream,
 * whether it came from cache, and its length. shutdown stops the client's dispatcher threads.
 */
package app.oss.download;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okhttp3.ResponseBody;

/** Picasso's image fetcher over OkHttp 3, on the app's base client. */
public final class PicassoDownloader implements Downloader {
    private final OkHttpClient client;

    public PicassoDownloader() {
        client = HttpClientProvider.INSTANCE.newBuilder().build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        // Policy 0 keeps OkHttp's normal cache rules; offline-only forces the cache, and any other
        // policy forces the network.
        if (networkPolicy != 0) {
            request.cacheControl(NetworkPolicy.isOfflineOnly(networkPolicy)
                    ? CacheControl.FORCE_CACHE : CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // Closed before throwing so the connection is released; a null body is treated like an
            // error status.
            response.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        // The body is left open for the caller to read.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        client.dispatcher().executorService().shutdown();
    }
}
