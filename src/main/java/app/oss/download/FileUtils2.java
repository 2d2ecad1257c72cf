/*
 * Thin UTF-8 wrappers over commons-io. writeStringToFile turns an IO failure into an error log
 * line, while the read and copy helpers pass IOException on to the caller.
 */
package app.oss.download;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Small UTF-8 file helpers on commons-io. */
public final class FileUtils2 {
    public static void writeStringToFile(String path, String text) {
        try {
            FileUtils.writeStringToFile(new File(path), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The exception is not rethrown, so the call returns normally, and the message reaches
            // logcat only while Logger is enabled.
            Logger.error("com.garvebex.huohua", e.getMessage());
        }
    }

    public static String readText(File file) throws IOException {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        FileUtils.copyInputStreamToFile(in, file);
    }

    public static void copy(File from, File to) throws IOException {
        FileUtils.copyFile(from, to);
    }
}
