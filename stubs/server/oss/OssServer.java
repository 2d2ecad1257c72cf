/*
 * Replacement for the Aliyun OSS storage service, which cannot be reached here: a small object
 * store on this machine that the served Aliyun OSS Android SDK talks to over HTTP. The SDK puts
 * the bucket in the path for an IP endpoint (http://127.0.0.1:port/bucket/key); a Host of
 * bucket.localhost names it too. Serves put, get (with Range), head and multipart uploads.
 * Plain HTTP/1.1 over a socket: the SDK reads response headers by exact name (ETag,
 * Content-Length, x-oss-hash-crc64ecma), which com.sun.net.httpserver would rewrite (Etag, ...).
 */
package server.oss;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OssServer {
    private static final long[] CRC_TABLE = new long[256];
    private static final DateTimeFormatter RFC822 =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO8601 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern PART = Pattern.compile("<Part>(.*?)</Part>", Pattern.DOTALL);

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            CRC_TABLE[i] = c;
        }
    }

    private final File dir;
    private final File uploads;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile int rateKbps;

    private OssServer(File dir, ServerSocket socket) {
        this.dir = dir;
        this.uploads = new File(dir, ".uploads");
        this.socket = socket;
    }

    /** Starts the store on 127.0.0.1:port (0 picks a free port), keeping objects under dir. */
    public static OssServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        OssServer oss = new OssServer(dir, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        oss.pool.execute(oss::accept);
        return oss;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Sends object bodies at N kilobits a second, as a slow network would; 0 (the default) at once. */
    public void setRateKbps(int kbps) {
        rateKbps = kbps;
    }

    public int rateKbps() {
        return rateKbps;
    }

    public void put(String bucket, String key, byte[] data) throws IOException {
        File f = object(bucket, key);
        File tmp = temp(f);
        Files.write(tmp.toPath(), data);
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The object's bytes, or null when there is none. */
    public byte[] get(String bucket, String key) throws IOException {
        File f = object(bucket, key);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private File object(String bucket, String key) throws IOException {
        File f = new File(new File(dir, bucket), key);
        if (bucket.isEmpty() || bucket.startsWith(".") || key.isEmpty()
                || !f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IllegalArgumentException("bad bucket or key: " + bucket + "/" + key);
        }
        return f;
    }

    private static File temp(File f) {
        f.getParentFile().mkdirs();
        return new File(f.getParentFile(), "." + f.getName() + "." + UUID.randomUUID() + ".tmp");
    }

    /** One request: its line, headers (any case) and body; the reply's headers keep their case. */
    private static final class Exchange {
        final String method;
        final URI uri;
        final Map<String, String> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> out = new LinkedHashMap<>();
        final OutputStream os;
        byte[] body;
        boolean sent;

        Exchange(String method, URI uri, OutputStream os) {
            this.method = method;
            this.uri = uri;
            this.os = os;
        }

        /** Writes the status line and headers; len is the Content-Length, or -1 for none. */
        void send(int code, long len) throws IOException {
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(code < 300 ? " OK" : " Error").append("\r\n");
            sb.append("Date: ").append(RFC822.format(Instant.now())).append("\r\n");
            if (len >= 0) out.put("Content-Length", String.valueOf(len));
            out.forEach((k, v) -> sb.append(k).append(": ").append(v).append("\r\n"));
            os.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            sent = true;
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException | RejectedExecutionException e) {
                return;
            }
        }
    }

    /** Serves requests on one kept-alive connection until the client closes it. */
    private void serve(Socket s) {
        try (Socket sock = s; InputStream in = new BufferedInputStream(s.getInputStream());
                OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                String[] rl = line.split(" ");
                Exchange x = new Exchange(rl[0], URI.create(rl[1]), out);
                for (String h; !(h = header(in)).isEmpty(); ) {
                    int i = h.indexOf(':');
                    if (i > 0) x.in.put(h.substring(0, i).trim(), h.substring(i + 1).trim());
                }
                x.body = body(in, x.in);
                handle(x);
                out.flush();
                if ("close".equalsIgnoreCase(x.in.get("Connection"))) return;
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        } finally {
            open.remove(s);
        }
    }

    /** A CRLF-ended line, or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                if (b.size() == 0) return null;
                throw new EOFException();
            }
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static String header(InputStream in) throws IOException {
        String h = line(in);
        if (h == null) throw new EOFException();
        return h;
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("Transfer-Encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(header(in).split(";")[0].trim(), 16)) > 0; header(in)) {
                b.write(in.readNBytes(n));
            }
            while (!header(in).isEmpty()) {
                // trailers
            }
            return b.toByteArray();
        }
        int len = Integer.parseInt(h.getOrDefault("Content-Length", "0"));
        byte[] b = in.readNBytes(len);
        if (b.length < len) throw new EOFException();
        return b;
    }

    private void handle(Exchange x) throws IOException {
        String method = x.method;
        String range = x.in.get("Range");
        System.out.println("OSS " + method + " " + x.uri + (range != null ? " Range: " + range : ""));
        x.out.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        try {
            String host = String.valueOf(x.in.get("Host")).replaceFirst(":\\d+$", "");
            String path = x.uri.getPath().substring(1);
            String bucket, key;
            if (host.endsWith(".localhost")) {
                bucket = host.substring(0, host.length() - ".localhost".length());
                key = path;
            } else {
                int i = path.indexOf('/');
                bucket = i < 0 ? path : path.substring(0, i);
                key = i < 0 ? "" : path.substring(i + 1);
            }
            Map<String, String> q = query(x.uri.getRawQuery());
            if (x.in.get("Authorization") == null) {
                error(x, 403, "AccessDenied", "Authorization header is missing");
                return;
            }
            File f;
            try {
                f = object(bucket, key);
            } catch (IllegalArgumentException e) {
                error(x, 400, "InvalidArgument", e.getMessage());
                return;
            }
            String uploadId = q.get("uploadId");
            if (method.equals("POST") && q.containsKey("uploads")) {
                String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                File u = new File(uploads, id);
                u.mkdirs();
                Files.write(new File(u, "target").toPath(), (bucket + "\n" + key).getBytes(StandardCharsets.UTF_8));
                xml(x, 200, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                        + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if (uploadId != null) {
                File u = new File(uploads, uploadId.replaceAll("[^0-9A-Za-z]", ""));
                File target = new File(u, "target");
                if (!target.isFile() || !new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8)
                        .equals(bucket + "\n" + key)) {
                    error(x, 404, "NoSuchUpload", "The specified upload does not exist.");
                } else if (method.equals("PUT")) {
                    int n = Integer.parseInt(q.getOrDefault("partNumber", "0"));
                    if (n < 1 || n > 10000) {
                        error(x, 400, "InvalidArgument", "partNumber must be 1..10000");
                    } else if (receive(x, new File(u, String.valueOf(n)))) {
                        stored(x, new File(u, String.valueOf(n)));
                    }
                } else if (method.equals("GET")) {
                    listParts(x, u, bucket, key, uploadId, q);
                } else if (method.equals("POST")) {
                    complete(x, u, f, bucket, key);
                } else if (method.equals("DELETE")) {
                    deleteAll(u);
                    x.send(204, -1);
                } else {
                    error(x, 405, "MethodNotAllowed", method);
                }
            } else if (method.equals("PUT")) {
                if (receive(x, f)) stored(x, f);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                getObject(x, f, method.equals("HEAD"), range);
            } else {
                error(x, 405, "MethodNotAllowed", method);
            }
        } catch (Exception e) {
            if (x.sent) throw e instanceof IOException ? (IOException) e : new IOException(e);
            e.printStackTrace();
            error(x, 500, "InternalError", String.valueOf(e));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Stores the request body at f, checking Content-MD5 when sent; false (and a 400) when it differs. */
    private static boolean receive(Exchange x, File f) throws IOException {
        String want = x.in.get("Content-MD5");
        if (want != null && !want.equals(Base64.getEncoder().encodeToString(md5().digest(x.body)))) {
            error(x, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
            return false;
        }
        File tmp = temp(f);
        Files.write(tmp.toPath(), x.body);
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    private static void stored(Exchange x, File f) throws IOException {
        String[] s = sums(f, 0, f.length());
        x.out.put("ETag", s[0]);
        x.out.put("x-oss-hash-crc64ecma", s[1]);
        x.send(200, 0);
    }

    /**
     * Whole object, or one range: bytes=a-b, bytes=a- or bytes=-n. The CRC header covers the bytes
     * sent. A range that cannot be satisfied is ignored and the whole object sent, as OSS does.
     */
    private void getObject(Exchange x, File f, boolean head, String range) throws IOException {
        if (!f.isFile()) {
            error(x, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        long size = f.length(), off = 0, len = size;
        int code = 200;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            off = m.group(1).isEmpty() ? Math.max(0, size - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
            long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(m.group(2)));
            if (off < size && end >= off) {
                len = end - off + 1;
                code = 206;
                x.out.put("Content-Range", "bytes " + off + "-" + end + "/" + size);
            } else {
                off = 0;
            }
        }
        x.out.put("ETag", sums(f, 0, size)[0]);
        x.out.put("x-oss-hash-crc64ecma", sums(f, off, len)[1]);
        x.out.put("Last-Modified", RFC822.format(Instant.ofEpochMilli(f.lastModified())));
        x.out.put("Content-Type", "application/octet-stream");
        x.out.put("Accept-Ranges", "bytes");
        x.send(head ? 200 : code, head ? size : len);
        if (head) return;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(off);
            int rate = rateKbps;
            byte[] buf = new byte[rate > 0 ? Math.max(1, Math.min(65536, rate * 125 / 10)) : 65536];
            for (long left = len; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) throw new EOFException();
                x.os.write(buf, 0, n);
                left -= n;
                pace(x.os, n, rate);
            }
        }
    }

    /** After n bytes written to out: at rate kilobits a second (0: at once), waits as long as they take to send. */
    public static void pace(OutputStream out, int n, int rate) throws IOException {
        if (rate <= 0) return;
        out.flush();
        try {
            Thread.sleep(n * 8L / rate);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    private static TreeMap<Integer, File> parts(File u) {
        TreeMap<Integer, File> parts = new TreeMap<>();
        for (File p : u.listFiles()) {
            if (p.getName().matches("\\d+")) parts.put(Integer.valueOf(p.getName()), p);
        }
        return parts;
    }

    private static void listParts(Exchange x, File u, String bucket, String key, String id, Map<String, String> q)
            throws IOException {
        int marker = Integer.parseInt(q.getOrDefault("part-number-marker", "0"));
        int max = Integer.parseInt(q.getOrDefault("max-parts", "1000"));
        StringBuilder sb = new StringBuilder();
        int count = 0, next = marker;
        boolean truncated = false;
        for (Map.Entry<Integer, File> e : parts(u).tailMap(marker, false).entrySet()) {
            if (count == max) {
                truncated = true;
                break;
            }
            File p = e.getValue();
            sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                    .append(ISO8601.format(Instant.ofEpochMilli(p.lastModified()))).append("</LastModified><ETag>")
                    .append(esc(sums(p, 0, p.length())[0])).append("</ETag><Size>").append(p.length()).append("</Size></Part>");
            next = e.getKey();
            count++;
        }
        xml(x, 200, "<ListPartsResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><UploadId>"
                + esc(id) + "</UploadId><PartNumberMarker>" + marker + "</PartNumberMarker><NextPartNumberMarker>" + next
                + "</NextPartNumberMarker><MaxParts>" + max + "</MaxParts><IsTruncated>" + truncated
                + "</IsTruncated><StorageClass>Standard</StorageClass>" + sb + "</ListPartsResult>");
    }

    /** Joins the listed parts, in the order given, into the object. */
    private static void complete(Exchange x, File u, File f, String bucket, String key) throws IOException {
        TreeMap<Integer, File> have = parts(u);
        List<File> use = new ArrayList<>();
        Matcher m = PART.matcher(new String(x.body, StandardCharsets.UTF_8));
        while (m.find()) {
            Matcher n = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>").matcher(m.group(1));
            Matcher t = Pattern.compile("<ETag>(.*?)</ETag>").matcher(m.group(1));
            File p = n.find() ? have.get(Integer.valueOf(n.group(1))) : null;
            if (p == null || !t.find() || !unquote(t.group(1)).equalsIgnoreCase(unquote(sums(p, 0, p.length())[0]))) {
                error(x, 400, "InvalidPart", "One or more of the specified parts could not be found.");
                return;
            }
            use.add(p);
        }
        if (use.isEmpty()) {
            error(x, 400, "MalformedXML", "No parts listed.");
            return;
        }
        File tmp = temp(f);
        try (OutputStream out = new FileOutputStream(tmp)) {
            for (File p : use) Files.copy(p.toPath(), out);
        }
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        deleteAll(u);
        String[] s = sums(f, 0, f.length());
        x.out.put("ETag", s[0]);
        x.out.put("x-oss-hash-crc64ecma", s[1]);
        xml(x, 200, "<CompleteMultipartUploadResult><Location>http://127.0.0.1/" + esc(bucket + "/" + key)
                + "</Location><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + esc(s[0])
                + "</ETag></CompleteMultipartUploadResult>");
    }

    private static void deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    private static void error(Exchange x, int code, String err, String msg) throws IOException {
        System.out.println("OSS  -> " + code + " " + err);
        if (x.method.equals("HEAD")) {
            x.send(code, 0);
            return;
        }
        xml(x, code, "<Error><Code>" + err + "</Code><Message>" + esc(msg) + "</Message><RequestId>"
                + x.out.get("x-oss-request-id") + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private static void xml(Exchange x, int code, String body) throws IOException {
        byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
        x.out.put("Content-Type", "application/xml");
        x.send(code, b.length);
        x.os.write(b);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unquote(String s) {
        return s.replace("&quot;", "").replace("\"", "").trim();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {quoted upper-case MD5, unsigned CRC-64/ECMA-182 as OSS gives it} of len bytes of f from off. */
    private static String[] sums(File f, long off, long len) throws IOException {
        MessageDigest md = md5();
        long crc = ~0L;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(off);
            byte[] buf = new byte[65536];
            for (long left = len; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) throw new EOFException();
                md.update(buf, 0, n);
                for (int i = 0; i < n; i++) crc = CRC_TABLE[(int) ((crc ^ buf[i]) & 0xff)] ^ (crc >>> 8);
                left -= n;
            }
        }
        return new String[] {'"' + String.format("%032X", new BigInteger(1, md.digest())) + '"', Long.toUnsignedString(~crc)};
    }
}
