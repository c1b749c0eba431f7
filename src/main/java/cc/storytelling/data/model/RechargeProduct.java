/*
 * Fastjson bean for one recharge offer from the product list. It maps the keys product_id, title,
 * amount and award_amount onto its fields, with plain accessors.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A recharge offer: the amount bought and the award added on top, in the user's currency.
 */
public class RechargeProduct {

    @JSONField(name = "product_id")
    private String productId;

    @JSONField(name = "title")
    private String title;

    /**
     * amount is an int, but the award is kept as a String. Adding the two, for example 60 and an
     * award of "6", requires parsing the award first.
     */
    @JSONField(name = "amount")
    private int amount;

    @JSONField(name = "award_amount")
    private String awardMount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAwardMount() {
        return awardMount;
    }

    public void setAwardMount(String awardMount) {
        this.awardMount = awardMount;
    }
}
