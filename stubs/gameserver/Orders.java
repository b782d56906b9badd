/*
 * Game-server stand-in: orders and their pay state (billing: unpaid unless a test marks an order paid).
 * Serves create order, order extra and order check and their coin twins, the pay page the pay methods
 * point at, and the notice page order extra may ask the SDK to show before paying.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

    static class Order {
        String id, uid, amount, item, payMethod = "";
        JsonObject request;
        boolean coin;
        volatile boolean paid;
    }

    private final GameServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** When set, order extra answers a notice pop-up with this text before the SDK goes on to pay. */
    public volatile String notice;

    Orders(GameServer server) {
        this.server = server;
        server.endpoint("/api/order", (req, ex) -> create(req, false));
        server.endpoint("/api/coin_order", (req, ex) -> create(req, true));
        server.endpoint("/api/order_extra", (req, ex) -> extra(req, false));
        server.endpoint("/api/coin_order_extra", (req, ex) -> extra(req, true));
        server.endpoint("/api/order_check", (req, ex) -> check(req, false));
        server.endpoint("/api/coin_order_check", (req, ex) -> check(req, true));
        server.page("/pay", this::payPage);
        server.page("/pay/notice", uri -> "<html><body><p>" + notice + "</p>"
                + "<a href=\"wysdk://pay_continue\">继续支付</a> <a href=\"wysdk://pay_cancel\">取消</a></body></html>");
    }

    /** The orders module of this server (for tests: billing and state). */
    public static Orders of(GameServer server) {
        return server.orders;
    }

    /** Billing's answer for this order from now on: paid (the test's own call). */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** Ids of the orders created, oldest first. */
    public synchronized List<String> ids() {
        return new ArrayList<>(orders.keySet());
    }

    /** The order part of the create-order request that made this order. */
    public synchronized JsonObject request(String orderId) {
        return orders.get(orderId).request;
    }

    /** The pay method the SDK chose for this order (its order extra call), "" before. */
    public synchronized String payMethod(String orderId) {
        return orders.get(orderId).payMethod;
    }

    private synchronized JsonObject create(JsonObject req, boolean coin) {
        JsonObject order = req.getAsJsonObject("order");
        Accounts.Account user = server.accounts.authorised(req);
        if (user == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        String uid = user.uid;
        String amount = GameServer.str(order, "amount");
        if (!amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
            return GameServer.error("订单金额错误");
        }
        Order o = new Order();
        o.id = (coin ? "C" : "P") + (10001 + orders.size());
        o.uid = uid;
        o.amount = amount;
        o.item = GameServer.str(order, "item");
        o.coin = coin;
        o.request = order;
        orders.put(o.id, o);
        JsonArray methods = new JsonArray();
        methods.add(method(o, "微信支付", "weixin_h5", "0", "推荐<b>微信</b>支付").json);
        methods.add(method(o, "支付宝", "alipay_h5", "0", "").json);
        if (!coin) {
            methods.add(method(o, "网页支付", "web_h5", "0", "银行卡").json);
            methods.add(method(o, "浏览器支付", "browser_h5", "1", "").json);
        }
        return GameServer.answer("ok").put2("order", GameServer.obj("id", o.id)
                .put2("sign", Integer.toHexString((o.id + uid + amount).hashCode()))
                .put2("pay_method", methods)).json;
    }

    private GameServer.Obj method(Order o, String name, String type, String popup, String note) {
        return GameServer.obj("name", name).put2("logo", server.baseUrl() + "/img/" + type + ".png")
                .put2("type", type).put2("order_url", server.baseUrl() + "/pay?order=" + o.id + "&method=" + type)
                .put2("popup", popup).put2("note", note);
    }

    private synchronized Order find(JsonObject req, boolean coin) {
        Order o = orders.get(GameServer.str(req.getAsJsonObject("order"), "id"));
        Accounts.Account user = server.accounts.authorised(req);
        return o != null && o.coin == coin && user != null && o.uid.equals(user.uid) ? o : null;
    }

    private JsonObject extra(JsonObject req, boolean coin) {
        Order o = find(req, coin);
        if (o == null) {
            return GameServer.error("订单不存在");
        }
        synchronized (this) {
            o.payMethod = GameServer.str(req.getAsJsonObject("order"), "pay_method");
        }
        GameServer.Obj answer = GameServer.answer("ok");
        if (notice != null) {
            answer.put2("popup", GameServer.obj("url", server.baseUrl() + "/pay/notice?order=" + o.id)
                    .put2("is_alpha", "0").put2("close_button", "1").put2("shade_close", "0")
                    .put2("style", GameServer.obj("width", "300").put2("height", "200").put2("landscape", "0")));
        }
        return answer.json;
    }

    private JsonObject check(JsonObject req, boolean coin) {
        Order o = find(req, coin);
        if (o == null) {
            return GameServer.error("订单不存在");
        }
        String paid = o.paid ? "1" : "0";
        return GameServer.answer("ok").put2("order", GameServer.obj("id", o.id).put2("amount", o.amount)
                .put2("trade_status", o.paid ? "SUCCESS" : "WAIT_PAY").put2("pay_status", paid)).json;
    }

    /** The pay page of a pay method: WeChat and Alipay pages hand over to their app, the others finish in the page. */
    private String payPage(URI uri) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String kv : String.valueOf(uri.getQuery()).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? p[1] : "");
        }
        Order o;
        synchronized (this) {
            o = orders.get(q.get("order"));
        }
        if (o == null) {
            return "<html><body>订单不存在</body></html>";
        }
        String method = String.valueOf(q.get("method"));
        String app = method.startsWith("weixin") ? "weixin://wap/pay?order=" + o.id
                : method.startsWith("alipay") ? "alipays://platformapi/startapp?order=" + o.id : null;
        return "<html><body><p>" + o.item + " ￥" + o.amount + " 订单 " + o.id + "</p>"
                + (app != null ? "<script>location.href='" + app + "';</script>"
                : "<a href=\"wysdk://return_game\">返回游戏</a>") + "</body></html>";
    }
}
