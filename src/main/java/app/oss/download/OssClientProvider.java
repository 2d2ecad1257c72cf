/*
 * Caches one OSSClient and rebuilds it only when OssConfig reports an endpoint different from the
 * one the client was built for. The client's credential provider calls back into
 * OssConfig.fetchCredential whenever the SDK wants a token and turns the returned map into an
 * OSSFederationToken. getClient is synchronized, so concurrent callers get the same client, and
 * both the endpoint lookup and the token fetch may call the backend on the calling thread.
 */
package app.oss.download;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.garvebex.huohua.App;

import java.util.Map;

/**
 * The OSS client, built against the endpoint the backend names (again when that changes); it asks the
 * backend for new STS credentials whenever the SDK finds its token expired. Null while the
 * backend cannot be asked (no session, no network).
 */
public final class OssClientProvider {
    public static final Companion Companion = new Companion();
    private static final OssClientProvider instance = new OssClientProvider();
    private OSSClient client;
    private String endpoint;

    public synchronized OSSClient getClient() {
        String endpoint = OssConfig.Companion.getInstance().getEndpoint();
        // No endpoint means the backend gave no answer; any existing client is kept but not
        // returned.
        if (endpoint == null) return null;
        // Example: the endpoint moves from one host to another, so a new client is built; the same
        // string returns the cached client.
        if (client == null || !endpoint.equals(this.endpoint)) {
            this.endpoint = endpoint;
            client = new OSSClient(App.getAppContext(), endpoint, new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    Map<Object, Object> c = OssConfig.Companion.getInstance().fetchCredential();
                    if (c == null) throw new ClientException("no OSS credential");
                    try {
                        // The expiration is an RFC 822 date string; getTime gives milliseconds,
                        // and dividing by 1000 gives the epoch seconds the token takes. A missing
                        // key becomes the text "null" through String.valueOf.
                        return new OSSFederationToken(String.valueOf(c.get("accessKeyId")), String.valueOf(c.get("accessKeySecret")),
                                String.valueOf(c.get("securityToken")), DateUtil.parseRfc822Date(String.valueOf(c.get("expiration"))).getTime() / 1000);
                    } catch (java.text.ParseException e) {
                        // A date that cannot be parsed is wrapped so the SDK sees it as a client
                        // error, the same as a missing credential.
                        throw new ClientException(e);
                    }
                }
            }, new ClientConfiguration());
        }
        return client;
    }

    public static final class Companion {
        private Companion() {
        }

        public OssClientProvider getInstance() {
            return instance;
        }
    }
}
