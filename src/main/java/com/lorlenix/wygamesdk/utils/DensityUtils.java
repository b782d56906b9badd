package com.lorlenix.wygamesdk.utils;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * SdkUtils.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
