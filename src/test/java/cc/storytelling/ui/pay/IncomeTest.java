/*
 * Tests the income screen and moving income into the balance. openIncome signs in, opens
 * MyIncomeList, waits for records and checks that the shown amount equals the current user's
 * income. transfer types an amount into the dialog and confirms it. When a refusal is given,
 * transfer waits for that toast and checks that the shown income has not changed.
 */
package cc.storytelling.ui.pay;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.application.CSApplication;
import cc.storytelling.ui.pay.income.MyIncomeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class IncomeTest extends AppTest {
    /**
     * The income is read once after opening, and every refusal compares the screen against it.
     */
    private int income;

    private void openIncome() {
        startAsUser("13800000001", "123456");
        driver.click("my_income");
        driver.waitFor(MyIncomeList.class);
        driver.waitUntil("records", () -> driver.count("swipe_target") > 0);
        income = CSApplication.getInstance().getCurrentUser().getIncome();
        assertEquals(String.valueOf(income), driver.text("incomeAmount"));
    }

    private void transfer(String amount, String refusal) {
        // The dialog is opened only when its field is missing, because a refused amount leaves the
        // dialog open and the next transfer reuses it.
        if (!driver.has("edit_text_amount_to_transfer")) {
            driver.click("transferButton");
        }
        driver.type("edit_text_amount_to_transfer", amount);
        driver.click("positiveButton");
        // A null refusal means success is expected, and the caller checks the result.
        if (refusal != null) {
            driver.waitUntil(refusal, () -> String.valueOf(driver.toast()).contains(refusal));
            assertEquals(String.valueOf(income), driver.text("incomeAmount"));
        }
    }

    /** J35 */
    @Test
    public void incomeShowsAndTransferMovesItToBalance() {
        openIncome();
        int balance = CSApplication.getInstance().getCurrentUser().getBalance();
        transfer("", "请输入要转入的金额");
        // An amount of the income plus one exceeds what is held, so it is refused with 收益不足.
        transfer(String.valueOf(income + 1), "收益不足");

        // A transfer of 100 closes the dialog, lowers the shown income by 100, raises the user's
        // balance by 100 and puts a 转入余额 record first.
        transfer("100", null);
        assertNull(driver.dialog());
        driver.waitUntil("income less 100", () -> driver.text("incomeAmount").equals(String.valueOf(income - 100)));
        assertEquals(balance + 100, CSApplication.getInstance().getCurrentUser().getBalance());
        driver.waitUntil("new record first", () -> "转入余额".equals(driver.text("record_title")));
    }

    /** An amount that is no int stays in the dialog, as an empty one does. */
    @Test
    public void nonNumberTransferIsRefused() {
        openIncome();
        // 99999999999 is larger than the int maximum of 2147483647. It is refused with the same
        // message as an empty amount.
        transfer("99999999999", "请输入要转入的金额");
    }
}
