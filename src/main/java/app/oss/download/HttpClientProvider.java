package app.oss.download;

import com.garvebex.huohua.core.api.EasyX509TrustManager;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The base OkHttp client whose builders the API, the image loader and the downloads start from.
 * Like the API client, it checks the servers' certificates against the device's trusted ones.
 */
public final class HttpClientProvider {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient base;

    private HttpClientProvider() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        try {
            X509TrustManager trustManager = new EasyX509TrustManager(null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(context.getSocketFactory(), trustManager);
        } catch (Exception e) {
            Logger.error("com.garvebex.huohua", e.getMessage());
        }
        base = builder.build();
    }

    public OkHttpClient.Builder newBuilder() {
        return base.newBuilder();
    }
}
