/*
 * Reads into a paid episode with too little balance, checks that the buy is refused and no line is
 * added, recharges through the six-yuan product and then buys the episode. The server is told the
 * order is paid before the app gets the success broadcast, so the recharge counts by the time
 * ReadStoryActivity returns. The run ends by checking the remaining balance on the Me tab.
 */
package cc.storytelling.ui.read;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.storytelling.server.WeChatNotice;
import cc.storytelling.ui.pay.recharge.RechargeActivity;
import cc.storytelling.ui.story.read.main.ReadStoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PayEpisodeTest extends ReadSteps {

    @Test
    public void shortBalanceIsRefusedAndAfterARechargeBuyingOpensTheEpisode() {
        startApp();
        open("消失的室友");
        read(1);
        tap(3);
        // Three lines show before buying; the count stays 3 after the refusal and becomes 4 once
        // the episode is bought.
        assertEquals(3, shown());
        assertFalse(driver.has("shareButton"));
        driver.click("buyButton");
        waitToast("余额不足，请先充值");
        assertEquals(3, shown());
        tap(1);
        driver.click("rechargeButton");
        driver.waitFor(RechargeActivity.class);
        driver.waitUntil("products", () -> driver.count("recharge_item_container") == 6);
        driver.press("6元");
        sentToWeChat(1);
        // WeChat's notice to the server and its answer to the pay request: paid (only test code marks a payment paid)
        WeChatNotice.ordersPaid(server);
        // Sent only after the server notice, so the app finds the order already paid when it
        // reacts to this action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("payed_successfully"));
        driver.waitFor(ReadStoryActivity.class);
        tap(1);
        driver.click("buyButton");
        driver.waitUntil("bought", () -> driver.dialog() == null);
        tap(1);
        assertEquals(4, shown());

        driver.back();
        driver.press("我的");
        driver.click("my_balance");
        driver.waitUntil("balance", () -> driver.has("balanceAmount"));
        // 57 is the balance left after the recharge and the episode purchase.
        assertEquals("57", driver.text("balanceAmount"));
    }
}
