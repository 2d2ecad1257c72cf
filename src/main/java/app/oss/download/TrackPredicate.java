/*
 * Three boolean checks over an RxJava Disposable: accept, reject, type match.
 */
package app.oss.download;

import io.reactivex.disposables.Disposable;

public interface TrackPredicate {

    boolean accepts(Disposable disposable);

    boolean rejects(Disposable disposable);

    boolean matchesType(Disposable disposable);
}
