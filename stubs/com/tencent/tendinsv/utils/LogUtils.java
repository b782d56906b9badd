/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's internal logger:
 * writes the parts, joined by spaces, to the Android log.
 */
package com.tencent.tendinsv.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
