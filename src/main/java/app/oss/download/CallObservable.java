/*
 * Wraps a Retrofit Call as an RxJava Observable that emits one Response and then completes. Each
 * subscription clones the call and hands the observer a CallEmitter as its Disposable. The clone
 * is enqueued only if the observer has not disposed inside onSubscribe. The emitter is also the
 * Retrofit callback, so the async result arrives in onResponse or onFailure, and dispose cancels
 * that clone.
 */
package app.oss.download;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CallObservable<T> extends Observable<Response<T>> {
  private final Call<T> call;

  CallObservable(Call<T> call) {
    this.call = call;
  }

  @Override
  protected void subscribeActual(Observer<? super Response<T>> observer) {
    // Clone the call for each new observer.
    Call<T> call = this.call.clone();
    CallEmitter<T> emitter = new CallEmitter<T>(call, observer);
    observer.onSubscribe(emitter);
    // An observer that disposes inside onSubscribe never starts a request.
    if (!emitter.isDisposed()) {
      call.enqueue(emitter);
    }
  }

  private static final class CallEmitter<T>
      implements Disposable, Callback<T> {
    private final Call<?> call;
    private final Observer<? super Response<T>> observer;
    /**
     * Written by dispose on the subscriber's thread and read on Retrofit's callback thread.
     */
    private volatile boolean disposed;
    /**
     * Set just before onComplete, so a throw from onComplete goes to RxJavaPlugins instead of a
     * second terminal onError.
     */
    boolean terminated = false;

    CallEmitter(Call<?> call, Observer<? super Response<T>> observer) {
      this.call = call;
      this.observer = observer;
    }

    @Override public void onFailure(Call<T> call, Throwable t) {
      // A cancelled call fails only after dispose, when the observer no longer expects events, so
      // the failure is dropped.
      if (call.isCanceled()) {
        return;
      }

      try {
        observer.onError(t);
      } catch (Throwable inner) {
        Exceptions.throwIfFatal(inner);
        RxJavaPlugins.onError(new CompositeException(t, inner));
      }
    }

    @Override public void onResponse(Call<T> call, Response<T> response) {
      if (disposed) return;

      try {
        observer.onNext(response);

        if (!disposed) {
          terminated = true;
          observer.onComplete();
        }
      } catch (Throwable t) {
        Exceptions.throwIfFatal(t);
        if (terminated) {
          RxJavaPlugins.onError(t);
        } else if (!disposed) {
          try {
            observer.onError(t);
          } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            RxJavaPlugins.onError(new CompositeException(t, inner));
          }
        }
      }
    }

    @Override public void dispose() {
      disposed = true;
      call.cancel();
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }
}
