/*
 * Declares a source that delivers values of type T to an RxJava Observer passed to subscribe.
 */
package app.oss.download;

import io.reactivex.Observer;

public interface ValueSource<T> {

    void subscribe(final Observer<? super T> observer);

}
