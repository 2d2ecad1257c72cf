package app.oss.download;

/** Keeps the number of the order a page has just paid, for the pay screens to confirm. */
public final class OrderHandler {
    public static final OrderHandler INSTANCE = new OrderHandler();
    private volatile String orderNo;

    private OrderHandler() {
    }

    public void saveOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
