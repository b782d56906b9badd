/*
 * Gathers build and channel parameters for the app once per process and serves them through
 * getters. The first getInstance builds the single instance, whose constructor runs
 * loadChannelInfo. For each key, loadChannelInfo first searches the multi-channel packaging
 * string, which comes from MCPTool.a or, if that is empty, from WyMcpTool.readChannelInfo. For
 * four core IDs it falls back to a properties file in assets when the packaging string gives only
 * the configured default. Every key, separator and file name is a string resource resolved through
 * SdkUtils, so SdkUtils.init must run before the first getInstance, or getAppContext throws. App
 * version and MAC address are read fresh on each call.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lorlenix.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Properties;

/**
 * 渠道信息
 */
public class ChannelInfo {

    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built instance.
     */
    private static volatile ChannelInfo instance;

    /**
     * All channel reads run synchronously here. If one throws, instance stays null and the next
     * getInstance tries again.
     */
    private ChannelInfo() {
        loadChannelInfo();
    }

    /**
     * 获取应用的版本号
     */
    public String getVersionCode() {
        String versionCode = "";
        try {
            // Prefixing "" turns the int versionCode into its decimal text, e.g. 12 becomes "12".
            // If the package lookup fails, the method returns "".
            versionCode = "" + SdkUtils.getAppContext().getPackageManager().
                    getPackageInfo(SdkUtils.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            versionName = SdkUtils.getAppContext().getPackageManager().
                    getPackageInfo(SdkUtils.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getSdkVersion() {
        return SdkUtils.sdkVersion;
    }

    /**
     * 兼容资源文件，读取资源文件的key value
     *
     * @param key          资源文件key
     * @param defaultValue 默认值
     */
    private String readAssetProperty(String key, String defaultValue) {
        String value = "";
        // The asset name is the same string resource that hasChannelInfoFile looks for.
        // try-with-resources closes the stream on every path, including the early returns.
        try (InputStream in = SdkUtils.getAppContext().getAssets().
                open(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_channel_info_file_name", "string")))) {
            Properties properties = new Properties();
            properties.load(in);
            // A missing or empty property falls back to defaultValue, so callers never get null
            // from a key that is absent from the file.
            value = properties.getProperty(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // value only changes just before the returns, so both failure paths in effect return
            // defaultValue.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 从多渠道打包信息中读取参数
     *
     * @param key          MCP参数
     * @param defaultValue 默认值
     */
    private String readMcpChannelInfo(String key, String defaultValue) {
        // The whole channel string is read again on every call, and loadChannelInfo calls this
        // once per key.
        String channelInfo = MCPTool.a(SdkUtils.getAppContext(), null, "");
        if (TextUtils.isEmpty(channelInfo)) {
            channelInfo = WyMcpTool.readChannelInfo(SdkUtils.getAppContext(), null, "");
        }
        //通过多个 separator 分隔字符串,构成一个数组
        String[] infoArray = channelInfo.split(SdkUtils.getStringById(SdkUtils.getResourceId("wy_channel_info_separator", "string"))); //将渠道信息按分隔符拆分
        // String.split treats the separator resource as a regular expression. An entry matches
        // when it contains the key anywhere, so the first entry with the key text, even inside its
        // value or inside a longer key, wins.
        for (String currInfo : infoArray) {
            if (currInfo.contains(key)) {
                // The result is everything after the first key/value separator. For an entry made
                // of the key, the separator and 42, the result is "42". If the separator is
                // missing, indexOf gives -1 and substring(0) returns the whole entry.
                int separatorIndex = currInfo.indexOf(SdkUtils.getStringById(SdkUtils.getResourceId("wy_separator", "string")));
                return currInfo.substring(separatorIndex + 1);
            }
        }
        return defaultValue;
    }

    /**
     * 获取渠道信息的单例
     */
    public static ChannelInfo getInstance() {
        // The first null check skips locking once the instance exists. The second one inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 加载渠道信息
     */
    private void loadChannelInfo() {
        // readMcpChannelInfo returns the default string exactly when no entry contains the key. An
        // entry whose value equals that default also triggers the asset fallback.
        channelCampaignId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_campaign_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))); //获取推广活动ID
        // The asset file is consulted only when it exists. Otherwise readAssetProperty would fail
        // to open it and give back the same default anyway.
        if (channelCampaignId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))) && hasChannelInfoFile()) {
            channelCampaignId = readAssetProperty(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_campaign_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")));
        }

        channelVersionId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_version_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))); //获取版本ID
        if (channelVersionId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))) && hasChannelInfoFile()) {
            channelVersionId = readAssetProperty(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_version_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")));
        }

        channelPackageId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_package_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))); //获取游戏包的id
        if (channelPackageId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))) && hasChannelInfoFile()) {
            channelPackageId = readAssetProperty(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_package_id", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")));
        }

        channelSdkVersion = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_sdk_version", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))); //获取游戏SDK的版本
        if (channelSdkVersion.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string"))) && hasChannelInfoFile()) {
            channelSdkVersion = readAssetProperty(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_sdk_version", "string")), SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")));
        }

        //广点通
        gdtUid = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_gdt_uid", "string")), ""); //获取广点通的UID
        // The ad-platform parameters use "" as their default and have no asset fallback, so a
        // missing key is stored as an empty string.
        gdtAppKey = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_gdt_app_key", "string")), ""); //获取广点通的AppKey

        //头条
        ttAppId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_tt_app_id", "string")), ""); //获取头条的APPID
        ttChannelId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_tt_channel_id", "string")), "");//获取头条的渠道ID

        //百度
        bdAppId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bd_app_id", "string")), ""); //获取百度的APPID
        bdAppKey = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bd_app_key", "string")), ""); //获取百度的AppKey

        //UC
        ucAppId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_uc_app_id", "string")), ""); //获取UC的APPID
        ucAppName = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_uc_app_name", "string")), ""); //获取UC的APPName
        ucChannelId = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_uc_channel_id", "string")), ""); //获取UC的渠道ID

        //其他广告参数1-5
        otherAdParamOne = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_other_ad_parameter_one", "string")), "");
        // The otherAdParam fields are public static. They are written when the single instance is
        // built and are shared by all code that reads or assigns them directly.
        otherAdParamTwo = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_other_ad_parameter_two", "string")), "");
        otherAdParamThree = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_other_ad_parameter_three", "string")), "");
        otherAdParamFour = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_other_ad_parameter_four", "string")), "");
        otherAdParamFive = readMcpChannelInfo(SdkUtils.getStringById(SdkUtils.getResourceId("wy_other_ad_parameter_five", "string")), "");
    }

    /**
     * assets目录下是否存在渠道信息文件
     */
    private boolean hasChannelInfoFile() {
        try {
            // list("") returns only top-level asset names, and the check is an exact match. A file
            // in a subfolder, or a listing that throws IOException, gives false.
            String[] assetNames = SdkUtils.getAppContext().getAssets().list(""); //获取assets目录下的所有文件及目录名
            for (String assetName : assetNames) {
                if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_channel_info_file_name", "string")).equals(assetName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 推广活动ID
     */
    private String channelCampaignId;

    /**
     * 游戏包ID
     */
    private String channelPackageId;

    /**
     * 游戏版本ID
     */
    private String channelVersionId;

    /**
     * 渠道SDK的版本
     */
    private String channelSdkVersion;

    /**
     * 广点通UID
     */
    private String gdtUid;

    /**
     * GDT APP Key
     */
    private String gdtAppKey;

    /**
     * tt AppID
     */
    private String ttAppId;

    /**
     * tt 渠道ID
     */
    private String ttChannelId;

    /**
     * bd AppID
     */
    private String bdAppId;

    /**
     * bd AppKey
     */
    private String bdAppKey;

    /**
     * UC AppID
     */
    private String ucAppId;

    /**
     * UC AppName
     */
    private String ucAppName;

    /**
     * UC ChannelID
     */
    private String ucChannelId;

    /**
     * 其他广告渠道的参数1
     */
    public static String otherAdParamOne;

    /**
     * 其他广告渠道的参数2
     */
    public static String otherAdParamTwo;

    /**
     * 其他广告渠道的参数3
     */
    public static String otherAdParamThree;

    /**
     * 其他广告渠道的参数4
     */
    public static String otherAdParamFour;

    /**
     * 其他广告渠道的参数5
     */
    public static String otherAdParamFive;

    public String getChannelCampaignId() {
        return channelCampaignId;
    }

    public String getChannelPackageId() {
        return channelPackageId;
    }

    public String getChannelVersionId() {
        return channelVersionId;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public String getGdtUid() {
        return gdtUid;
    }

    public String getGdtAppKey() {
        return gdtAppKey;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getTtChannelId() {
        return ttChannelId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public String getBdAppKey() {
        return bdAppKey;
    }

    public String getUcAppId() {
        return ucAppId;
    }

    public String getUcAppName() {
        return ucAppName;
    }

    public String getUcChannelId() {
        return ucChannelId;
    }

    public String getOtherAdParamOne() {
        return otherAdParamOne;
    }

    public String getOtherAdParamTwo() {
        return otherAdParamTwo;
    }

    public String getOtherAdParamThree() {
        return otherAdParamThree;
    }

    public String getOtherAdParamFour() {
        return otherAdParamFour;
    }

    public String getOtherAdParamFive() {
        return otherAdParamFive;
    }

    /**
     * 获取本地的MAC地址
     */
    public String getMacAddress() {
        String mac = "";
        try {
            // getByName returns null when no interface named wlan0 exists, and getHardwareAddress
            // can return null. Either case throws inside this try and moves on to the WifiManager
            // fallback.
            byte[] macAddr = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (byte b : macAddr) {
                // For a Byte argument, %02X formats the unsigned value. So bytes {0x0A, (byte)
                // 0xFF} produce "0A:FF:" before the trailing colon is removed.
                buf.append(String.format("%02X:", b)); //每个字节格式化为两位十六进制
            }
            // An empty address array leaves the buffer empty, and the method returns "".
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1); //去掉最后一个冒号
            }
            mac = buf.toString();
        } catch (Exception ex) {
            WifiManager wifi = (WifiManager) SdkUtils.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE); //获取wifi 服务
            // The fixed address is set first, so it is returned if the WiFi service or its
            // connection info is null and the lookup below throws.
            mac = "02:00:00:00:00:00";
            try {
                WifiInfo winfo = wifi.getConnectionInfo(); //返回当前的wifi信息
                mac = winfo.getMacAddress(); //返回当前wifi的MAC地址
            } catch (NullPointerException e) {

            }
            return mac;
        }
        return mac;
    }
}
