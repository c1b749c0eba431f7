/*
 * Drives the recharge flow: a signed-in user goes from the balance screen to the product list and
 * picks the first product, and the test then plays WeChat's pay reply into WXPayEntryActivity
 * through the SDK's message channel. chooseFirstProduct stores the balance shown before paying in
 * the shown field, so each test can compare the final balance against it. Order matters in the
 * paid case: WeChatNotice.ordersPaid must mark the order paid on the server before the success
 * reply arrives, or the app reports the order as unpaid.
 */
package cc.storytelling.ui.pay;

import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.application.CSApplication;
import cc.storytelling.server.WeChatNotice;
import cc.storytelling.ui.pay.balance.balance.BalanceActivity;
import cc.storytelling.ui.pay.recharge.RechargeActivity;
import cc.storytelling.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RechargeTest extends AppTest {
    /**
     * Balance text parsed as an integer before any payment; the paid test expects it plus 60 and
     * the failure test expects it unchanged.
     */
    private int shown;

    /** Balance screen -> recharge: the products show; the first (60) sends its order to the absent WeChat. */
    private void chooseFirstProduct() {
        startAsUser("13800000001", "123456");
        driver.click("my_balance");
        driver.waitFor(BalanceActivity.class);
        shown = Integer.parseInt(driver.text("balanceAmount"));
        driver.click("rechargeButton");
        driver.waitFor(RechargeActivity.class);
        // Both conditions are polled together, so the title assertion below only runs once the
        // main content shows all six product rows.
        driver.waitUntil("products", () -> driver.has("mainContent") && driver.count("recharge_item_container") == 6);
        assertEquals("6元", driver.text("productTitle"));
        driver.click("contentView");
        sentToWeChat(1);
        // An open dialog means the app is still waiting for WeChat's answer, which weChatReplies
        // later closes.
        assertNotNull("waiting for WeChat", driver.dialog());
    }

    /** WeChat's reply to WXPayEntryActivity, through the SDK's own channel as WeChat sends it. */
    private void weChatReplies(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written with the SDK's own toBundle, so WXPayEntryActivity reads it
        // exactly as it would read a real reply.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is this app's package and its pay entry activity, taken from whatever
        // activity is on top at call time.
        args.targetPkgName = top().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(top(), args);
    }

    /** J34: unpaid until WeChat's notice and paid reply; a second paid reply for the order credits nothing more. */
    @Test
    public void rechargeIsCreditedOnceAfterThePaidReply() {
        chooseFirstProduct();
        // This reply comes before the server has the payment notice, so the app must close the
        // wait dialog and show the not-paid toast.
        weChatReplies(BaseResp.ErrCode.ERR_OK); // a success reply without the payment notice
        driver.waitUntil("refused", () -> driver.dialog() == null && String.valueOf(driver.toast()).contains("订单未支付"));
        driver.click("contentView");
        sentToWeChat(2);
        WeChatNotice.ordersPaid(server);
        weChatReplies(BaseResp.ErrCode.ERR_OK);
        // A duplicate paid reply must not credit twice: with 40 shown the expected text is 100,
        // never 160.
        weChatReplies(BaseResp.ErrCode.ERR_OK); // the same order paid twice
        driver.waitFor(BalanceActivity.class);
        // Lets both replies finish before the balance text is read.
        driver.settle(1000);
        assertEquals(String.valueOf(shown + 60), driver.text("balanceAmount"));
    }

    @Test
    public void cancelledOrFailedPaymentCreditsNothing() {
        chooseFirstProduct();
        // Reads the in-memory user balance, separate from the screen value in shown, so both the
        // stored and the displayed balance are checked.
        int balance = CSApplication.getInstance().getCurrentUser().getBalance();
        weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL);
        driver.waitUntil("wait closed", () -> driver.dialog() == null);
        driver.click("contentView");
        // Tapping the product again reopens the wait dialog, which shows the screen stays usable
        // after a cancel.
        driver.waitUntil("waiting again", () -> driver.dialog() != null);
        driver.settle(1000);
        // A second failure code, a communication error, must also close the dialog without any
        // credit.
        weChatReplies(BaseResp.ErrCode.ERR_COMM);
        driver.waitUntil("wait closed", () -> driver.dialog() == null);
        driver.settle(500);
        assertEquals(balance, CSApplication.getInstance().getCurrentUser().getBalance());
        // Back on the balance screen, the text must still match the value read before paying.
        driver.back();
        driver.waitFor(BalanceActivity.class);
        assertEquals(String.valueOf(shown), driver.text("balanceAmount"));
    }
}
