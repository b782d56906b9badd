package com.lorlenix.wygamesdk.utils.oaid;

import android.app.Application;

import com.lorlenix.wygamesdk.utils.LogUtils;

/**
 * 第三方 OAID 库的初始化入口。本包未集成第三方 OAID 库，OAID 只来自 MSA（OaidHelper）。
 */
public class OaidInitializer {

    public static void init(Application application) {
        LogUtils.info("third-party oaid: none in this build (" + application.getPackageName() + ")");
    }
}
