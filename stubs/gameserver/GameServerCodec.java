/*
 * Request/response codec of the game-server stand-in (the SDK's HTTP API), matching the client's
 * ResultTipUtils / WyObserver: body = Base64(UTF-8 JSON), header "sign" = hex MD5(body bytes + app secret).
 */
package gameserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class GameServerCodec {

    /** request header carrying the signature */
    public static final String SIGN_HEADER = "sign";

    /** path of the init call, relative to the SDK's base URL */
    public static final String INIT_PATH = "/sdk/init";

    private GameServerCodec() {
    }

    /** Request body bytes -> JSON text (plain JSON passes through). */
    public static String decodeRequest(byte[] body) {
        String text = new String(body, StandardCharsets.US_ASCII).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return new String(body, StandardCharsets.UTF_8);
        }
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /** Signature the client puts in the "sign" header for these body bytes. */
    public static String sign(byte[] body, String secret) {
        byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[body.length + secretBytes.length];
        System.arraycopy(body, 0, data, 0, body.length);
        System.arraycopy(secretBytes, 0, data, body.length, secretBytes.length);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the "sign" header matches the body and secret. */
    public static boolean checkSign(byte[] body, String signHeader, String secret) {
        return signHeader != null && sign(body, secret).equals(signHeader.toLowerCase());
    }

    /** Response JSON -> body bytes the client's WyObserver decodes. */
    public static byte[] encodeResponse(String json) {
        return Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
    }
}
