package app.oss.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** File copies the screens need. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Writes the whole stream to file, replacing it, and closes the stream. */
    public static void copyStreamToFile(FileInputStream in, File file) throws IOException {
        try (FileInputStream input = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[40 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
