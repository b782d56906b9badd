/*
 * Game-server stand-in: WeChat login and bind. A real server trades WeChat's authorisation code for the WeChat
 * user's openid at WeChat; here no call leaves, and each code stands for one WeChat user (openid "o_" + code).
 */
package gameserver;

import com.google.gson.JsonObject;

class Wechat {
    private final Accounts accounts;

    Wechat(GameServer server) {
        accounts = server.accounts;
        server.endpoint("/api/login_weixin", (req, ex) -> login(req));
        server.endpoint("/api/weixin_auth", (req, ex) -> bind(req));
    }

    /** The openid of the request's weixin{appid, code}, or null when either is missing. */
    private static String openid(JsonObject req) {
        JsonObject weixin = req.has("weixin") ? req.getAsJsonObject("weixin") : null;
        String code = GameServer.str(weixin, "code");
        return GameServer.str(weixin, "appid").isEmpty() || code.isEmpty() ? null : "o_" + code;
    }

    /** A WeChat user not seen before gets a new account (created "1"); a known one logs in to its account. */
    private JsonObject login(JsonObject req) {
        String openid = openid(req);
        if (openid == null) {
            return GameServer.error("微信授权失败，请重试");
        }
        Accounts.Account a = accounts.byOpenid(openid);
        boolean created = a == null;
        if (created) {
            a = accounts.create(null, null);
            a.name = "wx" + a.uid;
            a.openid = openid;
        }
        return accounts.loginAnswer(a, created);
    }

    /** Binds the WeChat user to the logged-in account. */
    private JsonObject bind(JsonObject req) {
        Accounts.Account a = accounts.authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        String openid = openid(req);
        if (openid == null) {
            return GameServer.error("微信授权失败，请重试");
        }
        Accounts.Account other = accounts.byOpenid(openid);
        if (other != null && other != a) {
            return GameServer.error("该微信已绑定其他账号");
        }
        if (!a.openid.isEmpty() && !a.openid.equals(openid)) {
            return GameServer.error("该账号已绑定其他微信");
        }
        a.openid = openid;
        return GameServer.answer("ok").json;
    }
}
