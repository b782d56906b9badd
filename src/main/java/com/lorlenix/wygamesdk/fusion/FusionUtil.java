/*
 * Singleton channel integration that reports login, registration and payment events to the AppLog
 * SDK, and sends payment and registration data to the backend through Api.testReport. fusionInit
 * must run first with non-empty appId and appKey. It sets isFusionInit, which gates login,
 * register and pay. When the flag is false those methods log an error, and pay and register send a
 * report with an "_error" suffix instead. orderAmount is static and read by fusionPayAction, which
 * clears it after a report or an exception. Only the resume and pause hooks act; they forward to
 * AppLog.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUserOauthUser;

import java.util.Map;

public class FusionUtil extends FusionSupport {

    private static final String TAG = "xx-game";
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FusionUtil sInstance = null;

    /**
     * These fields hide the same-named fields of FusionSupport, and this class's methods use these
     * values. For example, channelNum "2" makes isOriginalPackage and isChannelPackage both false.
     */
    public String channelNum = "2";
    public String src = "toutiao";
    public String appId = "";
    public String appKey = "";
    /**
     * Static, so one amount string is shared by every reference. It holds decimal text that
     * fusionPayAction parses.
     */
    public static String orderAmount = "";
    public String fusionSign = "";
    public boolean isShowFloat = true;

    public boolean isShowBindMobileOrRealName = false;

    public String serverNotifyUrl = "";
    public ResultLoginUserOauthUser resultLoginUserOauthUser;
    /**
     * Written only by fusionInit. It decides between the analytics path and the error path in
     * login, register and pay.
     */
    private boolean isFusionInit = false;

    public static FusionUtil getInstance() {
        if (sInstance == null)
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        return sInstance;
    }

    @Override
    public void fusionInit(Context context,String appId,String appKey,String channelId, String src, String fusionSign) {
        // Both values must be non-empty, otherwise AppLog is not initialised and the flag is
        // false. A later call with an empty value sets the flag back to false even after a
        // successful init.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)){
            //初始化配置
            InitConfig config = new InitConfig(appId, appKey);
            config.setUriConfig(0);
            //控制Game关联属性
            config.setEnablePlay(true);
            //自动开启事件上报
            config.setAutoStart(true);
            //初始化SDK
            AppLog.init(context, config);
            isFusionInit = true;
            Log.e(TAG, "toutiao_5.3.0_init");
        }else {
            isFusionInit = false;
            Log.e(TAG, "toutiao_5.3.0_init error");
        }
    }

    @Override
    public void fusionAssemblyRuleInit(Context context, String appId, String appKey, String channelId, String src, String fusionSign) {
    }

    @Override
    public void fusionAfterInit() {
    }

    @Override
    public void fusionLogin() {
        if (isFusionInit){
            GameReportHelper.onEventLogin("",true);    //mChannel-渠道, success-是否成功
            Log.e(TAG, "toutiao login");
        }else {
            Log.e(TAG, "toutiao login error");
        }
    }

    @Override
    public boolean fusionLogin(Activity activity) {
        return false;
    }

    /**
     * Reports a paid order when initialised. The amount string is parsed as a double and truncated
     * to an int for AppLog, while the backend report carries the original string. An empty amount
     * sends "payment_error" and leaves orderAmount unchanged. An unparsable amount, such as "abc",
     * throws NumberFormatException; the catch sends "payment_error" with the raw string and then
     * clears it.
     */
    @Override
    public void fusionPayAction(final String orderID, final String uid) {  //进行后台通知统计
        if (isFusionInit){    //上报付费信息
            try {
                if (!TextUtils.isEmpty(orderAmount)){
                    // The cast drops the fraction toward zero: "6.99" becomes 6.99 and then 6, and
                    // "0.5" becomes 0.
                    double amount = Double.valueOf(orderAmount);
                    int purchaseAmount = (int) amount;
                    //上报支付信息
                    // amount：支付价值
                    // success:支付是否成功
                    GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, purchaseAmount);
                    Log.e(TAG, "tt reported:" + purchaseAmount);
                    JsonObject object = new JsonObject();
                    object.addProperty("channel", src);
                    object.addProperty("uid", uid);
                    object.addProperty("amount", orderAmount);
                    object.addProperty("orderId", orderID);
                    String json = new Gson().toJson(object);
                    Api.getInstance().testReport("payment", json);
                    // Cleared after a successful report, so a second call without a new amount
                    // takes the empty-amount branch.
                    orderAmount = "";

                }else {
                    JsonObject object = new JsonObject();
                    object.addProperty("channel", src);
                    object.addProperty("uid", uid);
                    object.addProperty("amount", orderAmount);
                    object.addProperty("orderId", orderID);
                    String json = new Gson().toJson(object);
                    Api.getInstance().testReport("payment_error", json);
                    Log.e(TAG, "tt orderAmount error");
                }
            } catch (Exception e) {
                JsonObject object = new JsonObject();
                object.addProperty("channel", src);
                object.addProperty("uid", uid);
                object.addProperty("amount", orderAmount);
                object.addProperty("orderId", orderID);
                String json = new Gson().toJson(object);
                Api.getInstance().testReport("payment_error", json);
                // Cleared here as well, so an unparsable amount is not reused by the next call.
                orderAmount = "";
                Log.e(TAG, "toutiaoPay error");
            }
        }else {
            // Without init no AppLog event is sent, only the error report, and orderAmount is
            // kept.
            JsonObject object = new JsonObject();
            object.addProperty("channel", src);
            object.addProperty("uid", uid);
            object.addProperty("amount", orderAmount);
            object.addProperty("orderId", orderID);
            String json = new Gson().toJson(object);
            Api.getInstance().testReport("payment_error", json);
            Log.e(TAG, "toutiao Pay error");
        }
    }

    @Override
    public boolean fusionPayAction(Activity activity, PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public void fusionRegister(String registerType, String uid) {
        if (isFusionInit){
            // The same registerType goes to AppLog and to the backend report.
            GameReportHelper.onEventRegister(registerType, true);    //上报注册信息
            JsonObject object = new JsonObject();
            object.addProperty("channel", src);
            object.addProperty("uid", uid);
            object.addProperty("registerType", registerType);
            String json = new Gson().toJson(object);
            Api.getInstance().testReport("register", json);
            Log.e(TAG, "toutiao register");
        }else {
            JsonObject object = new JsonObject();
            object.addProperty("channel", src);
            object.addProperty("uid", uid);
            object.addProperty("registerType", registerType);
            String json = new Gson().toJson(object);
            Api.getInstance().testReport("register_error", json);
            Log.e(TAG, "toutiao register error");
        }

    }


    @Override
    public boolean exitGame(final Activity activity) {
        return false;
    }

    @Override
    public void fusionExitGame(final Activity activity) {
    }



    @Override
    public void fusionSelectServer(String serverId, String serverName, String uid) {  //选择区服后回调
    }

    @Override
    public void fusionCreateRole(RoleInfo roleInfo) {  //创角后
    }

    @Override
    public void fusionEnterGame(RoleInfo roleInfo) {   //进入游戏
    }

    @Override
    public void fusionLogout() {
    }

    @Override
    public void callBackCp(AccountInfo accountInfo) {

    }

    /**
     * Looks for a public method of this class, inherited ones included, with the given name that
     * either takes one Map or takes no parameters. "fusionLogin" matches the no-argument overload
     * and returns true. "fusionOnResume" takes an Activity, so both lookups fail and it returns
     * false.
     */
    @Override
    public boolean isSupportFunction(String methodName) {
        try {
            FusionUtil.this.getClass().getMethod(methodName, Map.class);
            return true;
        } catch (NoSuchMethodException exception) {
            try {
                FusionUtil.this.getClass().getMethod(methodName);
                return true;
            } catch (NoSuchMethodException noSuchMethodException) {
                return false;
            }
        }
    }

    @Override
    public void fusionSendRoleInfo(RoleInfo roleInfo) {
    }

    @Override
    public void fusionSwitchAccount(Activity activity) {

    }

    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void fusionOnResume(Activity activity) {
        // Forwards resume to AppLog and logs the channel and version reported by HumeSDK.
        AppLog.onResume(activity);
        Log.e(TAG, "tt onResume"+" channel:"+ HumeSDK.getChannel(activity)+"   version:"+HumeSDK.getVersion());
    }

    @Override
    public void fusionOnPause(Activity activity) {
        // Counterpart of fusionOnResume for pause.
        AppLog.onPause(activity);
        Log.e(TAG, "tt onPause");
    }

    @Override
    public void fusionOnDestroy(Activity activity) {

    }

    @Override
    public void fusionOnCreate(Activity activity) {

    }

    @Override
    public void fusionOnStart(Activity activity) {

    }

    @Override
    public void fusionOnStop(Activity activity) {

    }

    @Override
    public void fusionOnRestart(Activity activity) {

    }

    /**
     * Returns the channel that HumeSDK reads for this context. TextUtils.isEmpty treats null as
     * empty, so a null channel comes back as "".
     */
    @Override
    public String getOtherChannelId(Context context) {
        String channelId;
        //获取你的渠道id信息
        channelId = HumeSDK.getChannel(context);
        String version = HumeSDK.getVersion();
        if (TextUtils.isEmpty(channelId)){
            return "";
        }
        return channelId;
    }

    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public boolean isOriginalPackage() {
        // True only for "0", so with this class's "2" it returns false.
        return channelNum.equals("0");
    }

    /**
     * The result depends only on whether Class.forName can load com.org.MainActivity: true if it
     * loads, false on ClassNotFoundException.
     */
    @Override
    public boolean isChannelSdk(String channelId) {
        boolean isChannel = true;
        try {
            Class.forName("com.org.MainActivity");
        } catch (ClassNotFoundException e) {
            isChannel = false;
        }
        return isChannel;
    }

    @Override
    public boolean isChannelPackage() {
        // True only when channelNum is "3".
        return channelNum.equals("3");
    }

    @Override
    public void fusionShowAds(Activity activity, String adsId, String adsType) {

    }

    @Override
    public void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {

        }
    }
}
