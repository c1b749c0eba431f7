/*
 * Tests the balance screen for the user signed in by startAsUser. openBalance reaches
 * BalanceActivity through my_balance and waits for exactly one record. One test checks the shown
 * balance and the record's title, amount and date. The other opens that record and checks that
 * TransactionDetailActivity shows the same values plus a description.
 */
package cc.storytelling.ui.pay;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.ui.pay.balance.balance.BalanceActivity;
import cc.storytelling.ui.pay.balance.detail.TransactionDetailActivity;

import static org.junit.Assert.assertEquals;

/** User 1003: balance 3, one record. */
public class BalanceTest extends AppTest {

    private void openBalance() {
        startAsUser("13800000003", "123456");
        driver.click("my_balance");
        driver.waitFor(BalanceActivity.class);
        // The single record is the only row, so the field lookups below read that row.
        driver.waitUntil("records", () -> driver.count("swipe_target") == 1);
    }

    /** J32 */
    @Test
    public void balanceAndItsRecordsShow() {
        openBalance();
        assertEquals("3", driver.text("balanceAmount"));
        assertEquals("新用户赠送", driver.text("record_title"));
        assertEquals("+3书币", driver.text("record_summary"));
        assertEquals("2017-06-01 12:00:00", driver.text("record_date"));
    }

    /** J33 */
    @Test
    public void recordOpensItsDetail() {
        openBalance();
        // Tapping row 0 opens the detail of the list's only record.
        driver.item("swipe_target", 0);
        driver.waitFor(TransactionDetailActivity.class);
        assertEquals("新用户赠送", driver.text("tradingTitle"));
        assertEquals("3", driver.text("transactionAmount"));
        assertEquals("欢迎加入", driver.text("transactionDescription"));
        assertEquals("2017-06-01 12:00:00", driver.text("tradingTime"));
    }
}
