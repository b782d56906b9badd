/*
 * Coordinates the SDK's static state for init, login, payment and on-screen overlays, and routes
 * game calls either to the fusion channel (FusionUtil, Api) or to the SDK's own dialogs and
 * network reports. Init moves initState from 0 to 1 to 2, and initCallBack completes it. A
 * startLogin made before then is parked in pendingLogin and replayed once init succeeds. Login
 * results arrive through onLoginResult and loginCallBack, which set loggedIn; that flag gates the
 * ad, event, role and pay calls. Opening the pay, popup or login dialog hides the float ball, and
 * closing the pay or popup dialog shows it again.
 */
package com.lorlenix.wygamesdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.ball.FloatingView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.result.ResultPublic.ResultPublicBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.Api;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.init.WyVideoActivity;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.login.fast.OneClickUtils;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.OaidHelper;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriParamUtil;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.WyActivityManager;

/**
 * All members are static, so every caller in the process shares one copy of this state and one
 * instance of each overlay.
 */
public final class WyGameHandler {

    /**
     * onCreateActivity and startLogin read this value. initCallBack sets it to 2 on success and
     * back to 0 on failure.
     */
    private static int      initState;// 0：未初始化；1：初始化中；2：初始化完成
    /**
     * Updated by onCreateActivity, onResume, checkPrivacyPolicy and startLogin. relogin,
     * showLoginDialog and the pending-login replay in initCallBack all use it as their host
     * activity.
     */
    public static Activity currentActivity;
    public static boolean sdkInited;
    /**
     * loggedIn is set only by loginCallBack and cleared by logout, relogin and
     * loginCallBack.onFail. logoutPending makes the next startLogin go through relogin.
     * pendingLogin records a login requested before init finished.
     */
    private static boolean loggedIn,
        logoutPending,
        pendingLogin;
    /**
     * coinPay picks which listener payCallBack reports to. isPaying blocks a second pay call, and
     * together with a non-empty payOrderId it lets onResume reopen the pay dialog.
     */
    public static boolean coinPay,
        isPaying,
        autoLogin;

    /**
     * When true, startLogin skips one-click pre-authentication and opens the login dialog
     * directly.
     */
    public static boolean oneClickBlocked;
    public static boolean hasPreInit;
    public static boolean wasInBackground; // 应用曾退到后台，回到前台时为true
    /**
     * Kept together with autoLogin so that a login parked before init finished is replayed later
     * with the same type.
     */
    private static String loginType = "0";
    /**
     * Counts failed one-click init attempts in retryOneClickInit and is reset to 0 after the
     * fourth failure.
     */
    private static int retryCount;

    @SuppressLint("StaticFieldLeak")
    private static FloatingView floatBall; // 漂浮球
    /**
     * showPayDialog hands this order id to the pay dialog. The resume path sends a null
     * PaymentInfo, so this id is then what the reopened dialog has to go on.
     */
    public static String payOrderId = "";
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrame;
    private static PayDialogFrame payDialog;
    private static PopupDialogFrame popupDialog;
    private static LoginViewDialogFrame loginDialog;

    @SuppressLint("StaticFieldLeak")
    private static TestFrameView testFrame; // 测试面板
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrame;

    /**
     * 解析链接参数，显示或关闭弹窗
     */
    public static void handleUri(String url) {
        // All options arrive as query parameters of the link, for example
        // ?action=open&url=...&width=300&shade_close=1.
        Uri uri = Uri.parse(url);
        String url_address = UriParamUtil.getParam(uri, "url");
        String action = UriParamUtil.getParam(uri, "action");
        String orientation = UriParamUtil.getParam(uri, "landscape");
        // Only the exact value "1" enables a flag, so is_alpha=true still gives false.
        boolean isAlpha = UriParamUtil.getParam(uri, "is_alpha").equals("1");
        boolean hidePush = UriParamUtil.getParam(uri, "close_button").equals("1");

        // Closing calls removePopup(false), which removes the popup but keeps popupFrame, so a
        // later showPopup reuses the same frame.
        if (action.equals("close")) {
            removePopup(false);
        } else {
            int width = 0;
            int height = 0;

            // Sizes are given in dp and converted by AppInfoUtils.dp2px, and 0 is passed on when a
            // size is missing. If parsing fails, only the value that failed stays 0. For example,
            // width=300 with height=abc keeps dp2px(300) as the width and 0 as the height.
            try {
                if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "width"))) {
                    int pw = Integer.parseInt(UriParamUtil.getParam(uri, "width"));
                    width = AppInfoUtils.dp2px(pw);
                }
                if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "height"))) {
                    int ph = Integer.parseInt(UriParamUtil.getParam(uri, "height"));
                    height = AppInfoUtils.dp2px(ph);
                }
            } catch (Exception e) {
                LogUtils.logDebug("popup宽度异常，重置为0");
            }

            // When the link omits these parameters, both flags stay false.
            boolean touchClose = false; // 默认0点击蒙版不会关闭弹窗
            boolean shadeHide = false;
            if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "shade_close"))) {
                touchClose = UriParamUtil.getParam(uri, "shade_close").equals("1");
            }
            if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "close_docker"))) {
                shadeHide = UriParamUtil.getParam(uri, "close_docker").equals("1");
            }
            // A link without a url parameter does nothing. The url value is decoded before it is
            // shown.
            if (!TextUtils.isEmpty(url_address)) {
                showPopup(width, height, SdkUtils.urlDecode(url_address), touchClose, isAlpha, hidePush, orientation, shadeHide);
            }
        }
    }

    /**
     * 视频播放
     */
    public static void playVideo(Activity context, String videoUrl) {
        try {
            // The video address travels to WyVideoActivity as the "video_url" extra. Any failure
            // to start the activity is logged and not rethrown.
            Intent i = new Intent(context, WyVideoActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("video_url", videoUrl);
            context.startActivity(i);
        } catch (Exception e) {
            LogUtils.log("视频播放失败，无法跳转视频页！");
        }
    }

    /**
     * 融合sdk支付
     *
     * @param out_trade_no 融合sdk订单号
     */
    protected static void fusionPay(String out_trade_no, PaymentInfo paymentInfo, ReqCreateOrderExtend extend) {
        Api.getInstance().fusionPay(out_trade_no, paymentInfo, extend);
    }

    protected static void showExitDialog(Activity activity) {
        // The SDK's own confirmation dialog appears only when the fusion channel's exitGame
        // returns false.
        if (!FusionUtil.getInstance().exitGame(activity)) {
            CommonDialog confirmDialog = new CommonDialog(activity, true, SdkUtils.getResourceId("wy_my_dialog", "style"),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_are_you_sure_quit_game", "string")),
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The exit time is reported in milliseconds since the epoch, before
                            // any teardown.
                            long time = System.currentTimeMillis();
                            AppInfoUtils.reportExitTime("", String.valueOf(time));

                            OnExitListener sOnExitListener = WyGame.sOnExitListener;
                            // Teardown and process kill happen only when the game registered an
                            // exit listener. Otherwise confirming just closes the dialog and the
                            // game keeps running.
                            if (sOnExitListener != null) {
                                sOnExitListener.onExit();
                                removeFloatBall();

                                FusionUtil.getInstance().fusionExitGame(activity);
                                WyMqttService.getInstance().disconnect();

                                WyActivityManager.getInstance().appExit(SdkUtils.getAppContext());
                                // Runs after the float ball is removed, the fusion channel is
                                // told, the message service is disconnected and activities are
                                // closed through appExit. Nothing after this line runs.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                        // Reached on cancel, and on confirm when no exit listener is set.
                        dialog.dismiss();
                    }
                });

            confirmDialog.setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_confirm", "string")))
                .setNegativeButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_cancel", "string")))
                .setTitle(SdkUtils.getStringById(SdkUtils.getResourceId("wy_warm_prompt", "string")))
                .show();
        }
    }

    /**
     * 显示公告
     */
    public static void showPopup(int width, int height, String content, boolean touchClose, boolean isAlpha, boolean hidePush, String orientation, boolean shadeHide) {
        // Empty content is ignored. The frame is created on first use and reused for later popups
        // until removePopup(true) clears it.
        if (!TextUtils.isEmpty(content)) {
            if (popupFrame == null) {
                popupFrame = PopupFrameView.get().add(width, height, content, touchClose, isAlpha, hidePush, orientation, shadeHide);
            } else {
                popupFrame.add(width, height, content, touchClose, isAlpha, hidePush, orientation, shadeHide);
            }
        }
    }

    public static void showPopupDialog(Activity activity, int dialogWidth, int dialogHeight, String content, boolean touchbackDismiss, boolean isTransparent, boolean showClose, String orientation, String closePosition, IResult<String> iResult) {
        // Each call creates a new dialog and replaces the previous reference. removePopupDialog
        // closes the dialog and shows the float ball again.
        popupDialog = new PopupDialogFrame();
        popupDialog.showPopupDialog(activity, dialogWidth, dialogHeight, content, touchbackDismiss, isTransparent, showClose, orientation, false, closePosition, iResult);
        // Clearing isShowFloatBall before hiding the ball keeps it hidden while the dialog is
        // open.
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }

    /**
     * 显示广告
     */
    public static void showAds(Activity activity, String adsId, String adsType) {
        // Without a login, no ad is shown and the ad listener, if set, gets a localized "please
        // login first" failure.
        if (loggedIn) {
            FusionUtil.getInstance().fusionShowAds(activity, adsId, adsType);
        } else {
            IResult<String> iResult = WyGame.sShowAdsListener;
            if (iResult != null) {
                iResult.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_login_first", "string")));
            }
        }
    }

    protected static void onCreateActivity(Activity activity) {
        currentActivity = activity;
        // InitUtil.onCreate runs only while state is 1. In any other state this call only records
        // the activity and logs.
        if (getInitState() == 1) {
            InitUtil.getInstance().onCreate(activity);
        } else {
            LogUtils.log("init loading");
        }
    }

    /**
     * 发起服务器初始化请求
     */
    protected static void preInit(Activity activity) {
        // Marks that pre-initialization was requested, then follows the normal activity-creation
        // path.
        hasPreInit = true;
        onCreateActivity(activity);
    }

    protected static void onResume(Activity activity, boolean fromBackground) {
        currentActivity = activity;
        // Returning from the background clears the flag. If a payment is still in progress, the
        // pay dialog reopens after a delay so the order can be checked again.
        if (fromBackground) {
            wasInBackground = false;
            // 从外部浏览器支付返回时重新打开支付框查询订单状态
            showPayDialogDelayed(activity, coinPay);
        }
    }

    protected static void setInBackground(boolean inBackground) {
        wasInBackground = inBackground;
    }

    protected static void onDestroy() {
        removeFloatBall();
        removePopup(true);
        removeMarquee(true);
        removeTestFrame();
    }

    /**
     * 广告展示、点击上报
     */
    protected static void reportAdView(String adType, String actionType, String slotType, String isSuccess, String extraInfo) {
        if (!loggedIn) {
            return;
        }
        // The time is sent in seconds, not milliseconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The four values are joined with commas in a fixed order. For example, "click", "reward",
        // "1" and "" give "click,reward,1,".
        String remark = actionType + "," + slotType + "," + isSuccess + "," + extraInfo;
        RetrofitUtils.getInstance().adView(RequestBuilder.getInstance().adViewRequest(SdkConfig.uid, adType, "1", time, remark), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultPublicBody body = getBody(ResultPublicBody.class);
                // A failed report is only logged. An empty body or an "ok" status is ignored.
                if (body != null && !"ok".equals(body.getStatus())) {
                    LogUtils.log("广告上报error:" + body.getErrmsg());
                }
            }
        });
    }

    /**
     * 支付接口
     */
    protected static void pay(Activity activity, PaymentInfo paymentInfo, boolean isCoinPay) {
        // A non-numeric amount is reported through payCallBack, which chooses the coin-pay or
        // normal listener according to the current coinPay flag.
        if (!SdkUtils.isNumeric(paymentInfo.getOrderAmount())) {
            IResult<String> payCallBack = WyGameHandler.payCallBack;
            if (payCallBack != null) {
                payCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_fill_in_completely", "string")));
                LogUtils.log("pay fail:The amount is not a number");
            }
        } else {
            // A missing server name only produces a log line and does not stop the payment.
            if (loggedIn && !isPaying) {
                if (TextUtils.isEmpty(paymentInfo.getServerName())) {
                    LogUtils.log(SdkConfig.sdkVersion + ",支付缺少区服名称参数！");
                }
                // 融合通道
                if (FusionUtil.getInstance().fusionPayAction(activity, paymentInfo)) {
                    // The fusion channel accepted the payment, so the SDK's own pay dialog is not
                    // opened.
                    return;
                }
                // 自有通道
                showPayDialog(activity, paymentInfo, isCoinPay);
            } else {
                // When both are true, the "paying" message wins over "please login first".
                String tip = isPaying ? "wy_paying_please_retry" : "wy_please_login_first";
                ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId(tip, "string")));
            }
        }
    }

    public static IWXAPI getWxApi() {
        // The app id comes from SdkConfig first, then from the stored "wxAppId", which is copied
        // into SdkConfig. The method returns null when neither is set.
        if (TextUtils.isEmpty(SdkConfig.wxAppId)) {
            if (TextUtils.isEmpty(SpUtils.getInstance().getString("wxAppId"))) {
                return null;
            } else {
                SdkConfig.wxAppId = SpUtils.getInstance().getString("wxAppId");
            }
        }
        // Each call creates and registers a new IWXAPI instance, with signature checking turned
        // off.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(SdkUtils.getAppContext(), SdkConfig.wxAppId, false);
        wxApi.registerApp(SdkConfig.wxAppId);
        return wxApi;
    }

    protected static void reportEvent(String uid, String event, String cost, String context, String currency) {
        // Events sent before login are dropped without any callback.
        if (loggedIn) {
            AppInfoUtils.reportEvent(uid, event, cost, context, currency);
        }
    }

    protected static void selectServer(String serverId, String serverName, String uid) {
        // Bad arguments are only logged. The fusion call still runs with them.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName) || TextUtils.isEmpty(uid)) {
            LogUtils.log("selectServer接口参数异常,gameServerId:" + serverId + ",gameServerName:" + serverName + ",uid:" + uid);
        }

        FusionUtil.getInstance().fusionSelectServer(serverId, serverName, uid);
    }

    public static void showMarquee(Context context, String contentTxt, String icon, String link, String rollingInterval, String bgColor,
                                   String contentTxtColor, String fontSize, String time, boolean open, String extra, String rollingSpeed) {
        if (marqueeFrame == null) {
            marqueeFrame = MarqueeFrameView.get().add(context, contentTxt, icon, link, rollingInterval, bgColor, contentTxtColor, fontSize, time, open, extra, rollingSpeed);
        } else {
            marqueeFrame.add(context, contentTxt, icon, link, rollingInterval, bgColor, contentTxtColor, fontSize, time, open, extra, rollingSpeed);
        }
    }

    /**
     * 检查融合sdk隐私、协议同意状态
     */
    public static void checkPrivacyPolicy(Activity activity, boolean isMultiChannel) {
        currentActivity = activity;
        SdkConfig.isMultiChannel = isMultiChannel;
        if (isMultiChannel && SpUtils.getInstance().getBoolean("showPrivacyPolicy", false)) {
            LogUtils.log("用户已同意过隐私协议，不再展示");
            IResult<String> iResult = WyGame.sIResultPrivacyPolicy;
            if (iResult != null) {
                iResult.onSuccess("用户同意隐私协议");
            }
        } else {
            showLoginDialog("6", false);
        }
    }

    /**
     * 融合sdk登录
     *
     * @param openid 融合用户uid
     * @param token  融合用户token
     * @param extend 扩展参数
     */
    protected static void fusionLogin(String source, String clientId, String openid, String token, ReqLoginOauthUserExtend extend) {
        Api.getInstance().fusionLogin(source, clientId, openid, token, extend);
    }

    protected static void enterGame(RoleInfo roleInfo) {
        // Like selectServer, this validation only logs and never stops the call.
        if (TextUtils.isEmpty(roleInfo.getGameServerId())
            || TextUtils.isEmpty(roleInfo.getGameServerName())
            || TextUtils.isEmpty(roleInfo.getRoleLev())
            || TextUtils.isEmpty(roleInfo.getRoleName())
            || TextUtils.isEmpty(roleInfo.getUid())
            || TextUtils.isEmpty(roleInfo.getRoleId())
            || roleInfo.getUid().equals("0")) {

            LogUtils.log("enterGame接口参数异常:" + roleInfo.toString());
        }
        FusionUtil.getInstance().fusionEnterGame(roleInfo);
        // After the fusion channel is told, the role is also reported to the server. The false
        // flag keeps commitRoleInfo from forwarding it to the fusion channel a second time.
        commitRoleInfo(roleInfo, false);
    }

    protected static void createRole(RoleInfo roleInfo) {
        if (TextUtils.isEmpty(roleInfo.getGameServerId())
            || TextUtils.isEmpty(roleInfo.getGameServerName())
            || TextUtils.isEmpty(roleInfo.getRoleLev())
            || TextUtils.isEmpty(roleInfo.getRoleName())
            || TextUtils.isEmpty(roleInfo.getUid())
            || TextUtils.isEmpty(roleInfo.getRoleId())
            || roleInfo.getUid().equals("0")) {

            LogUtils.log("createRoleInfo接口参数异常：" + roleInfo.toString());
        }
        FusionUtil.getInstance().fusionCreateRole(roleInfo);
    }

    /**
     * 角色信息汇报
     *
     * @param roleInfo         角色类对象
     * @param shouldReportToSp 是否同时汇报至融合sdk
     */
    protected static void commitRoleInfo(final RoleInfo roleInfo, final boolean shouldReportToSp) {
        // These checks are stricter than in enterGame: "0" is also treated as invalid for server
        // id, level and role id. They still only log.
        if (TextUtils.isEmpty(roleInfo.getGameServerId())
            || TextUtils.isEmpty(roleInfo.getRoleLev())
            || TextUtils.isEmpty(roleInfo.getRoleName())
            || TextUtils.isEmpty(roleInfo.getUid())
            || TextUtils.isEmpty(roleInfo.getRoleId())
            || roleInfo.getGameServerId().equals("0")
            || roleInfo.getRoleLev().equals("0")
            || roleInfo.getUid().equals("0")
            || roleInfo.getRoleId().equals("0")) {

            LogUtils.log("commitRoleInfo接口参数异常:" + roleInfo.toString());
        }

        // A missing server name is logged on its own, separate from the checks above.
        if (TextUtils.isEmpty(roleInfo.getGameServerName())) {
            LogUtils.log(SdkConfig.sdkVersion + ",commitRoleInfo缺少区服名称参数！");
        }

        // Without a login, nothing is sent and the user sees a "please login first" toast.
        if (loggedIn) {
            RetrofitUtils.getInstance().sendRoleInfo(RequestBuilder.getInstance().sendRoleInfoRequest(roleInfo), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    // Any exception while reading the response is caught and printed, not
                    // propagated.
                    try {
                        ResultPublicBody body = getBody(ResultPublicBody.class);
                        if (body != null) {
                            // Only after the server accepts the role is it forwarded to the fusion
                            // channel, and only when shouldReportToSp is true.
                            if (body.getStatus().equals("ok")) {
                                if (shouldReportToSp) {
                                    FusionUtil.getInstance().fusionSendRoleInfo(roleInfo);
                                }
                                // In the "test" environment, a short role summary is kept in
                                // SdkConfig.testRoleInfo.
                                if (SdkConfig.runEnv.equals("test")) {
                                    SdkConfig.testRoleInfo = "name:" + roleInfo.getRoleName() + "; id:" + roleInfo.getRoleId() + "; Lev:" + roleInfo.getRoleLev();
                                }
                            } else if (body.getErrmsg() != null) {
                                LogUtils.log("角色信息汇报error:" + body.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    protected static void startLogin(final Activity activity, final boolean autoLogin, final String loginType) {
        currentActivity = activity;
        WyGameHandler.autoLogin = autoLogin;
        WyGameHandler.loginType = loginType;
        // A type or auto-login flag passed here is stored even while login is deferred, so
        // initCallBack can replay it.
        if (getInitState() == 2) {
            // relogin runs while logoutPending is still true, so it takes its logout branch. That
            // branch clears the flag itself, and the line below clears it again.
            if (logoutPending) {
                relogin();
                logoutPending = false;
                return;
            }
            switch (loginType) {
                case "0":
                    // When the fusion channel runs its own login, the SDK login dialog is not
                    // shown.
                    if (!FusionUtil.getInstance().fusionLogin(activity)) {
                        if (!TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret) && !oneClickBlocked) {
                            // One-click authentication is prepared first. The login dialog opens
                            // whether it succeeds or fails.
                            OneClickUtils.getInstance().initAuth(new IResult<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    showLoginDialog("0", true);
                                }

                                @Override
                                public void onFail(String s) {
                                    showLoginDialog("0", true);
                                }
                            });
                        } else {
                            showLoginDialog("0", true);
                        }
                    }
                    break;
                case "1":
                    // Type "1" goes straight to visitor login without any dialog.
                    Api.getInstance().visitorLogin(activity);
                    break;
                default:
                    // Any type other than "0" or "1" is reported as a login failure.
                    IResult<LoginInfo> iResult = WyGame.sIResultLoginInfo;
                    if (iResult != null) {
                        iResult.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:登录方式类型错误");
                    }
                    break;
            }
        } else if (getInitState() == 1) {
            // While init is still running, login is deferred and initCallBack.onSuccess replays
            // it.
            pendingLogin = true;
            LogUtils.log("wait for initialization to complete");
        } else if (getInitState() == 0) {
            pendingLogin = true;
            // With state 0, init is started here and the login waits for it to finish.
            InitUtil.getInstance().onCreate(activity);
        } else {
            // Only reachable if initState holds a value other than 0, 1 or 2.
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_un_init", "string")));
        }
    }

    protected static void relogin() {
        // Turns off configured auto-login before a manual account switch.
        SdkConfig.configAutoLogin = false;
        // This branch runs after logout has already cleared loggedIn. The next branch handles a
        // switch while still logged in.
        if (logoutPending) {
            logoutPending = false;
            clearLoginInfo();
            WyMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().fusionLogin(currentActivity)) {
                showSwitchAccount(true);
            }
            // Without the one-click secret, the method stops before the one-click environment
            // check.
            if (TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret)) {
                return;
            }
        } else if (!loggedIn) {
            // With neither a login nor a pending logout, there is nothing to switch.
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_login_first", "string")));
            return;
        } else {
            // Clears login state before showing the switch-account dialog, so later gated calls
            // see the user as logged out.
            loggedIn = false;
            clearLoginInfo();
            WyMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().fusionLogin(currentActivity)) {
                showSwitchAccount(true);
            }
            if (TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret)) {
                return;
            }
        }
        // Reached only when aliyunOneClickSecret is set and one of the two branches above ran.
        OneClickUtils.getInstance().checkEnv();
    }

    public static void logout() {
        // Logging out while logged out only shows a toast and leaves logoutPending as it is.
        if (loggedIn) {
            loggedIn = false;
            // Makes the next startLogin go through relogin instead of a fresh login.
            logoutPending = true;
            clearLoginInfo();
            WyMqttService.getInstance().disconnect();
            // 关闭悬浮窗
            hideFloatBall();
            // 融合sdk登出
            FusionUtil.getInstance().fusionLogout();
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_login_exit", "string")));
        } else {
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    private static void notifyLoginSuccess(AccountInfo accountInfo) {
        // Uses the account from the result when there is one. Otherwise it falls back to the uid
        // and token in SdkConfig. When both are missing, loginInfo stays null and the failure path
        // below runs.
        LoginInfo loginInfo = null;
        if (accountInfo != null) {
            loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
        } else if (!TextUtils.isEmpty(SdkConfig.uid) && !TextUtils.isEmpty(SdkConfig.token)) {
            loginInfo = new LoginInfo(SdkConfig.uid, SdkConfig.token);
        }
        // When the fusion channel shows bind-mobile or real-name screens and registered its own
        // listener, that listener gets the result instead of loginCallBack.
        boolean showBindMobileOrRealName = FusionUtil.getInstance().isShowBindMobileOrRealName;
        if (loginInfo != null) {
            if (showBindMobileOrRealName && WyGame.sIResultFusionSdkLogin != null) {
                WyGame.sIResultFusionSdkLogin.onSuccess(loginInfo);
                return;
            }
            if (loginCallBack != null) {
                loginCallBack.onSuccess(loginInfo);
            }
            return;
        }
        if (showBindMobileOrRealName && WyGame.sIResultFusionSdkLogin != null) {
            WyGame.sIResultFusionSdkLogin.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:loginInfo is null");
            return;
        }
        if (loginCallBack != null) {
            loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:loginInfo is null");
        }
    }

    private static void clearLoginInfo() {
        // Empties the credentials, so notifyLoginSuccess can no longer fall back to SdkConfig.
        SdkConfig.token = "";
        SdkConfig.account = "";
        SdkConfig.uid = "";
    }

    private static void retryOneClickInit() {
        OneClickUtils.getInstance().initAuth(new IResult<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(String message) {
                // Traced: failures one to three each schedule another try. The fourth failure
                // makes the count 4, which resets it to 0 and stops, so there are at most four
                // attempts in all.
                retryCount++;
                if (retryCount > 3) {
                    retryCount = 0;
                } else {
                    // The no-argument Handler posts to the Looper of the thread running onFail,
                    // with a one-second delay between tries.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logDebug("fast login init:重试" + retryCount + "次");
                            retryOneClickInit();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 登录结果处理
     */
    public static void onLoginResult(boolean success, AccountInfo accountInfo, String message) {
        // The login dialog is closed and dropped before the result is handled, so the next
        // showLoginDialog creates a new one.
        if (loginDialog != null) { // 关闭登录框
            loginDialog.onRemove();
            loginDialog = null;
        }

        // Results reach callbacks only for a non-auto login started from a dialog opened with
        // defaultFlag true. Otherwise the flag is reset to true and the result is not passed to
        // any callback here.
        if (LoginViewDialogFrame.sDefaultFlag && !autoLogin) {
            if (LoginViewDialogFrame.sShowing) {
                // A failure with an empty message reports nothing.
                if (!success) { // 登录失败回调内容
                    if (!TextUtils.isEmpty(message) && loginCallBack != null) {
                        loginCallBack.onFail(message);
                    }
                } else {
                    // Turns the float ball back on before success is reported.
                    InitUtil.isShowFloatBall = true;
                    showFloatBallIfAllowed();
                    notifyLoginSuccess(accountInfo);
                }
            }
        } else {
            LoginViewDialogFrame.sDefaultFlag = true;
        }
        // Always cleared, so a new login dialog can open after any result.
        LoginViewDialogFrame.sShowing = false;
        SdkConfig.privacyAgreed = false;
    }

    public static int getInitState() {
        return initState;
    }

    public static void setInitState(int initState) {
        WyGameHandler.initState = initState;
    }

    public static IResult<String> initCallBack = new IResult<String>() {
        @Override
        public void onSuccess(String data) {
            // The state is set to 2 before the pending login below is replayed, so startLogin
            // passes its state check.
            setInitState(2);
            IResult<String> initListener = WyGame.sIResultInit;
            if (initListener != null) {
                initListener.onSuccess(data);
            }
            // One-click init runs only when the float setting and one-click login are both on.
            // Each provider starts only when its secret is set.
            if (FusionUtil.getInstance().isShowFloat && SdkConfig.oneClickLoginEnabled) {
                try {
                    if (!TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret)) {
                        retryOneClickInit();
                    }
                    if (!TextUtils.isEmpty(SdkConfig.qcloudOneClickSecret)) {
                        FastLoginManager.getInstance().initTencentOneClick();
                    }
                } catch (NoClassDefFoundError e) {
                    // Catching NoClassDefFoundError lets init finish when the one-click classes
                    // are not on the classpath.
                    e.printStackTrace();
                }
            }
            FusionUtil.getInstance().fusionAfterInit();
            // The deferred login is dropped, not retried, when a login dialog is already open or
            // no activity has been recorded.
            if (pendingLogin) { // 如果启动登录时，初始化尚未完成，则初始化完成后自动登录
                pendingLogin = false;
                if (!LoginViewDialogFrame.sShowing && currentActivity != null) {
                    startLogin(currentActivity, autoLogin, loginType);
                }
            }
            LogUtils.log("初始化成功:" + SdkConfig.productId);
        }

        @Override
        public void onFail(String data) {
            setInitState(0);
            ToastUtils.show(data);
            LogUtils.log(data);
            IResult<String> initListener = WyGame.sIResultInit;
            if (initListener != null) {
                initListener.onFail(data);
            }
        }
    };

    public static IResult<LoginInfo> loginCallBack = new IResult<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo data) {
            // The credentials are stored before any listener runs, so callbacks and the message
            // service see the new uid and token.
            SdkConfig.uid = data.getUid();
            SdkConfig.token = data.getToken();
            // This is the only place that sets loggedIn to true. It opens the pay, ad, event and
            // role calls.
            loggedIn = true;

            // The float ball is created or re-added only when the fusion float setting is on.
            if (FusionUtil.getInstance().isShowFloat) {
                showFloatBall();
            }
            // 融合登录成功回调
            FusionUtil.getInstance().fusionLogin();
            // The message service subscribes only when SdkConfig.subscribeAfterLogin is set.
            if (SdkConfig.subscribeAfterLogin) {
                WyMqttService.subscribe(data.getUid(), data.getToken());
            }
            IResult<LoginInfo> iResult = WyGame.sIResultLoginInfo;
            if (iResult != null) {
                iResult.onSuccess(data);
            }
            // sLoginSuccessTimes is incremented on every successful login and logged.
            WyGame.sLoginSuccessTimes++;
            LogUtils.log("登录成功次数: " + WyGame.sLoginSuccessTimes + "，id:" + data.getUid());

            if (currentActivity != null) {
                if (SdkConfig.runEnv.equals("test")) showTestFrame();
            }
        }

        @Override
        public void onFail(String data) {
            loggedIn = false;
            LogUtils.log(data);
            IResult<LoginInfo> iResult = WyGame.sIResultLoginInfo;
            if (iResult != null) {
                iResult.onFail(data);
            }
        }
    };

    public static IResult<String> payCallBack = new IResult<String>() {
        @Override
        public void onSuccess(String data) {
            // The coinPay value at callback time decides the target. A listener that is not
            // registered makes the result disappear without a trace.
            if (coinPay) {
                IResult<String> iResult = WyGame.sIResultCoinPay;
                if (iResult == null) return;
                iResult.onSuccess(data);
            } else {
                IResult<String> iResult = WyGame.sIResultPay;
                if (iResult == null) return;
                iResult.onSuccess(data);
            }
        }

        @Override
        public void onFail(String data) {
            if (coinPay) {
                IResult<String> iResult = WyGame.sIResultCoinPay;
                if (iResult == null) return;
                iResult.onFail(data);
            } else {
                IResult<String> iResult = WyGame.sIResultPay;
                if (iResult == null) return;
                iResult.onFail(data);
            }
        }
    };

    public static void showTestFrame() {
        if (testFrame == null) {
            testFrame = TestFrameView.get().add();
        } else {
            testFrame.add();
        }
    }

    public static void removeTestFrame() {
        if (testFrame != null) {
            testFrame.remove();
            testFrame = null;
        }
    }

    public static void showFloatBall() {
        // A disabled float ball is never created. Otherwise it is created once and re-added on
        // later calls.
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        if (floatBall == null) {
            floatBall = FloatingView.get().add();
        } else {
            floatBall.add();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hideFloatBall() {
        if (floatBall != null) {
            // Only changes visibility. The ball and its reference remain.
            floatBall.setVisibility(false);
        }
    }

    /**
     * 显示悬浮窗
     */
    public static void showFloatBallIfAllowed() {
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        // Never creates a ball: if none exists, nothing is shown.
        if (floatBall != null) {
            floatBall.setVisibility(true);
        }
    }

    public static void notifyFloatBall(String messageId, String content) {
        if (floatBall != null) {
            floatBall.floatBallNotification(messageId, content);
        }
    }

    public static void removeFloatBall() {
        if (floatBall != null) {
            // Clearing the reference makes the next showFloatBall build a new ball.
            floatBall.remove();
            floatBall = null;
        }
    }

    public static void removePopup(boolean destroy) {
        if (popupFrame != null) {
            popupFrame.remove(destroy);
            // When destroy is false, the frame is kept for reuse by the next popup.
            if (destroy) {
                popupFrame = null;
            }
        }
    }

    public static void removeMarquee(boolean destroy) {
        if (marqueeFrame != null) {
            // The marquee is removed in both cases. Only destroy clears the reference.
            marqueeFrame.remove();
            if (destroy) {
                marqueeFrame = null;
            }
        }
    }

    public static void showPayDialogDelayed(final Activity activity, final boolean isCoinPay) {
        // Nothing is scheduled unless a payment is in progress and has an order id.
        if (isPaying && !TextUtils.isEmpty(payOrderId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null PaymentInfo is passed, so the reopened dialog works from payOrderId.
                    // The 700 ms delay comes before this runs.
                    showPayDialog(activity, null, isCoinPay);
                }
            }, 700L);
        }
    }

    private static void showPayDialog(Activity activity, PaymentInfo paymentInfo, boolean isCoinPay) {
        // removePayDialog also sets isShowFloatBall true and may show the ball. The code below
        // turns it off again.
        if (payDialog != null) {
            removePayDialog();
            payDialog = null;
        }
        payDialog = PayDialogFrame.get();
        // The current payOrderId and coin flag are passed along with the payment details.
        payDialog.showPayDialog(activity, paymentInfo, payOrderId, isCoinPay);
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }

    public static void removePayDialog() {
        if (payDialog != null) {
            payDialog.onRemove();
            payDialog = null;
        }
        // Runs even when no dialog was open, so calling this always restores the float-ball flag.
        InitUtil.isShowFloatBall = true;
        showFloatBallIfAllowed();
    }

    public static void removePopupDialog() {
        if (popupDialog != null) {
            popupDialog.onRemove();
            popupDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        showFloatBallIfAllowed();
    }

    private static void showLoginDialog(String openType, boolean defaultFlag) {
        // sShowing allows only one login dialog at a time. onLoginResult resets it. Callers pass
        // these codes: "0" login, "1" switch account, "2" change password, "3" bind phone, "4"
        // real name, "5" ask bind phone, "6" privacy check.
        if (!LoginViewDialogFrame.sShowing) {
            LoginViewDialogFrame.sShowing = true;
            if (loginDialog != null) {
                loginDialog = null;
            }
            // A new dialog instance is fetched for each opening.
            loginDialog = LoginViewDialogFrame.get();
            loginDialog.show(currentActivity, openType, defaultFlag);
            InitUtil.isShowFloatBall = false;
            hideFloatBall();
        } else {
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_logging_please_retry", "string")));
        }
    }

    /**
     * SDK初始化
     */
    public static void initSdk(Activity activity) {
        // The cast assumes the app context is the Application.
        Application application = (Application) SdkUtils.getAppContext();
        new OaidHelper().init(application);
        // channelNum chooses which SdkConfig values go to fusionInit. An unknown value skips
        // fusion init but still runs fusionOnCreate below.
        switch (FusionUtil.getInstance().channelNum) {
            case "1": {
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.primaryGdtUid, SdkConfig.primaryGdtAppKey, SdkConfig.packageId, "", "");
                break;
            }
            case "2": {
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.fusionTtAppId, SdkConfig.fusionTtChannelId, "", "", "");
                break;
            }
            case "3": {
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), "", "", "", "", "");
                break;
            }
            case "4": {
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.fusionBdAppId, SdkConfig.fusionBdAppKey, "", "", "");
                break;
            }
            case "5": {
                // Channel "5" calls fusionInit twice: first with its own ids, then with the same
                // five otherAd parameters used by channel "6".
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.fusionUcAppId, SdkConfig.fusionUcAppName, SdkConfig.fusionUcChannelId, "", "");

                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.otherAdParamOne, SdkConfig.otherAdParamTwo, SdkConfig.otherAdParamThree, SdkConfig.otherAdParamFour, SdkConfig.otherAdParamFive);
                break;
            }
            case "6": {
                FusionUtil.getInstance().fusionInit(SdkUtils.getAppContext(), SdkConfig.otherAdParamOne, SdkConfig.otherAdParamTwo, SdkConfig.otherAdParamThree, SdkConfig.otherAdParamFour, SdkConfig.otherAdParamFive);
                break;
            }
            default: {
                break;
            }
        }
        // sdkInited becomes true only after fusionOnCreate has run.
        FusionUtil.getInstance().fusionOnCreate(activity);
        sdkInited = true;
    }

    private static void showSwitchAccount(boolean defaultFlag) {
        // Uses the same single-dialog guard as showLoginDialog. relogin calls this with true so
        // the switch result reaches loginCallBack.
        showLoginDialog("1", defaultFlag);
    }

    public static void showChangePassword(boolean defaultFlag) {
        showLoginDialog("2", defaultFlag);
    }

    public static void showBindPhone(boolean defaultFlag) {
        showLoginDialog("3", defaultFlag);
    }

    public static void showRealName(boolean defaultFlag) {
        showLoginDialog("4", defaultFlag);
    }

    public static void showAskBindPhone(boolean defaultFlag) {
        showLoginDialog("5", defaultFlag);
    }
}
