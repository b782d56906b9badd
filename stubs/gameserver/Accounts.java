/*
 * Game-server stand-in: accounts and tokens: guest, account and token logins, register, account removal.
 * Accounts live in memory. Passwords are kept as the SDK sends them (EncryptUtils: hex MD5 of the plain text);
 * every login issues the account a new token, which the token login and the calls made as a user check.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Accounts {

    /** One account of the app. */
    static final class Account {
        final String uid;
        String name;
        /** hex MD5 of the plain password, as the SDK sends it */
        String password;
        /** the plain password when the server made it up (guest, phone...), shown to the user; "" otherwise */
        String plainPassword = "";
        String token = "";
        String mobile = "";
        /** WeChat openid or one-click phone, for the modules that log in by them */
        String openid = "";
        String realName = "";
        String realId = "";
        /** device id of the guest account */
        String device = "";

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private final Map<String, Account> byUid = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100001);

    /** Follow-up action "mobile" the login answers carry while the account has no phone: "" none, "0" asked, "1" forced. */
    public volatile String mobileAction = "";
    /** Follow-up action "real_name" the login answers carry while the account is not verified: "" none, "0", "1". */
    public volatile String realNameAction = "";
    /** When set, the login answers carry the "subscribe" action (MQTT push after login). */
    public volatile boolean subscribe;

    Accounts(GameServer server) {
        server.endpoint("/api/login_guest", (req, ex) -> guest(req));
        server.endpoint("/api/login", (req, ex) -> login(req));
        server.endpoint("/api/login_token", (req, ex) -> tokenLogin(req));
        server.endpoint("/api/register", (req, ex) -> register(req));
        server.endpoint("/api/account_remove", (req, ex) -> remove(req));
    }

    /** The accounts module of this server (for tests: knobs and state). */
    public static Accounts of(GameServer server) {
        return server.accounts;
    }

    // ---- API for the other modules (Phones, Wechat, OneClick, ...) ----

    /** Creates an account; a null name gets one made up, a null password a made-up plain one (kept in plainPassword). */
    Account create(String name, String password) {
        String uid = String.valueOf(nextUid.getAndIncrement());
        String plain = "";
        if (password == null) {
            plain = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            password = md5(plain);
        }
        Account account = new Account(uid, name != null ? name : "wy" + uid, password);
        account.plainPassword = plain;
        byUid.put(uid, account);
        return account;
    }

    Account byUid(String uid) {
        return byUid.get(uid);
    }

    Account byName(String name) {
        for (Account a : byUid.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    Account byMobile(String mobile) {
        for (Account a : byUid.values()) {
            if (!mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    Account byOpenid(String openid) {
        for (Account a : byUid.values()) {
            if (!openid.isEmpty() && a.openid.equals(openid)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose id and current token the request's user{id, token} carries, else null. */
    Account authorised(JsonObject request) {
        JsonObject user = request.has("user") ? request.getAsJsonObject("user") : null;
        Account a = byUid.get(GameServer.str(user, "id"));
        return a != null && !a.token.isEmpty() && a.token.equals(GameServer.str(user, "token")) ? a : null;
    }

    /** Gives the account a new token (the old one stops working) and returns it. */
    String issueToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    /** The login answer: issues a token; {status, user{id, token, name, password, created}, actions[]}. */
    JsonObject loginAnswer(Account a, boolean created) {
        JsonArray actions = new JsonArray();
        if (subscribe) {
            actions.add(GameServer.obj("type", "subscribe").put2("force", "0").json);
        }
        if (!mobileAction.isEmpty() && a.mobile.isEmpty()) {
            actions.add(GameServer.obj("type", "mobile").put2("force", mobileAction).json);
        }
        if (!realNameAction.isEmpty() && a.realId.isEmpty()) {
            actions.add(GameServer.obj("type", "real_name").put2("force", realNameAction).json);
        }
        return GameServer.answer("ok")
                .put2("user", GameServer.obj("id", a.uid).put2("token", issueToken(a)).put2("name", a.name)
                        .put2("password", a.plainPassword).put2("created", created ? "1" : "0"))
                .put2("actions", actions).json;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the account with this id exists. */
    public boolean exists(String uid) {
        return byUid.containsKey(uid);
    }

    /** The server ends the account's session (as when it signs in elsewhere): its token stops working. */
    public void endSession(String uid) {
        issueToken(byUid.get(uid));
    }

    // ---- endpoints ----

    /** A device's guest account: made on its first guest login (created "1"), the same one afterwards. */
    private JsonObject guest(JsonObject req) {
        String device = GameServer.str(req.getAsJsonObject("device"), "id");
        if (device.isEmpty()) {
            return GameServer.error("设备信息错误");
        }
        for (Account a : byUid.values()) {
            if (a.device.equals(device)) {
                return loginAnswer(a, false);
            }
        }
        Account a = create(null, null);
        a.name = "yk" + a.uid;
        a.device = device;
        return loginAnswer(a, true);
    }

    private JsonObject login(JsonObject req) {
        Account a = byName(GameServer.str(req, "username"));
        if (a == null) {
            return GameServer.error("账号不存在");
        }
        if (!a.password.equals(GameServer.str(req, "password"))) {
            return GameServer.error("密码错误");
        }
        return loginAnswer(a, false);
    }

    private JsonObject tokenLogin(JsonObject req) {
        Account a = authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        return loginAnswer(a, false);
    }

    private JsonObject register(JsonObject req) {
        String name = GameServer.str(req, "username");
        String password = GameServer.str(req, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return GameServer.error("账号或密码不能为空");
        }
        if (byName(name) != null) {
            return GameServer.error("账号已存在");
        }
        return loginAnswer(create(name, password), true);
    }

    private JsonObject remove(JsonObject req) {
        Account a = authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        byUid.remove(a.uid);
        return GameServer.answer("ok").put2("uid", a.uid).json;
    }
}
