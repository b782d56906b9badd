/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's internal logger:
 * writes the parts, joined by spaces, to the Android log.
 */
package com.tencent.tendinsv.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        Log.d(tag, sb.toString());
    }
}
