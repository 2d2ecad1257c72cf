/*
 * Observable operator that passes on at most one value per period: each incoming value overwrites
 * the one kept, and a periodic timer on the given scheduler emits and clears whatever is held. The
 * observer itself is the AtomicReference holding that value, so no other buffer exists. The
 * emitLast flag chooses whether a value still held at completion is sent before onComplete.
 * Downstream is wrapped in a SerializedObserver because timer ticks and upstream signals run on
 * different threads.
 */
package app.oss.download;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;

public final class SampleTimedOperator<T> extends  Observable<T >{

   final ObservableSource<T> source;

   static abstract class SampleTimedObserver<T> extends  AtomicReference<T> implements   Observer<T>, Disposable, Runnable{
      private static final long serialVersionUID = -3517602651313910099L;
      
      final Observer<? super T> downstream;
      
      final long period;
      
      final TimeUnit unit;
      
      final Scheduler scheduler;
      
      final AtomicReference<Disposable> timer;
      
      Disposable upstream;
      
      SampleTimedObserver(final Observer<? super T> downstream, final long period, final TimeUnit unit, final Scheduler scheduler) {
         this.timer=new AtomicReference<Disposable>();
         this.downstream=downstream;
         this.period=period;
         this.unit=unit;
         this.scheduler=scheduler;
      }
      
      @Override
      public void onSubscribe(final Disposable d) {
         // validate rejects a second subscription; the timer starts only after downstream has its
         // Disposable, with the first tick one full period after subscribing.
         if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream=d;
            this.downstream.onSubscribe((Disposable)this);
            final Scheduler sched=this.scheduler;
            final long p1=this.period;
            final Disposable tp1=sched.schedulePeriodicallyDirect((Runnable)this, p1, p1, this.unit);
            DisposableHelper.replace(this.timer, tp1);
         }
      }
      
      void cancelTimer() {
         DisposableHelper.dispose(this.timer);
      }
      
      abstract void emitFinal();
      
      void emitValue() {
         // getAndSet(null) takes the value and clears it in one step, so each value goes out at
         // most once and a tick with nothing new emits nothing.
         final T andSet = ((AtomicReference<T>)this).getAndSet(null);
         if (andSet != null) {
            this.downstream.onNext(andSet);
         }
      }
      
      @Override
      public void dispose() {
         this.cancelTimer();
         this.upstream.dispose();
      }
      
      @Override
      public boolean isDisposed() {
         return this.upstream.isDisposed();
      }
      
      @Override
      public void onComplete() {
         this.cancelTimer();
         this.emitFinal();
      }
      
      @Override
      public void onError(final Throwable error) {
         this.cancelTimer();
         this.downstream.onError(error);
      }
      
      @Override
      public void onNext(final T value) {
         // Only the latest value survives: with a 100 ms period and values a, b, c arriving within
         // one period, the next tick emits only c.
         this.lazySet(value);
      }
   }
   
   static final class SampleEmitLast<T> extends SampleTimedObserver<T>
   {
      private static final long serialVersionUID = -7139995637533111443L;
      /**
       * Starts at 1; a tick raises it to 2 while it emits, and whichever of the tick and emitFinal
       * brings it to 0 sends onComplete.
       */
      final AtomicInteger emitCount;
      
      SampleEmitLast(final Observer<? super T> actual, final long period, final TimeUnit unit, final Scheduler scheduler) {
         super(actual, period, unit, scheduler);
         this.emitCount=new AtomicInteger(1);
      }
      
      @Override
      void emitFinal() {
         this.emitValue();
         if (this.emitCount.decrementAndGet() == 0) {
            this.downstream.onComplete();
         }
      }
      
      @Override
      public void run() {
         // If emitFinal already dropped the count to 0, the increment gives 1 and this late tick
         // emits nothing; if emitFinal runs during this tick, it leaves 1 and the tick's decrement
         // to 0 completes.
         if (this.emitCount.incrementAndGet() == 2) {
            this.emitValue();
            if (this.emitCount.decrementAndGet() == 0) {
               this.downstream.onComplete();
            }
         }
      }
   }
   
   static final class SampleNoLast<T> extends SampleTimedObserver<T> {
      private static final long serialVersionUID = -7139995637533111443L;
      
      SampleNoLast(final Observer<? super T> actual, final long period, final TimeUnit unit, final Scheduler scheduler) {
         super(actual, period, unit, scheduler);
      }
      
      @Override
      void emitFinal() {
         // Any value still held at completion is dropped.
         this.downstream.onComplete();
      }
      
      @Override
      public void run() {
         this.emitValue();
      }
   }

   final boolean emitLast;
   final Scheduler scheduler;
   final long period;
   final TimeUnit unit;
   
   public SampleTimedOperator(final ObservableSource<T> source, final long period, final TimeUnit unit, final Scheduler scheduler, final boolean emitLast) {
      this.source = source;
      this.period = period;
      this.unit = unit;
      this.scheduler = scheduler;
      this.emitLast = emitLast;
   }
   
   @Override
   public void subscribeActual(final Observer<? super T> t) {
      final Observer<T> serial = new SerializedObserver<T>(t);
      if (this.emitLast) {
         this.source.subscribe((Observer)new SampleEmitLast(serial, this.period, this.unit, this.scheduler));
      }
      else {
         this.source.subscribe((Observer)new SampleNoLast(serial, this.period, this.unit, this.scheduler));
      }
   }
}
