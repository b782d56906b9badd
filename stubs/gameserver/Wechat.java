/*
 * Game-server stand-in: WeChat login and bind, and the user centre's WeChat page (bind, share). A real server
 * trades WeChat's authorisation code for the WeChat user's openid at WeChat; here no call leaves, and each code
 * stands for one WeChat user (openid "o_" + code).
 */
package gameserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Wechat {
    private final GameServer server;
    private final Accounts accounts;

    Wechat(GameServer server) {
        this.server = server;
        accounts = server.accounts;
        server.endpoint("/api/login_weixin", (req, ex) -> login(req));
        server.endpoint("/api/weixin_auth", (req, ex) -> bind(req));
        server.page("/user_center/wechat", uri -> page());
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

    /** The user centre's WeChat page; its links use the SDK's wysdk:// protocol (wy_app_wx_login, wy_app_wx_share). */
    private String page() {
        String base = server.baseUrl();
        String appid = Base64.getEncoder().encodeToString(server.wechatAppId().getBytes(StandardCharsets.UTF_8));
        String image = encode(base + "/img/share.png");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信</title></head><body><h1>微信</h1><ul>"
                + link("wysdk://wx_login/" + appid, "绑定微信")
                + link("wysdk://wx_share?type=webpage&appid=" + appid + "&url=" + encode(base + "/invite")
                        + "&title=" + encode("一起来玩") + "&content=" + encode("送你新手礼包") + "&image=" + image, "分享给好友")
                + link("wysdk://wx_share?type=image&appid=" + appid + "&url=" + image, "分享图片")
                + link("wysdk://return_game", "返回用户中心")
                + "</ul></body></html>";
    }

    private static String link(String href, String text) {
        return "<li><a href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a></li>";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
