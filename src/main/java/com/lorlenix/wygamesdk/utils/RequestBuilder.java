/*
 * Builds the JSON bodies the SDK sends to its server, one public method per request type, each
 * returning a ready-to-send string. Each builder assembles a body object from shared blocks (app,
 * device, sdk and user), adds a timestamp in whole seconds and serializes it through a Gson
 * instance with GsonTypeAdapterFactory registered. The blocks read static SdkConfig fields first
 * and fall back to values in SpUtils preferences or to device queries in AppInfoUtils. The user
 * block prefers SdkConfig.uid and SdkConfig.token over whatever the caller passes. initRequest is
 * the one builder that uses a richer device block: it resolves an id through a chain of sources,
 * persists a generated id when none is found, and attaches hardware, screen and network details.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqAccountRemove.ReqAccountRemoveBody;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdView;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdViewBody;
import com.lorlenix.wygamesdk.bean.req.ReqBindPhone.ReqBindPhoneBody;
import com.lorlenix.wygamesdk.bean.req.ReqBoostSend.ReqBoostSendBody;
import com.lorlenix.wygamesdk.bean.req.ReqChangePwd.ReqChangePwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitBody;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitDevice;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginWx;
import com.lorlenix.wygamesdk.bean.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.lorlenix.wygamesdk.bean.req.ReqOrderExtra.ReqOrderExtraBody;
import com.lorlenix.wygamesdk.bean.req.ReqOrderExtra.ReqOrderExtraOrder;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.wygamesdk.bean.req.ReqRealName.ReqRealNameBody;
import com.lorlenix.wygamesdk.bean.req.ReqRegister.ReqRegisterBody;
import com.lorlenix.wygamesdk.bean.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendApl.ReqSendAplBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.bean.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.wygamesdk.bean.req.ReqSubscribe.ReqSubscribeBody;
import com.lorlenix.wygamesdk.bean.req.ReqTestReport.ReqTestReportBody;
import com.lorlenix.wygamesdk.bean.req.ReqTestReport.ReqTestReportData;
import com.lorlenix.wygamesdk.bean.req.ReqVivoReport.ReqVivoReportBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindWeixin;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * @Description 网络请求参数封装类
 *
 */
public class RequestBuilder {
    /**
     * Holds the single instance created by getInstance; volatile makes a fully constructed object
     * visible to other threads that read it without taking the lock in the double-checked pattern.
     */
    private static volatile RequestBuilder instance;

    /**
     * Private, so getInstance is the only way to obtain a RequestBuilder.
     */
    private RequestBuilder() {
    }

    /**
     * Copies the four strings unchanged into the ad-view payload; adViewRequest is its only caller
     * in this class, and no value is checked or converted.
     */
    private ReqAdView buildAdView(String type, String count, String time, String remark) {
        ReqAdView reqAdView = new ReqAdView();
        reqAdView.setType(type);
        reqAdView.setCount(count);
        reqAdView.setTime(time);
        reqAdView.setRemark(remark);
        return reqAdView;
    }

    private String toJsonAccountRemove(ReqAccountRemoveBody reqAccountRemoveBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqAccountRemoveBody);
    }

    private String toJsonAdView(ReqAdViewBody reqAdViewBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqAdViewBody);
    }

    private String toJsonBindPhone(ReqBindPhoneBody reqBindPhoneBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqBindPhoneBody);
    }

    private String toJsonBoostSend(ReqBoostSendBody reqBoostSendBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqBoostSendBody);
    }

    private String toJsonChangePwd(ReqChangePwdBody reqChangePwdBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqChangePwdBody);
    }

    private String toJsonCheckOrder(ReqCheckOrderBody reqCheckOrderBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqCheckOrderBody);
    }

    private String toJsonCreateOrder(ReqCreateOrderBody reqCreateOrderBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqCreateOrderBody);
    }

    private String toJsonInit(ReqInitBody reqInitBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqInitBody);
    }

    private String toJsonLogin(ReqLoginBody reqLoginBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqLoginBody);
    }

    private String toJsonOpenCloseApp(ReqOpenCloseAppBody reqOpenCloseAppBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqOpenCloseAppBody);
    }

    private String toJsonOrderExtra(ReqOrderExtraBody reqOrderExtraBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqOrderExtraBody);
    }

    private String toJsonRealName(ReqRealNameBody reqRealNameBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqRealNameBody);
    }

    private String toJsonRegister(ReqRegisterBody reqRegisterBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqRegisterBody);
    }

    private String toJsonResetPwd(ReqResetPwdBody reqResetPwdBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqResetPwdBody);
    }

    private String toJsonSendApl(ReqSendAplBody reqSendAplBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqSendAplBody);
    }

    private String toJsonSendRoleInfo(ReqSendRoleInfoBody reqSendRoleInfoBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqSendRoleInfoBody);
    }

    private String toJsonSmsCode(ReqSmsCodeBody reqSmsCodeBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqSmsCodeBody);
    }

    private String toJsonSubscribe(ReqSubscribeBody reqSubscribeBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqSubscribeBody);
    }

    private String toJsonTestReport(ReqTestReportBody reqTestReportBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqTestReportBody);
    }

    private String toJsonVivoReport(ReqVivoReportBody reqVivoReportBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqVivoReportBody);
    }

    private String toJsonWxBind(ReqWxBindBody reqWxBindBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).disableHtmlEscaping().create().toJson(reqWxBindBody);
    }

    /**
     * Maps PaymentInfo onto the order payload under the server's field names: subject becomes
     * item, subjectId becomes item_id, cpBillNo becomes cp_order_id, extraInfo becomes
     * cp_extra_info and orderAmount becomes amount. src is passed through untouched. A null
     * paymentInfo fails with a NullPointerException at the first getter. Both createOrder builders
     * share this method, so a field change here affects both.
     */
    private ReqCreateOrder buildCreateOrder(String src, PaymentInfo paymentInfo) {
        ReqCreateOrder reqCreateOrder = new ReqCreateOrder();
        reqCreateOrder.setServer(paymentInfo.getServerId());
        reqCreateOrder.setItem(paymentInfo.getSubject());
        reqCreateOrder.setItem_id(paymentInfo.getSubjectId());
        reqCreateOrder.setRole_id(paymentInfo.getRoleId());
        reqCreateOrder.setRole_level(paymentInfo.getRoleLevel());
        reqCreateOrder.setRole_name(paymentInfo.getRoleName());
        reqCreateOrder.setCp_order_id(paymentInfo.getCpBillNo());
        reqCreateOrder.setCp_extra_info(paymentInfo.getExtraInfo());
        reqCreateOrder.setAmount(paymentInfo.getOrderAmount());
        reqCreateOrder.setSrc(src);
        return reqCreateOrder;
    }

    /**
     * Maps RoleInfo to the role payload, renaming gameServerId to server and roleLev to level. The
     * uid is not part of this block; sendRoleInfoRequest puts it in the user block.
     */
    private ReqSendRoleInfo buildRoleInfo(RoleInfo roleInfo) {
        ReqSendRoleInfo reqSendRoleInfo = new ReqSendRoleInfo();
        reqSendRoleInfo.setId(roleInfo.getRoleId());
        reqSendRoleInfo.setServer(roleInfo.getGameServerId());
        reqSendRoleInfo.setLevel(roleInfo.getRoleLev());
        reqSendRoleInfo.setName(roleInfo.getRoleName());
        reqSendRoleInfo.setExtend(roleInfo.getExtend());
        return reqSendRoleInfo;
    }

    /**
     * App block: the id comes from SdkConfig.appId, or from the stored "WY_APP_ID" preference when
     * that field is null or empty. TextUtils.isEmpty treats null and "" the same. version and
     * package_id are read from SdkConfig with no fallback, and bundle_id is the application
     * context's package name.
     */
    private ReqBodyApp buildAppBody() {
        ReqBodyApp reqBodyApp = new ReqBodyApp();
        String appId = SdkConfig.appId;
        if (TextUtils.isEmpty(appId)) {
            appId = SpUtils.getInstance().getString("WY_APP_ID");
        }
        reqBodyApp.setId(appId);
        reqBodyApp.setName(AppInfoUtils.getAppName());
        reqBodyApp.setBundle_id(SdkUtils.getAppContext().getPackageName());
        reqBodyApp.setVersion(SdkConfig.versionId);
        reqBodyApp.setPackage_id(SdkConfig.packageId);
        return reqBodyApp;
    }

    /**
     * Wraps the order id as given, with no validation; checkOrderRequest is the only caller.
     */
    private ReqCheckOrder buildCheckOrder(String orderId) {
        ReqCheckOrder reqCheckOrder = new ReqCheckOrder();
        reqCheckOrder.setId(orderId);
        return reqCheckOrder;
    }

    /**
     * Device block shared by every builder except initRequest. It uses SdkConfig.serverDeviceId
     * when SdkUtils.isValidText accepts it and otherwise AppInfoUtils.getDeviceId(). Unlike
     * buildInitDevice, it never generates or stores an id, so its result is whatever the fallback
     * returns.
     */
    private ReqBodyDevice buildDeviceBody() {
        ReqBodyDevice reqBodyDevice = new ReqBodyDevice();
        String deviceId = SdkConfig.serverDeviceId;
        if (!SdkUtils.isValidText(deviceId)) {
            deviceId = AppInfoUtils.getDeviceId();
        }
        reqBodyDevice.setId(deviceId);
        return reqBodyDevice;
    }

    /**
     * The WeChat-style login block takes its appid from SdkConfig.wxAppId, then from the stored
     * "wxAppId" preference, and leaves it unset when both are empty. The code is set
     * unconditionally. loginRequest builds this block on every call but attaches it only for login
     * type 5.
     */
    private ReqLoginWx buildLoginWx(String code) {
        ReqLoginWx reqLoginWx = new ReqLoginWx();
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            reqLoginWx.setAppid(SdkConfig.wxAppId);
        } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("wxAppId"))) {
            reqLoginWx.setAppid(SpUtils.getInstance().getString("wxAppId"));
        }
        reqLoginWx.setCode(code);
        return reqLoginWx;
    }

    /**
     * SDK block: platform and type are read from string resources looked up by name ("wy_sdk_id",
     * "wy_sdk_type") at run time, so renaming those resources changes what is sent. campaign
     * prefers the channel id from FusionUtil and falls back to SdkConfig.campaign when that id is
     * null or empty.
     */
    private ReqBodySdk buildSdkBody() {
        ReqBodySdk reqBodySdk = new ReqBodySdk();
        reqBodySdk.setPlatform(SdkUtils.getStringById(SdkUtils.getResourceId("wy_sdk_id", "string")));
        reqBodySdk.setType(SdkUtils.getStringById(SdkUtils.getResourceId("wy_sdk_type", "string")));
        reqBodySdk.setVersion(SdkConfig.sdkVersion);
        String otherChannelId = FusionUtil.getInstance().getOtherChannelId(SdkUtils.getAppContext());
        reqBodySdk.setCampaign(TextUtils.isEmpty(otherChannelId) ? SdkConfig.campaign : otherChannelId);
        return reqBodySdk;
    }

    /**
     * Resolves the init device id in priority order: AppInfoUtils.getDeviceId(), then either a
     * valid SdkConfig.deviceImei or a fresh device lookup, then a random id kept in preferences.
     * Every path ends by attaching buildExtendInfo(), which queries identifiers and hardware again
     * on each init call.
     */
    private ReqInitDevice buildInitDevice() {
        ReqInitDevice reqInitDevice = new ReqInitDevice();
        String deviceId = AppInfoUtils.getDeviceId();
        // A valid id from this first source ends the lookup; none of the other sources is
        // consulted.
        if (SdkUtils.isValidText(deviceId)) {
            reqInitDevice.setId(deviceId);
        } else if (!SdkUtils.isValidText(SdkConfig.deviceImei)) {
            // getImei is attempted only when the phone-state permission flag is set. Both paths
            // then fall back to getFallbackDeviceId, which receives the storage-permission flag.
            // An invalid result leaves the id unset for the stored-id step below.
            if (SdkConfig.hasPhoneStatePermission) {
                deviceId = AppInfoUtils.getImei();
                if (!SdkUtils.isValidText(deviceId)) {
                    deviceId = AppInfoUtils.getFallbackDeviceId(SdkConfig.hasStoragePermission);
                    if (SdkUtils.isValidText(deviceId)) {
                        reqInitDevice.setId(deviceId);
                    }
                } else {
                    reqInitDevice.setId(deviceId);
                }
            } else {
                deviceId = AppInfoUtils.getFallbackDeviceId(SdkConfig.hasStoragePermission);
                if (SdkUtils.isValidText(deviceId)) {
                    reqInitDevice.setId(deviceId);
                }
            }
        } else {
            deviceId = SdkConfig.deviceImei;
            reqInitDevice.setId(deviceId);
        }
        // no id found: reuse the stored random id, or create and store a new one
        if (!SdkUtils.isValidText(reqInitDevice.getId())) {
            // The preference key is the value of the "wy_user_info_imei" string resource, not that
            // literal text, so the stored id follows the resource value.
            deviceId = SpUtils.getInstance().getString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_info_imei", "string")));
            if (!SdkUtils.isValidText(deviceId)) {
                // The generated id is "*" followed by 36 random characters, 37 in total. It is
                // stored under the same key only after passing isValidText, so later init calls
                // reuse it for as long as the preference survives.
                deviceId = "*" + AppInfoUtils.getRandomString(36);
                if (SdkUtils.isValidText(deviceId)) {
                    reqInitDevice.setId(deviceId);
                    SpUtils.getInstance().putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_info_imei", "string")), deviceId);
                }
            } else {
                reqInitDevice.setId(deviceId);
            }
        }
        // Attached after the id has been settled; buildExtendInfo does not depend on the chosen
        // id.
        reqInitDevice.setExtend(buildExtendInfo());
        return reqInitDevice;
    }

    /**
     * Unlike buildLoginWx, the bind block reads appid only from SdkConfig.wxAppId and does not
     * fall back to the stored "wxAppId" preference. When the config field is empty, appid stays
     * unset.
     */
    private ReqWxBindWeixin buildWxBindWeixin(String code) {
        ReqWxBindWeixin reqWxBindWeixin = new ReqWxBindWeixin();
        reqWxBindWeixin.setCode(code);
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            reqWxBindWeixin.setAppid(SdkConfig.wxAppId);
        }
        return reqWxBindWeixin;
    }

    /**
     * Lazy double-checked initialisation: the unsynchronised first check avoids locking once the
     * instance exists, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves id and token independently. A non-empty SdkConfig value wins over the argument, and
     * the argument is used only when it is non-empty and not the literal text "null". Example:
     * with SdkConfig.uid empty and uid "null", the id stays unset. Callers that pass "" rely
     * entirely on SdkConfig.
     */
    private ReqBodyUser buildUserBody(String uid, String token) {
        ReqBodyUser reqBodyUser = new ReqBodyUser();
        if (!TextUtils.isEmpty(SdkConfig.uid)) {
            reqBodyUser.setId(SdkConfig.uid);
        } else if (!TextUtils.isEmpty(uid) && !uid.equals("null")) {
            reqBodyUser.setId(uid);
        }
        if (!TextUtils.isEmpty(SdkConfig.token)) {
            reqBodyUser.setToken(SdkConfig.token);
        } else if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            reqBodyUser.setToken(token);
        }
        return reqBodyUser;
    }

    /**
     * Copies order id and payment method as given; orderExtraRequest is the only caller.
     */
    private ReqOrderExtraOrder buildOrderExtraOrder(String orderId, String payMethod) {
        ReqOrderExtraOrder reqOrderExtraOrder = new ReqOrderExtraOrder();
        reqOrderExtraOrder.setId(orderId);
        reqOrderExtraOrder.setPay_method(payMethod);
        return reqOrderExtraOrder;
    }

    /**
     * Carries only the user block and a timestamp, so the account is identified solely by
     * SdkConfig.uid and SdkConfig.token.
     */
    public String accountRemoveRequest() {
        ReqAccountRemoveBody reqAccountRemoveBody = new ReqAccountRemoveBody();
        // Integer division truncates milliseconds to whole seconds; for example, 12345678 ms
        // becomes "12345". Every builder in this class stamps its body the same way.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqAccountRemoveBody.setUser(buildUserBody("", ""));
        reqAccountRemoveBody.setTimestamp(timestamp);
        return toJsonAccountRemove(reqAccountRemoveBody);
    }

    /**
     * The role's uid serves only as a fallback id when SdkConfig.uid is empty. The token comes
     * from SdkConfig alone, because "" is passed for it.
     */
    public String sendRoleInfoRequest(RoleInfo roleInfo) {
        ReqSendRoleInfoBody reqSendRoleInfoBody = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqSendRoleInfo buildRoleInfo = buildRoleInfo(roleInfo);
        ReqBodyUser buildUserBody = buildUserBody(roleInfo.getUid(), "");
        reqSendRoleInfoBody.setRole(buildRoleInfo);
        reqSendRoleInfoBody.setUser(buildUserBody);
        reqSendRoleInfoBody.setTimestamp(timestamp);
        return toJsonSendRoleInfo(reqSendRoleInfoBody);
    }

    /**
     * Carries the boost value with the app, device and sdk blocks and no user block.
     */
    public String boostSendRequest(String boost) {
        ReqBoostSendBody reqBoostSendBody = new ReqBoostSendBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqBoostSendBody.setBoost(boost);
        reqBoostSendBody.setApp(buildAppBody);
        reqBoostSendBody.setDevice(buildDeviceBody);
        reqBoostSendBody.setSdk(buildSdkBody);
        reqBoostSendBody.setTimestamp(timestamp);
        return toJsonBoostSend(reqBoostSendBody);
    }

    /**
     * Combines the order block with a user block whose id may fall back to paymentInfo's uid. The
     * token comes only from SdkConfig.
     */
    public String createOrderRequest(String src, PaymentInfo paymentInfo) {
        ReqCreateOrderBody reqCreateOrderBody = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder buildCreateOrder = buildCreateOrder(src, paymentInfo);
        ReqBodyUser buildUserBody = buildUserBody(paymentInfo.getUid(), "");
        reqCreateOrderBody.setOrder(buildCreateOrder);
        reqCreateOrderBody.setUser(buildUserBody);
        reqCreateOrderBody.setTimestamp(timestamp);
        return toJsonCreateOrder(reqCreateOrderBody);
    }

    /**
     * Same as createOrderRequest, except that the caller's extend object is attached as is, with
     * no checking or copying.
     */
    public String createOrderWithExtendRequest(String src, PaymentInfo paymentInfo, ReqCreateOrderExtend reqCreateOrderExtend) {
        ReqCreateOrderBody reqCreateOrderBody = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder buildCreateOrder = buildCreateOrder(src, paymentInfo);
        ReqBodyUser buildUserBody = buildUserBody(paymentInfo.getUid(), "");
        reqCreateOrderBody.setOrder(buildCreateOrder);
        reqCreateOrderBody.setUser(buildUserBody);
        reqCreateOrderBody.setExtend(reqCreateOrderExtend);
        reqCreateOrderBody.setTimestamp(timestamp);
        return toJsonCreateOrder(reqCreateOrderBody);
    }

    /**
     * Both passwords are placed in the body exactly as given; the user is identified only through
     * SdkConfig uid and token.
     */
    public String changePwdRequest(String oldPassword, String newPassword) {
        ReqChangePwdBody reqChangePwdBody = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildUserBody = buildUserBody("", "");
        reqChangePwdBody.setOld_password(oldPassword);
        reqChangePwdBody.setNew_password(newPassword);
        reqChangePwdBody.setUser(buildUserBody);
        reqChangePwdBody.setTimestamp(timestamp);
        return toJsonChangePwd(reqChangePwdBody);
    }

    /**
     * accountInfo supplies fallback uid and token for the user block, so a null accountInfo throws
     * before anything is built. realId and realName are sent unchanged.
     */
    public String realNameRequest(String realId, String realName, AccountInfo accountInfo) {
        ReqRealNameBody reqRealNameBody = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildUserBody = buildUserBody(accountInfo.getUid(), accountInfo.getToken());
        reqRealNameBody.setReal_id(realId);
        reqRealNameBody.setReal_name(realName);
        reqRealNameBody.setUser(buildUserBody);
        reqRealNameBody.setTimestamp(timestamp);
        return toJsonRealName(reqRealNameBody);
    }

    /**
     * The uid argument is a fallback only; a non-empty SdkConfig.uid overrides it.
     */
    public String bindPhoneRequest(String uid, String mobile, String smsCode) {
        ReqBindPhoneBody reqBindPhoneBody = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildUserBody = buildUserBody(uid, "");
        reqBindPhoneBody.setMobile(mobile);
        reqBindPhoneBody.setSms_code(smsCode);
        reqBindPhoneBody.setUser(buildUserBody);
        reqBindPhoneBody.setTimestamp(timestamp);
        return toJsonBindPhone(reqBindPhoneBody);
    }

    /**
     * Links the ad view fields to the user block, whose id falls back to the uid argument.
     */
    public String adViewRequest(String uid, String type, String count, String time, String remark) {
        ReqAdViewBody reqAdViewBody = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqAdView buildAdView = buildAdView(type, count, time, remark);
        ReqBodyUser buildUserBody = buildUserBody(uid, "");
        reqAdViewBody.setAdview(buildAdView);
        reqAdViewBody.setUser(buildUserBody);
        reqAdViewBody.setTimestamp(timestamp);
        return toJsonAdView(reqAdViewBody);
    }

    /**
     * Builds the app, device, sdk, user and login blocks up front for every login type, even
     * though the type decides which of them are attached.
     */
    public String loginRequest(String uid, String token, String username, String password, String loginType, String wxCode, String mobile, String smsCode, String loginToken, String tokenType, ReqLoginOauth reqLoginOauth) {
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        ReqBodyUser buildUserBody = buildUserBody(uid, token);
        ReqLoginWx buildLoginWx = buildLoginWx(wxCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric loginType. Type
        // 2 and any value not listed fall through, leaving only the common blocks and the
        // timestamp.
        switch (Integer.parseInt(loginType)) {
            case 0:
                // Type 0 attaches the oauth block only when one is supplied; with null, no
                // credentials are sent.
                if (reqLoginOauth != null) {
                    reqLoginBody.setOauth(reqLoginOauth);
                    break;
                }
                break;
            case 1:
                reqLoginBody.setUsername(username);
                reqLoginBody.setPassword(password);
                break;
            case 3:
                reqLoginBody.setMobile(mobile);
                reqLoginBody.setSms_code(smsCode);
                break;
            // Type 4 is the only case that adds the user block, so the uid and token arguments
            // affect only this login type.
            case 4:
                reqLoginBody.setUsername(username);
                reqLoginBody.setPassword(password);
                reqLoginBody.setUser(buildUserBody);
                break;
            case 5:
                reqLoginBody.setWeixin(buildLoginWx);
                break;
            case 6:
                reqLoginBody.setToken(loginToken);
                reqLoginBody.setType(tokenType);
                break;
        }
        // The common blocks and the timestamp are set after the switch, so every login type
        // carries them.
        reqLoginBody.setApp(buildAppBody);
        reqLoginBody.setDevice(buildDeviceBody);
        reqLoginBody.setSdk(buildSdkBody);
        reqLoginBody.setTimestamp(timestamp);
        return toJsonLogin(reqLoginBody);
    }

    /**
     * The installed-app list is always attached; the system-app list only when includeSysList is
     * true, and otherwise that field is left unset.
     */
    public String sendAplRequest(boolean includeSysList) {
        ReqSendAplBody reqSendAplBody = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqSendAplBody.setApp_list(AppInfoUtils.getAppList());
        if (includeSysList) {
            reqSendAplBody.setSys_list(AppInfoUtils.getSystemAppList());
        }
        reqSendAplBody.setApp(buildAppBody);
        reqSendAplBody.setDevice(buildDeviceBody);
        reqSendAplBody.setSdk(buildSdkBody);
        reqSendAplBody.setTimestamp(timestamp);
        return toJsonSendApl(reqSendAplBody);
    }

    /**
     * The only builder that uses buildInitDevice instead of buildDeviceBody, so it is the only one
     * that can generate and store an id and that attaches extended device details. It has no user
     * block.
     */
    public String initRequest() {
        ReqInitBody reqInitBody = new ReqInitBody();
        ReqBodyApp buildAppBody = buildAppBody();
        ReqInitDevice buildInitDevice = buildInitDevice();
        ReqBodySdk buildSdkBody = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqInitBody.setApp(buildAppBody);
        reqInitBody.setDevice(buildInitDevice);
        reqInitBody.setSdk(buildSdkBody);
        reqInitBody.setTimestamp(timestamp);
        return toJsonInit(reqInitBody);
    }

    /**
     * Identifies the user only through SdkConfig, since both fallbacks are "".
     */
    public String checkOrderRequest(String orderId) {
        ReqCheckOrderBody reqCheckOrderBody = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildUserBody = buildUserBody("", "");
        ReqCheckOrder buildCheckOrder = buildCheckOrder(orderId);
        reqCheckOrderBody.setOrder(buildCheckOrder);
        reqCheckOrderBody.setUser(buildUserBody);
        reqCheckOrderBody.setTimestamp(timestamp);
        return toJsonCheckOrder(reqCheckOrderBody);
    }

    /**
     * Each argument is wrapped in a one-element list. A null argument gives a list holding a
     * single null, not an empty list.
     */
    public String openCloseAppRequest(String openApp, String closeApp) {
        ReqOpenCloseAppBody reqOpenCloseAppBody = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqOpenCloseAppBody.setOpen(Arrays.asList(openApp));
        reqOpenCloseAppBody.setClose(Arrays.asList(closeApp));
        reqOpenCloseAppBody.setApp(buildAppBody);
        reqOpenCloseAppBody.setDevice(buildDeviceBody);
        reqOpenCloseAppBody.setSdk(buildSdkBody);
        reqOpenCloseAppBody.setTimestamp(timestamp);
        return toJsonOpenCloseApp(reqOpenCloseAppBody);
    }

    /**
     * Carries mobile, SMS code and the new password with the app, device and sdk blocks. There is
     * no user block, so SdkConfig uid and token are not sent.
     */
    public String resetPwdRequest(String mobile, String smsCode, String newPassword) {
        ReqResetPwdBody reqResetPwdBody = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqResetPwdBody.setMobile(mobile);
        reqResetPwdBody.setSms_code(smsCode);
        reqResetPwdBody.setNew_password(newPassword);
        reqResetPwdBody.setApp(buildAppBody);
        reqResetPwdBody.setDevice(buildDeviceBody);
        reqResetPwdBody.setSdk(buildSdkBody);
        reqResetPwdBody.setTimestamp(timestamp);
        return toJsonResetPwd(reqResetPwdBody);
    }

    /**
     * Collects device details for the init request. Hardware identifiers are read only when the
     * phone-state permission flag is set, using one of three API-level paths. The whole identifier
     * section sits inside a try, so any exception there is caught and the screen, hardware and
     * network fields below are still filled in.
     */
    public ReqInitExtend buildExtendInfo() {
        ReqInitExtend reqInitExtend = new ReqInitExtend();
        reqInitExtend.setName(AppInfoUtils.getDeviceName());
        try {
            // Because getAdid is called inside the try, an exception from it also skips all
            // identifier gathering below.
            reqInitExtend.setAdid(AppInfoUtils.getAdid());
            if (SdkConfig.hasPhoneStatePermission) {
                // API levels 21 to 25 take this path: identifiers are read from several sources
                // and classified by length.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Map idMap = AppInfoUtils.getDeviceIdMap();
                    String meid = idMap.get("meid") != null ? idMap.get("meid").toString() : "";
                    String imei1 = idMap.get("imei1") != null ? idMap.get("imei1").toString() : "";
                    String imei2 = idMap.get("imei2") != null ? idMap.get("imei2").toString() : "";
                    String slotMeid = AppInfoUtils.getMeidForSlot(0);
                    String slotDeviceId0 = AppInfoUtils.getDeviceIdForSlot(0);
                    String slotDeviceId1 = AppInfoUtils.getDeviceIdForSlot(1);
                    String imei = AppInfoUtils.getImei();
                    String slotImei0 = AppInfoUtils.getImeiForSlot(0);
                    String slotImei1 = AppInfoUtils.getImeiForSlot(1);
                    // Candidates are appended in a fixed order: map meid, imei1, imei2, slot-0
                    // meid, slot-0 and slot-1 device ids, imei, then slot-0 and slot-1 imei. That
                    // order decides which 14-character value becomes the meid.
                    ArrayList candidates = new ArrayList();
                    ArrayList imeiCandidates = new ArrayList();
                    if (!TextUtils.isEmpty(meid)) {
                        candidates.add(meid);
                    }
                    if (!TextUtils.isEmpty(imei1)) {
                        candidates.add(imei1);
                    }
                    if (!TextUtils.isEmpty(imei2)) {
                        candidates.add(imei2);
                    }
                    if (!TextUtils.isEmpty(slotMeid)) {
                        candidates.add(slotMeid);
                    }
                    if (!TextUtils.isEmpty(slotDeviceId0)) {
                        candidates.add(slotDeviceId0);
                    }
                    if (!TextUtils.isEmpty(slotDeviceId1)) {
                        candidates.add(slotDeviceId1);
                    }
                    if (!TextUtils.isEmpty(imei)) {
                        candidates.add(imei);
                    }
                    if (!TextUtils.isEmpty(slotImei0)) {
                        candidates.add(slotImei0);
                    }
                    if (!TextUtils.isEmpty(slotImei1)) {
                        candidates.add(slotImei1);
                    }
                    // 14 characters is a MEID, 15 characters an IMEI
                    String foundMeid = "";
                    // The first 14-character candidate in list order becomes meid, and later
                    // 14-character values are ignored. Every 15-character candidate goes to the
                    // imei list. Example: candidate lengths 15, 14, 14, 15 give meid from the
                    // second entry and two imei candidates.
                    for (int i = 0; i < candidates.size(); i++) {
                        if (((String) candidates.get(i)).length() == 14 && TextUtils.isEmpty(foundMeid)) {
                            foundMeid = (String) candidates.get(i);
                            reqInitExtend.setMeid(foundMeid);
                        }
                        if (((String) candidates.get(i)).length() == 15) {
                            imeiCandidates.add(candidates.get(i));
                        }
                    }
                    // LinkedHashSet drops duplicates while keeping first-seen order, and the sort
                    // then orders the values lexicographically. The smallest string becomes imei
                    // regardless of which source supplied it. Example: X, Y, X with X < Y becomes
                    // X, Y, so imei = X and imei2 = Y.
                    ArrayList sortedImeis = new ArrayList(new LinkedHashSet(imeiCandidates));
                    Collections.sort(sortedImeis);
                    String firstImei = "";
                    String secondImei = "";
                    // Picks the first two distinct entries of the sorted list; a third or later
                    // IMEI is not reported.
                    for (int i = 0; i < sortedImeis.size(); i++) {
                        if (((String) sortedImeis.get(i)).length() == 15) {
                            if (TextUtils.isEmpty(firstImei)) {
                                firstImei = (String) sortedImeis.get(i);
                            } else if (!((String) sortedImeis.get(i)).equals(firstImei) && TextUtils.isEmpty(secondImei)) {
                                secondImei = (String) sortedImeis.get(i);
                            }
                        }
                    }
                    if (SdkUtils.isValidText(firstImei)) {
                        reqInitExtend.setImei(firstImei);
                    }
                    if (SdkUtils.isValidText(secondImei)) {
                        reqInitExtend.setImei2(secondImei);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and above: meid comes from getMeid when it is exactly 14 characters,
                    // otherwise from the slot-0 meid under the same length rule. If neither
                    // qualifies, it stays unset.
                    String meid = AppInfoUtils.getMeid();
                    if (TextUtils.isEmpty(meid) || meid.length() != 14) {
                        meid = AppInfoUtils.getMeidForSlot(0);
                        if (!TextUtils.isEmpty(meid) && meid.length() == 14) {
                            reqInitExtend.setMeid(meid);
                        }
                    } else {
                        reqInitExtend.setMeid(meid);
                    }
                    String imei = AppInfoUtils.getImei();
                    String otherImei = AppInfoUtils.getSecondImei();
                    String slotDeviceId0 = AppInfoUtils.getDeviceIdForSlot(0);
                    String slotDeviceId1 = AppInfoUtils.getDeviceIdForSlot(1);
                    // Only exactly 15-character values are kept, from getImei, getSecondImei and
                    // the device ids of slots 0 and 1.
                    ArrayList imeiCandidates = new ArrayList();
                    if (!TextUtils.isEmpty(imei) && imei.length() == 15) {
                        imeiCandidates.add(imei);
                    }
                    if (!TextUtils.isEmpty(otherImei) && otherImei.length() == 15) {
                        imeiCandidates.add(otherImei);
                    }
                    if (!TextUtils.isEmpty(slotDeviceId0) && slotDeviceId0.length() == 15) {
                        imeiCandidates.add(slotDeviceId0);
                    }
                    if (!TextUtils.isEmpty(slotDeviceId1) && slotDeviceId1.length() == 15) {
                        imeiCandidates.add(slotDeviceId1);
                    }
                    // Same de-duplicate, sort and pick-two step as the API 21–25 path, so imei is
                    // the lexicographically smallest distinct value and imei2 the next.
                    ArrayList sortedImeis = new ArrayList(new LinkedHashSet(imeiCandidates));
                    Collections.sort(sortedImeis);
                    String firstImei = "";
                    String secondImei = "";
                    for (int i = 0; i < sortedImeis.size(); i++) {
                        if (((String) sortedImeis.get(i)).length() == 15) {
                            if (TextUtils.isEmpty(firstImei)) {
                                firstImei = (String) sortedImeis.get(i);
                            } else if (!((String) sortedImeis.get(i)).equals(firstImei) && TextUtils.isEmpty(secondImei)) {
                                secondImei = (String) sortedImeis.get(i);
                            }
                        }
                    }
                    if (SdkUtils.isValidText(firstImei)) {
                        reqInitExtend.setImei(firstImei);
                    }
                    if (SdkUtils.isValidText(secondImei)) {
                        reqInitExtend.setImei2(secondImei);
                    }
                } else {
                    // Below API 21 a single legacy id is classified by length: 14 characters set
                    // meid, 15 set imei, and any other length sets neither. An exception here is
                    // caught below.
                    String legacyId = AppInfoUtils.getLegacyDeviceId();
                    if (legacyId.length() == 14) {
                        reqInitExtend.setMeid(legacyId);
                    } else if (legacyId.length() == 15) {
                        reqInitExtend.setImei(legacyId);
                    }
                }
            }
        } catch (Exception e) {
            // Identifier failures are only printed. Those fields stay unset and building continues
            // with the fields below.
            e.printStackTrace();
        }
        // Uses the live OAID when it is non-empty and otherwise the stored one. When the live
        // value is used, getOaid is called twice.
        reqInitExtend.setOaid(!TextUtils.isEmpty(AppInfoUtils.getOaid()) ? AppInfoUtils.getOaid() : AppInfoUtils.getStoredOaid());
        // udid and vaid are sent as empty strings on every call, not left unset.
        reqInitExtend.setUdid("");
        reqInitExtend.setVaid("");
        // API 17 and above use the real-size getters; older versions use the plain screen-size
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The screen string puts the larger dimension first in both orientations, and
            // landscape carries the orientation. Example: 1080 wide by 2340 high gives "2340x1080"
            // with landscape "2", while 2340 by 1080 gives "2340x1080" with landscape "1". A
            // square screen counts as "2".
            if (AppInfoUtils.getRealScreenWidth() <= AppInfoUtils.getRealScreenHeight()) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(AppInfoUtils.getRealScreenHeight());
                stringBuilder2.append("x");
                stringBuilder2.append(AppInfoUtils.getRealScreenWidth());
                reqInitExtend.setScreen(stringBuilder2.toString());
                reqInitExtend.setLandscape("2");
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AppInfoUtils.getRealScreenWidth());
                stringBuilder.append("x");
                stringBuilder.append(AppInfoUtils.getRealScreenHeight());
                reqInitExtend.setScreen(stringBuilder.toString());
                reqInitExtend.setLandscape("1");
            }
        } else if (AppInfoUtils.getScreenWidth() <= AppInfoUtils.getScreenHeight()) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(AppInfoUtils.getScreenHeight());
            stringBuilder3.append("x");
            stringBuilder3.append(AppInfoUtils.getScreenWidth());
            reqInitExtend.setScreen(stringBuilder3.toString());
            reqInitExtend.setLandscape("2");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppInfoUtils.getScreenWidth());
            stringBuilder.append("x");
            stringBuilder.append(AppInfoUtils.getScreenHeight());
            reqInitExtend.setScreen(stringBuilder.toString());
            reqInitExtend.setLandscape("1");
        }
        // The density number is converted to its string form, with no rounding.
        reqInitExtend.setScale(String.valueOf(AppInfoUtils.getScreenDensity()));
        reqInitExtend.setVendor(AppInfoUtils.getManufacturer());
        reqInitExtend.setBrand(AppInfoUtils.getBrand());
        reqInitExtend.setProduct(AppInfoUtils.getProduct());
        reqInitExtend.setModel(AppInfoUtils.getModel());
        reqInitExtend.setLang(AppInfoUtils.getLanguage());
        reqInitExtend.setVersion(AppInfoUtils.getSystemVersion());
        reqInitExtend.setHardware(AppInfoUtils.getHardware());
        reqInitExtend.setCpu_core(String.valueOf(AppInfoUtils.getCpuCoreCount()));
        reqInitExtend.setCpu_arch(AppInfoUtils.getCpuAbi());
        // The MAC address comes from ChannelInfo rather than AppInfoUtils.
        reqInitExtend.setMac(ChannelInfo.getInstance().getMacAddress());
        reqInitExtend.setOs("Android");
        reqInitExtend.setOsv(AppInfoUtils.getOsVersion());
        reqInitExtend.setWifi(AppInfoUtils.getWifiName());
        reqInitExtend.setPhone(AppInfoUtils.getPhoneNumber());
        reqInitExtend.setDpi_x(AppInfoUtils.getDpiX());
        reqInitExtend.setDpi_y(AppInfoUtils.getDpiY());
        // Any state other than Wi-Fi, including no connection, is reported as "cellular".
        reqInitExtend.setNetwork(ActivityStateUtils.isWifi() ? "wifi" : "cellular");
        // Defaults to "1" and switches to "0" only when isEmulator returns false.
        String simulator = "1";
        if (!AppInfoUtils.isEmulator(SdkUtils.getAppContext())) {
            simulator = "0";
        }
        reqInitExtend.setSimulator(simulator);
        return reqInitExtend;
    }

    /**
     * Sends the channelInfo string unchanged with the app, device and sdk blocks; there is no user
     * block.
     */
    public String vivoReportRequest(String channelInfo) {
        ReqVivoReportBody reqVivoReportBody = new ReqVivoReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqVivoReportBody.setChannel_info(channelInfo);
        reqVivoReportBody.setApp(buildAppBody);
        reqVivoReportBody.setDevice(buildDeviceBody);
        reqVivoReportBody.setSdk(buildSdkBody);
        reqVivoReportBody.setTimestamp(timestamp);
        return toJsonVivoReport(reqVivoReportBody);
    }

    /**
     * Identifies the user only through SdkConfig and attaches the order id with the payment
     * method.
     */
    public String orderExtraRequest(String orderId, String payMethod) {
        ReqOrderExtraBody reqOrderExtraBody = new ReqOrderExtraBody();
        ReqOrderExtraOrder buildOrderExtraOrder = buildOrderExtraOrder(orderId, payMethod);
        ReqBodyUser buildUserBody = buildUserBody("", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqOrderExtraBody.setOrder(buildOrderExtraOrder);
        reqOrderExtraBody.setUser(buildUserBody);
        reqOrderExtraBody.setTimestamp(timestamp);
        return toJsonOrderExtra(reqOrderExtraBody);
    }

    /**
     * The user comes only from SdkConfig; the bind code is sent with whatever appid
     * buildWxBindWeixin resolved.
     */
    public String wxBindRequest(String code) {
        ReqWxBindBody reqWxBindBody = new ReqWxBindBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildUserBody = buildUserBody("", "");
        ReqWxBindWeixin buildWxBindWeixin = buildWxBindWeixin(code);
        reqWxBindBody.setUser(buildUserBody);
        reqWxBindBody.setWeixin(buildWxBindWeixin);
        reqWxBindBody.setTimestamp(timestamp);
        return toJsonWxBind(reqWxBindBody);
    }

    /**
     * Username and password are sent unchanged with the app, device and sdk blocks. There is no
     * user block, so SdkConfig uid and token are not included.
     */
    public String registerRequest(String username, String password) {
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqRegisterBody.setUsername(username);
        reqRegisterBody.setPassword(password);
        reqRegisterBody.setApp(buildAppBody);
        reqRegisterBody.setDevice(buildDeviceBody);
        reqRegisterBody.setSdk(buildSdkBody);
        reqRegisterBody.setTimestamp(timestamp);
        return toJsonRegister(reqRegisterBody);
    }

    /**
     * Public so callers can build the data part separately; testReportRequest uses it to wrap type
     * and content.
     */
    public ReqTestReportData buildTestReportData(String type, String content) {
        ReqTestReportData reqTestReportData = new ReqTestReportData();
        reqTestReportData.setType(type);
        reqTestReportData.setContent(content);
        return reqTestReportData;
    }

    /**
     * uid and token are fallbacks used only when the corresponding SdkConfig field is empty.
     */
    public String subscribeRequest(String uid, String token) {
        ReqSubscribeBody reqSubscribeBody = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqSubscribeBody.setUser(buildUserBody(uid, token));
        reqSubscribeBody.setTimestamp(timestamp);
        return toJsonSubscribe(reqSubscribeBody);
    }

    /**
     * Wraps type and content in a data block next to the app, device and sdk blocks.
     */
    public String testReportRequest(String type, String content) {
        ReqTestReportBody reqTestReportBody = new ReqTestReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqTestReportBody.setData(buildTestReportData(type, content));
        reqTestReportBody.setApp(buildAppBody);
        reqTestReportBody.setDevice(buildDeviceBody);
        reqTestReportBody.setSdk(buildSdkBody);
        reqTestReportBody.setTimestamp(timestamp);
        return toJsonTestReport(reqTestReportBody);
    }

    /**
     * mobile and purpose are sent as given with the app, device and sdk blocks. No user block is
     * attached, so the request does not depend on a logged-in SdkConfig user.
     */
    public String smsCodeRequest(String mobile, String purpose) {
        ReqSmsCodeBody reqSmsCodeBody = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildAppBody = buildAppBody();
        ReqBodyDevice buildDeviceBody = buildDeviceBody();
        ReqBodySdk buildSdkBody = buildSdkBody();
        reqSmsCodeBody.setMobile(mobile);
        reqSmsCodeBody.setPurpose(purpose);
        reqSmsCodeBody.setApp(buildAppBody);
        reqSmsCodeBody.setDevice(buildDeviceBody);
        reqSmsCodeBody.setSdk(buildSdkBody);
        reqSmsCodeBody.setTimestamp(timestamp);
        return toJsonSmsCode(reqSmsCodeBody);
    }
}
