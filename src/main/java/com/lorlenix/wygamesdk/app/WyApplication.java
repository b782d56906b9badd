/*
 * Application subclass that runs one-time SDK setup when the process creates it. onCreate calls
 * appInit, which initializes SdkUtils with the application, logs the SDK version, and then uses
 * FusionUtil's channelNum to choose which SdkConfig values go to fusionAssemblyRuleInit. When the
 * UI is hidden, onTrimMemory hides the float ball. A lazily created static instance is also
 * available through getInstance.
 */
package com.lorlenix.wygamesdk.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

/**
 * application 初始化
 */

public class WyApplication extends MultiDexApplication {
    /**
     * volatile so that the double-checked locking in getInstance never publishes a reference
     * before construction has finished.
     */
    private static volatile WyApplication sInstance = null;

    /**
     * Per-instance guard. It is set before any setup work, so a second call returns early even if
     * the first call failed partway.
     */
    private boolean isInit = false;

    public static WyApplication getInstance() {
        if (sInstance == null) {
            synchronized (WyApplication.class) {
                // The second check inside the lock means two threads racing on the first call
                // still create only one instance.
                if (sInstance == null) {
                    sInstance = new WyApplication();
                }
            }
        }
        return sInstance;
    }

    /**
     * app初始化
     */
    public void appInit(Application myApplication) {
        // A null argument returns before isInit is set, so a later call with a real application
        // still runs the setup.
        if (myApplication == null) {
            ToastUtils.show("application参数错误");
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;
        // Must run before the switch, because every branch reads SdkUtils.getAppContext().
        SdkUtils.init(myApplication);
        LogUtils.log("application init:" + SdkConfig.sdkVersion);
        // Each branch passes exactly five strings and pads unused positions with "". For example,
        // "2" passes fusionGdtUid and fusionGdtAppKey followed by three empty strings. Any
        // unmatched value falls to default and skips fusion init.
        switch (FusionUtil.getInstance().channelNum) {
            case "1":
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionTtAppId, SdkConfig.fusionTtChannelId, SdkConfig.packageId, "", "");
                break;
            case "2":
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionGdtUid, SdkConfig.fusionGdtAppKey, "", "", "");
                break;
            case "3":
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), "", "", "", "", "");
                break;
            case "4":
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionBdAppId, SdkConfig.fusionBdAppKey, "", "", "");
                break;
            case "5":
                // Case "5" makes two calls in this order: first the Uc values, then the same five
                // other-ad values that case "6" uses.
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionUcAppId, SdkConfig.fusionUcAppName, SdkConfig.fusionUcChannelId, "", "");
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionOtherAdParamOne, SdkConfig.fusionOtherAdParamTwo, SdkConfig.fusionOtherAdParamThree, SdkConfig.fusionOtherAdParamFour, SdkConfig.fusionOtherAdParamFive);
                break;
            case "6":
                FusionUtil.getInstance().fusionAssemblyRuleInit(SdkUtils.getAppContext(), SdkConfig.fusionOtherAdParamOne, SdkConfig.fusionOtherAdParamTwo, SdkConfig.fusionOtherAdParamThree, SdkConfig.fusionOtherAdParamFour, SdkConfig.fusionOtherAdParamFive);
                break;
            default:
                break;
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Calling super keeps MultiDexApplication's own setup in attachBaseContext.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInit(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //最小化
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            WyGameHandler.hideFloatBall();
        }
    }

}
