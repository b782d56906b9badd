package com.lorlenix.wygamesdk.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameView;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitActions;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitApiList;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultSendApl.ResultSendAplBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.FileStore;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InitUtil {

    private static volatile InitUtil sInstance = null;
    public static boolean isShowFloatBall = true;

    private int connectTimes = 0;
    /**
     * 服务器地址轮询下标
     */
    private int baseUrlIndex = Integer.parseInt(SpUtils.getInstance().getString("base_url_index", "0"));
    private int initRetryTimes = 5;
    private Activity mainActivity;
    //存放活动类名
    private List<String> mAllActivities;
    //存放需要隐藏悬浮球的活动类名
    private List<String> mHideFloatBallActivities;

    public static InitUtil getInstance() {
        if (sInstance == null) {
            synchronized (InitUtil.class) {
                if (sInstance == null)
                    sInstance = new InitUtil();
            }
        }
        return sInstance;
    }

    private void init() {
        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().initRequest(), new WyObserver<ResponseBody>("初始化中...") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                connectTimes++;
                if (connectTimes > initRetryTimes) {
                    baseUrlIndex++;
                    if (baseUrlIndex > RetrofitUtils.BaseUrlLists.size() - 1) {
                        super.onError(e);
                        initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_client_server_error", "string")));
                        LogUtils.error("Init onError: 回调初始化失败:" + e);
                        baseUrlIndex = 0;
                        connectTimes = 0;
                        RetrofitUrlManager.getInstance().setGlobalDomain(RetrofitUtils.BaseUrlLists.get(baseUrlIndex));
                        SpUtils.getInstance().putString("base_url_index", "0");
                    } else {
                        RetrofitUrlManager.getInstance().setGlobalDomain(RetrofitUtils.BaseUrlLists.get(baseUrlIndex));
                        connectTimes = 0;
                        init();
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.error("Init onError:重试" + connectTimes + "次，" + String.valueOf(e));
                            //不需要回调错误
                            init();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    SpUtils.getInstance().putString("base_url_index", String.valueOf(baseUrlIndex));
                    RetrofitUrlManager.getInstance().clearAllDomain();
                    ResultInitBody resultBody = getBody(ResultInitBody.class);
                    if (resultBody != null) {
                        if (resultBody.getStatus().equals("ok")) {
                            handleInitData(resultBody);
                        } else if (resultBody.getStatus().equals("redirect")) {
                            if (resultBody.getUrl() != null) {
                                String url = resultBody.getUrl();
                                SdkConfig.redirectUrl = url;
                                sharedPrefPutString("wyRedirectUrl", url);
                                redirectInit();
                            } else {
                                LogUtils.error(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")));
                                initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody.getUrl() is null");
                            }
                        } else {
                            LogUtils.error(resultBody.getErrmsg());
                            initFail(resultBody.getErrmsg());
                        }
                    } else {
                        initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("Exception: 回调初始化失败:" + e);
                    initFail(e + "");
                }
            }
        });
    }

    //重定向
    private void redirectInit() {
        RetrofitUtils.getInstance().redirectInit(RequestBuilder.getInstance().initRequest(), new WyObserver<ResponseBody>("初始化中...") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                connectTimes++;
                LogUtils.error("redirectInit onError:重试" + connectTimes + "次，" + e);
                if (connectTimes >= initRetryTimes) {
                    super.onError(e);

                    connectTimes = 0;
                    initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_client_server_error", "string")));
                    LogUtils.error("redirectInit onError: 回调初始化失败:" + e);
                } else {
                    redirectInit();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    ResultInitBody resultBody = getBody(ResultInitBody.class);
                    if (resultBody != null) {
                        if (resultBody.getStatus().equals("ok")) {
                            handleInitData(resultBody);
                        } else if (resultBody.getStatus().equals("redirect")) {
                            //防止死循环
                            SdkConfig.redirectUrl = resultBody.getUrl();
                            initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:redirect again");
                        } else {
                            LogUtils.error(resultBody.getErrmsg());
                            initFail(resultBody.getErrmsg());
                        }
                    } else {
                        initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("Exception: 回调初始化失败:" + e);
                    initFail(e + "");
                }
            }
        });
    }

    private void openUpdateUrl(String url) {
        if (url.contains(".apk")) { // 安装包由 DownloadService 下载并安装
            Intent intent = new Intent(SdkUtils.getAppContext(), DownloadService.class);
            intent.putExtra(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_download_url", "string")), url);
            SdkUtils.getAppContext().startService(intent);
            return;
        }
        SdkUtils.openBrowser(url);
    }

    private void initList() {
        //存放Activity
        mAllActivities = new ArrayList<>();
        try {
            ActivityInfo[] activities = SdkUtils.getAppContext().getPackageManager()
                    .getPackageInfo(SdkUtils.getAppContext().getPackageName(), PackageManager.GET_ACTIVITIES)
                    .activities;
            for (ActivityInfo info : activities) {
                mAllActivities.add(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //存放需要隐藏悬浮球的Activity
        mHideFloatBallActivities = new ArrayList<>();
        mHideFloatBallActivities.add(LoginViewDialogFrame.class.getName());
        if (!FusionUtil.getInstance().isChannelPackage()) {
            mHideFloatBallActivities.add(PayDialogFrame.class.getName());
        }
        mHideFloatBallActivities.add(FloatBallSidebarFrameLayout.class.getName());
    }

    private void handleInitData(ResultInitBody resultBody) {
        int actionIndex;
        if (SdkConfig.appId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || SdkConfig.appSecret.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))) {
            LogUtils.error("初始化失败，初始化传入参数为默认参数，请检查");
            initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail_check_parameter", "string")));
            return;
        }
        if (SdkConfig.versionId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || SdkConfig.packageId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || SdkConfig.campaignId.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || SdkConfig.sdkVersion.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_config_default_value", "string")))) {
            LogUtils.error("初始化失败，配置文件参数为默认参数，请检查");
            initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail_check_config_parameter", "string")));
            return;
        }
        if (!SdkConfig.sdkVersion.equals(SdkConfig.channelSdkVersion)) {
            LogUtils.error("初始化失败，sdk版本号配置错误，请检查");
            initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail_check_config_version_parameter", "string")));
            return;
        }
        if (!FusionUtil.getInstance().isOriginalPackage()) {
            //融合
            OtherUtils.getInstance().checkFusionParameter(FusionUtil.getInstance().channelNum);
        }
        if (resultBody.getDevice() != null && resultBody.getDevice().getId() != null) {
            SdkConfig.serverDeviceId = resultBody.getDevice().getId();
            if (!TextUtils.isEmpty(resultBody.getDevice().getId())) {
                SpUtils.getInstance().putString("DEFAULT_FILENAME_DEVICE_ID", resultBody.getDevice().getId());
                FileStore.write("wysdkdatadeviceid.xml", resultBody.getDevice().getId());
            }
        }

        int initHandledByAction = 0;
        if (resultBody.getActions() != null) {
            List<ResultInitActions> actionsList = resultBody.getActions();
            if (actionsList != null && actionsList.size() > 0) {
                Iterator<ResultInitActions> it = actionsList.iterator();
                while (it.hasNext()) {
                    ResultInitActions actions = it.next();
                    if (!TextUtils.isEmpty(actions.getType())) {
                        String type = actions.getType();
                        switch (type) {
                            case "app_list":
                                actionIndex = 0;
                                break;
                            case "open_close":
                                actionIndex = 1;
                                break;
                            case "boost":
                                actionIndex = 2;
                                break;
                            case "mqtt":
                                actionIndex = 3;
                                break;
                            case "proxy":
                                actionIndex = 4;
                                break;
                            case "update":
                                actionIndex = 5;
                                break;
                            case "trampoline":
                                actionIndex = 6;
                                break;
                            case "splash":
                                actionIndex = 7;
                                break;
                            case "close":
                                actionIndex = 8;
                                break;
                            default:
                                actionIndex = -1;
                                break;
                        }
                        switch (actionIndex) {
                            case 0:
                                boolean system = false;
                                if (actions.getSystem() != null) {
                                    system = actions.getSystem().equals("1");
                                }
                                if (!TextUtils.isEmpty(actions.getTarget())) {
                                    sendAplist(actions.getTarget(), system);
                                } else {
                                    LogUtils.error("AppListUrl is null");
                                }
                                break;
                            case 1:
                                if (!TextUtils.isEmpty(actions.getTarget())) {
                                    SdkConfig.openCloseAppUrl = actions.getTarget();
                                    sharedPrefPutString("BaseUrlOpenCloseApp", SdkConfig.openCloseAppUrl);
                                } else {
                                    LogUtils.error("OpenCloseUrl is null");
                                }
                                break;
                            case 2:
                                if (!TextUtils.isEmpty(actions.getTarget())) {
                                    SdkConfig.boostUrl = actions.getTarget();
                                    sharedPrefPutString("BaseUrlBoost", SdkConfig.boostUrl);
                                    if (actions.getMax_size() != null && !TextUtils.isEmpty(actions.getMax_size())) {
                                        SdkConfig.boostMaxSize = actions.getMax_size();
                                    }
                                } else {
                                    LogUtils.error("boost url is null");
                                }
                                break;
                            case 5:
                                String target = SdkConfig.appUpdateUrl = actions.getTarget();
                                if (!TextUtils.isEmpty(target)) {
                                    if (!"1".equals(actions.getForce())) {
                                        showUpdateDialog(target, actions.getMessage(), false);
                                        initHandledByAction = 0;
                                    } else {
                                        showUpdateDialog(target, actions.getMessage(), true);
                                        initHandledByAction = 1;
                                    }
                                }
                                break;
                            case 6:
                                SdkConfig.h5GameUrl = actions.getTarget();
                                if (!TextUtils.isEmpty(SdkConfig.h5GameUrl)) {
                                    SdkConfig.isTrampoline = true;
                                    setConfig(resultBody);
                                    trampolineToWeb();
                                    initHandledByAction = 1;
                                }
                                break;
                            case 7:
                                SdkConfig.splashUrl = actions.getTarget();
                                if (!TextUtils.isEmpty(SdkConfig.splashUrl)) {
                                    SdkConfig.isSplash = true;
                                    setConfig(resultBody);
                                    trampolineToWeb();
                                    initHandledByAction = 1;
                                }
                                break;
                            case 8:
                                showForceCloseDialog(actions.getMessage());
                                initHandledByAction = 1;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        if (initHandledByAction == 0) {
            setConfig(resultBody);
            if (TextUtils.isEmpty(SdkConfig.appUpdateUrl)) {
                initSuccess();
            }
        }
        if (TextUtils.isEmpty(SdkConfig.boostUrl)) {
            sharedPrefPutString("BaseUrlBoost", "");
        } else {
            AppInfoUtils.startBoost();
        }

        if (TextUtils.isEmpty(SdkConfig.openCloseAppUrl)) {
            sharedPrefPutString("BaseUrlOpenCloseApp", "");
        } else {
            AppInfoUtils.reportOpenApp(String.valueOf(System.currentTimeMillis()), "");
        }

    }

    private void setConfig(ResultInitBody resultBody) {
        if (resultBody.getApi_list() != null) {
            ResultInitApiList api_list = resultBody.getApi_list();
            SdkConfig.registerUrl = api_list.getRegister();
            sharedPrefPutString("BaseUrlRegister", SdkConfig.registerUrl);

            SdkConfig.loginUrl = api_list.getLogin();
            sharedPrefPutString("BaseUrlLogin", SdkConfig.loginUrl);

            SdkConfig.guestLoginUrl = api_list.getLogin_guest();
            sharedPrefPutString("BaseUrlGuestLogin", SdkConfig.guestLoginUrl);

            SdkConfig.tokenLogin = api_list.getLogin_token();
            sharedPrefPutString("BaseUrlTokenLogin", SdkConfig.tokenLogin);

            SdkConfig.mobileLoginUrl = api_list.getLogin_mobile();
            sharedPrefPutString("BaseUrlMobileLogin", SdkConfig.mobileLoginUrl);

            SdkConfig.oneClickLoginUrl = api_list.getLogin_one_click();
            sharedPrefPutString("BaseUrlOneClickLogin", SdkConfig.oneClickLoginUrl);

            SdkConfig.wxLoginUrl = api_list.getLogin_weixin();
            sharedPrefPutString("BaseUrlWxLogin", SdkConfig.wxLoginUrl);

            SdkConfig.smsCodeUrl = api_list.getSms_code();
            sharedPrefPutString("BaseUrlSmscode", SdkConfig.smsCodeUrl);

            SdkConfig.bindPhoneUrl = api_list.getMobile();
            sharedPrefPutString("BaseUrlBindPhone", SdkConfig.bindPhoneUrl);

            SdkConfig.createOrderUrl = api_list.getOrder();
            sharedPrefPutString("BaseUrlCreateOrder", SdkConfig.createOrderUrl);

            SdkConfig.orderExtraUrl = api_list.getOrder_extra();
            sharedPrefPutString("BaseUrlOrderExtra", SdkConfig.orderExtraUrl);

            SdkConfig.checkOrderUrl = api_list.getOrder_check();
            sharedPrefPutString("BaseUrlCheckOrder", SdkConfig.checkOrderUrl);

            SdkConfig.sendRoleInfoUrl = api_list.getRole();
            sharedPrefPutString("BaseUrlSendRoleInfo", SdkConfig.sendRoleInfoUrl);

            SdkConfig.realNameUrl = api_list.getReal_name();
            sharedPrefPutString("BaseUrlRealName", SdkConfig.realNameUrl);

            SdkConfig.resetPasswordUrl = api_list.getPassword_reset();
            sharedPrefPutString("BaseUrlResetPassword", SdkConfig.resetPasswordUrl);

            SdkConfig.changePassword = api_list.getPassword_change();
            sharedPrefPutString("BaseUrlChangePassword", SdkConfig.changePassword);

            SdkConfig.wxBindUrl = api_list.getWeixin_auth();
            sharedPrefPutString("BaseUrlWxBind", SdkConfig.wxBindUrl);

            SdkConfig.subscribeUrl = api_list.getSubscribe();
            sharedPrefPutString("BaseUrlSubscribe", SdkConfig.subscribeUrl);

            SdkConfig.adViewUrl = api_list.getAdview();
            sharedPrefPutString("BaseUrlAdView", SdkConfig.adViewUrl);

            SdkConfig.coinOrderUrl = api_list.getCoin_order();
            sharedPrefPutString("BaseUrlCoinOrder", SdkConfig.coinOrderUrl);

            SdkConfig.coinOrderCheckUrl = api_list.getCoin_order_check();
            sharedPrefPutString("BaseUrlCoinOrderCheck", SdkConfig.coinOrderCheckUrl);

            SdkConfig.coinOrderExtraUrl = api_list.getCoin_order_extra();
            sharedPrefPutString("BaseUrlCoinOrderExtra", SdkConfig.coinOrderExtraUrl);

            SdkConfig.testReportUrl = api_list.getTest_report();
            sharedPrefPutString("BaseUrlTestReport", SdkConfig.testReportUrl);

            SdkConfig.accountRemoveUrl = api_list.getAccount_remove();
            sharedPrefPutString("BaseUrlAccountRemove", SdkConfig.accountRemoveUrl);

            SdkConfig.vivoReportUrl = api_list.getVivo_report();
            sharedPrefPutString("BaseUrlVivoReport", SdkConfig.vivoReportUrl);
        }

        if (resultBody.getExtend() != null) {
            if (resultBody.getExtend().getAliyun() != null) {
                SdkConfig.aliyunOneClickSecret = resultBody.getExtend().getAliyun().getOne_click_secret();
            }
            if (resultBody.getExtend().getQcloud() != null) {
                SdkConfig.qcloudOneClickSecret = resultBody.getExtend().getQcloud().getOne_click_secret();
            }
        }
        if (resultBody.getConfig() != null) {
            if (resultBody.getConfig().getService() != null) {
                if (resultBody.getConfig().getService().getUrl() != null && !resultBody.getConfig().getService().getUrl().equals("null")) {
                    SdkConfig.serviceUrl = resultBody.getConfig().getService().getUrl();
                }
                if (resultBody.getConfig().getService().getQq() != null && !resultBody.getConfig().getService().getQq().equals("null")) {
                    SdkConfig.serviceQq = resultBody.getConfig().getService().getQq();
                }
                if (resultBody.getConfig().getService().getTel() != null && !resultBody.getConfig().getService().getTel().equals("null")) {
                    SdkConfig.serviceTel = resultBody.getConfig().getService().getTel();
                }
                if (resultBody.getConfig().getService().getPrivacy() != null && !resultBody.getConfig().getService().getPrivacy().equals("null")) {
                    SdkConfig.servicePrivacyUrl = resultBody.getConfig().getService().getPrivacy();
                }
                if (resultBody.getConfig().getService().getAgreement() != null && !resultBody.getConfig().getService().getAgreement().equals("null")) {
                    SdkConfig.serviceAgreementUrl = resultBody.getConfig().getService().getAgreement();
                }
                if (resultBody.getConfig().getService().getOne_click_agreement() != null && !resultBody.getConfig().getService().getOne_click_agreement().equals("null")) {
                    SdkConfig.oneClickAgreementUrl = resultBody.getConfig().getService().getOne_click_agreement();
                }

                if (resultBody.getConfig().getService().getUser_ip() != null && !resultBody.getConfig().getService().getUser_ip().equals("null")) {
                    SdkConfig.userIp = resultBody.getConfig().getService().getUser_ip();
                }

            }

            if (resultBody.getServer() != null) {
                if (resultBody.getServer().getVersion() != null) {
                    SdkConfig.serverVersion = resultBody.getServer().getVersion();
                }
                if (resultBody.getServer().getRun_env() != null) {
                    SdkConfig.runEnv = resultBody.getServer().getRun_env();
                }
                if (resultBody.getServer().getTimestamp() != null) {
                    SdkConfig.serverTimestamp = resultBody.getServer().getTimestamp();
                }
                if (resultBody.getServer().getProduct_id() != null) {
                    SdkConfig.productId = resultBody.getServer().getProduct_id();
                }
            }

            if (resultBody.getConfig().getUser_center() != null) {
                if (resultBody.getConfig().getUser_center().getType().equals("web")) {
                    SdkConfig.userCenterUrl = resultBody.getConfig().getUser_center().getUrl();
                    if (!TextUtils.isEmpty(SdkConfig.userCenterUrl)) {
                        sharedPrefPutString("sFloatH5Url", SdkConfig.userCenterUrl);
                    } else {
                        if (!TextUtils.isEmpty(SpUtils.getInstance().get("sFloatH5Url"))) {
                            SpUtils.getInstance().remove("sFloatH5Url");
                        }
                    }
                    if (resultBody.getConfig().getUser_center().getAdd_token() != null) {
                        SdkConfig.userCenterAddToken = resultBody.getConfig().getUser_center().getAdd_token();
                    }
                    //悬浮窗口宽度
                    SdkConfig.userCenterSize = resultBody.getConfig().getUser_center().getSize();
                    if (!TextUtils.isEmpty(SdkConfig.userCenterSize)) {
                        sharedPrefPutString("sFloatH5Width", SdkConfig.userCenterSize);
                    } else {
                        if (!TextUtils.isEmpty(SpUtils.getInstance().get("sFloatH5Width"))) {
                            SpUtils.getInstance().remove("sFloatH5Width");
                        }
                    }
                }
            }
            if (resultBody.getConfig().getAuto_login() != null) {
                SdkConfig.configAutoLogin = resultBody.getConfig().getAuto_login().equals("1");
            }

            if (resultBody.getConfig().getDocker() != null) {
                if (resultBody.getConfig().getDocker().getImage() != null) {
                    SdkConfig.floatImageUrl = resultBody.getConfig().getDocker().getImage();
                    sharedPrefPutString("sFloatImageUrl", SdkConfig.floatImageUrl);
                } else {
                    sharedPrefPutString("sFloatImageUrl", "");
                }
                if (resultBody.getConfig().getDocker().getLeft_image() != null) {
                    SdkConfig.floatHideLeftImageUrl = resultBody.getConfig().getDocker().getLeft_image();
                    sharedPrefPutString("sFloatHideLeftImageUrl", SdkConfig.floatHideLeftImageUrl);
                } else {
                    sharedPrefPutString("sFloatHideLeftImageUrl", "");
                }

                if (resultBody.getConfig().getDocker().getRight_image() != null) {
                    SdkConfig.floatHideRightImageUrl = resultBody.getConfig().getDocker().getRight_image();
                    sharedPrefPutString("sFloatHideRightImageUrl", SdkConfig.floatHideRightImageUrl);
                } else {
                    sharedPrefPutString("sFloatHideRightImageUrl", "");
                }
                if (resultBody.getConfig().getDocker().getStatus() != null && !TextUtils.isEmpty(resultBody.getConfig().getDocker().getStatus())) {
                    SdkConfig.floatBallDisabled = resultBody.getConfig().getDocker().getStatus().equals("0") || TextUtils.isEmpty(SdkConfig.userCenterUrl);
                }

                if (resultBody.getConfig().getDocker() != null && resultBody.getConfig().getDocker().getRed_dot() != null) {
                    if (resultBody.getConfig().getDocker().getRed_dot().getImage() != null) {
                        SdkConfig.floatRedDotImageUrl = resultBody.getConfig().getDocker().getRed_dot().getImage();
                        sharedPrefPutString("sFloatRedDotImageUrl", SdkConfig.floatRedDotImageUrl);
                    }
                    if (resultBody.getConfig().getDocker().getRed_dot().getOffset() != null) {
                        if (resultBody.getConfig().getDocker().getRed_dot().getOffset().getX() != null) {
                            SdkConfig.redDotOffsetX = Integer.parseInt(resultBody.getConfig().getDocker().getRed_dot().getOffset().getX());
                        }
                        if (resultBody.getConfig().getDocker().getRed_dot().getOffset().getY() != null) {
                            SdkConfig.redDotOffsetY = Integer.parseInt(resultBody.getConfig().getDocker().getRed_dot().getOffset().getY());
                        }
                    }
                }
            }

            //适配皮肤
            if (resultBody.getConfig().getAdaption() != null) {
                //皮肤
                if (resultBody.getConfig().getAdaption().getSkin() != null) {
                    //Logo
                    if (resultBody.getConfig().getAdaption().getSkin().getLogo() != null) {
                        SdkConfig.logoImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogo();
                        sharedPrefPutString("wyLogoImUrl", SdkConfig.logoImageUrl);
                    } else {
                        sharedPrefPutString("wyLogoImUrl", "");
                    }
                    //主题
                    if (resultBody.getConfig().getAdaption().getSkin().getTheme() != null) {
                        if (resultBody.getConfig().getAdaption().getSkin().getTheme().getColor() != null) {
                            SdkConfig.themeColor = resultBody.getConfig().getAdaption().getSkin().getTheme().getColor();
                        }
                        if (resultBody.getConfig().getAdaption().getSkin().getTheme().getFont() != null && resultBody.getConfig().getAdaption().getSkin().getTheme().getFont().getColor() != null) {
                            SdkConfig.themeFontColor = resultBody.getConfig().getAdaption().getSkin().getTheme().getFont().getColor();
                        }
                        if (resultBody.getConfig().getAdaption().getSkin().getTheme().getBackground() != null && resultBody.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor() != null) {
                            SdkConfig.themeBackgroundColor = resultBody.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor();
                        }
                    }
                    //登采页
                    if (resultBody.getConfig().getAdaption().getSkin().getLogin() != null) {
                        //游客登采页
                        if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest() != null) {
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus() != null) {
                                SdkConfig.guestLoginEnabled = resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus().equals("1");
                            }
                            //标签
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel() != null) {
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getText() != null) {
                                    SdkConfig.guestLoginLabelText = resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getText();
                                }
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getColor() != null) {
                                    SdkConfig.guestLoginLabelColor = resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getColor();
                                }
                            }

                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getImage() != null) {
                                SdkConfig.guestLoginImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getImage();
                                sharedPrefPutString("wyGuestLoginImUrl", SdkConfig.guestLoginImageUrl);
                            } else {
                                sharedPrefPutString("wyGuestLoginImUrl", "");
                            }
                        }

                        //注册登采页
                        if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister() != null) {
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getStatus() != null) {
                                SdkConfig.registerLoginEnabled = resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getStatus().equals("1");
                            }
                            //标签
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel() != null) {
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getText() != null) {
                                    SdkConfig.registerLoginLabelText = resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getText();
                                }
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getColor() != null) {
                                    SdkConfig.registerLoginLabelColor = resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getColor();
                                }
                            }

                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getImage() != null) {
                                SdkConfig.registerLoginImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getImage();
                                sharedPrefPutString("wyRegisterLoginImUrl", SdkConfig.registerLoginImageUrl);
                            } else {
                                sharedPrefPutString("wyRegisterLoginImUrl", "");
                            }
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login() != null) {
                                SdkConfig.registerOnlyLogin = resultBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login().equals("1");
                            }
                        }

                        //手机登采页
                        if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile() != null) {
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getStatus() != null) {
                                SdkConfig.mobileLoginEnabled = resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getStatus().equals("1");
                            }
                            //标签
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getLabel() != null) {
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getLabel().getText() != null) {
                                    SdkConfig.mobileLoginLabelText = resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getLabel().getText();
                                }
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getLabel().getColor() != null) {
                                    SdkConfig.mobileLoginLabelColor = resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getLabel().getColor();
                                }
                            }

                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getImage() != null) {
                                SdkConfig.mobileLoginImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogin().getMobile().getImage();
                                sharedPrefPutString("wyMobileLoginImUrl", SdkConfig.mobileLoginImageUrl);
                            } else {
                                sharedPrefPutString("wyMobileLoginImUrl", "");
                            }
                        }
                        //微信登采页
                        if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin() != null) {
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getStatus() != null) {
                                SdkConfig.wxLoginEnabled = resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getStatus().equals("1");
                            }
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getAppid() != null) {
                                SdkConfig.wxAppId = resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getAppid();
                                sharedPrefPutString("wxAppId", SdkConfig.wxAppId);
                            }
                            //标签
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel() != null) {
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getText() != null) {
                                    SdkConfig.wxLoginLabelText = resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getText();
                                }
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getColor() != null) {
                                    SdkConfig.wxLoginLabelColor = resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getColor();
                                }
                            }

                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getImage() != null) {
                                SdkConfig.wxLoginImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getImage();
                                sharedPrefPutString("wyWxLoginImUrl", SdkConfig.wxLoginImageUrl);
                            } else {
                                sharedPrefPutString("wyWxLoginImUrl", "");
                            }
                        }
                        //一键登录
                        if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click() != null) {
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getStatus() != null) {
                                SdkConfig.oneClickLoginEnabled = resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getStatus().equals("1");
                            }
                            //标签
                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getLabel() != null) {
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getLabel().getText() != null) {
                                    SdkConfig.oneClickLoginLabelText = resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getLabel().getText();
                                }
                                if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getLabel().getColor() != null) {
                                    SdkConfig.oneClickLoginLabelColor = resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getLabel().getColor();
                                }
                            }

                            if (resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getImage() != null) {
                                SdkConfig.oneClickLoginImageUrl = resultBody.getConfig().getAdaption().getSkin().getLogin().getOne_click().getImage();
                                sharedPrefPutString("wyFastLoginImUrl", SdkConfig.oneClickLoginImageUrl);
                            } else {
                                sharedPrefPutString("wyFastLoginImUrl", "");
                            }
                        }
                    }
                }

            }
        }


    }


    private void showForceCloseDialog(String message) {
        if (mainActivity == null) {
            mainActivity = WyGameHandler.currentActivity;
        }
        if (mainActivity != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setTitle(message).setCancelable(false).setPositiveButton(SdkUtils.getResourceId("wy_confirm_exit", "string"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_confirm_exit", "string")));
                }
            }).create();

            alertDialog.show();

        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void showOptionalUpdateDialog(String url) {
        if (mainActivity == null) {
            mainActivity = WyGameHandler.currentActivity;
        }
        if (mainActivity != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setTitle(SdkUtils.getResourceId("wy_update_title", "string")).setCancelable(false).setPositiveButton(SdkUtils.getResourceId("wy_update", "string"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUpdateUrl(url);
                    initSuccess();
                }
            }).setNegativeButton(SdkUtils.getResourceId("wy_cancel", "string"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initSuccess();
                }
            }).create();
            alertDialog.show();

        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void showUpdateDialog(String url, String msg, boolean isForce) {
        if (mainActivity == null) {
            mainActivity = WyGameHandler.currentActivity;
        }
        if (mainActivity != null) {
            CommonDialog builder;

            if (!isForce) {
                builder = new CommonDialog(mainActivity, false, SdkUtils.getResourceId("wy_my_dialog", "style"), msg, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            openUpdateUrl(url);
                        }
                        initSuccess();
                        dialog.dismiss();
                    }
                }).setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_update", "string")))
                        .setNegativeButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_cancel", "string")));
            } else {

                builder = new CommonDialog(mainActivity, false, SdkUtils.getResourceId("wy_my_dialog", "style"), msg,
                        new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    openUpdateUrl(url);
                                    initFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_update", "string")));
                                }
                            }
                        }).setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_update", "string")));
            }

            builder.setTitle(SdkUtils.getStringById(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void initFail(String msg) {
        WyGameHandler.initCallBack.onFail(msg);
    }

    private void initSuccess() {
        WyGameHandler.initCallBack.onSuccess(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_success", "string")));
    }

    private void sharedPrefPutString(String key, String value) {
        SpUtils.getInstance().putString(key, value);
    }


    private void sendAplist(String url, boolean isSystem) {
        RetrofitUtils.getInstance().sendAplist(url, RequestBuilder.getInstance().sendAplRequest(isSystem), new WyObserver<ResponseBody>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    ResultSendAplBody resultBody = getBody(ResultSendAplBody.class);
                    if (resultBody != null) {
                        resultBody.getStatus().equals("ok");
                    } else {
                        ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void trampolineToWeb() {
        if (!SdkConfig.isSplash) {
            initSuccess();
        }
        try {
            Intent intent = new Intent(SdkUtils.getAppContext(), WebGameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkUtils.getAppContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_fail", "string")));
        }
    }

    public void onCreate(Activity mainActivity) {
        this.mainActivity = mainActivity;
        initList();
        if (TextUtils.isEmpty(SdkConfig.appId) || TextUtils.isEmpty(SdkConfig.appSecret)) {
            ToastUtils.showLong(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
            LogUtils.debug(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
        } else {
            init();
        }
    }

    public void initOnResume(Activity activity) {
        initList();
        if (isShowFloatBall) {
            WyGameHandler.showFloatBallIfAllowed();
        }

        String activityName = activity.getClass().getName();

        FloatingView.get().attach(activity);
        TestFrameView.get().attach(activity);
        MarqueeFrameView.get().attach(activity);
        PopupFrameView.get().attach(activity);
        boolean isContain = false;
        for (String name : mAllActivities) {
            if (activityName.equals(name)) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            //未注册，例如：toast，dialog，popupWindow
            WyGameHandler.hideFloatBall();
        }

        for (String name : mHideFloatBallActivities) {
            if (activityName.equals(name)) {
                //需要隐藏悬浮球的Activity
                WyGameHandler.hideFloatBall();
                break;
            }
        }

    }

    public void initOnStop() {
        if (SdkUtils.isAppInForeground()) {
            return;
        }
        WyGameHandler.hideFloatBall();
    }

}
