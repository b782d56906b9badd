/*
 * Game-server stand-in: the one-click (carrier) login. It plays the game server and the number-verification
 * services behind it (Tencent Cloud for "qcloud", Aliyun for "aliyun"): the carriers' tokens (issued here, see
 * Carrier) are exchanged once for the phone number, whose account is logged in, created if new.
 */
package gameserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OneClick {
    /** how long a carrier token stays good */
    static final long TOKEN_LIFE_MS = 10 * 60 * 1000;
    private static final Map<String, Issued> TOKENS = new ConcurrentHashMap<>();

    /** The app's keys with the one-click vendors, as the init answer gives them; null = not set up with that vendor. */
    public volatile String aliyunSecret;
    public volatile String qcloudSecret;

    OneClick(GameServer server, String appId) {
        aliyunSecret = "aliyun-" + appId;
        qcloudSecret = "qcloud-" + appId;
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

    private static final class Issued {
        final String number;
        final long expires;

        Issued(String number, long expires) {
            this.number = number;
            this.expires = expires;
        }
    }
}
