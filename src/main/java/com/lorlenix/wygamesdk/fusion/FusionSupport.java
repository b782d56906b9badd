/*
 * Base class for channel integrations. It declares the init, login, payment, registration, role,
 * ads and activity-lifecycle hooks that the SDK calls on a channel. A few hooks have non-abstract
 * defaults that do nothing or return false, so a subclass overrides only the ones it supports. The
 * package-private fields hold shared configuration such as channel number, app id and key, order
 * amount and notify URL.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;

public abstract class FusionSupport {

    /**
     * Defaults to "0". Subclasses that redeclare a field of the same name, as FusionUtil does,
     * hide these fields. Code that reads them through a FusionSupport reference sees these values,
     * not the subclass ones.
     */
    String channelNum = "0";
    String orderAmount = "";
    String appId = "";
    String appKey = "";
    String src = "";
    String fusionSign = "";
    boolean isShowFloat = true;
    /**
     * Public but hidden in FusionUtil by a field of the same name, so the value read depends on
     * the reference type used.
     */
    public boolean isShowBindMobileOrRealName = false;
    Activity mainActivity = null;
    String serverNotifyUrl = "";

    public abstract boolean isOriginalPackage();  //true 是原包

    public abstract boolean isChannelSdk(String channelId);  //是否有渠道的SDK包

    public abstract boolean isChannelPackage();  //true 是渠道包

    public abstract void setOaid(String oaid);

    public abstract void fusionAssemblyRuleInit(Context context,String appId,String appKey,String channelId,String src,String fusionSign);

    public abstract void fusionInit(Context context,String appId,String appKey,String channelId,String src,String fusionSign);

    public abstract void fusionAfterInit();

    public abstract void fusionLogin();

    public abstract boolean fusionLogin(Activity activity);

    /**
     * The three notify hooks do nothing by default. FusionCheckOrderObserver calls the success and
     * fail hooks on its FusionUtil after an order check.
     */
    public void fusionNotifyServer(String orderId) {
    }

    public void fusionNotifyResultSuccess() {
    }

    public void fusionNotifyResultFail() {
    }

    public void xxLogin(String channelToken, String pkCode) {
    }

    public abstract void fusionPayAction(String orderID, String uid);

    /**
     * Default ignores its arguments and returns false. It sits alongside the abstract two-string
     * overload.
     */
    public boolean fusionPayAction(Activity activity, PaymentInfo paymentInfo) {
        return false;
    }

    public abstract void fusionRegister(String registerType, String uid);

    public abstract boolean exitGame(final Activity activity);

    public abstract void fusionExitGame(final Activity activity);

    public abstract void fusionSelectServer(String serverId, String serverName, String uid);

    public abstract void fusionCreateRole(RoleInfo roleInfo);

    public abstract void fusionEnterGame(RoleInfo roleInfo);

    public abstract void fusionLogout();

    public abstract void callBackCp(AccountInfo accountInfo);

    /**
     * FusionUtil answers this by reflection on its own public methods.
     */
    public abstract boolean isSupportFunction(String methodName);

    public abstract void fusionSendRoleInfo(RoleInfo roleInfo);

    public abstract void fusionSwitchAccount(Activity activity);

    public abstract void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void fusionOnResume(Activity activity);

    public abstract void fusionOnPause(Activity activity);

    public abstract void fusionOnDestroy(Activity activity);

    public abstract void fusionOnCreate(Activity activity);

    public abstract void fusionOnStart(Activity activity);

    public abstract void fusionOnStop(Activity activity);

    public abstract void fusionOnRestart(Activity activity);

    public abstract String getOtherChannelId(Context context);

    public abstract void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void fusionOnConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void fusionOnNewIntent(Activity activity, Intent intent);

    public abstract void fusionShowAds(Activity activity, String adsId, String adsType);

}
