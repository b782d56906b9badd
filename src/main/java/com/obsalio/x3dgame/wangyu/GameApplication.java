/*
 * Application subclass that runs the SDK's appInit at startup and keeps a main-thread Handler for
 * static access.
 */
package com.obsalio.x3dgame.wangyu;

import android.os.Handler;

import com.lorlenix.wygamesdk.app.WyApplication;

public class GameApplication extends WyApplication {
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        WyApplication.getInstance().appInit(this);
        sHandler = new Handler();
    }

    public static Handler getsHandler() {
        return sHandler;
    }
}
