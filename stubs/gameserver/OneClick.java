/*
 * Game-server stand-in: the one-click (carrier) login. It plays the game server and the number-verification
 * services behind it (Tencent Cloud for "qcloud", Aliyun for "aliyun"): the carriers' tokens (issued here, see
 * Carrier) are exchanged once for the phone number, whose account is logged in, created if new.
 */
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OneClick {
    /** how long a carrier token stays good */
    static final long TOKEN_LIFE_MS = 10 * 60 * 1000;
    private static final Map<String, Issued> TOKENS = new ConcurrentHashMap<>();
    private final Accounts accounts;

    /** The app's keys with the one-click vendors, as the init answer gives them; null = not set up with that vendor. */
    public volatile String aliyunSecret;
    public volatile String qcloudSecret;

    OneClick(GameServer server, String appId) {
        this.accounts = server.accounts;
        aliyunSecret = "aliyun-" + appId;
        qcloudSecret = "qcloud-" + appId;
        server.endpoint("/api/login_one_click", (req, ex) -> login(req));
    }

    /** {token, type "aliyun" | "qcloud"}: the phone's account logs in, created if new. */
    private JsonObject login(JsonObject req) {
        String type = GameServer.str(req, "type");
        String token = GameServer.str(req, "token");
        String number;
        if ("aliyun".equals(type) && aliyunSecret != null) {
            number = redeem(token);
        } else if ("qcloud".equals(type) && qcloudSecret != null) {
            number = redeem(carrierToken(token, qcloudSecret));
        } else {
            return GameServer.error("未开通该一键登录方式");
        }
        if (number == null) {
            return GameServer.error("一键登录凭证无效，请使用其他方式登录");
        }
        Accounts.Account account = accounts.byMobile(number);
        boolean created = account == null;
        if (created) {
            account = accounts.create(null, null);
            account.mobile = number;
        }
        return accounts.loginAnswer(account, created);
    }

    /** The init answer's extend: the vendors this app is set up with. */
    JsonObject extend() {
        JsonObject extend = new JsonObject();
        if (aliyunSecret != null) {
            extend.add("aliyun", GameServer.obj("one_click_secret", aliyunSecret).json);
        }
        if (qcloudSecret != null) {
            extend.add("qcloud", GameServer.obj("one_click_secret", qcloudSecret).json);
        }
        return extend;
    }

    /** A single-use token for this phone number, as a carrier hands it out. */
    public static String issue(String number) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new Issued(number, System.currentTimeMillis() + TOKEN_LIFE_MS));
        return token;
    }

    /** The number a carrier token stands for, once; null when unknown, used or expired. */
    static String redeem(String token) {
        Issued issued = token == null ? null : TOKENS.remove(token);
        return issued == null || issued.expires < System.currentTimeMillis() ? null : issued.number;
    }

    /**
     * Tencent Cloud's side of the tendinsv SDK's token "A<type>[appId]-<base64url(AES(json))>": the carrier token
     * (json "tk") when the SDK made it with this app's key (json "ap"; AES key and IV from the key's MD5), else null.
     */
    static String carrierToken(String token, String appKey) {
        try {
            String body;
            if (token.startsWith("-", 2)) {
                body = token.substring(3);
            } else if (token.startsWith(appKey + "-", 2)) {
                body = token.substring(3 + appKey.length());
            } else {
                return null;
            }
            String keyIv = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8))));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyIv.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(keyIv.substring(16).getBytes(StandardCharsets.UTF_8)));
            JsonObject json = JsonParser.parseString(new String(cipher.doFinal(Base64.getUrlDecoder().decode(body)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return appKey.equals(GameServer.str(json, "ap")) ? GameServer.str(json, "tk") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static final class Issued {
        final String number;
        final long expires;

        Issued(String number, long expires) {
            this.number = number;
            this.expires = expires;
        }
    }
}
