/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's string checks.
 */
package com.tencent.tendinsv.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
