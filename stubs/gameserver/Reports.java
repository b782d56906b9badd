/*
 * Game-server stand-in: role info and the SDK's reports (ad views, test reports, and the init actions'
 * installed-app list, open/close times and boost), plus the pages the init's actions name: the update package and
 * the H5 game.
 */
package gameserver;

import static gameserver.GameServer.answer;
import static gameserver.GameServer.error;
import static gameserver.GameServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reports {
    /** Targets of the init actions app_list, open_close and boost (a test adds the actions to initActions). */
    public static final String APP_LIST = "/report/app_list", OPEN_CLOSE = "/report/open_close", BOOST = "/report/boost";
    /** The update package served on GET. */
    public static final String UPDATE_APK = "/download/xxgame-update.apk";
    /** The H5 game page (the init's trampoline target): its script calls the SDK's WyGameSdk bridge. */
    public static final String H5_GAME = "/h5/game.html";

    /** Role reports as stored: {uid, server, role, level, name}, in order. */
    public final List<JsonObject> roles = Collections.synchronizedList(new ArrayList<>());
    /** Each role's level: "<uid>/<server>/<role>" -> level. */
    public final Map<String, String> levels = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The other reports, each {uid or device, ...} as stored, by kind ("adview", "test_report", "app_list", "open_close", "boost"). */
    public final Map<String, List<JsonObject>> received = Collections.synchronizedMap(new LinkedHashMap<>());

    private final GameServer server;

    Reports(GameServer server) {
        this.server = server;
        server.endpoint("/api/role", (req, ex) -> role(req));
        server.endpoint("/api/adview", (req, ex) -> adView(req));
        server.endpoint("/api/test_report", (req, ex) -> testReport(req));
        server.endpoint(APP_LIST, (req, ex) -> device(req, "app_list", "app_list", "sys_list"));
        server.endpoint(OPEN_CLOSE, (req, ex) -> device(req, "open_close", "open", "close"));
        server.endpoint(BOOST, (req, ex) -> device(req, "boost", "boost"));
        server.page(UPDATE_APK, uri -> "xxgame update package " + uri.getPath());
        server.page(H5_GAME, uri -> "<html><body><script>"
                + "function wyLogin_Success_Callback(uid, token) { document.title = 'uid ' + uid; }"
                + "function wyLogin_Fail_Callback(error) { document.title = error; }"
                + "function wyPay_Success_Callback(data) { document.title = 'paid ' + data; }"
                + "function wyPay_Fail_Callback(error) { document.title = error; }"
                + "function wySwitchAccountListener() { WyGameSdk.wyLogin(); }"
                + "</script><button onclick='WyGameSdk.wyLogin()'>登录</button></body></html>");
    }

    /** The reports of this server (tests read them). */
    public static Reports of(GameServer server) {
        return server.reports;
    }

    /** Reports of one kind received so far. */
    public List<JsonObject> received(String kind) {
        return received.getOrDefault(kind, Collections.emptyList());
    }

    private JsonObject role(JsonObject req) {
        String uid = str(req.getAsJsonObject("user"), "id");
        JsonObject role = req.getAsJsonObject("role");
        String sid = str(role, "server"), rid = str(role, "id"), level = str(role, "level");
        if (!server.accounts.exists(uid)) {
            return error("用户不存在");
        }
        if (sid.isEmpty() || rid.isEmpty() || !level.matches("\\d+")) {
            return error("角色信息不完整");
        }
        JsonObject stored = GameServer.obj("uid", uid).put2("server", sid).put2("role", rid).put2("level", level)
                .put2("name", str(role, "name")).json;
        roles.add(stored);
        levels.put(uid + "/" + sid + "/" + rid, level);
        return answer("ok").json;
    }

    private JsonObject adView(JsonObject req) {
        String uid = str(req.getAsJsonObject("user"), "id");
        JsonObject ad = req.getAsJsonObject("adview");
        if (!server.accounts.exists(uid)) {
            return error("用户不存在");
        }
        if (ad == null || str(ad, "type").isEmpty()) {
            return error("广告类型为空");
        }
        store("adview", GameServer.obj("uid", uid).put2("type", str(ad, "type")).put2("count", str(ad, "count"))
                .put2("time", str(ad, "time")).put2("remark", str(ad, "remark")).json);
        return answer("ok").json;
    }

    private JsonObject testReport(JsonObject req) {
        JsonObject data = req.getAsJsonObject("data");
        if (data == null || str(data, "type").isEmpty()) {
            return error("上报类型为空");
        }
        store("test_report", GameServer.obj("device", str(req.getAsJsonObject("device"), "id"))
                .put2("type", str(data, "type")).put2("content", str(data, "content")).json);
        return answer("ok").json;
    }

    /** A device report: the named fields of the request, under the device id. */
    private JsonObject device(JsonObject req, String kind, String... fields) {
        String device = str(req.getAsJsonObject("device"), "id");
        if (device.isEmpty()) {
            return error("设备ID为空");
        }
        GameServer.Obj stored = GameServer.obj("device", device);
        for (String field : fields) {
            JsonElement value = req.get(field);
            if (value != null) {
                stored.put2(field, value);
            }
        }
        store(kind, stored.json);
        return answer("ok").json;
    }

    private void store(String kind, JsonObject report) {
        synchronized (received) {
            received.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(report);
        }
    }
}
