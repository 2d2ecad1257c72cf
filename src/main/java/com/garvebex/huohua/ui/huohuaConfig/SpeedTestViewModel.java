/*
 * Exposes a ten-second countdown as LiveData and runs a speed test away from the main thread.
 * startCountdown emits one tick per second on the io scheduler and delivers it on the main thread.
 * Each tick stores the remaining seconds in a TimeCount and then in countValue, while an error
 * posts -1 and completion posts -2. startSpeedTest runs SpeedTestManager.INSTANCE.runTest on the
 * io scheduler and emits its result. Both subscriptions go into the disposables inherited from
 * BaseViewModel.
 */
package com.garvebex.huohua.ui.huohuaConfig;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.entities.TimeCount;
import com.garvebex.huohua.viewmodel.BaseViewModel;

import app.oss.download.SpeedTestManager;


import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class SpeedTestViewModel extends BaseViewModel {
    // Remaining seconds of the countdown; -1 on error, -2 once it has finished.
    @NotNull
    private MutableLiveData<Integer> countValue = new MutableLiveData<>();

    private static final void onTick(SpeedTestViewModel this$0, TimeCount $timeCount, long $total, Long l) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($timeCount, "$timeCount");
        // interval counts from 0, so with total 10 the first tick gives 10 - 0 - 1 = 9 and the
        // tenth tick (l = 9) gives 0.
        $timeCount.setCount((int)($total - l - 1));
        this$0.countValue.setValue($timeCount.getCount());
    }

    private static final void onTickError(SpeedTestViewModel this$0, Throwable error) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // -1 is outside the 0..9 range a tick can produce, so observers can tell an error from a
        // remaining count.
        this$0.countValue.setValue(-1);
    }

    private static final void onTickComplete(SpeedTestViewModel this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Runs after take(10) has passed the tenth tick, so observers see 0 just before -2.
        this$0.countValue.setValue(-2);
    }

    private static final void emitSignal(ObservableEmitter $emitter) {
        Intrinsics.checkNotNullParameter($emitter, "emitter");
        SpeedTestManager manager = SpeedTestManager.INSTANCE;
        manager.runTest();
        // Because of subscribeOn(Schedulers.io()), runTest blocks an io thread rather than the
        // main thread, and its result is emitted once.
        $emitter.onNext(manager.getResult());
    }

    @NotNull
    public final MutableLiveData<Integer> getCountValue() {
        return this.countValue;
    }

    public final void startCountdown() {
        long total = 10L;
        final TimeCount timeCount = new TimeCount((int)total, true, false);
        // The literal 10L in take and onTick must equal total for the last tick to yield 0.
        this.disposables.add(Observable.interval(1L, TimeUnit.SECONDS).take(10L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onTick(this, timeCount, 10L, tick), error -> onTickError(this, error), () -> onTickComplete(this)));
    }

    public final void startSpeedTest() {
        this.disposables.add(Observable.create(emitter -> emitSignal(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
    }
}
