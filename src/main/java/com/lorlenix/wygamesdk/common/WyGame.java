/*
 * Gives the game one static entry point that forwards its activity lifecycle, initialization,
 * login, payment, role, ad, video and privacy calls to WyGameHandler and FusionUtil. Result
 * callbacks are kept in public static fields, so each call replaces the listener of the previous
 * one and other classes read them later to report results. The calls must come in order: onCreate
 * must run before init and onResume before login, or both reject the call. init records the
 * credentials and checks storage and phone-state permissions. It may then ask for them, and it
 * resumes through requestPermissionsResult. initAfterGetPermission waits for an oaid on Android 10
 * and later before calling WyGameHandler.initSdk.
 */
package com.lorlenix.wygamesdk.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RealNameInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.RegisterAccountListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.FileStore;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.WyActivityManager;

/**
 * SDK对外提供类.
 */
public class WyGame {

    public static OnExitListener sOnExitListener; // 退出监听
    /**
     * Set by pay() only when the call passes all its guards on the main thread, so a rejected call
     * keeps the earlier listener.
     */
    public static IResult<String> sIResultPay;
    /**
     * Both login overloads set this just before WyGameHandler.startLogin, and only when the call
     * is accepted.
     */
    public static IResult<LoginInfo> sIResultLoginInfo;
    /**
     * Set by h5CoinPay() once its guards pass; this is separate from sIResultPay, so coin and
     * normal payments keep distinct listeners.
     */
    public static IResult<String> sIResultCoinPay;
    /**
     * Set by init() only after the onCreate check and the parameter checks pass; a rejected init
     * leaves the previous value.
     */
    public static IResult<String> sIResultInit;
    public static IResult<RealNameInfo> sIResultRealName;
    /**
     * Set by wyShowAds() even when the activity is null; in that case the same listener is failed
     * at once.
     */
    public static IResult<String> sShowAdsListener;
    public static IResult<String> sIResultPrivacyPolicy;
    public static IResult<String> sIResultFusionPay;
    public static IResult<LoginInfo> sIResultFusionSdkLogin;
    /**
     * getWyApi() returns this when it is non-null and otherwise asks WyGameHandler.getWxApi();
     * nothing in this class assigns it.
     */
    public static IWXAPI iwxapi;
    public static SwitchAccountListener sSwitchAccountListener;
    public static RegisterAccountListener sRegisterAccountListener;
    /**
     * Starts true, so the first onResume skips the resubscribe and active-time report; onStop
     * recomputes it, and onResume sets it back to true after handling a return from background.
     */
    public static boolean isForeground = true;
    /**
     * Public counter that this class never changes; other code reads and updates it.
     */
    public static int sLoginSuccessTimes = 0;
    // login调用次数计数
    private static int sInvokeLoginTimes = 0;
    /**
     * Counts delayed oaid retries in initAfterGetPermission; it is reset to 0 once initialization
     * proceeds, so a later init gets a fresh budget of 8.
     */
    private static int oaidRetryTimes = 0;
    /**
     * Captured by getPermission so requestPermissionsResult, which receives no activity, can
     * resume initialization with the same activity.
     */
    private static Activity mainActivity;
    /**
     * Request code for the SDK's own permission request; requestPermissionsResult reads grant
     * results only for this code.
     */
    private static final int WY_REQUEST_CODE = 33;
    /**
     * Set by onCreate and never cleared here; init refuses to run while it is false.
     */
    private static boolean isOnCreate = false;
    /**
     * Set by onResume and never cleared here; both login overloads refuse to run while it is
     * false.
     */
    private static boolean isOnResume = false;

    /**
     * Activity生命周期调用,onCreate().
     *
     * @param activity this
     */
    public static void onCreate(Activity activity) {
        LogUtils.log("onCreate: ");
        // Must be set before init is called, because init only checks this flag.
        isOnCreate = true;
        WyActivityManager.getInstance().addActivity(activity);
    }

    /**
     * Activity生命周期调用,onStart().
     *
     * @param activity this
     */
    public static void onStart(Activity activity) {
        LogUtils.log("onStart: ");
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    /**
     * Activity生命周期调用,onRestart().
     *
     * @param activity this
     */
    public static void onRestart(Activity activity) {
        LogUtils.log("onRestart: ");
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    /**
     * Activity生命周期调用,onResume().
     *
     * @param activity this
     */
    public static void onResume(Activity activity) {
        LogUtils.log("onResume: " + activity.toString());
        isOnResume = true;
        FusionUtil.getInstance().fusionOnResume(activity);
        // isForeground is false only after onStop found the app no longer in the foreground, so
        // this block runs once per return from background. It resubscribes push topics and reports
        // an active-time start, passing the current time as the first argument, which mirrors
        // onStop passing the end time as the second.
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic(); // 重新订阅推送消息
            AppInfoUtils.reportActiveTime(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        InitUtil.getInstance().initOnResume(activity);
        // Passes the handler's own background flag, which onStop sets to true when the app leaves
        // the foreground.
        WyGameHandler.onResume(activity, WyGameHandler.wasInBackground);
    }

    /**
     * Activity生命周期调用,onPause().
     *
     * @param activity this
     */
    public static void onPause(Activity activity) {
        LogUtils.log("onPause: ");
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    /**
     * Activity生命周期调用,onStop().
     *
     * @param activity this
     */
    public static void onStop(Activity activity) {
        LogUtils.log("onStop: ");
        // The foreground state comes from SdkUtils.isAppInForeground rather than from this
        // activity, so stopping one activity while the app stays visible leaves the flag true and
        // skips the block below.
        isForeground = SdkUtils.isAppInForeground();
        // Leaving the foreground unsubscribes push topics, marks the handler as in background,
        // reports the active-time end and removes the floating ball.
        if (!isForeground) {
            WyMqttService.getInstance().unsub(); // 退出前台取消订阅推送消息
            WyGameHandler.setInBackground(true);
            AppInfoUtils.reportActiveTime("", String.valueOf(System.currentTimeMillis()));
            FloatingMagnetView.removeFloatBallSidebar();
        }
        // Runs on every onStop, whether or not the app left the foreground.
        InitUtil.getInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    /**
     * Activity生命周期调用,onDestroy().
     *
     * @param activity this
     */
    public static void onDestroy(Activity activity) {
        LogUtils.log("onDestroy: ");
        WyGameHandler.onDestroy();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    /**
     * Activity生命周期调用,onNewIntent().
     *
     * @param activity this
     * @param intent   intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtils.log("onNewIntent: ");
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    /**
     * Activity生命周期调用,onActivityResult().
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Activity生命周期调用,onConfigurationChanged().
     *
     * @param activity      activity
     * @param configuration configuration
     */
    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        LogUtils.log("onConfigurationChanged");
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, configuration);
    }

    /**
     * Activity生命周期调用,onRequestPermissionsResult().
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        LogUtils.log("onRequestPermissionsResult:requestCode:" + requestCode);
        // The SDK's own permission handling runs before the result is forwarded to the fusion
        // layer.
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity生命周期调用,onWindowFocusChanged().
     *
     * @param activity    activity
     * @param hasfocus    hasfocus
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasfocus) {
        LogUtils.log("onWindowFocusChanged：" + hasfocus);
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasfocus);
    }

    /**
     * sdk初始化.
     * @param wyAppId 账号
     * @param wyAppSecret 密码
     * @param activity activity
     * @param sIResultInit 初始化监听
     */
    public static void init(String wyAppId, String wyAppSecret, Activity activity,
                            IResult<String> sIResultInit) {
        // This overload always shows the permission explanation when it is needed, because it
        // passes isShowTips as true.
        init(wyAppId, wyAppSecret, activity, true, sIResultInit);
    }

    /**
     * init.
     */
    public static void init(String wyAppId, String wyAppSecret, Activity activity,
                            boolean isShowTips, IResult<String> sIResultInit) {
        if (isOnCreate) {
            // The init state becomes 1 before the parameters are validated;
            // requestPermissionsResult checks for state 1 before resuming initialization.
            WyGameHandler.setInitState(1);
            if (activity == null || TextUtils.isEmpty(wyAppId) || TextUtils.isEmpty(wyAppSecret)) {
                ToastUtils.showShortToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_parameter_error",
                        "string")));
                LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_parameter_error",
                        "string")));
                return;
            }
            LogUtils.log("init: " + activity.toString());
            // Credentials go both into SdkConfig for this process and into SpUtils under fixed
            // keys, so they persist.
            SdkConfig.appId = wyAppId;
            SpUtils.getInstance().putString("WY_APP_ID", wyAppId);
            SdkConfig.appSecret = wyAppSecret;
            SpUtils.getInstance().putString("WY_APP_SECRET", wyAppSecret);
            WyGame.sIResultInit = sIResultInit;
            getPermission(activity, isShowTips);
        } else {
            ToastUtils.showToast("接入错误，WyGame.onCreate()方法未调用");
            LogUtils.log("接入错误，WyGame.onCreate()方法未调用");
        }
    }

    /**
     * Records the activity, works out both permission flags, reads the IMEI when phone state is
     * granted, and then either asks for permissions or continues straight into initialization.
     */
    private static void getPermission(Activity activity, boolean isShowTips) {
        mainActivity = activity;
        // Storage comes first in this array, so its flag is already set when the phone-state
        // branch decides whether to write the IMEI file.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        for (String permission : permissions) {
            int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // For a denied permission the flag takes the value of
                    // shouldShowRequestPermissionRationale. That value is true after an earlier
                    // refusal without "don't ask again" and false on first use or after a
                    // permanent refusal, so here the flag does not mean the permission was
                    // granted.
                    SdkConfig.hasStoragePermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    SdkConfig.hasPhoneStatePermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SdkConfig.hasStoragePermission = true;
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    SdkConfig.hasPhoneStatePermission = true;
                    // The IMEI is read only when phone state is granted. Spaces are removed, and
                    // the value is stored in SdkConfig and in SpUtils under a key taken from a
                    // string resource. It is written to a file only if the storage flag is true at
                    // this point.
                    String imei = AppInfoUtils.getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        // 标志符去除空格
                        imei = imei.replaceAll(" ", "");
                        SdkConfig.deviceImei = imei;
                        SpUtils.getInstance().putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_info_imei", "string")),
                                imei);
                        if (SdkConfig.hasStoragePermission) {
                            FileStore.write("wysdkdataimei.xml", imei);
                        }
                    }
                }
            }
        }
        // Example: on a fresh install with both permissions denied and no rationale, both flags
        // are false, so with isShowTips true the request path runs. If storage is granted, its
        // flag is true and initialization continues at once. With isShowTips false, initialization
        // always continues without asking.
        if (isShowTips && !SdkConfig.hasStoragePermission && !SdkConfig.hasPhoneStatePermission) { //两项权限标志均为false时弹提示
            //如果没有权限，列出未全选权限说明，如果是原始包则直接申请权限
            showPermissionsInfo(activity, permissions);
        } else {
            initAfterGetPermission(activity);
        }
    }

    /**
     * 弹出权限弹窗.
     *
     * @param activity    activity
     * @param permissions 权限列表
     */
    public static void showPermissionsInfo(final Activity activity, final String[] permissions) {
        // The original package sends the system permission request directly. Other packages first
        // show an explanation dialog, and only its confirm button sends the request.
        if (FusionUtil.getInstance().isOriginalPackage()) {
            ActivityCompat.requestPermissions(activity, permissions, WY_REQUEST_CODE);
        } else {
            new CommonDialog(activity, false, SdkUtils.getResourceId("wy_my_dialog", "style"), "为保证正常体验游戏内容，特向您申请以下权限，申请后可于系统设置进行关闭授权。\n\n1.设备信息：保障您游戏账号安全及广告数据验证。 \n\n 2.读写存储：存储账号信息、保障账号安全及游戏数据存储。",
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                ActivityCompat.requestPermissions(activity, permissions, WY_REQUEST_CODE);
                            }
                            // The dialog is dismissed whichever button was pressed.
                            dialog.dismiss();
                        }
                    }).setPositiveButton(SdkUtils
                    .getStringById(SdkUtils.getResourceId("wy_continue", "string")))
                    .setNegativeButton("")
                    .setTitle("权限使用说明").show();
        }
    }

    /**
     * 请求权限结果回调.
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults 权限授权信息
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions,
                                                int[] grantResults) {
        // An empty permissions array skips both the flag updates and the resume of initialization
        // below.
        if (permissions.length > 0) {
            // Results for other request codes leave the flags alone, but the resume check below
            // still applies to them.
            if (requestCode == WY_REQUEST_CODE) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // grantResults is indexed in step with permissions. The length guard keeps
                        // an empty results array from throwing, and in that case the flag becomes
                        // false.
                        SdkConfig.hasStoragePermission = (grantResults.length > 0
                                && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (grantResults.length > 0
                                && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            SdkConfig.hasPhoneStatePermission = true;
                            String imei = AppInfoUtils.getImei();
                            if (!TextUtils.isEmpty(imei)) {
                                // 标志符去除空格
                                imei = imei.replaceAll(" ", "");
                                SdkConfig.deviceImei = imei;
                                SpUtils.getInstance().putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_info_imei", "string")),
                                        imei);
                                if (SdkConfig.hasStoragePermission) {
                                    FileStore.write("wysdkdataimei.xml", imei);
                                }
                            }
                        }
                    }
                }
            }
            // Resumes initialization with the activity captured by getPermission, but only while
            // the init state set by init is 1.
            if (WyGameHandler.getInitState() == 1) {
                initAfterGetPermission(mainActivity);
            }
        }
    }

    /**
     * 权限申请之后去初始化,
     *
     * @param activity 主Activity
     */
    private static void initAfterGetPermission(final Activity activity) {
        // preInit runs at most once, guarded by the handler's hasPreInit flag.
        if (!WyGameHandler.hasPreInit) {
            WyGameHandler.preInit(activity);
        }
        // On Android 10 and later, initSdk is delayed until an oaid is available. Example: if it
        // never arrives, calls 1 to 8 each repost after 200 ms, so the wait is about 1600 ms. On
        // the ninth call the counter reaches 9 and passes 8, so it resets and initSdk runs anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // oaid尚未获取到时每200ms重试一次，最多8次
            if (TextUtils.isEmpty(AppInfoUtils.getOaid())) {
                oaidRetryTimes++;
                if (oaidRetryTimes <= 8) {
                    // The no-argument Handler binds to the calling thread's Looper, so the retry
                    // runs again on the thread that called this method.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAfterGetPermission(activity);
                        }
                    }, 200);
                    return;
                }
            }
            // Reached when the oaid is present or the retries ran out; the reset lets the next
            // initialization retry from zero.
            oaidRetryTimes = 0;
        }
        WyGameHandler.initSdk(activity);
    }

    /**
     * 登录接口.
     *
     * @param activity     activity
     * @param sIResultInfo 登录监听
     */
    public static void login(Activity activity, final IResult<LoginInfo> sIResultInfo) {
        String errorMsg = "接入错误，WyGame.onResume()接口未调用";
        // A call is accepted only after onResume and only on the main thread; just accepted calls
        // increase the invocation counter and replace the login listener.
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showShortToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error",
                        "string")));
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                LogUtils.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + ",product_id:" + SdkConfig.productId);
                sIResultLoginInfo = sIResultInfo;
                // This overload always starts a first login with login type "0".
                WyGameHandler.startLogin(activity, false, "0");
                return;
            } else {
                errorMsg = "未在主线程调用接口";
                ToastUtils.showShortToast("未在主线程调用接口");
            }
        } else {
            ToastUtils.showToast("WyGame.onResume()接口未调用");
        }
        // Reached only on rejected paths; errorMsg keeps its onResume text unless the thread check
        // replaced it.
        LogUtils.log(errorMsg);
    }

    /**
     * 登录接口.
     *
     * @param activity     activity
     * @param isReLogin    是否重新登录
     * @param loginType    登录方式，"0"：登录框，"1"：游客登录，可传""
     * @param sIResultInfo 登录监听
     */
    public static void login(Activity activity, boolean isReLogin, String loginType, final IResult<LoginInfo> sIResultInfo) {
        String errorMsg = "接入错误，WyGame.onResume()接口未调用";
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showShortToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error",
                    "string")));
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                LogUtils.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString()+ ",product_id:" + SdkConfig.productId);
                sIResultLoginInfo = sIResultInfo;
                // A null or empty loginType falls back to "0", the same value the shorter overload
                // uses.
                WyGameHandler.startLogin(activity, isReLogin, !TextUtils.isEmpty(loginType) ? loginType : "0");
                return;
            } else {
                errorMsg = "未在主线程调用接口";
                ToastUtils.showShortToast("未在主线程调用接口");
            }
        } else {
            ToastUtils.showToast("WyGame.onResume()接口未调用");
        }
        LogUtils.log(errorMsg);
    }

    /**
     * 注销.
     */
    public static void logout() {
        LogUtils.log("logout");
        WyGameHandler.logout();
    }

    /**
     * 退出游戏.
     *
     * @param activity        activity
     * @param onExitListener 退出监听
     */
    public static void exit(Activity activity, OnExitListener onExitListener) {
        LogUtils.log("exit");
        // The listener is stored before the dialog is shown, so the dialog's outcome can reach it.
        sOnExitListener = onExitListener;
        WyGameHandler.showExitDialog(activity);
    }

    /**
     * 实名制接口.
     *
     * @param realNameListener 实名认证监听
     */
    public static void realName(IResult<RealNameInfo> realNameListener) {
        LogUtils.log("realName");
        sIResultRealName = realNameListener;
        WyGameHandler.showRealName(false);
    }

    /**
     * 支付接口.
     *
     * @param activity      activity
     * @param paymentInfo   支付信息
     * @param sIResultResultPay 支付回调
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> sIResultResultPay) {
        LogUtils.log("pay");
        // A call that SdkUtils.isDoubleClick treats as a quick repeat is dropped silently, and no
        // callback is stored or notified.
        if (SdkUtils.isDoubleClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showShortToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_create_order_parameter_error",
                    "string")));
            return;
        }
        // The uid check applies only when the payment carries a uid. Example: if SdkConfig.uid is
        // "100" and the payment uid is "101", the call is rejected before the listener is stored;
        // a null payment uid skips the check.
        if (paymentInfo.getUid() != null && !paymentInfo.getUid().equals(SdkConfig.uid)) {
            ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_parameter_error",
                    "string")));
            LogUtils.log("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The listener is replaced only when the call runs on the main thread; off the main
            // thread, pay() shows a toast and returns without calling the handler.
            sIResultPay = sIResultResultPay;
            WyGameHandler.pay(activity, paymentInfo, false);
        } else {
            ToastUtils.showShortToast("未在主线程调用接口");
            LogUtils.log("未在主线程调用接口");
        }
    }

    /**
     * 加币接口.
     *
     * @param activity      activity
     * @param paymentInfo   支付信息
     * @param sIResultResultPay 支付回调
     */
    public static void h5CoinPay(Activity activity, PaymentInfo paymentInfo, IResult<String> sIResultResultPay) {
        // Uses the same double-click, null-activity and uid guards as pay(), but has no
        // main-thread check. It passes true as the third handler argument where pay() passes
        // false.
        if (SdkUtils.isDoubleClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showShortToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_create_order_parameter_error",
                    "string")));
            return;
        }
        if (paymentInfo.getUid() != null && !paymentInfo.getUid().equals(SdkConfig.uid)) {
            ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_parameter_error",
                    "string")));
            LogUtils.log("支付参数uid异常");
            return;
        }
        sIResultCoinPay = sIResultResultPay;
        WyGameHandler.pay(activity, paymentInfo, true);
    }

    /**
     * 刷新/提交角色信息
     *
     * @param roleInfo 角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        LogUtils.log("commitRoleInfo");
        // Passes true as the second argument; createRoleInfo and enterGame go to separate handler
        // methods instead.
        WyGameHandler.commitRoleInfo(roleInfo, true);
    }

    /**
     * 创建角色
     *
     * @param roleInfo 角色信息
     */
    public static void createRoleInfo(RoleInfo roleInfo) {
        LogUtils.log("createRoleInfo");
        WyGameHandler.createRole(roleInfo);
    }

    /**
     * 进入游戏.
     *
     * @param roleInfo 角色信息
     */
    public static void enterGame(RoleInfo roleInfo) {
        LogUtils.log("enterGame");
        WyGameHandler.enterGame(roleInfo);
    }

    /**
     * 广告点击、展示上报回调接口.
     *
     * @param adType        广告商类型
     * @param actionType    广告动作类型
     * @param slotType      广告位置类型
     * @param isSuccess     是否成功
     * @param extraInfo     移动社交名称（如有）
     */
    public static void adView(String adType, String actionType, String slotType, String isSuccess, String extraInfo) {
        LogUtils.log("adView");
        WyGameHandler.reportAdView(adType, actionType, slotType, isSuccess, extraInfo);
    }

    /**
     * SDK版本名称获取.
     */
    public static String getWySdkVersion() {
        return SdkUtils.sdkVersion;
    }

    /**
     * 支付接口.
     *
     * @param orderId           订单号
     * @param paymentInfo       支付信息
     * @param createOrderExtend 支付信息
     */
    public static void fusionSdkPayInit(String orderId, PaymentInfo paymentInfo, ReqCreateOrderExtend createOrderExtend, IResult<String> sIResultFusionPay) {
        // No guards run here: the fusion pay listener is replaced and the order is handed on as
        // given.
        WyGame.sIResultFusionPay = sIResultFusionPay;
        WyGameHandler.fusionPay(orderId, paymentInfo, createOrderExtend);
    }

    /**
     * 登录接口.
     *
     * @param pcode        渠道号
     * @param device       设备信息
     * @param product_id   产品ID
     */
    public static void fusionSdkLogin(String pcode, String device, String product_id, String game_id, ReqLoginOauthUserExtend loginOauthUserExtend, IResult<LoginInfo> sIResultFusionSdkLogin) {
            // Like fusionSdkPayInit, this replaces the listener and forwards every argument
            // unchecked.
            WyGame.sIResultFusionSdkLogin = sIResultFusionSdkLogin;

        WyGameHandler.fusionLogin(pcode, device, product_id, game_id, loginOauthUserExtend);
    }

    /**
     * 切换账号.
     */
    public static void switchAccount() {
        LogUtils.log("switchAccount");
        // Account switching is started only from the main thread; on other threads it shows a
        // toast and logs, and nothing else happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WyGameHandler.relogin();
        } else {
            ToastUtils.showShortToast("未在主线程调用接口");
            LogUtils.log("未在主线程调用接口");
        }
    }

    /**
     * 设置切换账号监听.
     *
     */
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        LogUtils.log("setSwitchAccountListener");
        // Only stored here; this class never calls the listener.
        sSwitchAccountListener = switchAccountListener;
    }

    public static void setRegisterAccountListener(RegisterAccountListener registerAccountListener) {
        LogUtils.log("setRegisterAccountListener");
        sRegisterAccountListener = registerAccountListener;
    }

    /**
     * Wy悬浮球广告通知.
     *
     * @param id      广告id
     * @param message 广告信息
     */
    public static void floatBallNotification(String id, String message) {
        // Forwards the id and message unchanged, with no logging or checks.
        WyGameHandler.notifyFloatBall(id, message);
    }

    /**
     * 返回微信API实例.
     *
     */
    public static IWXAPI getWyApi() {
        // The stored instance wins; the handler is asked only while the field is null, and its
        // result is not cached here.
        if (iwxapi != null) {
            return iwxapi;
        }
        return WyGameHandler.getWxApi();
    }

    /**
     * 显示隐私政策.
     *
     * @param activity           activity
     * @param sIResultPrivacyPolicy sdk处理结果
     */
    public static void showPrivacyPolicy(Activity activity, IResult<String> sIResultPrivacyPolicy) {
        LogUtils.log("showPrivacyPolicy:" + activity.toString());
        WyGame.sIResultPrivacyPolicy = sIResultPrivacyPolicy;
        // This overload always lets the SDK handle loading the privacy policy page, because it
        // passes true.
        WyGameHandler.checkPrivacyPolicy(activity, true);
    }

    /**
     * 是否由SDK处理加载隐私政策网页的逻辑.
     *
     * @param activity           activity
     * @param isProcessedBySdk   是否SDK处理
     * @param sIResultPrivacyPolicy sdk处理结果
     */
    public static void showPrivacyPolicy(Activity activity, boolean isProcessedBySdk, IResult<String> sIResultPrivacyPolicy) {
        LogUtils.log("showPrivacyPolicy，isProcessedBySdk：" + isProcessedBySdk + "," + activity.toString());
        WyGame.sIResultPrivacyPolicy = sIResultPrivacyPolicy;
        WyGameHandler.checkPrivacyPolicy(activity, isProcessedBySdk);
    }

    /**
     * 查询是否支持广告功能.
     *
     * @return 始终返回false
     */
    public static boolean isSurportAds() {
        LogUtils.log("isSurportAds");
        // Returns false whatever the configuration, even though wyShowAds still forwards ad
        // requests.
        return false;
    }

    /**
     * 触发广告播放事件.
     *
     * @param activity         activity
     * @param adsId            adsId
     * @param adsType          adsType
     * @param sShowAdsListener sShowAdsListener
     */
    public static void wyShowAds(Activity activity, String adsId, String adsType, IResult<String> sShowAdsListener) {
        // The double-click guard runs before the listener is replaced, so a dropped repeat keeps
        // the earlier listener.
        if (SdkUtils.isDoubleClick()) {
            return;
        }
        LogUtils.log("wyShowAds");
        WyGame.sShowAdsListener = sShowAdsListener;
        if (activity != null) {
            WyGameHandler.showAds(activity, adsId, adsType);
        } else {
            // A null activity fails the listener at once instead of calling the handler; a null
            // listener is tolerated.
            if (sShowAdsListener != null) {
                sShowAdsListener.onFail("广告接口传入参数异常");
            }
        }
    }

    /**
     * 获取CampaignId.
     *
     * @return CampaignId
     */
    public static String getWyCampaignId() {
        LogUtils.log("getWyCampaignId");
        return SdkConfig.campaignId;
    }

    /**
     * 获取package_id.
     *
     * @return 获取package_id
     */
    public static String getWyPackageId() {
        LogUtils.log("getWyPackageId");
        return SdkConfig.packageId;
    }

    /**
     * 播放视频接口.
     *
     * @param activity activity
     * @param advLocationId 视频地址，需以http开头
     */
    public static void showVideo(Activity activity, String advLocationId) {
        // Example: an address starting with https passes the startsWith("http") test. An empty
        // address, or one starting with ftp, is rejected with a toast and never reaches the
        // handler.
        if (activity == null || TextUtils.isEmpty(advLocationId) || !advLocationId.startsWith("http")){
            ToastUtils.showShortToast("参数异常，请检查！");
            return;
        }
        WyGameHandler.playVideo(activity, advLocationId);
    }

    /**
     * 封装好的选服接口.
     *
     */
    public static void selectServer(String serverId, String serverName, String uid) {
        LogUtils.log("selectServer:" + serverId);
        WyGameHandler.selectServer(serverId, serverName, uid);
    }

    /**
     * 返回H5游戏地址.
     */
    public static String getH5GameUrl() {
        return SdkConfig.h5GameUrl;
    }

    /**
     * 点击广告跳转之前 获取oaid.
     *
     * @return 获取oaid
     */
    public static String getWyOaid() {
        // Uses the live oaid when present and falls back to the locally stored value when it is
        // null or empty.
        String oaidValue = AppInfoUtils.getOaid();
        // oaid为空时取备用值
        if (TextUtils.isEmpty(oaidValue)) {
            oaidValue = AppInfoUtils.getLocalOaid();
        }
        // Dashes are removed before the value is checked with SdkUtils.containsAllChars against
        // "0"; when that check passes, an empty string is returned instead of the value.
        if (SdkUtils.containsAllChars(oaidValue.replace("-", ""), "0")) {
            return "";
        }
        return oaidValue;
    }
}
