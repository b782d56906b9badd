package com.lorlenix.wygamesdk.config;

import com.lorlenix.wygamesdk.utils.ChannelInfo;

import java.util.List;

public class SdkConfig {

    /**
     * 渠道id
     */
    public static final String channelId = ChannelInfo.getInstance().getChannelCampaignId();
    /**
     * 游戏id
     */
    public static final String gameId = ChannelInfo.getInstance().getChannelVersionId();
    /**
     * 游戏key
     */
    public static final String appKey = ChannelInfo.getInstance().getChannelPackageId();
    /**
     * 版本号
     */
    public static final String sdkVersion = ChannelInfo.getInstance().getSdkVersion();
    /**
     * 平台id
     */
    public static final String platformId = ChannelInfo.getInstance().getChannelSdkVersion();

    static {
        String version = ChannelInfo.getInstance().getVersionCode();
        String versionTag = ChannelInfo.getInstance().getVersionCode() + "_" + ChannelInfo.getInstance().getVersionName();
    }

    public static String accountName = "";
    public static String accountPassword = "";
    public static String serverUrl;
    public static String gameName;
    public static String apiKey;
    public static String payCallbackUrl;
    public static String payOrderUrl;
    public static String exitCallbackUrl;
    public static String submitUrl;
    public static String loginCallbackUrl;
    public static String reportUrl;
    public static String shareUrl;
    public static String gameCenterUrl;
    public static String orderId = "";
    public static String roleId = "";
    public static String serverId = "";
    public static boolean debugMode = false;
    public static List<String> permissionList = null;
    public static String deviceId = "";
    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String oaid = "";
    public static String ipAddress = "";
    public static String networkType = "";
    public static String carrierName = "";
    public static String osVersion = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String brandName = "";
    public static String modelName = "";
    public static String manufacturer = "";
    public static String resolution = "";
    public static String densityDpi = "";
    public static String language = "";
    public static String timeZone = "";
    public static String countryCode = "";
    public static String packageName = "";
    public static String versionCode = "";
    public static String versionName;
    public static String buildTime;
    public static String signatureMd5 = "";
    public static String cpuAbi = "";
    public static String totalMemory = "";
    public static String availableStorage = "";
    public static String batteryLevel = "";
    public static String bootTime = "";
    public static String uptime = "";
    public static String sessionToken = "";
    public static String refreshToken = "";
    public static String userId = "";
    public static String nickname = "";
    public static String avatarUrl = "";
    public static String email = "";
    public static String maxLogSize = "2048";
    public static boolean crashReportEnabled = false;
    public static boolean autoLoginEnabled = false;
    public static String lastError = "";
    public static String lastErrorCode = "";
    public static String smsCode = "";
    public static String captchaCode = "";
    public static String realNameStatus = "";
    public static String idCardNumber = "";
    public static String updateUrl = "";
    public static String downloadUrl = "";
    public static boolean privacyAccepted = false;
    /*已获得 READ_PHONE_STATE 权限（可读 IMEI/MEID）*/
    public static boolean forceUpdate = false;
    /*已获得 WRITE_EXTERNAL_STORAGE 权限（可读写外部存储中的设备id文件）*/
    public static boolean updateAvailable = false;
    public static String apkMd5 = "";
    public static String promoCode = "";
    public static String channelExtra = "";
    public static String couponCode = "";
    public static String referrer = "";
    public static String inviteCode = "";
    public static String inviteUrl = "";
    public static String rankUrl = "";
    public static String noticeUrl = "";
    public static String customerServiceUrl = "";
    public static boolean realNameRequired = false;
    public static boolean couponEnabled = false;
    public static String privacyVersion = "";
    public static String privacyUrl = "https://cdn.example/cdn/txt/privacy.html";
    public static String agreementVersion = "";
    public static String agreementUrl = "https://cdn.example/cdn/txt/agreement.html";
    public static String rewardAdId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String splashAdId = "";
    public static String nativeAdId = "";
    public static boolean showFloatingButton = true;
    public static String floatingIconUrl = "";
    public static String floatingMenuUrl = "";
    public static String floatingNoticeUrl = "";
    public static boolean showUserCenter = true;
    public static String thirdPartyAppId = "";
    public static String thirdPartySecret = "";
    public static String wechatAppId = "";
    public static boolean alipayEnabled = false;
    public static boolean wechatEnabled = false;
    public static String qqAppId = "";
    public static String weiboAppId = "";
    public static String googleClientId = "";
    public static boolean facebookEnabled = false;
    public static String facebookAppId = "";
    public static String twitterKey = "";
    public static String lineChannelId = "";
    public static boolean debugLogEnabled = false;
    public static String ossBucket = "";
    public static String ossEndpoint = "";
    public static String cdnHost = "";
    public static String crashReportUrl = "";
    public static String analyticsUrl = "";
    public static String pushToken = "";
    public static String pushAlias = "";
    public static String pushTopic = "";
    public static String oaidCache = "";
    public static String gaid = "";
    public static String lastLoginTime = "";
    public static String lastLoginType = "";
    //融合服
    public static String fusionAppId = ChannelInfo.getInstance().getTtAppId();
    public static String fusionAppKey = ChannelInfo.getInstance().getTtChannelId();
    public static String fusionAppIdSecond = ChannelInfo.getInstance().getGdtUid();
    public static String fusionAppKeySecond = ChannelInfo.getInstance().getGdtAppKey();
    public static String fusionAppIdAlt = ChannelInfo.getInstance().getBdAppId();
    public static String fusionAppKeyAlt = ChannelInfo.getInstance().getBdAppKey();
    public static String fusionAppIdOther = ChannelInfo.getInstance().getUcAppId();
    public static String fusionAppKeyOther = ChannelInfo.getInstance().getUcAppName();
    public static String fusionExtraKey = ChannelInfo.getInstance().getUcChannelId();
    public static String extAppId = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String extAppKey = ChannelInfo.getInstance().getOtherAdParamTwo();
    public static String extAppSecret = ChannelInfo.getInstance().getOtherAdParamThree();
    public static String extChannelId = ChannelInfo.getInstance().getOtherAdParamFour();
    public static String extGameId = ChannelInfo.getInstance().getOtherAdParamFive();
    public static String pendingNotice = "";
    //渠道参数的其他名字（同 ChannelInfo 中的值）
    public static String campaign = ChannelInfo.getInstance().getChannelCampaignId();
    public static String sdkKeyPrimary = ChannelInfo.getInstance().getGdtUid();
    public static String sdkSecretPrimary = ChannelInfo.getInstance().getGdtAppKey();
    public static String gdtAppId = ChannelInfo.getInstance().getGdtUid();
    public static String gdtAppKey = ChannelInfo.getInstance().getGdtAppKey();
    public static String ttAppId = ChannelInfo.getInstance().getTtAppId();
    public static String ttAppKey = ChannelInfo.getInstance().getTtChannelId();
    public static String bdAppId = ChannelInfo.getInstance().getBdAppId();
    public static String ucAppId = ChannelInfo.getInstance().getUcAppId();
    public static String otherChannelAppId = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String fusionKeyC = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String fusionKeyD = ChannelInfo.getInstance().getOtherAdParamTwo();
    public static String fusionKeyE = ChannelInfo.getInstance().getOtherAdParamThree();
    public static String fusionKeyF = ChannelInfo.getInstance().getOtherAdParamFour();
    public static String fusionKeyG = ChannelInfo.getInstance().getOtherAdParamFive();
    /*IMEI（WyGame 读取后保存）*/
    public static String serverHost = "";
    /*登录返回中含 subscribe 动作：登录后订阅 MQTT*/
    public static boolean rememberAccount = false;
    //初始化 api_list 等返回的地址
    public static String tokenLogin = "";
    public static String changePassword = "";
    public static String cachedToken = "";
    public static String cachedUserId = "";
    public static String cachedAccount = "";
    public static String cachedPhone = "";
    public static String privacyText = "";
    public static String agreementText = "";
    public static String pendingLoginUrl = "";
    //登录页皮肤：注册（账号）入口
    public static boolean splashEnabled = false;
    public static String splashImageUrl = "";
    public static String splashText = "";
    //支付方式 1-4 的图标、名称、弹窗地址
    public static String loginBaseUrl = "";
    public static String payBaseUrl = "";
    public static String realName = "";
    public static String logUrl = "";
    public static String userAgent = "";
    public static String feedbackUrl = "";
    public static String helpUrl = "";
    public static String deviceSecret = "";
    //标识
    public static boolean isLoggedIn = false;
    public static boolean isGuest = false;
    public static boolean isFirstLaunch = true;
    public static boolean isTestServer = false;
    public static boolean isMultiChannel = true;

}
