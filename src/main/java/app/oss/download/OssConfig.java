package app.oss.download;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import java.io.File;
import java.util.Map;

import retrofit2.Response;

/**
 * OSS settings: the directory for resumable-upload records, and the endpoint and STS credentials
 * that the backend's storage-credential answer gives (endpoint, accessKeyId, accessKeySecret,
 * securityToken, expiration).
 */
public final class OssConfig {
    public static final Companion Companion = new Companion();
    private static final OssConfig instance = new OssConfig();
    private Map<Object, Object> credential;
    private String host;

    public File getRecordDirectory() {
        File dir = new File(ConstantPaths.getRootDir(), "oss_record");
        dir.mkdirs();
        return dir;
    }

    /** Asks the backend for a fresh answer (network: call it off the main thread); null when that fails. */
    public synchronized Map<Object, Object> fetchCredential() {
        try {
            Response<Map<Object, Object>> response = HuohuaAPi.getAuthService().ossCredential().execute();
            credential = response.isSuccessful() ? response.body() : null;
            host = URLConfigHelper.INSTANCE.getHost();
        } catch (Exception e) {
            credential = null;
            Logger.error("com.garvebex.huohua.oss", "credential " + e.getMessage());
        }
        return credential;
    }

    public synchronized String getEndpoint() {
        // A changed host setting names another backend, so its answer is asked for again.
        Map<Object, Object> c = credential != null && URLConfigHelper.INSTANCE.getHost().equals(host) ? credential : fetchCredential();
        return c == null || c.get("endpoint") == null ? null : String.valueOf(c.get("endpoint"));
    }

    public static final class Companion {
        private Companion() {
        }

        public OssConfig getInstance() {
            return instance;
        }
    }
}
