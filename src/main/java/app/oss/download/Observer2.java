package app.oss.download;

import io.reactivex.disposables.Disposable;

/**
 * 观察者
 */
public interface Observer2<T> {
    /**
     * 建立连接
     *
     * @param d 可处置的
     */
    void onSubscribe(Disposable d);

    /**
     * 下游观察者接收数据
     *
     * @param t 数据
     */
    void onNext(T t);

    /**
     * 结束
     */
    void onComplete();

    /**
     * 发生错误
     *
     * @param e 错误
     */
    void onError(Throwable e);
}
