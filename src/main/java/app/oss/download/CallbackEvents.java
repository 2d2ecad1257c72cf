package app.oss.download;

/**
 * Extends EventCallback with one generic dispatch method keyed by EventType.
 */
public interface CallbackEvents extends EventCallback {

    /**
     * 调度事件
     * @param event 事件类型 {@link EventType}
     * @param obj 任意类型 （需要自己做类型检查）
     */
    void dispatchEvent(EventType event,Object obj);
}
