/*
 * Serves the money endpoints from the in-memory Store. Star coins are 10 a yuan. An order turns
 * paid only when markPaid is called. Real-name verification passes for any signed-in user who
 * started it with an ID number whose checksum holds; no outside verification service is asked.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Money endpoints of the backend stand-in: recharge amounts and orders, withdrawal accounts,
 * real-name verification and the bound phone. An order is paid only when the payment provider
 * reports it ({@link #markPaid}); the pay SDK stand-ins never do.
 */
class AssetApi {

    /** A recharge order: amount in yuan, 10 star coins a yuan. */
    static class Order {
        String orderId;
        String userId;
        String amount;
        String channel;
        boolean paid;
    }

    /** An Alipay withdrawal account. */
    static class Account {
        String id;
        String alipayName;
        String alipayAccount;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/asset/recharge/disposition", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (int rmb : st.rechargeAmounts) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("rmb", String.valueOf(rmb));
                d.put("starCoin", String.valueOf(rmb * 10));
                list.add(d);
            }
            return list;
        });
        s.route("POST", "/asset/recharge/order/app", req -> {
            Store.User u = req.me();
            String amount = req.need("amount");
            double yuan;
            try {
                yuan = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(400, "金额格式错误");
            }
            if (yuan <= 0) throw new BackendServer.ApiError(400, "请输入正确的金额");
            Order o = new Order();
            o.orderId = "R" + System.nanoTime();
            o.userId = u.userId;
            o.amount = amount;
            o.channel = req.need("channel");
            st.orders.put(o.orderId, o);
            Map<String, String> pay = new LinkedHashMap<>();
            pay.put("orderId", o.orderId);
            if ("APP_WECHAT_PAY".equals(o.channel)) {
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                pay.put("appid", "YOUR_WX_APP_ID");
                pay.put("partnerid", "1900000000");
                pay.put("packages", "Sign=WXPay");
                pay.put("nonceStr", nonce);
                pay.put("timestamp", timestamp);
                pay.put("common", "wx" + o.orderId);
                pay.put("sign", Store.userSig(o.orderId + nonce + timestamp));
            } else {
                // The Alipay order string is left with an empty sign, so Alipay could not take it
                // for a real payment.
                pay.put("sign", "");
                pay.put("common", "out_trade_no=" + o.orderId + "&total_amount=" + o.amount + "&subject=星球币");
            }
            return pay;
        });
        s.route("GET", "/asset/recharge/status/app", req -> {
            Order o = st.orders.get(req.need("orderId"));
            if (o == null || !o.userId.equals(req.me().userId)) throw new BackendServer.ApiError(404, "订单不存在");
            return o.paid;
        });
        s.route("GET", "/asset/withdrawAccount/queryAccount", req -> {
            Account a = st.withdrawAccounts.get(req.me().userId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bind", a != null);
            if (a != null) {
                d.put("id", a.id);
                d.put("alipayName", a.alipayName);
                d.put("alipayAccount", a.alipayAccount);
            }
            return d;
        });
        s.route("POST", "/asset/withdrawAccount/bindAccount", req -> {
            Store.User u = verifiedWithCode(st, req);
            if (st.withdrawAccounts.containsKey(u.userId)) throw new BackendServer.ApiError(400, "已绑定提现账户");
            Account a = new Account();
            a.id = String.valueOf(st.withdrawAccounts.size() + 1);
            fill(a, req);
            st.withdrawAccounts.put(u.userId, a);
            return "绑定成功";
        });
        s.route("POST", "/asset/withdrawAccount/reviseAccount", req -> {
            Store.User u = verifiedWithCode(st, req);
            Account a = st.withdrawAccounts.get(u.userId);
            if (a == null || !a.id.equals(req.str("id"))) throw new BackendServer.ApiError(404, "提现账户不存在");
            fill(a, req);
            return "修改成功";
        });
        s.route("POST", "/user/authentication/start", req -> {
            Store.User u = req.me();
            String name = req.need("realName");
            String idCard = req.need("idCardNumber");
            if (!validIdCard(idCard)) throw new BackendServer.ApiError(400, "身份证号码格式错误");
            String certifyId = UUID.randomUUID().toString().replace("-", "");
            st.certifications.put(u.userId, certifyId);
            Map<String, String> d = new LinkedHashMap<>();
            d.put("certifyId", certifyId);
            return d;
        });
        s.route("POST", "/user/authentication/end", req -> {
            Store.User u = req.me();
            if (st.certifications.remove(u.userId) == null) return false;
            u.authenticated = true;
            return true;
        });
        s.route("POST", "/user/user/updateBindingPhone", req -> {
            Store.User u = req.me();
            String phone = req.need("phone");
            st.checkCaptcha(phone, req.need("code"));
            for (Store.User other : st.users.values()) {
                if (other != u && phone.equals(other.phone)) throw new BackendServer.ApiError(400, "该手机号已被绑定");
            }
            u.phone = phone;
            return phone;
        });
    }

    /** The payment provider's notice that an order was paid: the user gets the star coins. */
    static void markPaid(Store st, String orderId) {
        Order o = st.orders.get(orderId);
        if (o != null && !o.paid) {
            o.paid = true;
            st.users.get(o.userId).starCoin += Math.round(Double.parseDouble(o.amount) * 10);
        }
    }

    private static Store.User verifiedWithCode(Store st, BackendServer.Req req) throws BackendServer.ApiError {
        Store.User u = req.me();
        if (!u.authenticated) throw new BackendServer.ApiError(400, "请先进行实名认证");
        req.need("alipayName");
        req.need("alipayAccount");
        st.checkCaptcha(u.phone, req.need("code"));
        return u;
    }

    private static void fill(Account a, BackendServer.Req req) {
        a.alipayName = req.str("alipayName");
        a.alipayAccount = req.str("alipayAccount");
    }

    /** 18 characters: 17 digits and a check character (ISO 7064 mod 11-2). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weight[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
