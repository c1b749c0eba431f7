// Stand-in for the PHP server: the actions of pay.inc.php (products, WeChat prepay orders, recharge, records, income transfer).
package cc.storytelling.server;

import cc.storytelling.server.StubServer.Call;
import cc.storytelling.server.StubServer.Reply;
import cc.storytelling.server.Store.Account;
import cc.storytelling.server.Store.Order;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PayActions {
    /** The app registers "YOUR_WECHAT_APP_ID" with the WeChat SDK; the order names the same app. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    private static final String MERCHANT_KEY = "YOUR_WECHAT_MERCHANT_KEY";

    private PayActions() {
    }

    static Reply handle(String action, Call call) {
        switch (action) {
            case "getproductlist": return Reply.ok("", new JSONArray(new ArrayList<>(call.store.products.values())));
            case "getprepayid": return prepay(call);
            case "recharge": return recharge(call);
            case "getrechargelist": return records(call, call.user.rechargeRecords);
            case "getincomelist": return records(call, call.user.incomeRecords);
            case "transfer": return transfer(call);
            default: return Reply.fail("未知的操作：" + action);
        }
    }

    /** One order per request, with the fields WeChat's PayReq takes, signed the WeChat way (MD5 over the sorted fields and the merchant key). */
    private static Reply prepay(Call call) {
        JSONObject product = call.store.products.get(call.text("product_id"));
        if (product == null) return Reply.fail("商品不存在");
        Order order = new Order();
        order.prepayId = "wx" + System.currentTimeMillis() + Store.randomDigits(6);
        order.userId = call.user.id;
        order.product = product;
        call.store.orders.put(order.prepayId, order);

        Map<String, String> request = new TreeMap<>();
        request.put("appid", APP_ID);
        request.put("noncestr", Store.randomHex());
        request.put("package", "Sign=WXPay");
        request.put("partnerid", PARTNER_ID);
        request.put("prepayid", order.prepayId);
        request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : request.entrySet()) signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        signed.append("key=").append(MERCHANT_KEY);
        JSONObject data = new JSONObject(true);
        data.putAll(request);
        data.put("sign", StubServer.md5Hex(signed.toString()).toUpperCase());
        return Reply.ok("订单已创建", data);
    }

    /** Credits the order named by prepay_id once it is paid, and only once; naming it again changes nothing. */
    private static Reply recharge(Call call) {
        Account user = call.user;
        String prepayId = call.text("prepay_id");
        if (prepayId.isEmpty()) return Reply.fail("缺少订单号");
        Order order = call.store.orders.get(prepayId);
        if (order == null || !order.userId.equals(user.id)) return Reply.fail("订单不存在");
        if (!order.paid) return Reply.fail("订单未支付");
        if (order.credited) return Reply.ok("该订单已到账", StoryActions.balances(user));
        order.credited = true;
        int amount = order.product.getIntValue("amount");
        int award = Integer.parseInt(order.product.getString("award_amount"));
        user.balance += amount;
        String expire = "";
        if (award > 0) {
            user.award += award;
            user.awardExpireOn = LocalDate.now().plusDays(Store.AWARD_DAYS).toString();
            expire = user.awardExpireOn;
        }
        user.rechargeRecords.add(Store.tradingRecord("充值" + order.product.getString("title"), amount + award,
                "订单 " + prepayId + "，到账 " + amount + "，赠送 " + award, Store.now(), expire));
        return Reply.ok("充值成功", StoryActions.balances(user));
    }

    private static Reply records(Call call, List<JSONObject> records) {
        List<JSONObject> newestFirst = new ArrayList<>(records);
        Collections.reverse(newestFirst);
        return Reply.ok("", new JSONArray(new ArrayList<>(Store.page(newestFirst, call.number("start", 0), call.number("limit", 20)))));
    }

    /** Moves income to the balance: more than zero and no more than the income. */
    private static Reply transfer(Call call) {
        Account user = call.user;
        int amount;
        try {
            amount = Integer.parseInt(call.text("amount"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (amount <= 0) return Reply.fail("转入金额必须大于0");
        if (amount > user.income) return Reply.fail("收益不足，最多可转入 " + user.income + Store.CURRENCY);
        user.income -= amount;
        user.balance += amount;
        user.incomeRecords.add(Store.tradingRecord("转入余额", -amount, "收益转入余额", Store.now(), ""));
        user.rechargeRecords.add(Store.tradingRecord("收益转入", amount, "由收益转入余额", Store.now(), ""));
        return Reply.ok("已转入余额 " + amount + Store.CURRENCY, StoryActions.balances(user));
    }
}
