/*
 * Logs each OkHttp call-lifecycle event through Logger, prefixed with the milliseconds elapsed
 * since callStart. Every callback builds a message from its event name, usually followed by the
 * call's request. log formats that message behind a left-aligned ten-character time column under
 * the tag LOGGINGEVENT_TAG. callStartNanos is the only state, so an instance shared by overlapping
 * calls measures every event from whichever callStart ran last.
 */
package app.oss.download;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An {@link EventListener} для получения отладочных сведений.
 */
public final class NetworkEventLogger extends EventListener {

    /**
     * Written only in callStart; every later event of the call measures its elapsed time from this
     * value.
     */
    private long callStartNanos;

    private final void log(String msg) {
        // toMillis truncates, so 1,999,999 ns elapsed prints as 1.
        long elapsedNanos = System.nanoTime() - this.callStartNanos;
        long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
        Object[] formatArgs = new Object[]{elapsedMillis, msg};
        // %-10s pads the millisecond count on the right to ten characters, so 42 becomes "42" plus
        // eight spaces and the messages line up after it.
        String line = String.format(Locale.getDefault(), "%-10s %s", Arrays.copyOf(formatArgs, formatArgs.length));
        Object[] logArgs = new Object[]{line};
        Logger.log("LOGGINGEVENT_TAG", logArgs);
    }

    @Override
    public void callEnd(@NotNull Call call) {
        log("callEnd: " + call.request());
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        log("callFailed: " + call.request() + "  " + ioe);
    }

    @Override
    public void callStart(@NotNull Call call) {
        // The timestamp is taken before logging so that callStart itself reports 0 ms.
        this.callStartNanos = System.nanoTime();
        log("callStart: " + call.request());
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        // A null protocol prints as the text "null" through string concatenation.
        log("connectEnd: " + call.request() + "  " + proxy + "  " + protocol);
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        log("connectFailed: " + call.request() + "  " + proxy + "  " + protocol + "  " + ioe);
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        // Unlike most events, this one logs the target address and proxy rather than the request.
        log("connectStart: " + inetSocketAddress + "  " + proxy);
    }

    @Override
    public void connectionAcquired(@NotNull Call call, @NotNull Connection connection) {
        log("connectionAcquired: " + call.request() + "  " + connection + " ");
    }

    @Override
    public void connectionReleased(@NotNull Call call, @NotNull Connection connection) {
        log("connectionReleased: " + call.request() + "  " + connection + " ");
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        // Only the resolved address list is logged, not the domain name or request.
        log("dnsEnd: " + inetAddressList);
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        log("dnsStart: " + domainName);
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        // byteCount is not part of the message; only the request is printed.
        log("requestBodyEnd: " + call.request());
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        log("requestBodyStart: " + call.request());
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        log("requestHeadersEnd: " + call.request());
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        log("requestHeadersStart: " + call.request());
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        // As with the request body, the byte count is left out of the message.
        log("responseBodyEnd: " + call.request());
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        log("responseBodyStart: " + call.request());
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        // The response parameter is not logged; the message shows the request only.
        log("responseHeadersEnd: " + call.request());
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        log("responseHeadersStart: " + call.request());
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
        // handshake may be null, which prints as "null".
        log("secureConnectEnd: " + call.request() + "  " + handshake);
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        log("secureConnectStart: " + call.request());
    }
}
