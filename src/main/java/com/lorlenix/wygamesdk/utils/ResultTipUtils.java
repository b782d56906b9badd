package com.lorlenix.wygamesdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.lorlenix.wygamesdk.config.SdkConfig;

import java.nio.charset.StandardCharsets;

/**
 * 请求编码、签名与响应解码
 * 请求体 = Base64(UTF-8 JSON)；签名 = MD5(请求体字节 + appSecret) 的小写十六进制
 */
public final class ResultTipUtils {

    private ResultTipUtils() {
    }

    public static byte[] encode(String json) {
        // NO_WRAP keeps the output free of line breaks, so the bytes signed are exactly the bytes
        // sent.
        return Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String sign(byte[] encoded) {
        String secret = SdkConfig.appSecret;
        if (TextUtils.isEmpty(secret)) {
            // Falls back to the stored secret when SdkConfig.appSecret is null or empty.
            secret = SpUtils.getInstance().getString("WY_APP_SECRET");
        }
        // With no secret found, only the encoded body is hashed.
        byte[] secretBytes = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[encoded.length + secretBytes.length];
        System.arraycopy(encoded, 0, data, 0, encoded.length);
        System.arraycopy(secretBytes, 0, data, encoded.length, secretBytes.length);
        return EncryptUtils.md5Hex(data);
    }

    /**
     * 明文 JSON 原样返回，否则按 Base64 解码
     */
    public static String decode(String text) {
        String trimmed = text.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            // Returns the untrimmed input, surrounding whitespace included.
            return text;
        }
        // DEFAULT accepts line breaks inside the Base64 text.
        return new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String parseAppId(String param) {
        return decode(param);
    }

    public static void showTip(String msg) {
        ToastUtils.show(msg);
    }
}
