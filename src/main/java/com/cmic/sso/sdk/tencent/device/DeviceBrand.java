/*
 * Converts the device's Build.BRAND string into a numeric vendor code: detectBrand classifies the
 * brand case-insensitively into Brand, and codeFor maps that to 0, 1 or -1.
 */
package com.cmic.sso.sdk.tencent.device;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceBrand {

    /**
     * 获取设备品牌标识
     * @return 0: Huawei, 1: Samsung, -1: Unknown
     */
    static int vendorCode() {
        return codeFor(detectBrand());

    }

    private static int codeFor(Brand brand) {
        switch (brand) {
            case HUAWEI:
                return 0;
            case SAMSUNG:
                return 1;
            default:
                // Reached only for UNKNOWN, so a brand such as "xiaomi" yields -1.
                return -1;
        }
    }

    private static Brand detectBrand() {
        String brand = Build.BRAND;
        // Whole-string match ignoring case: "SAMSUNG" matches, but any other brand string falls
        // through to UNKNOWN.
        if (brand.equalsIgnoreCase("samsung")) {
            return Brand.SAMSUNG;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            return Brand.HUAWEI;
        }
        return Brand.UNKNOWN;
    }

    public enum Brand {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }
}
