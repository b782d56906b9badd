/*
 * Process-wide settings held as public statics and shared by every SDK class without any instance.
 * Five values are final and are read once from ChannelInfo during class initialization. All other
 * fields are mutable, and their initializers are only starting values until other code assigns
 * them. The fusion and alias fields also copy ChannelInfo values at class load. That makes them
 * snapshots: later changes inside ChannelInfo do not reach them, and code reading them sees
 * whatever value was last assigned.
 */
package com.lorlenix.wygamesdk.config;

import com.lorlenix.wygamesdk.utils.ChannelInfo;

import java.util.List;

public class SdkConfig {

    /**
     * 推广活动ID
     */
    public static final String campaignId = ChannelInfo.getInstance().getChannelCampaignId();
    /**
     * 游戏版本ID
     */
    public static final String versionId = ChannelInfo.getInstance().getChannelVersionId();
    /**
     * 游戏包ID
     */
    public static final String packageId = ChannelInfo.getInstance().getChannelPackageId();
    /**
     * 版本号
     */
    public static final String sdkVersion = ChannelInfo.getInstance().getSdkVersion();
    /**
     * 渠道SDK的版本
     */
    public static final String channelSdkVersion = ChannelInfo.getInstance().getChannelSdkVersion();

    static {
        String version = ChannelInfo.getInstance().getVersionCode();
        String versionTag = ChannelInfo.getInstance().getVersionCode() + "_" + ChannelInfo.getInstance().getVersionName();
    }

    /**
     * Most String fields start as "". Callers can therefore test for emptiness without a null
     * check until something assigns null.
     */
    public static String appId = "";
    public static String appSecret = "";
    /**
     * uid, token and account have no initializer, so they are null until login data is stored.
     * Readers must handle null here rather than "".
     */
    public static String uid;
    public static String token;
    public static String account;
    /**
     * Like uid, this group of payment and URL fields (payMethod2*, payMethod3Type, submitUrl,
     * loginCallbackUrl, gameCenterUrl) starts as null. The payMethod1 and payMethod4 order and
     * popup fields further down start as "" instead.
     */
    public static String payMethod2Type;
    public static String payMethod2OrderUrl;
    public static String payMethod2Popup;
    public static String submitUrl;
    public static String loginCallbackUrl;
    public static String payMethod2Logo;
    public static String payMethod3Type;
    public static String gameCenterUrl;
    public static String serviceUrl = "";
    public static String serviceTel = "";
    public static String serviceQq = "";
    public static boolean floatBallDisabled = false;
    /**
     * Starts as null rather than an empty list. Iterating it before assignment throws
     * NullPointerException.
     */
    public static List<String> accountNameList = null;
    public static String deviceId = "";
    public static String imei = "";
    public static String userCenterUrl = "";
    public static String userCenterAddToken = "";
    public static String userCenterSize = "";
    public static String floatImageUrl = "";
    public static String floatHideLeftImageUrl = "";
    public static String floatHideRightImageUrl = "";
    public static String floatRedDotImageUrl = "";
    /**
     * Pixel-free plain ints defaulting to zero, meaning no red-dot shift until configured.
     */
    public static int redDotOffsetX = 0;
    public static int redDotOffsetY = 0;
    public static String serverDeviceId = "";
    public static String registerUrl = "";
    public static String loginUrl = "";
    public static String guestLoginUrl = "";
    public static String densityDpi = "";
    public static String mobileLoginUrl = "";
    public static String oneClickLoginUrl = "";
    public static String wxLoginUrl = "";
    public static String smsCodeUrl = "";
    public static String bindPhoneUrl = "";
    public static String payMethod3Name;
    public static String payMethod4Logo;
    public static String createOrderUrl = "";
    public static String orderExtraUrl = "";
    public static String checkOrderUrl = "";
    public static String sendRoleInfoUrl = "";
    public static String realNameUrl = "";
    public static String resetPasswordUrl = "";
    public static String uptime = "";
    public static String wxBindUrl = "";
    public static String openCloseAppUrl = "";
    public static String boostUrl = "";
    public static String testReportUrl = "";
    public static String accountRemoveUrl = "";
    public static String vivoReportUrl = "";
    /**
     * Held as a String, not a number. Anyone comparing sizes must parse it first; the default
     * parses to 2048.
     */
    public static String boostMaxSize = "2048";
    public static boolean crashReportEnabled = false;
    public static boolean autoLoginEnabled = false;
    public static String subscribeUrl = "";
    public static String adViewUrl = "";
    public static String h5GameUrl = "";
    public static String splashUrl = "";
    public static String payMethod1Type = "";
    public static String payMethod1OrderUrl = "";
    public static String payMethod4OrderUrl = "";
    public static String payMethod4Popup = "";
    public static boolean isTrampoline = false;
    /*已获得 READ_PHONE_STATE 权限（可读 IMEI/MEID）*/
    public static boolean hasPhoneStatePermission = false;
    /*已获得 WRITE_EXTERNAL_STORAGE 权限（可读写外部存储中的设备id文件）*/
    public static boolean hasStoragePermission = false;
    public static String servicePrivacyUrl = "";
    public static String logoImageUrl = "";
    public static String themeColor = "";
    public static String themeFontColor = "";
    public static String themeBackgroundColor = "";
    public static String inviteCode = "";
    public static String inviteUrl = "";
    public static String rankUrl = "";
    public static String payMethod4Type = "";
    public static String customerServiceUrl = "";
    public static boolean realNameRequired = false;
    public static boolean couponEnabled = false;
    public static String privacyVersion = "";
    /**
     * Unlike the other URL fields, privacyUrl and agreementUrl start with a fixed non-empty
     * address. The privacy and agreement pages are therefore reachable before any remote config
     * arrives.
     */
    public static String privacyUrl = "https://cdn.example/cdn/txt/privacy.html";
    public static String agreementVersion = "";
    public static String agreementUrl = "https://cdn.example/cdn/txt/agreement.html";
    public static String rewardAdId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String splashAdId = "";
    public static String nativeAdId = "";
    /**
     * guestLoginEnabled and showUserCenter default to true. The other login-method switches in
     * this class default to false, so only guest login is on out of the box.
     */
    public static boolean guestLoginEnabled = true;
    public static String guestLoginLabelText = "";
    public static String floatingMenuUrl = "";
    public static String floatingNoticeUrl = "";
    public static boolean showUserCenter = true;
    public static String guestLoginLabelColor = "";
    public static String guestLoginImageUrl = "";
    public static String registerLoginImageUrl = "";
    public static boolean registerOnlyLogin = false;
    public static boolean mobileLoginEnabled = false;
    public static String mobileLoginLabelText = "";
    public static String mobileLoginLabelColor = "";
    public static String mobileLoginImageUrl = "";
    public static boolean wxLoginEnabled = false;
    public static String wxLoginLabelText = "";
    public static String wxLoginLabelColor = "";
    public static String wxLoginImageUrl = "";
    public static boolean oneClickLoginEnabled = false;
    public static String oneClickLoginLabelText = "";
    public static String oneClickLoginLabelColor = "";
    public static String oneClickLoginImageUrl = "";
    public static String redirectUrl = "";
    public static String serverVersion = "";
    public static String runEnv = "";
    public static String serverTimestamp = "";
    public static String productId = "";
    public static String wxAppId = "";
    public static String testRoleInfo = "";
    public static String aliyunOneClickSecret = "";
    public static String qcloudOneClickSecret = "";
    //融合服
    public static String fusionTtAppId = ChannelInfo.getInstance().getTtAppId();
    public static String fusionTtChannelId = ChannelInfo.getInstance().getTtChannelId();
    public static String fusionGdtUid = ChannelInfo.getInstance().getGdtUid();
    public static String fusionGdtAppKey = ChannelInfo.getInstance().getGdtAppKey();
    public static String fusionBdAppId = ChannelInfo.getInstance().getBdAppId();
    public static String fusionBdAppKey = ChannelInfo.getInstance().getBdAppKey();
    public static String fusionUcAppId = ChannelInfo.getInstance().getUcAppId();
    public static String fusionUcAppName = ChannelInfo.getInstance().getUcAppName();
    public static String fusionUcChannelId = ChannelInfo.getInstance().getUcChannelId();
    public static String fusionOtherAdParamOne = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String fusionOtherAdParamTwo = ChannelInfo.getInstance().getOtherAdParamTwo();
    public static String fusionOtherAdParamThree = ChannelInfo.getInstance().getOtherAdParamThree();
    public static String fusionOtherAdParamFour = ChannelInfo.getInstance().getOtherAdParamFour();
    public static String fusionOtherAdParamFive = ChannelInfo.getInstance().getOtherAdParamFive();
    public static String pendingNotice = "";
    //渠道参数的其他名字（同 ChannelInfo 中的值）
    public static String campaign = ChannelInfo.getInstance().getChannelCampaignId();
    public static String primaryGdtUid = ChannelInfo.getInstance().getGdtUid();
    public static String primaryGdtAppKey = ChannelInfo.getInstance().getGdtAppKey();
    public static String gdtUid = ChannelInfo.getInstance().getGdtUid();
    public static String gdtAppKey = ChannelInfo.getInstance().getGdtAppKey();
    public static String ttAppId = ChannelInfo.getInstance().getTtAppId();
    public static String ttChannelId = ChannelInfo.getInstance().getTtChannelId();
    public static String bdAppId = ChannelInfo.getInstance().getBdAppId();
    public static String ucAppId = ChannelInfo.getInstance().getUcAppId();
    public static String otherChannelAppId = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String otherAdParamOne = ChannelInfo.getInstance().getOtherAdParamOne();
    public static String otherAdParamTwo = ChannelInfo.getInstance().getOtherAdParamTwo();
    public static String otherAdParamThree = ChannelInfo.getInstance().getOtherAdParamThree();
    public static String otherAdParamFour = ChannelInfo.getInstance().getOtherAdParamFour();
    public static String otherAdParamFive = ChannelInfo.getInstance().getOtherAdParamFive();
    /*IMEI（WyGame 读取后保存）*/
    public static String deviceImei = "";
    /*登录返回中含 subscribe 动作：登录后订阅 MQTT*/
    public static boolean subscribeAfterLogin = false;
    //初始化 api_list 等返回的地址
    public static String tokenLogin = "";
    public static String changePassword = "";
    public static String coinOrderUrl = "";
    public static String coinOrderCheckUrl = "";
    public static String coinOrderExtraUrl = "";
    public static String appUpdateUrl = "";
    public static String serviceAgreementUrl = "";
    public static String oneClickAgreementUrl = "";
    public static String userIp = "";
    //登录页皮肤：注册（账号）入口
    public static boolean registerLoginEnabled = false;
    public static String registerLoginLabelText = "";
    public static String registerLoginLabelColor = "";
    //支付方式 1-4 的图标、名称、弹窗地址
    public static String payMethod1Logo = "";
    public static String payMethod1Name = "";
    public static String payMethod1Popup = "";
    public static String payMethod2Name = "";
    public static String payMethod3Logo = "";
    public static String payMethod3OrderUrl = "";
    public static String payMethod3Popup = "";
    public static String payMethod4Name = "";
    //标识
    public static boolean configAutoLogin = false;
    public static boolean isSplash = false;
    public static boolean autoSwitchLogin = true;
    public static boolean privacyAgreed = false;
    public static boolean isMultiChannel = true;

}
