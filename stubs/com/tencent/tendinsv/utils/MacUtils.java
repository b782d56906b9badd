/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's MAC address reader; Android answers none to apps.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;

public class MacUtils {

    public static String getMacAddress(Context context) {
        return "";
    }
}
