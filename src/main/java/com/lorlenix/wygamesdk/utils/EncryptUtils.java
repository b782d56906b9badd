package com.lorlenix.wygamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密（确定性的 MD5，重新登录时直接发送保存的值）
 */
public class EncryptUtils {

    public static String encrypt(String str) {
        if (str == null) {
            return "";
        }
        return md5Hex(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 小写十六进制 MD5
     */
    public static String md5Hex(byte[] data) {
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
}
