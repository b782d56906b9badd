/*
 * Collects device and SIM details: local IPv4 address, IMEI per slot, SIM serial, subscriber ID,
 * carrier label, MAC, app name and build display string. The subscriber ID and SIM serial are
 * cached in static fields. IMEI and MAC values are kept both in a cache file through CacheUtils
 * and in preferences through PreferenceUtils; the save methods fill these, and getDefaultImei and
 * getDeviceMac only read the preferences. getOperatorType chooses its source from the "cmccfn"
 * preference and can fall back to the SIM operator code, then to the subscriber ID prefix. Most
 * lookups catch their exceptions and return an empty, sentinel or default value instead.
 */
package com.tencent.tendinsv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.tencent.auth.AuthnHelper;

import auth.login.SdkConfig;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfoUtils {
    /**
     * 当前网络类型下是否已查询过 subscriberId 的标记
     */
    public static String subscriberIdState = "";

    /**
     * Keeps its last value when a query returns null or throws, so it can hold a result from an
     * earlier network type.
     */
    public static String subscriberId = "";

    /**
     * "1" means not yet read; getSimSerialNumber queries again while it holds this value.
     */
    static String simSerialNumber = "1";

    /**
     * 上次查询 subscriberId 时的网络类型
     */
    private static int lastNetworkType = -999;

    /**
     * 获取sdk版本号
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static String getLocalIpAddress() {
        String s = "";
        try {
            // When featureD is off, nothing is queried and "" is returned.
            if (SdkConfig.featureD) {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() &&
                                inetAddress instanceof Inet4Address) {
                            // Each match overwrites the previous one, so the result is the last
                            // non-loopback IPv4 address over all interfaces.
                            s = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ignored) {

        }
        return s;
    }

    /**
     * 根据获取imei 如果获取不到，返回""
     */
    public static String getImeiBySlot(Context context, int slotId) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The slot-indexed getImei is looked up by reflection. Any failure, such as a missing
            // method or a refused call, leaves "". A null from the call is returned as null.
            Method method = tm.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(tm, slotId);
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 检查权限
     */
    public static void checkPermissions(Context context, String[] permissions) {
        try {
            for (String permission : permissions) {
                boolean flag = DeviceInfoUtils.hasPermission(context, permission);
                if (flag) {
                    LogUtils.debug("CheckPermissionNSVTask", "getPermission success:", permission);
                } else {
                    LogUtils.debug("CheckPermissionNSVTask", "getPermission lacks:", permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "getPermission Exception_e:", e);
        }
    }


    public static void runOnMainThread(final Runnable runnable) {
        // On the main thread the runnable runs at once. Otherwise it is posted, and this method
        // returns before it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static synchronized boolean checkProcess(Context context) {
        // Defaults to true, so a failing ProcessUtils check treats the caller as the main process.
        boolean result = true;
        try {
            result = ProcessUtils.isMainProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "checkProcess Exception", e);
        }
        return result;
    }

    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;

    }


    /**
     * Returns null on failure. If the app label is not a string resource, labelRes is 0 and
     * getString throws, which also gives null.
     */
    public static synchronized String getAppName(Context context) {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            Resources resources = context.getResources();
            applicationName = resources.getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "getAppName  Exception_e=", e);
        }
        return applicationName;
    }

    public static String getDisplayVersion() {
        String displayVersion = "";
        try {
            if (StringUtils.isNotEmpty(Build.DISPLAY)) {
                displayVersion = Build.DISPLAY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "getDisplayVersion  Exception_e=", e);
        }
        return displayVersion;
    }


    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber(Context context) {
        // The query runs only while the cache holds "1". If READ_PHONE_STATE is not granted, the
        // value stays "1" and later calls try again.
        if ("1".equals(simSerialNumber)) {
            try {
                if (DeviceInfoUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // getSimSerialNumber is called twice: once to test it for null and once to
                    // store it. A null or empty serial falls back to "1".
                    simSerialNumber = (telephonyManager != null ? telephonyManager.getSimSerialNumber() : null) != null ? telephonyManager.getSimSerialNumber() : "1";
                    if (StringUtils.isEmpty(simSerialNumber)) {
                        simSerialNumber = "1";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("ExceptionNSVTask", "getSIMSerial  Exception_e=", e);
            }
        }
        return simSerialNumber;
    }

    public static String getOperatorType(Context context) {
        try {
            String operator = "Unknown_Operator";

            AuthnHelper authn = AuthnHelper.getInstance(context);
            // optString gives "" when the key is missing, so the switch below never sees null.
            String operatorType = authn.getNetworkType(context).optString("operatortype");
            String cmccfn = PreferenceUtils.getString(context, "cmccfn", "1");
            // With "2", only operatortype codes 1 to 3 are used, and any other code stays
            // "Unknown_Operator" without a fallback.
            if ("2".contentEquals(cmccfn)) {
                switch (operatorType) {
                    case "1":
                        operator = "CMCC";
                        break;
                    case "2":
                        operator = "CUCC";
                        break;
                    case "3":
                        operator = "CTCC";
                        break;
                }
            } else if ("1".contentEquals(cmccfn)) {
                if (StringUtils.isNotEmpty(operatorType)) {
                    switch (operatorType) {
                        case "1":
                            operator = "CMCC";
                            break;
                        case "2":
                            operator = "CUCC";
                            break;
                        case "3":
                            operator = "CTCC";
                            break;
                    }
                } else {
                    operator = getOperatorByMccMnc(context);
                }
            } else {
                operator = getOperatorByMccMnc(context);
            }
            return operator;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "getOperatorType  Exception_e=", e);
        }
        return "Unknown_Operator";
    }

    /**
     * 获取缓存的imei，获取不到时返回""
     */
    @SuppressLint("MissingPermission")
    public static String getDefaultImei(Context context) {
        String i = "";
        try {
            //根据当前网络类型，返回指定的卡槽1或者2的imei
            String stored;
            // Network type 0 selects the slot-one value, and every other type selects slot two.
            if (NetworkUtils.getNetworkType(context) == 0) {
                stored = DeviceInfoUtils.getStoredImei1(context);
            } else {
                stored = DeviceInfoUtils.getStoredImei2(context);
            }
            // The getters strip the stored prefixes, so the "i_-1" and "i2_-1" markers become "-1"
            // here and are treated as no value, giving "".
            if (!StringUtils.isEmpty(stored) && !"-1".equals(stored)) {
                i = stored;
            }
            LogUtils.info("LogInfoNSVTask", "i_DefaultData", i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getDeviceMac(Context context) {
        String m = null;
        try {
            m = PreferenceUtils.getString(context, "deviceMac", null);
            // Drops the first two characters. Unlike getDefaultImei, the "m_-1" marker comes back
            // as "-1" rather than being filtered. The result is null when nothing is stored.
            if (StringUtils.isNotEmpty(m)) {
                m = m.substring(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.info("LogInfoNSVTask", "m_", m);
        return m;
    }

    public static void saveImei1(Context context) {
        try {
            // The cache file wins. When it already has a value, the method skips to the end and
            // copies that value into the "deviceImei1" preference.
            String i1 = CacheUtils.read(context, SdkConfig.jmInfoPath, SdkConfig.infoFilePrefix);
            if (StringUtils.isEmpty(i1)) {
                i1 = PreferenceUtils.getString(context, "deviceImei1", null);
                if (StringUtils.isNotEmpty(i1)) {
                    // "i_-1" marks an earlier lookup that found nothing, so the device is not
                    // queried again.
                    if ("i_-1".equals(i1)) {
                        return;
                    }
                    // A real value in the preference is written back to the cache file.
                    CacheUtils.write(context, i1, SdkConfig.jmInfoPath);
                    return;
                } else {
                    // Without featureB or READ_PHONE_STATE, nothing is stored, so a later call
                    // tries again.
                    if (SdkConfig.featureB && DeviceInfoUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                        String system = getImeiBySlot(context, 0);
                        LogUtils.info("LogInfoNSVTask", "i_getSystem", system);
                        if (StringUtils.isNotEmpty(system)) {
                            i1 = SdkConfig.infoFilePrefix + system;
                            PreferenceUtils.putString(context, "deviceImei1", i1);
                            CacheUtils.write(context, i1, SdkConfig.jmInfoPath);
                            return;
                        } else {
                            // An empty slot-0 result stores only the marker, in the preference,
                            // through the write after this block; the cache file stays empty.
                            i1 = "i_-1";
                        }
                    } else {
                        return;
                    }
                }
            }
            PreferenceUtils.putString(context, "deviceImei1", i1);
        } catch (Exception e) {

        }
    }

    public static void saveImei2(Context context) {
        try {
            // Follows the same steps as saveImei1, but for slot 1, the "deviceImei2" key and the
            // "i2_-1" marker.
            String i2 = CacheUtils.read(context, SdkConfig.jmInfo2Path, SdkConfig.info2FilePrefix);
            if (StringUtils.isEmpty(i2)) {
                i2 = PreferenceUtils.getString(context, "deviceImei2", null);
                if (StringUtils.isNotEmpty(i2)) {
                    if ("i2_-1".equals(i2)) {
                        return;
                    }
                    CacheUtils.write(context, i2, SdkConfig.jmInfo2Path);
                    return;
                } else {
                    if (SdkConfig.featureB && DeviceInfoUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                        String system = getImeiBySlot(context, 1);
                        LogUtils.info("LogInfoNSVTask", "i2_getSystem", system);
                        if (StringUtils.isNotEmpty(system)) {
                            i2 = SdkConfig.info2FilePrefix + system;
                            PreferenceUtils.putString(context, "deviceImei2", i2);
                            CacheUtils.write(context, i2, SdkConfig.jmInfo2Path);
                            return;
                        } else {
                            i2 = "i2_-1";
                        }
                    } else {
                        return;
                    }
                }
            }
            PreferenceUtils.putString(context, "deviceImei2", i2);
        } catch (Exception e) {


        }
    }

    public static void saveMac(Context context) {
        // Follows the same steps as saveImei1, using featureC and MacUtils instead of a permission
        // check. It has no try block, so exceptions reach the caller.
        String m = CacheUtils.read(context, SdkConfig.jmMonitorPath, SdkConfig.monitorFilePrefix);
        if (StringUtils.isEmpty(m)) {
            m = PreferenceUtils.getString(context, "deviceMac", null);
            if (StringUtils.isEmpty(m)) {
                if (!SdkConfig.featureC) {
                    return;
                }
                String system = MacUtils.getMacAddress(context);
                LogUtils.info("LogInfoNSVTask", "m_getSystem", system);
                if (!StringUtils.isNotEmpty(system)) {
                    // The failure marker goes only to the preference, and returning here skips the
                    // cache file write.
                    m = "m_-1";
                    PreferenceUtils.putString(context, "deviceMac", m);
                    return;
                }
                m = SdkConfig.monitorFilePrefix + system;
                PreferenceUtils.putString(context, "deviceMac", m);
            } else {
                if ("m_-1".equals(m)) {
                    return;
                }
            }
            CacheUtils.write(context, m, SdkConfig.jmMonitorPath);
        } else {
            // A value from the cache file is copied into the preference so that getDeviceMac can
            // read it.
            PreferenceUtils.putString(context, "deviceMac", m);
        }
    }

    /**
     * Maps a five-digit SIM operator code to one of three labels. The sentinels "-2" and "-1", "",
     * and any unlisted code give "Unknown_Operator".
     */
    private static String getOperatorByMccMnc(Context context) {
        String operator = "Unknown_Operator";
        try {
            String mccMnc = getSimOperatorCode(context);
            if (mccMnc != null) {
                switch (mccMnc) {
                    case "46003":
                    case "46005":
                    case "46011":
                    case "46012":
                        operator = "CTCC";
                        break;
                    case "46001":
                    case "46006":
                    case "46009":
                    case "46010":
                        operator = "CUCC";
                        break;
                    case "46000":
                    case "46002":
                    case "46004":
                    case "46007":
                    case "46008":
                    case "46013":
                        operator = "CMCC";
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operator;
    }

    private static String getSimOperatorCode(Context context) {
        // "-2" is returned when there is no context or TelephonyManager, or when the SIM is not
        // ready.
        String defSimOperator = "-2";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String simOperator = telephonyManager.getSimOperator();
                // A null operator becomes "-1", which starts the subscriber ID fallback. An empty
                // string is not "-1", so it is returned as is.
                if (simOperator == null) {
                    simOperator = "-1";
                }
                if ("-1".equals(simOperator)) {
                    String imsi = getSubscriberId(context);
                    if (StringUtils.isNotEmpty(imsi)) {
                        // The first matching five-character prefix from 46000 to 46013 is
                        // returned. With no match, the method falls through and returns "-1".
                        if (imsi.startsWith("46000")) {
                            return "46000";
                        } else if (imsi.startsWith("46001")) {
                            return "46001";
                        } else if (imsi.startsWith("46002")) {
                            return "46002";
                        } else if (imsi.startsWith("46003")) {
                            return "46003";
                        } else if (imsi.startsWith("46004")) {
                            return "46004";
                        } else if (imsi.startsWith("46005")) {
                            return "46005";
                        } else if (imsi.startsWith("46006")) {
                            return "46006";
                        } else if (imsi.startsWith("46007")) {
                            return "46007";
                        } else if (imsi.startsWith("46008")) {
                            return "46008";
                        } else if (imsi.startsWith("46009")) {
                            return "46009";
                        } else if (imsi.startsWith("46010")) {
                            return "46010";
                        } else if (imsi.startsWith("46011")) {
                            return "46011";
                        } else if (imsi.startsWith("46012")) {
                            return "46012";
                        } else if (imsi.startsWith("46013")) {
                            return "46013";
                        }
                    }
                }
                return simOperator;
            }
        }
        return defSimOperator;
    }

    public static String getSubscriberId(Context context) {
        int netType = NetworkUtils.getNetworkType(context);
        // The cached value is reused only while the network type is unchanged and a query has run
        // for it.
        if (DeviceInfoUtils.lastNetworkType == netType && !StringUtils.isEmpty(DeviceInfoUtils.subscriberIdState)) {
            LogUtils.info("LogInfoNSVTask", "s_cache", DeviceInfoUtils.subscriberId);
        } else {
            DeviceInfoUtils.lastNetworkType = netType;
            // Marking the query done before it runs means a failure is not retried until the
            // network type changes.
            DeviceInfoUtils.subscriberIdState = "-1";
            try {
                if (DeviceInfoUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    Method method = null;

                    // On API level 21 the hidden getSubscriberId takes a long, and on other levels
                    // an int. The network type value is passed as the argument.
                    if (DeviceInfoUtils.sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
                        method = telephonyManager.getClass().getMethod("getSubscriberId", long.class);
                    } else {
                        method = telephonyManager.getClass().getMethod("getSubscriberId", int.class);
                    }
                    Object result = method.invoke(telephonyManager, DeviceInfoUtils.lastNetworkType);
                    if (result != null) {
                        DeviceInfoUtils.subscriberId = result.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.info("LogInfoNSVTask", "s_SystemApi", DeviceInfoUtils.subscriberId);
        }
        return DeviceInfoUtils.subscriberId;
    }

    private static String getStoredImei1(Context context) {
        String i = null;
        try {
            i = PreferenceUtils.getString(context, "deviceImei1", null);
            if (StringUtils.isNotEmpty(i)) {
                // Drops a two-character prefix and returns early, skipping the log below.
                return i.substring(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.info("LogInfoNSVTask", "i", i);
        return i;
    }

    private static String getStoredImei2(Context context) {
        String i = null;
        try {
            i = PreferenceUtils.getString(context, "deviceImei2", null);
            if (StringUtils.isNotEmpty(i)) {
                // Drops a three-character prefix, so "i2_-1" becomes "-1".
                i = i.substring(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.info("LogInfoNSVTask", "i2", i);
        return i;
    }
}
