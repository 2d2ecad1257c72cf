package app.oss.download;

import java.io.IOException;

import okhttp3.Request;

/**
 * execute blocks and may throw IOException; enqueue reports through a callback instead.
 */
public interface HttpCall<T> extends Cloneable {
    HttpCall<T> clone();

    ApiResult<T> execute() throws IOException;

    void enqueue(ResponseCallback<T> callback);

    void cancel();

    boolean isCanceled();

    Request request();
}
