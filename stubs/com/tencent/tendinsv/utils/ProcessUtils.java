/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's process check.
 */
package com.tencent.tendinsv.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
