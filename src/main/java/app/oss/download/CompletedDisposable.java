/*
 * Shared disposable and empty fusable queue for RxJava observers that complete at once without
 * emitting items.
 */
package app.oss.download;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

public enum CompletedDisposable implements QueueDisposable<Object> {
  INSTANCE,
  NEVER
  ;

  /**
   * onSubscribe must come before onComplete under the Observer contract.
   */
  public static void complete(Observer<?> s) {
    s.onSubscribe(INSTANCE);
    s.onComplete();
  }

  @Override
  public boolean offer(Object value) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public boolean offer(Object v1, Object v2) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public Object poll() throws Exception {
    return null;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public void clear() {

  }

  @Override
  public int requestFusion(int mode) {
    // Keeps only the ASYNC bit (2): a request of 3 yields 2, and a request of 1 yields 0, meaning
    // no fusion.
    return mode & 2;
  }

  @Override
  public void dispose() {
    // do nothing
  }

  @Override
  public boolean isDisposed() {
    return this == INSTANCE;
  }
}
