/*
 * An abstract event loop bound to an owner thread. Delayed tasks are handed to the shared
 * DefaultExecutor. unparkIfNeeded wakes the owner thread with LockSupport.unpark only when it is
 * called from a different thread.
 */
package app.oss.download;

import java.util.concurrent.locks.LockSupport;

import kotlinx.coroutines.AbstractTimeSourceKt;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.EventLoopImplBase;

import org.jetbrains.annotations.NotNull;

public abstract class ThreadParkDispatcher extends EventLoop {
  @NotNull
  protected abstract Thread getOwnerThread();
  
  protected void dispatchAt(long nanos, @NotNull EventLoopImplBase.DelayedTask block) {
    DefaultExecutor.INSTANCE.schedule(nanos, block);
  }
  
  protected final void unparkIfNeeded() {
    Thread owner = getOwnerThread();
    if (Thread.currentThread() != owner) {
      AbstractTimeSourceKt.getTimeSource();
      LockSupport.unpark(owner);
    } 
  }
}
