package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend, recharge area (/ljh/api/recharge/..., /ljh/api/pay/...): the plans on
 * offer with the user's balance and VIP level, unpaid orders for a plan, the payment provider's
 * notice that an order is paid (/ljh/api/pay/notify, unsigned, as providers send it), and the pay
 * check that credits a paid order to its user once: the balance plus the given amount, or the VIP
 * months. No order is paid or credited without the provider's notice.
 */
public class RechargeApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/recharge/page/getData", call -> getData(server, call));
        server.post("/ljh/api/recharge/order/pay", RechargeApi::payOrder);
        server.post("/ljh/api/pay/order/checkPayStatus", RechargeApi::checkPayStatus);
        server.raw("/ljh/api/pay/notify", exchange -> notice(server.store, exchange));
    }

    /** RechargeConfigBean: the user's balance, VIP level and end, and the plans and privileges. */
    static Object getData(BackendServer server, BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        List<Store.Privilege> privileges = new ArrayList<>();
        for (Store.Privilege seeded : call.store.privileges) {
            Store.Privilege privilege = new Store.Privilege();
            privilege.name = seeded.name;
            privilege.icon = server.hosted(seeded.icon);
            privilege.freeTimes = seeded.freeTimes;
            privileges.add(privilege);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", user.mobile);
        data.put("head", user.head);
        data.put("userId", user.userId);
        data.put("mbr1EndTime", user.mbr1EndTime);
        data.put("queryBalance", user.queryBalance);
        data.put("userLevel", user.userLevel);
        data.put("balanceConfigList", call.store.balanceOffers);
        data.put("MBR1ConfigList", call.store.vipOffers);
        data.put("MBR1Privilege", privileges);
        return data;
    }

    /** PayInfoBean of a new unpaid order for the plan configId, paid by payChannel "1" Alipay or "2" WeChat. */
    static Object payOrder(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        String channel = call.param("payChannel");
        if (!"1".equals(channel) && !"2".equals(channel)) throw new BackendServer.Reply("1", "支付方式无效");
        Store.Order order = new Store.Order();
        for (Store.Offer offer : call.store.balanceOffers) {
            if (offer.configId.equals(call.param("configId"))) order.offer = offer;
        }
        for (Store.Offer offer : call.store.vipOffers) {
            if (offer.configId.equals(call.param("configId"))) {
                order.offer = offer;
                order.vip = true;
            }
        }
        if (order.offer == null) throw new BackendServer.Reply("1", "充值套餐不存在");
        order.orderId = String.valueOf(call.store.orders.size() + 1);
        order.outTradeNo = String.format("GK%d%06d", System.currentTimeMillis(), call.store.orders.size() + 1);
        order.userId = user.userId;
        order.payChannel = channel;
        call.store.orders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("outTradeNo", order.outTradeNo);
        data.put("orderId", order.orderId);
        data.put("appid", call.store.payAppId);
        // The WeChat SDK's pay request needs partnerid, prepayid, noncestr, timestamp and sign to
        // start a payment, but this stub returns none of them for channel "2".
        if ("1".equals(channel)) {
            // Alipay's SDK takes an order string signed by the merchant's server, carrying app_id,
            // method and biz_content. This stub sends only out_trade_no, total_amount and subject,
            // with no sign.
            data.put("alipayOrderStr", "out_trade_no=" + order.outTradeNo + "&total_amount=" + order.offer.amount
                    + "&subject=" + URLEncoder.encode(order.offer.des, StandardCharsets.UTF_8));
        }
        return data;
    }

    /** "SUCCESS" for a paid order of the user (crediting it the first time), "NOTPAY" for an unpaid one. */
    static Object checkPayStatus(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        Store.Order order = order(call.store, call.param("outTradeNo"));
        if (order == null || !order.orderId.equals(call.param("orderId")) || !order.userId.equals(user.userId)) {
            throw new BackendServer.Reply("1", "订单不存在");
        }
        if (!order.paid) return "NOTPAY";
        if (!order.credited) {
            order.credited = true;
            if (order.vip) {
                long now = System.currentTimeMillis();
                long end = user.mbr1EndTime == null ? 0 : Long.parseLong(user.mbr1EndTime);
                if (end < now) {
                    user.mbr1StartTime = String.valueOf(now);
                    end = now;
                }
                Calendar until = Calendar.getInstance();
                until.setTimeInMillis(end);
                until.add(Calendar.MONTH, order.offer.months);
                user.mbr1EndTime = String.valueOf(until.getTimeInMillis());
                user.userLevel = "1";
            } else {
                user.queryBalance = new BigDecimal(user.queryBalance).add(new BigDecimal(order.offer.amount))
                        .add(new BigDecimal(order.offer.givenAmount)).setScale(2).toPlainString();
            }
        }
        return "SUCCESS";
    }

    /** The provider's notice (form: out_trade_no, trade_status): SUCCESS marks that order paid; "success" when taken. */
    static void notice(Store store, HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        boolean taken;
        synchronized (store) {
            Store.Order order = order(store, form.get("out_trade_no"));
            // Alipay reports a paid trade as TRADE_SUCCESS or TRADE_FINISHED and signs its notice,
            // and WeChat Pay posts XML. This stub reads only a form whose trade_status is exactly
            // SUCCESS and checks no signature.
            taken = order != null && "SUCCESS".equals(form.get("trade_status"));
            if (taken) order.paid = true;
        }
        byte[] reply = (taken ? "success" : "fail").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(taken ? 200 : 400, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static Store.Order order(Store store, String outTradeNo) {
        for (Store.Order order : store.orders) {
            if (order.outTradeNo.equals(outTradeNo)) return order;
        }
        return null;
    }
}
