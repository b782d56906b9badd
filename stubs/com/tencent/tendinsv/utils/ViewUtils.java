/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's view helpers.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.widget.Toast;

public class ViewUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
