/*
 * Game-server stand-in: SMS codes (readable by tests; no SMS leaves), phone login, password reset and change, bind phone, real name.
 * A code is issued for one phone and one purpose (the SDK's "login", "bind_phone", "forget_pwd"), lives five
 * minutes on the server's clock and is used up by the call it was issued for. Accounts are the Accounts module's.
 */
package gameserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Phones {

    /** How long an SMS code stays valid. */
    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;

    /** One issued SMS code. */
    private static final class Code {
        final String code;
        final String purpose;
        final long expires;

        Code(String code, String purpose, long expires) {
            this.code = code;
            this.purpose = purpose;
            this.expires = expires;
        }
    }

    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();
    /** the last code issued to each phone */
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** how far the server's clock is ahead of the machine's */
    private volatile long clockOffset;

    Phones(GameServer server) {
        accounts = server.accounts;
        server.endpoint("/api/sms_code", (req, ex) -> smsCode(req));
        server.endpoint("/api/login_mobile", (req, ex) -> login(req));
        server.endpoint("/api/password_reset", (req, ex) -> resetPassword(req));
        server.endpoint("/api/password_change", (req, ex) -> changePassword(req));
        server.endpoint("/api/mobile", (req, ex) -> bindPhone(req));
        server.endpoint("/api/real_name", (req, ex) -> realName(req));
    }

    /** The phones module of this server (for tests: the codes sent, the clock). */
    public static Phones of(GameServer server) {
        return server.phones;
    }

    /** The last SMS code the server sent to this phone, or null (what the user reads on the phone). */
    public String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Lets time pass on the server (codes expire). */
    public void passTime(long millis) {
        clockOffset += millis;
    }

    /** The id of the account this phone is bound to, or null. */
    public String uidOf(String mobile) {
        Accounts.Account a = accounts.byMobile(mobile);
        return a == null ? null : a.uid;
    }

    /** Adds an account the user made with this password and bound this phone to earlier. */
    public void addAccount(String name, String password, String mobile) {
        accounts.create(name, Accounts.md5(password)).mobile = mobile;
    }

    /** The real name and ID number the account was verified with ("" when not verified). */
    public String[] realName(String uid) {
        Accounts.Account a = accounts.byUid(uid);
        return new String[]{a.realName, a.realId};
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** Error message when the code is not the one issued to this phone for this purpose or has expired; null when good. */
    private String checkCode(String mobile, String purpose, String code) {
        Code c = codes.get(mobile);
        if (c == null || !c.purpose.equals(purpose) || !c.code.equals(code)) {
            return "验证码错误";
        }
        if (now() > c.expires) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    private JsonObject smsCode(JsonObject req) {
        String mobile = GameServer.str(req, "mobile");
        String purpose = GameServer.str(req, "purpose");
        if (!isMobile(mobile)) {
            return GameServer.error("手机号格式错误");
        }
        if (purpose.equals("forget_pwd") && accounts.byMobile(mobile) == null) {
            return GameServer.error("该手机号未绑定账号");
        } else if (purpose.equals("bind_phone") && accounts.byMobile(mobile) != null) {
            return GameServer.error("该手机号已绑定其他账号");
        } else if (!purpose.equals("login") && !purpose.equals("forget_pwd") && !purpose.equals("bind_phone")) {
            return GameServer.error("验证码用途错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Code(code, purpose, now() + CODE_LIFETIME_MILLIS));
        return GameServer.answer("ok").json;
    }

    /** Phone + code login: the phone's account, made on the first login (created "1"). */
    private JsonObject login(JsonObject req) {
        String mobile = GameServer.str(req, "mobile");
        String error = checkCode(mobile, "login", GameServer.str(req, "sms_code"));
        if (error != null) {
            return GameServer.error(error);
        }
        codes.remove(mobile);
        Accounts.Account a = accounts.byMobile(mobile);
        if (a != null) {
            return accounts.loginAnswer(a, false);
        }
        a = accounts.create(null, null);
        a.mobile = mobile;
        return accounts.loginAnswer(a, true);
    }

    private JsonObject resetPassword(JsonObject req) {
        String mobile = GameServer.str(req, "mobile");
        String password = GameServer.str(req, "new_password");
        String error = checkCode(mobile, "forget_pwd", GameServer.str(req, "sms_code"));
        if (error != null) {
            return GameServer.error(error);
        }
        Accounts.Account a = accounts.byMobile(mobile);
        if (a == null) {
            return GameServer.error("该手机号未绑定账号");
        }
        if (password.isEmpty()) {
            return GameServer.error("新密码不能为空");
        }
        codes.remove(mobile);
        a.password = password;
        a.plainPassword = "";
        return GameServer.answer("ok").put2("user", GameServer.obj("name", a.name)).json;
    }

    private JsonObject changePassword(JsonObject req) {
        Accounts.Account a = accounts.authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        if (!a.password.equals(GameServer.str(req, "old_password"))) {
            return GameServer.error("原密码错误");
        }
        String password = GameServer.str(req, "new_password");
        if (password.isEmpty()) {
            return GameServer.error("新密码不能为空");
        }
        a.password = password;
        a.plainPassword = "";
        return GameServer.answer("ok").json;
    }

    private JsonObject bindPhone(JsonObject req) {
        Accounts.Account a = accounts.authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        String mobile = GameServer.str(req, "mobile");
        String error = checkCode(mobile, "bind_phone", GameServer.str(req, "sms_code"));
        if (error != null) {
            return GameServer.error(error);
        }
        if (accounts.byMobile(mobile) != null) {
            return GameServer.error("该手机号已绑定其他账号");
        }
        codes.remove(mobile);
        a.mobile = mobile;
        return GameServer.answer("ok").json;
    }

    private JsonObject realName(JsonObject req) {
        Accounts.Account a = accounts.authorised(req);
        if (a == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        String name = GameServer.str(req, "real_name");
        String id = GameServer.str(req, "real_id").toUpperCase();
        if (name.isEmpty()) {
            return GameServer.error("请填写真实姓名");
        }
        if (!isIdNumber(id)) {
            return GameServer.error("身份证号码校验失败");
        }
        a.realName = name;
        a.realId = id;
        return GameServer.answer("ok").json;
    }

    /** 18-digit resident ID (GB 11643): a plausible birth date and the ISO 7064 mod 11-2 check character. */
    static boolean isIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (year < 1900 || month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
