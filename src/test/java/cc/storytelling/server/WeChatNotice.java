package cc.storytelling.server;

/** Test code only: the payment notice that WeChat sends the real server; marks the open orders paid. */
public final class WeChatNotice {
    private WeChatNotice() {
    }

    public static void ordersPaid(StubServer server) {
        synchronized (server.store) {
            for (Store.Order order : server.store.orders.values()) {
                order.paid = true;
            }
        }
    }
}
