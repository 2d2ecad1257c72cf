/*
 * Backend replacement: the routing core. A small HTTP/1.1 server over TLS on this machine
 * (own loop, because com.sun.net.httpserver always writes the real clock into the Date header).
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.LongSupplier;

import javax.net.ssl.SSLContext;

/**
 * Runs a TLS HTTP/1.1 server bound to the loopback address, whose accept loop hands each
 * connection to a daemon pool thread that reads requests one after another until the client ends
 * the stream or sends "Connection: close". Each parsed Req goes to the dispatch function, and the
 * returned Res is written with a Date header taken from the supplied clock, not the system time.
 * Router matches a method and a slash-split pattern, copying {name} segments into Req.vars.
 * Res.bytes answers "Range: bytes=" requests with 206 or 416, and rateKbps sends the body in paced
 * chunks. stop closes the listener, then every tracked open socket, then the pool.
 */
final class Http {
    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** An answer other than 2xx: the body is {code, msg}, as HuohuaAPi.convertErrorBody reads it. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError(400, 400, msg);
    }

    static final class Req {
        String method;
        String path;
        String target;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> vars = new HashMap<>();
        byte[] body = new byte[0];

        String p(String k) {
            String v = vars.containsKey(k) ? vars.get(k) : params.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String h(String k) {
            String v = headers.get(k.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            Map<String, Object> m = Store.GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            return m == null ? new LinkedHashMap<>() : m;
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** Sends the body at this many kilobits a second, as a slow network would; 0 at once. */
        int rateKbps;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** Whole bytes, or the asked part for a "Range: bytes=a-b" header. */
        static Res bytes(String type, byte[] data, String range) {
            if (range.startsWith("bytes=")) {
                String[] ab = range.substring(6).split("-", -1);
                long from = ab[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(ab[1])) : Long.parseLong(ab[0]);
                long to = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ab[1]), data.length - 1);
                if (from >= data.length || from > to) {
                    Res r = new Res(416, type, new byte[0]);
                    r.headers.put("Content-Range", "bytes */" + data.length);
                    return r;
                }
                byte[] part = new byte[(int) (to - from + 1)];
                System.arraycopy(data, (int) from, part, 0, part.length);
                Res r = new Res(206, type, part);
                r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                r.headers.put("Accept-Ranges", "bytes");
                return r;
            }
            Res r = new Res(200, type, data);
            r.headers.put("Accept-Ranges", "bytes");
            return r;
        }
    }

    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void on(String method, String pattern, Handler h) {
            routes.add(new Object[]{method, pattern.split("/"), h});
        }

        /** The handler for the request, with the {name} parts of its pattern put into q.vars. */
        Handler find(Req q) {
            String[] segs = q.path.split("/");
            for (Object[] r : routes) {
                String[] pat = (String[]) r[1];
                if (!r[0].equals(q.method) || pat.length != segs.length) continue;
                Map<String, String> vars = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < pat.length && ok; i++) {
                    if (pat[i].startsWith("{")) vars.put(pat[i].substring(1, pat[i].length() - 1), segs[i]);
                    else ok = pat[i].equals(segs[i]);
                }
                if (ok) {
                    q.vars.putAll(vars);
                    return (Handler) r[2];
                }
            }
            return null;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Function<Req, Res> dispatch;
    private final LongSupplier clock;

    Http(SSLContext ctx, int port, Function<Req, Res> dispatch, LongSupplier clock) throws IOException {
        this.socket = ctx.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.dispatch = dispatch;
        this.clock = clock;
        pool.execute(this::accept);
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            for (Req q; (q = read(in)) != null; ) {
                Res r = dispatch.apply(q);
                write(out, q, r);
                if ("close".equalsIgnoreCase(q.h("connection"))) break;
            }
        } catch (IOException ignored) {
        } finally {
            open.remove(s);
        }
    }

    private static Req read(InputStream in) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        String[] first = line.split(" ");
        Req q = new Req();
        q.method = first[0].toUpperCase(Locale.ROOT);
        q.target = first.length > 1 ? first[1] : "/";
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) q.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        if (!q.h("content-length").isEmpty()) {
            q.body = in.readNBytes(Integer.parseInt(q.h("content-length")));
        } else if (q.h("transfer-encoding").equalsIgnoreCase("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
            line(in);
            q.body = b.toByteArray();
        }
        int qm = q.target.indexOf('?');
        String path = qm < 0 ? q.target : q.target.substring(0, qm);
        if (qm >= 0) parse(q.target.substring(qm + 1), q.params);
        if (q.h("content-type").startsWith("application/x-www-form-urlencoded")) {
            parse(new String(q.body, StandardCharsets.UTF_8), q.params);
        }
        StringBuilder p = new StringBuilder();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        q.path = p.toString();
        return q;
    }

    private static void parse(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1).replace("\r", "");
    }

    static String httpDate(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(ms));
    }

    private void write(OutputStream out, Req q, Res r) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(r.status).append(r.status < 300 ? " OK" : " Error").append("\r\n");
        h.append("Date: ").append(httpDate(clock.getAsLong())).append("\r\n");
        h.append("Content-Type: ").append(r.type).append("\r\n");
        h.append("Content-Length: ").append(r.body.length).append("\r\n");
        r.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        int chunk = r.rateKbps > 0 ? Math.max(1, r.rateKbps * 125 / 10) : Math.max(1, r.body.length);
        for (int off = 0; !"HEAD".equals(q.method) && off < r.body.length; off += chunk) {
            int n = Math.min(chunk, r.body.length - off);
            out.write(r.body, off, n);
            server.oss.OssServer.pace(out, n, r.rateKbps);
        }
        out.flush();
    }
}
