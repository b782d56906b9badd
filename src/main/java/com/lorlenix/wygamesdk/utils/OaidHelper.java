/*
 * Obtains the device's anonymous advertising ID (OAID) through the MdidSdkHelper SDK and shares it
 * through a static field. init, on API levels above 21, first calls initSdk via logOaidResult,
 * which registers this object as the identifier listener, and then starts OaidInitializer
 * separately. The SDK later calls OnSupport, which passes the supplier's OAID to the internal
 * callback. A non-empty value is stored in the static oaid, persisted through SpUtils under
 * AppInfoUtils.SP_OAID, and pushed to FusionUtil. getOaid returns "" until that happens, and again
 * after an empty result arrives.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.oaid.OaidInitializer;

/**
 * 设备匿名化标志
 */
public class OaidHelper implements IIdentifierListener {

    private static String oaid = "";

    /**
     * 初始化工作
     *
     * @param context 上下文
     */
    private int initSdk(Context context) {
        // If InitSdk throws NullPointerException, 0 is returned and logged. Any other exception
        // propagates out of init.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (NullPointerException e) {
            LogUtils.info("oaid init error:" + e);
        }
        return errCode;
    }


    /**
     * The callback is a final field set when the object is built, so OnSupport can always reach
     * it. It writes the class-wide static oaid, which every instance shares.
     */
    private final OaidCallback oaidCallback = new OaidCallback() {
        @Override
        public void onOaidResult(String oaid) {
            LogUtils.info("oaid: " + oaid);
            //成功获取到设备oaid
            if (!TextUtils.isEmpty(oaid)) {
                OaidHelper.oaid = oaid;
                // The value is persisted and forwarded only when it is non-empty, so an empty
                // result clears the in-memory copy but leaves the stored one in place.
                SpUtils.getInstance().putString(AppInfoUtils.SP_OAID, oaid);
                FusionUtil.getInstance().setOaid(OaidHelper.oaid);
            } else {
                // 未获取到oaid时置空
                OaidHelper.oaid = "";
            }
        }
    };

    /**
     * isSupported is ignored, and only the supplier's OAID is used. A null supplier leaves the
     * current value untouched.
     */
    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (oaidCallback != null) {
            oaidCallback.onOaidResult(oaid);
        }
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * 获取OAID相关接口初始化
     *
     * @param context 上下文
     */
    public void init(Application context) {
        // The check is strict, so API 21 itself is skipped and both initializers run only on API
        // 22 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            // MdidSdkHelper is started before OaidInitializer. A failure in OaidInitializer is
            // only logged and does not affect the listener registered here.
            logOaidResult(context);

            try {
                //初始化
                OaidInitializer.init(context);
            } catch (Exception e) {
                LogUtils.info("第三方oaid初始化异常：" + e);
            }
        }
    }

    /**
     * 展示OAID返回值
     *
     * @param context 上下文
     */
    public void logOaidResult(Context context) {
        LogUtils.warn("oaid return value: " + String.valueOf(initSdk(context)));
    }

    public interface OaidCallback {
        /**
         * @param oaid 广告标志符
         */
        void onOaidResult(String oaid);
    }
}
