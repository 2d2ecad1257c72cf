package app.oss.download;

final class CallObservable<T> extends EventStream<ApiResult<T>> {
  private final HttpCall<T> call;

  CallObservable(HttpCall<T> call) {
    this.call = call;
  }

  @Override
  protected void subscribeInternal(Observer2<? super ApiResult<T>> observer) {
    // Clone the call for each new observer.
    HttpCall<T> call = this.call.clone();
    CallEmitter<T> emitter = new CallEmitter<T>(call, observer);
    // onSubscribe runs before enqueue so the observer can dispose first; a disposed emitter never
    // starts the call.
    observer.onSubscribe(emitter);
    if (!emitter.isDisposed()) {
      call.enqueue(emitter);
    }
  }

  private static final class CallEmitter<T>
      implements DisposableResource, ResponseCallback<T> {
    private final HttpCall<?> call;
    private final Observer2<? super ApiResult<T>> observer;
    private volatile boolean disposed;
    boolean terminated = false;

    CallEmitter(HttpCall<?> call, Observer2<? super ApiResult<T>> observer) {
      this.call = call;
      this.observer = observer;
    }

    @Override public void onFailure(HttpCall<T> call, Throwable t) {
      // A cancelled call comes from dispose, so the observer is not told about the failure.
      if (call.isCanceled()) {
        return;
      }

      try {
        observer.onError(t);
      } catch (Throwable inner) {
        FatalErrors.rethrowIfFatal(inner);
        GlobalErrorHandler.onError(new CombinedException(t, inner));
      }
    }

    @Override public void onResponse(HttpCall<T> call, ApiResult<T> response) {
      if (disposed) return;

      try {
        observer.onNext(response);

        if (!disposed) {
          // Set before onComplete so a throw from onComplete goes to the global handler instead of
          // a second terminal onError.
          terminated = true;
          observer.onComplete();
        }
      } catch (Throwable t) {
        FatalErrors.rethrowIfFatal(t);
        if (terminated) {
          GlobalErrorHandler.onError(t);
        } else if (!disposed) {
          try {
            observer.onError(t);
          } catch (Throwable inner) {
            FatalErrors.rethrowIfFatal(inner);
            GlobalErrorHandler.onError(new CombinedException(t, inner));
          }
        }
      }
    }

    @Override public void dispose() {
      disposed = true;
      // Cancelling stops pending work; later callbacks see the flag and are dropped.
      call.cancel();
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }
}
