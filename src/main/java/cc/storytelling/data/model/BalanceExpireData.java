/*
 * Fastjson bean that maps the reply keys amount, expiredate and days onto three String fields. Its
 * accessors only get and set, with no checks, so whatever the server sends, null included, is kept
 * as it came.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The part of the balance that expires soon, with its date and the days left, as display text.
 */
public class BalanceExpireData {

    @JSONField(name = "amount")
    private String balanceToExpire;

    @JSONField(name = "expiredate")
    private String expireDate;

    /**
     * The day count stays a String and is never parsed here, so no arithmetic on it is possible
     * without converting it first.
     */
    @JSONField(name = "days")
    private String expireDaysRemaining;

    public String getBalanceToExpire() {
        return balanceToExpire;
    }

    public void setBalanceToExpire(String balanceToExpire) {
        this.balanceToExpire = balanceToExpire;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getExpireDaysRemaining() {
        return expireDaysRemaining;
    }

    public void setExpireDaysRemaining(String expireDaysRemaining) {
        this.expireDaysRemaining = expireDaysRemaining;
    }
}
