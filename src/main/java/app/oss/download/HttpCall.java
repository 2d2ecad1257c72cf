/*
 * Describes a cloneable HTTP call that yields a Retrofit Response. It runs synchronously through
 * execute or asynchronously through enqueue, and it can be cancelled.
 */
package app.oss.download;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;

public interface HttpCall<T> extends Cloneable {
    HttpCall<T> clone();

    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    Request request();
}
