/*
 * Confirms a payment order through the backend's orderNotify call, made on an IO thread, and
 * handles the answer on the main thread. Success posts OrderSuccessEvent, a backend refusal is
 * logged and shown in a result dialog, and a transport error shows a no-network toast. The
 * singleton registers itself on the default EventBus when it is created, so an order number stored
 * by saveOrderNo is confirmed once, on the next ForegroundEvent.
 */
package app.oss.download;

import com.garvebex.huohua.ActivityManager;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.ui.dialog.HuohuaCreditPayResultDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Confirms an order with the backend: a paid one posts OrderSuccessEvent, an unpaid one shows the
 * failure result. An order saved while the user pays in another app is confirmed when the app
 * comes back to the foreground.
 */
public final class OrderHandler {
    public static final OrderHandler INSTANCE = new OrderHandler();
    public static final OrderHandler instance = INSTANCE;
    /**
     * Holds at most one pending order; a second saveOrderNo before the foreground event replaces
     * the first.
     */
    private String savedOrderNo;

    private OrderHandler() {
        EventBus.getDefault().register(this);
    }

    public void saveOrderNo(String orderNo) {
        savedOrderNo = orderNo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForeground(ForegroundEvent event) {
        String orderNo = savedOrderNo;
        // Cleared before handling, so a later foreground event does not confirm the same order
        // again.
        savedOrderNo = null;
        if (orderNo != null) handle(orderNo);
    }

    public void handle(String outTradeNo) {
        HuohuaAPi.getPayService().orderNotify(outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.isSuccessful()) {
                        EventBus.getDefault().post(new OrderSuccessEvent());
                        return;
                    }
                    Logger.info("com.garvebex.huohua", "order " + outTradeNo + ": " + HuohuaAPi.convertErrorBody(r.code(), r.errorBody()).getMsg());
                    // The dialog needs an activity to attach to; with none in front, the failure
                    // is only logged.
                    if (ActivityManager.INSTANCE.getCurrentActivity() != null) {
                        new HuohuaCreditPayResultDialog(ActivityManager.INSTANCE.getCurrentActivity(), 1).show();
                    }
                }, t -> ToastUtil.show(R.string.no_network));
    }
}
