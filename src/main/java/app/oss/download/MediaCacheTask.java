/*
 * Downloads a URL with a client built from the shared base client. The body is written first to a
 * .part file beside the target and then moved over the target. A failed download stays at the
 * .part path, which the error path deletes.
 */
package app.oss.download;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads one media file to its cache path; answers 1 when the file is in place, 0 when not. */
public final class MediaCacheTask implements Callable<Integer> {
    private final String url;
    private final String path;

    public MediaCacheTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public Integer call() {
        File target = new File(path);
        // An existing target counts as cached, and no request is made.
        if (target.exists()) {
            return 1;
        }
        File part = new File(path + ".part");
        try (Response response = HttpClientProvider.INSTANCE.newBuilder().build()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return 0;
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 1;
        } catch (Exception e) {
            // Removes what a failed copy or move left behind; the task then reports 0 instead of
            // throwing.
            part.delete();
            Logger.error("com.garvebex.huohua", "boot page media", url, e.getMessage());
            return 0;
        }
    }
}
