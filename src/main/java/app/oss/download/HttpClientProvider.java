package app.oss.download;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The base OkHttp client whose builders the API and the downloads start from. */
public final class HttpClientProvider {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient base = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpClientProvider() {
    }

    public OkHttpClient.Builder newBuilder() {
        return base.newBuilder();
    }
}
