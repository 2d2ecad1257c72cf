/*
 * Backend replacement, user centre and money: wallet balance (coins), VIP state and agency
 * identity, purchases with coins, top-up orders by Alipay, WeChat or QR that stay unpaid (this
 * replacement takes no payment, so the pay confirm always reports unpaid), card redeem for cards
 * it issued, and the trade list.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Http.fail;
import static server.Store.d;
import static server.Store.m;
import static server.Store.s;

final class Money {
    private static final String PAY = "api-pay/";
    private final Backend b;

    Money(Backend b) {
        this.b = b;
    }

    void seed() {
        for (int i = 1; i <= 12; i++) {
            String code = Make.code("0123456789", 12);
            b.store.put("cards", m("id", code, "checkCode", Make.code("0123456789", 4), "coin", i == 12 ? 100.0 : 50.0,
                    "usedBy", "", "usedTime", ""));
        }
    }

    void printCards() {
        StringBuilder sb = new StringBuilder("unused redeem cards (code/checkCode coins):");
        for (String c : unusedCards()) sb.append(' ').append(c);
        b.log(sb.toString());
    }

    List<String> unusedCards() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> c : b.store.rows("cards", c -> s(c.get("usedBy")).isEmpty())) {
            out.add(c.get("id") + "/" + c.get("checkCode") + " " + s(c.get("coin")));
        }
        return out;
    }

    boolean vip(Map<String, Object> u, String field) {
        return s(u.get(field)).compareTo(Store.day(0)) >= 0;
    }

    boolean bought(String uid, String productId) {
        return !b.store.rows("purchases", p -> uid.equals(p.get("userId")) && productId.equals(p.get("productId"))).isEmpty();
    }

    private void trade(Map<String, Object> u, String type, double coin, String product, String cover) {
        String id = b.store.id("tr");
        b.store.put("trades", m("id", id, "userId", u.get("id"), "transactionType", type, "coin", coin, "balance", d(u.get("coin")),
                "productName", product, "productCoverImage", cover, "transactionTime", Store.now(), "transactionId", id));
    }

    private List<Map<String, Object>> trades(String uid, String type) {
        List<Map<String, Object>> out = b.store.rows("trades", t -> uid.equals(t.get("userId")) && (type.isEmpty()
                || type.equals(t.get("transactionType")) || (type.equals("recharge") && t.get("transactionType").equals("redeem"))));
        out.sort(Comparator.comparing((Map<String, Object> t) -> s(t.get("transactionTime"))).thenComparing(t -> d(s(t.get("id")).substring(2))).reversed());
        return out;
    }

    private Object topUp(Http.Req q, String channel) {
        String uid = b.auth(q);
        int money = q.i("payMoney", 0);
        if (money <= 0) throw fail("请输入正确的充值金额");
        String no = "HH" + System.currentTimeMillis() + Make.code("0123456789", 4);
        b.store.put("orders", m("id", no, "userId", uid, "payMoney", money, "channel", channel, "status", "unpaid", "createTime", Store.now()));
        b.log("top-up order " + no + " (" + channel + ", " + money + ") created, unpaid");
        String link = b.baseUrl() + "pay/" + channel + "?outTradeNo=" + no;
        switch (channel) {
            case "alipay-app":
                return m("outTradeNo", no, "orderInfo", "app_id=huohua&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + money + "\"}");
            case "alipay-qr":
                return m("outTradeNo", no, "qrCode", link);
            case "wxpay-qr":
                return m("outTradeNo", no, "codeUrl", link);
            default:
                return m("outTradeNo", no, "payReq", m("appId", "huohua", "partnerId", "huohua", "prepayId", "prepay-" + no,
                        "packageValue", "Sign=WXPay", "nonceStr", Make.code("abcdef0123456789", 16),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Make.hash("MD5", Make.utf8(no))));
        }
    }

    void routes(Http.Router r) {
        r.on("GET", "api-app/v2/app/user/account/info", q -> {
            Map<String, Object> u = b.store.get("users", b.auth(q));
            return m("domain", m("userId", u.get("id"), "coin", d(u.get("coin")), "cny", d(u.get("coin")), "status", 1, "updateTime", Store.now()));
        });
        r.on("GET", "api-website/v4/vip/info", q -> {
            Map<String, Object> u = b.store.get("users", b.auth(q));
            Map<String, Object> school = b.store.get("schools", s(u.get("schoolId")));
            String agency = school == null ? "" : s(school.get("agency"));
            return m("userVipInfo", m("userVip", vip(u, "vipEnd"), "userVipEndDate", u.get("vipEnd"),
                    "userMicrolectureVip", vip(u, "mvipEnd"), "userMicrolectureVipEndDate", u.get("mvipEnd"),
                    "schoolFull", agency.equals("full"), "schoolSimp", agency.equals("simple"),
                    "schoolId", u.get("schoolId"), "schoolName", school == null ? "" : school.get("name")));
        });
        for (String path : new String[]{"api-app/v1/app/user/vip/valid/list", "api-website/v2/user/vip/valid/list"}) {
            r.on("GET", path, q -> {
                Map<String, Object> u = b.store.get("users", b.auth(q));
                List<Object> out = new ArrayList<>();
                if (vip(u, "vipEnd")) for (String level : new String[]{"小学", "初中", "高中"}) out.add(m("endDate", u.get("vipEnd"), "schoolLevel", level));
                return m("list", out, "result", out);
            });
        }
        r.on("GET", "api-website/permission/component/list", q -> {
            String uid = b.auth(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : b.store.rows("purchases", p -> uid.equals(p.get("userId")) && "component".equals(p.get("productType")))) {
                out.add(m("id", p.get("id"), "userId", uid, "schoolId", b.store.get("users", uid).get("schoolId"), "productId", p.get("productId"), "productType", p.get("productType")));
            }
            return m("list", out, "result", out);
        });
        r.on("POST", "api-app/v2/app/order", q -> {
            Map<String, Object> u = b.store.get("users", b.auth(q));
            String type = q.p("productType");
            Map<String, Object> c = type.equals("component") ? b.catalog.component(q.p("productId")) : null;
            double price = c != null ? d(c.get("price")) : type.equals("vip") ? 298 : type.equals("microlectureVip") ? 98 : -1;
            if (price < 0) throw fail("商品不存在");
            String name = c != null ? s(c.get("title")) : type.equals("vip") ? "资源VIP（一年）" : "微课VIP（一年）";
            if (c != null && (bought(s(u.get("id")), s(c.get("bizId"))) || price == 0)) throw fail("您已拥有该组件");
            if (d(u.get("coin")) < price) throw fail("余额不足，请先充值");
            u.put("coin", d(u.get("coin")) - price);
            String id = b.store.id("p");
            b.store.put("purchases", m("id", id, "userId", u.get("id"), "productId", c != null ? c.get("bizId") : type, "productType", type,
                    "price", price, "createTime", Store.now()));
            if (c == null) {
                String field = type.equals("vip") ? "vipEnd" : "mvipEnd";
                String from = vip(u, field) ? s(u.get(field)) : Store.day(0);
                u.put(field, java.time.LocalDate.parse(from).plusYears(1).toString());
            }
            trade(u, "spend", -price, name, c == null ? "" : b.baseUrl() + c.get("cover"));
            return m("msg", "购买成功", "orderId", id, "balance", d(u.get("coin")));
        });
        r.on("GET", "api-app/v1/app/order/spend/list", q -> Store.page(trades(b.auth(q), "spend"), q.i("pageNo", 1), 10));
        r.on("GET", "api-app/v2/app/trade/list", q -> Store.page(trades(b.auth(q), q.p("transactionType")), q.i("pageNo", 1), 10));
        r.on("GET", "api-website/trade/check", q -> m("hasTransaction", !trades(b.auth(q), q.p("transactionType")).isEmpty()));
        r.on("POST", PAY + "alipay/app/precreate", q -> topUp(q, "alipay-app"));
        r.on("POST", PAY + "alipay/qrcode", q -> topUp(q, "alipay-qr"));
        r.on("POST", PAY + "wxpay/qrcode", q -> topUp(q, "wxpay-qr"));
        r.on("POST", PAY + "wxpay/app/unifiedOrder", q -> topUp(q, "wxpay-app"));
        r.on("POST", PAY + "pay/confirm", q -> {
            String uid = b.auth(q);
            Map<String, Object> o = b.store.get("orders", q.p("outTradeNo"));
            if (o == null || !uid.equals(o.get("userId"))) throw fail("订单不存在");
            b.log("pay confirm " + o.get("id") + ": " + o.get("status"));
            throw new Http.ApiError(400, 4001, "订单未支付");
        });
        r.on("GET", "api-app/v1/app/redeemCode/verifyCode", q -> b.accounts.redeemCaptcha(b.auth(q), q.i("w", 90), q.i("h", 48)));
        r.on("POST", "api-app/v1/app/redeemCode/redeem", q -> {
            Map<String, Object> u = b.store.get("users", b.auth(q));
            if (!b.accounts.checkCaptcha("redeem:" + u.get("id"), q.p("verifyCode"))) throw fail("验证码错误");
            Map<String, Object> card = b.store.get("cards", q.p("code").toUpperCase());
            if (card == null || !card.get("checkCode").equals(q.p("checkCode"))) throw fail("卡号或密码错误");
            if (!s(card.get("usedBy")).isEmpty()) throw fail("该卡已被使用");
            card.putAll(m("usedBy", u.get("id"), "usedTime", Store.now()));
            u.put("coin", d(u.get("coin")) + d(card.get("coin")));
            trade(u, "redeem", d(card.get("coin")), "充值卡 " + card.get("id"), "");
            b.log("card " + card.get("id") + " redeemed by " + u.get("account") + ", balance " + u.get("coin"));
            return m("msg", "兑换成功", "coin", d(card.get("coin")), "balance", d(u.get("coin")));
        });
    }
}
