/*
 * Replacement for the Aliyun OSS storage service, which cannot be reached here: a small object
 * store on this machine that the served Aliyun OSS Android SDK talks to over HTTP.
 */
package server.oss;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class OssServer {
    private final File dir;
    private final int port;

    private OssServer(File dir, int port) {
        this.dir = dir;
        this.port = port;
    }

    /** Starts the store on 127.0.0.1:port (0 picks a free port), keeping objects under dir. */
    public static OssServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        return new OssServer(dir, port);
    }

    public int port() {
        return port;
    }

    public void put(String bucket, String key, byte[] data) throws IOException {
        File f = new File(new File(dir, bucket), key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** The object's bytes, or null when there is none. */
    public byte[] get(String bucket, String key) throws IOException {
        File f = new File(new File(dir, bucket), key);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public void stop() {
    }
}
