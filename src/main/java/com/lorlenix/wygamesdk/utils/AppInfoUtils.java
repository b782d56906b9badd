package com.lorlenix.wygamesdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.wygamesdk.config.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 设备与应用信息
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class AppInfoUtils {

    /*InitUtil 保存服务器下发设备id 的 SP key 与文件名*/
    private static final String SP_DEVICE_ID = "DEFAULT_FILENAME_DEVICE_ID";
    private static final String FILE_DEVICE_ID = "wysdkdatadeviceid.xml";
    /*WyGame 保存 IMEI 的文件名*/
    private static final String FILE_IMEI = "wysdkdataimei.xml";
    /*上次取得的 oaid（OaidHelper 保存）*/
    static final String SP_OAID = "wy_oaid";

    private static Context context() {
        return SdkUtils.getAppContext();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // ---------------- 应用 ----------------

    public static String getAppName() {
        Context ctx = context();
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * 已安装的用户应用包名
     */
    public static List getAppList() {
        return getPackages(false);
    }

    /**
     * 已安装的系统应用包名
     */
    public static List getSystemAppList() {
        return getPackages(true);
    }

    private static List<String> getPackages(boolean system) {
        List<String> list = new ArrayList<>();
        List<PackageInfo> packages = context().getPackageManager().getInstalledPackages(0);
        if (packages == null) {
            return list;
        }
        for (PackageInfo info : packages) {
            boolean isSystem = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == system) {
                list.add(info.packageName);
            }
        }
        return list;
    }

    // ---------------- 设备标识 ----------------

    /**
     * 服务器下发并保存的设备id
     */
    public static String getDeviceId() {
        String id = SpUtils.getInstance().getString(SP_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = FileStore.read(FILE_DEVICE_ID);
        }
        return id;
    }

    /**
     * 外部存储中保存的 IMEI（需要存储权限）
     *
     * @param storageGranted 是否有外部存储权限
     */
    public static String getFallbackDeviceId(boolean storageGranted) {
        if (!storageGranted) {
            return "";
        }
        return FileStore.read(FILE_IMEI);
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String getImei() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(telephony().getImei());
            }
            return nonNull(telephony().getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSecondImei() {
        return getImeiForSlot(1);
    }

    public static String getImeiForSlot(int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(telephony().getImei(slot));
            }
            return getDeviceIdForSlot(slot);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMeid() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(telephony().getMeid());
            }
        } catch (Throwable e) {
            return "";
        }
        return "";
    }

    public static String getMeidForSlot(int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(telephony().getMeid(slot));
            }
        } catch (Throwable e) {
            return "";
        }
        return "";
    }

    public static String getDeviceIdForSlot(int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return nonNull(telephony().getDeviceId(slot));
            }
        } catch (Throwable e) {
            return "";
        }
        return "";
    }

    /**
     * 旧接口的设备号（IMEI 或 MEID），取不到时为 ""
     */
    public static String getLegacyDeviceId() {
        try {
            return nonNull(telephony().getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * meid、imei1、imei2
     */
    public static Map getDeviceIdMap() {
        Map<String, String> map = new HashMap<>();
        String meid = "";
        try {
            if (telephony().getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                meid = getLegacyDeviceId();
            }
        } catch (Throwable e) {
            meid = "";
        }
        map.put("meid", meid);
        map.put("imei1", getDeviceIdForSlot(0));
        map.put("imei2", getDeviceIdForSlot(1));
        return map;
    }

    public static String getAdid() {
        return nonNull(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getOaid() {
        return OaidHelper.getOaid();
    }

    public static String getStoredOaid() {
        return SpUtils.getInstance().getString(SP_OAID);
    }

    public static String getLocalOaid() {
        return getStoredOaid();
    }

    public static String getOaid2() {
        return getStoredOaid();
    }

    // ---------------- 设备信息 ----------------

    public static String getDeviceName() {
        String name = Settings.Global.getString(context().getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 系统版本（ROM 版本号）
     */
    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    /**
     * Android 版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getWifiName() {
        try {
            WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String ssid = info == null ? "" : nonNull(info.getSSID());
            if (ssid.equals(WifiManager.UNKNOWN_SSID)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneNumber() {
        try {
            return nonNull(telephony().getLine1Number());
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    // ---------------- 屏幕 ----------------

    private static DisplayMetrics displayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    public static int getRealScreenWidth() {
        return realMetrics().widthPixels;
    }

    public static int getRealScreenHeight() {
        return realMetrics().heightPixels;
    }

    public static int getRealWidth() {
        return getRealScreenWidth();
    }

    public static int getRealHeight() {
        return getRealScreenHeight();
    }

    public static int getMaxSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getMinSide() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static float getScreenDensity() {
        return displayMetrics().density;
    }

    public static String getDpiX() {
        return String.valueOf(displayMetrics().xdpi);
    }

    public static String getDpiY() {
        return String.valueOf(displayMetrics().ydpi);
    }

    public static int dp2px(int dp) {
        return (int) (dp * getScreenDensity() + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    /**
     * 全屏沉浸式
     */
    public static void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ---------------- 上报 ----------------

    /**
     * 上报打开/关闭（前台/后台）时间，需初始化下发 open_close 地址
     */
    public static void reportOpenApp(String openTime, String closeTime) {
        RetrofitUtils.getInstance().openCloseApp(RequestBuilder.getInstance().openCloseAppRequest(openTime, closeTime),
                reportObserver("open_close"));
    }

    /**
     * 进入前台 / 退到后台的时间
     */
    public static void reportActiveTime(String activeTime, String inactiveTime) {
        if (hasOpenCloseUrl()) {
            reportOpenApp(activeTime, inactiveTime);
        }
    }

    /**
     * 退出游戏的时间
     */
    public static void reportExitTime(String activeTime, String exitTime) {
        if (hasOpenCloseUrl()) {
            reportOpenApp(activeTime, exitTime);
        }
    }

    private static boolean hasOpenCloseUrl() {
        return !TextUtils.isEmpty(SdkConfig.openCloseAppUrl) || !TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlOpenCloseApp"));
    }

    /**
     * 上报正在运行的进程（boost），长度不超过 SdkConfig.boostMaxSize
     */
    public static void startBoost() {
        StringBuilder sb = new StringBuilder();
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(process.processName);
            }
        }
        int maxSize = SdkUtils.parseIntOrDefault(SdkConfig.boostMaxSize, 2048);
        String boost = sb.length() > maxSize ? sb.substring(0, maxSize) : sb.toString();
        RetrofitUtils.getInstance().boostSend(RequestBuilder.getInstance().boostSendRequest(boost), reportObserver("boost"));
    }

    /**
     * 上报游戏事件（adview 接口）
     */
    public static void reportEvent(String uid, String event, String cost, String context, String currency) {
        String remark = TextUtils.isEmpty(currency) ? context : context + "," + currency;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        RetrofitUtils.getInstance().adView(RequestBuilder.getInstance().adViewRequest(uid, event, cost, time, remark),
                reportObserver("adview"));
    }

    private static Observer<ResponseBody> reportObserver(final String name) {
        return new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                LogUtils.log(name + " reported");
                body.close();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(name + " report error: " + e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
