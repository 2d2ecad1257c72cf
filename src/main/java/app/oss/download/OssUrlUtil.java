package app.oss.download;

import java.net.MalformedURLException;
import java.net.URL;

public class OssUrlUtil {


    /**
     * Returns the first host label, e.g. "mybucket.example.com" gives "mybucket". A malformed URL
     * gives "".
     */
    public static String getBucketName(String url) {
        String name = "";
        try {
            URL hostURL = new URL(url);
            String host = hostURL.getHost();
            if (host.contains(".")) {
                return host.substring(0, host.indexOf("."));
            } else {
                return host;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the path without its leading slash, e.g. "/dir/a.png" gives "dir/a.png". The query
     * string is excluded, and a URL with an empty path makes substring throw.
     */
    public static String getObjectKey(String url) {
        String name = "";
        try {
            URL hostURL = new URL(url);
            String path = hostURL.getPath();
            return path.substring(1, path.length());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return name;
    }
}
