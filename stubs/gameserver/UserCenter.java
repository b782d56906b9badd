/*
 * Game-server stand-in: the user-centre web page (the SDK's sidebar loads it). Its links use the SDK's
 * wysdk:// page-to-app protocol (string resources wy_*_url, wy_app_*, wy_click_*, wy_copy_text,
 * wy_account_remove, wy_return_game); its script calls the SDK's JS object "WyGameSdk".
 */
package gameserver;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class UserCenter {
    /** Package and activity of the platform's box app the page offers to open. */
    static final String BOX_PACKAGE = "com.wanyu.xxbox";
    static final String BOX_ACTIVITY = BOX_PACKAGE + ".GiftActivity";

    private final GameServer server;

    UserCenter(GameServer server) {
        this.server = server;
        server.page("/user_center", this::center);
        server.page("/user_center/news", this::news);
    }

    /** The user centre for the token in the query; landscape=1 lays it out for a wide screen. */
    private String center(URI uri) {
        String token = query(uri, "token");
        String base = server.baseUrl();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户中心</title></head>"
                + "<body class=\"" + ("1".equals(query(uri, "landscape")) ? "landscape" : "portrait") + "\">"
                + "<h1>用户中心</h1><p id=\"token\">" + (token.isEmpty() ? "未登录" : escape(token)) + "</p>"
                + "<label><input id=\"auto\" type=\"checkbox\" checked"
                + " onchange=\"WyGameSdk.wyAutoSwitchLogin(this.checked)\">切换账号后打开登录</label><ul>"
                + link("wysdk://switch_account", "切换账号")
                + link("wysdk://re_login", "重新登录")
                + link("wysdk://bind_phone", "绑定手机")
                + link("wysdk://change_password", "修改密码")
                + link("wysdk://open_real_name?force=0", "实名认证")
                + link("wysdk://copy_text/" + encode(token), "复制令牌")
                + link("wysdk://call_phone/400-000-0000", "客服电话")
                + link("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1", "客服QQ")
                + link("wysdk://open_url/" + encode(base + "/service"), "客服中心")
                + link("wysdk://open_xxbox?package_name=" + BOX_PACKAGE + "&activity=" + BOX_ACTIVITY, "礼包盒子")
                + link("wysdk://open_center?url=" + encode(base + "/user_center/news"), "活动公告")
                + link("wysdk://open_center?url=" + encode(base + "/user_center/wechat"), "微信")
                + link("wysdk://account_remove", "注销账号")
                + link("wysdk://app_close", "返回游戏")
                + "</ul></body></html>";
    }

    private String news(URI uri) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动公告</title></head><body><h1>活动公告</h1>"
                + "<ul>" + link("wysdk://return_game", "返回用户中心") + link("wysdk://close_center", "关闭")
                + "</ul></body></html>";
    }

    private static String link(String href, String text) {
        return "<li><a href=\"" + escape(href) + "\">" + text + "</a></li>";
    }

    private static String query(URI uri, String key) {
        String q = uri.getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
