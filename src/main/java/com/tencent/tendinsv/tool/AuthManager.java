/*
 * Drives a one-tap login flow: it obtains a carrier token for the detected operator, wraps it in
 * an encrypted envelope and reports the outcome through a registered callback. A caller first runs
 * init and setCallback on the singleton, then openLoginAuth or startAuth. startAuth runs the login
 * on the given executor and dispatches by operator type to one of three login paths. Only the CMCC
 * path requests a token here, through AuthnHelper. Its success flows into reportToken, and every
 * failure is turned into notifyResult with an error code. SdkConfig.firstRun is the shared gate
 * that admits only one login attempt until it is reset.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import auth.login.SdkConfig;
import auth.login.core.report.ReportClient;

import com.cmic.sso.sdk.tencent.auth.AuthnHelper;
import com.cmic.sso.sdk.tencent.auth.TokenListener;
import com.tencent.tendinsv.utils.CommonUtils;
import com.tencent.tendinsv.utils.CryptoUtils;
import com.tencent.tendinsv.utils.DeviceInfoUtils;
import com.tencent.tendinsv.utils.LogUtils;
import com.tencent.tendinsv.utils.LoginUtils;
import com.tencent.tendinsv.utils.NetworkUtils;
import com.tencent.tendinsv.utils.PreferenceUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Process-wide coordinator. Its state (context, helper, seed, callback) is plain mutable fields
 * set by init and setCallback and read later from executor and token-listener threads.
 */
public class AuthManager {

    /**
     * Receives progress from the login flow. onResult carries failures and rejections, while
     * onError is also the channel for the successful encrypted token, with code 1000.
     */
    public interface AuthCallback {
        void onStart();
        /**
         * The three trailing longs are the uptime when the step ran and the uptime and wall-clock
         * time captured when the attempt began, so receivers can compute elapsed time.
         */
        void onResult(int code, String operator, String msg, int type,
                      String errorCode, String failReason, long uptimeNow, long startUptime, long startWallTime);
        void onError(int code, String operator, String result, String carrierToken,
                     long uptimeNow, long startUptime, long startWallTime);
    }

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile AuthManager instance;
    private Context context;
    private AuthnHelper authHelper;
    private AuthCallback callback;
    /**
     * Input to CryptoUtils.deriveKey in reportToken, which must yield at least 16 characters for
     * the key split there.
     */
    private String cipherSeed;

    private AuthManager() {
    }

    /**
     * The null check repeats inside the lock because two threads can both pass the outer check
     * before either creates the instance.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any login method, because each one reads preferences through context and the
     * CMCC path calls authHelper without a null check.
     */
    public void init(Context context, AuthnHelper authHelper, String cipherSeed) {
        this.context = context;
        this.authHelper = authHelper;
        this.cipherSeed = cipherSeed;
    }

    /**
     * A null or never-set callback makes every notify method a silent no-op, so results are
     * dropped rather than failing.
     */
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * isFinish decides whether the carrier auth activity is closed once the CMCC flow ends.
     * startUptime and startWallTime are passed through unchanged to every callback.
     */
    public void startAuth(ExecutorService executor, boolean isFinish,
                           String operatorType, long startUptime, long startWallTime) {
        // getAndSet(false) admits only the first caller while the flag is true and closes the gate
        // atomically. Later calls return with no callback until something sets firstRun back to
        // true.
        if (!SdkConfig.firstRun.getAndSet(false)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // lastReportUptime and currentUptime are read separately, so they can differ by a
                // few milliseconds.
                SdkConfig.lastReportUptime = SystemClock.uptimeMillis();
                long currentUptime = SystemClock.uptimeMillis();
                try {
                    LogUtils.info("ProcessNSVLogger", "startOpenLoginAuth isFinish", isFinish);
                    notifyStart();

                    // Any value other than "CUCC" or "CTCC" falls to the CMCC path. A null
                    // operatorType throws inside the switch and ends in the catch below.
                    switch (operatorType) {
                        case "CUCC":
                            loginCucc(operatorType, isFinish, currentUptime, startUptime, startWallTime);
                            break;
                        case "CTCC":
                            loginCtcc(operatorType, isFinish, currentUptime, startUptime, startWallTime);
                            break;
                        default:
                            loginCmcc(operatorType, isFinish, currentUptime, startUptime, startWallTime);
                            break;
                    }
                } catch (Exception e) {
                    // Reopens the gate after a failure, so a later startAuth can retry.
                    SdkConfig.firstRun.getAndSet(true);
                    e.printStackTrace();
                    LogUtils.error("ExceptionNSVTask", "startOpenLoginAuth Exception_e=", e);
                    // Failures inside the task report code 1014 with type 3 and use the
                    // exception's simple class name as the fail reason.
                    notifyResult(1014, operatorType,
                            CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(),
                                    "startOpenLoginAuth--Exception_e=" + e.toString()),
                            3, "1014", e.getClass().getSimpleName(), currentUptime, startUptime, startWallTime);
                }
            }
        });
    }

    /**
     * Entry point that validates state and network, then hands the attempt to ReportClient rather
     * than running the login itself.
     */
    public void openLoginAuth() {
        // Without init there is no callback path that could be trusted to be set, so the failure
        // goes straight to ReportClient with code 1014 and zero timings.
        if (context == null) {
            ReportClient.instance().reportFailure(1014, "Unknown_Operator", 3, "1", "0",
                    CommonUtils.buildErrorMessage(1014, "未初始化", "未初始化"),
                    System.currentTimeMillis() + "", 0L, 0L, "1014", "未初始化", true, true);
            return;
        }

        // Captured once here so that every later report for this attempt measures from the same
        // origin.
        long startUptime = SystemClock.uptimeMillis();
        long startWallTime = System.currentTimeMillis();

        try {
            LogUtils.info("ProcessNSVLogger", "openLoginAuthMethod start ");

            // Proceeds only when the network is up and no attempt holds the gate. loginInProgress
            // is cleared before returning.
            if (NetworkUtils.isAvailable(context) && SdkConfig.firstRun.get()) {
                SdkConfig.createTimeUptime = SystemClock.uptimeMillis();
                SdkConfig.createTimeWall = System.currentTimeMillis();
                ReportClient.instance().dispatch(3, null, startUptime, startWallTime);
                SdkConfig.loginInProgress = false;
                return;
            }

            // Reached when the network is unavailable or firstRun is already false. Both cases
            // report code 1031 with the same message.
            notifyResult(1031, DeviceInfoUtils.getOperatorType(context),
                    CommonUtils.buildErrorMessage(1031, "拉起授权页请求频繁", "拉起授权页请求频繁"),
                    3, "1031", "拉起授权页请求频繁", SystemClock.uptimeMillis(), startUptime, startWallTime);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", "openLoginAuthMethod Exception_e=", e);
            notifyResult(1014, DeviceInfoUtils.getOperatorType(context),
                    CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(),
                            "openLoginAuthMethod--Exception_e=" + e.toString()),
                    3, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis(), startUptime, startWallTime);
        }
    }

    /**
     * Marks the request start for reporting before the asynchronous token request, so timing
     * covers the carrier round trip.
     */
    private void loginCmcc(String operatorType, boolean isFinish,
                           long currentUptime, long startUptime, long startWallTime) {
        ReportClient.instance().markRequestStart();
        requestCmccToken(operatorType, isFinish, currentUptime, startUptime, startWallTime);
    }

    /**
     * Uses the cached number and access code from preferences. If either is missing, the attempt
     * is dispatched to ReportClient for operator "CUCC" instead of logging in here.
     */
    private void loginCucc(String operatorType, boolean isFinish,
                           long currentUptime, long startUptime, long startWallTime) {
        String number = PreferenceUtils.get(context, "cucc_fakeMobile", "");
        String accessCode = PreferenceUtils.get(context, "cucc_accessCode", "");

        if (CommonUtils.isNotEmpty(number) && CommonUtils.isNotEmpty(accessCode)) {
            ReportClient.instance().markRequestStart();
            LoginUtils.startLogin(context, "CUCC", accessCode, number, "",
                    isFinish, currentUptime, startUptime, startWallTime);
        } else {
            ReportClient.instance().dispatch(3, "CUCC", startUptime, startWallTime);
        }
    }

    /**
     * Same as the CUCC path, but it also requires a cached gwAuth value, which is passed to
     * LoginUtils.startLogin.
     */
    private void loginCtcc(String operatorType, boolean isFinish,
                           long currentUptime, long startUptime, long startWallTime) {
        String number = PreferenceUtils.get(context, "ctcc_number", "");
        String accessCode = PreferenceUtils.get(context, "ctcc_accessCode", "");
        String gwAuth = PreferenceUtils.get(context, "ctcc_gwAuth", "");

        if (CommonUtils.isNotEmpty(number) && CommonUtils.isNotEmpty(accessCode)
                && CommonUtils.isNotEmpty(gwAuth)) {
            ReportClient.instance().markRequestStart();
            LoginUtils.startLogin(context, "CTCC", accessCode, number, gwAuth,
                    isFinish, currentUptime, startUptime, startWallTime);
        } else {
            ReportClient.instance().dispatch(3, "CTCC", startUptime, startWallTime);
        }
    }

    /**
     * The token request runs asynchronously. All outcomes are reported from the listener, which
     * may run on a different thread from the caller.
     */
    private void requestCmccToken(final String operatorType, final boolean isFinish,
                                  final long currentUptime, final long startUptime, final long startWallTime) {
        // The timeout preference is in seconds, with a default of 4, giving 4000 ms for
        // setOverTime.
        int timeout = PreferenceUtils.getInt(context, "openLoginAuthTimeOut", 4);
        authHelper.setOverTime(timeout * 1000);

        String appId = PreferenceUtils.get(context, "cmccAppid", "");
        String appKey = PreferenceUtils.get(context, "cmccAppkey", "");

        // appId and appKey default to empty strings when the preferences are absent. They are
        // passed through unchecked.
        authHelper.loginAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int errorCode, JSONObject resultData) {
                try {
                    if (resultData != null) {
                        if (resultData.has("resultCode")) {
                            int resultCode = resultData.optInt("resultCode");
                            // Only resultCode 103000 together with a token key counts as success.
                            // An empty token still falls to 1003, and unlike the other failures it
                            // leaves the auth activity open.
                            if (resultData.has("token") && resultCode == 103000) {
                                String token = resultData.optString("token");
                                if (CommonUtils.isNotEmpty(token)) {
                                    // A cmccSwitch of 1, which is also the default, gives auth
                                    // type "1". Any other stored value gives "5". This becomes the
                                    // second character of the token prefix.
                                    String authType = (1 == PreferenceUtils.getInt(context, "cmccSwitch", 1)) ? "1" : "5";
                                    reportToken(operatorType, authType, token, isFinish, currentUptime, startUptime, startWallTime);
                                } else {
                                    notifyResult(1003, operatorType,
                                            CommonUtils.buildErrorMessage(resultCode,
                                                    LoginUtils.parseError(resultData), "loginAuth()" + resultData.toString()),
                                            4, resultCode + "", LoginUtils.parseError(resultData), currentUptime, startUptime, startWallTime);
                                }
                            } else {
                                // These five carrier codes map to 1007. All other non-success
                                // codes except 200020 map to 1003.
                                if (resultCode == 102101 || resultCode == 102102 || resultCode == 102103
                                        || resultCode == 200025 || resultCode == 102507) {
                                    notifyResult(1007, operatorType,
                                            CommonUtils.buildErrorMessage(resultCode,
                                                    LoginUtils.parseError(resultData), "loginAuth()" + resultData.toString()),
                                            4, resultCode + "", LoginUtils.parseError(resultData), currentUptime, startUptime, startWallTime);
                                    if (isFinish && authHelper != null) {
                                        authHelper.quitAuthActivity();
                                    }
                                } else if (resultCode != 200020) {
                                    notifyResult(1003, operatorType,
                                            CommonUtils.buildErrorMessage(resultCode,
                                                    LoginUtils.parseError(resultData), "loginAuth()" + resultData.toString()),
                                            4, resultCode + "", LoginUtils.parseError(resultData), currentUptime, startUptime, startWallTime);
                                    if (isFinish && authHelper != null) {
                                        authHelper.quitAuthActivity();
                                    }
                                }
                            }
                        } else {
                            // The response lacks a resultCode, so the generic code 1003 is
                            // reported in place of a carrier code.
                            notifyResult(1003, operatorType,
                                    CommonUtils.buildErrorMessage(1003,
                                            LoginUtils.parseError(resultData), "loginAuth()" + resultData.toString()),
                                    4, "1003", LoginUtils.parseError(resultData), currentUptime, startUptime, startWallTime);
                            if (isFinish && authHelper != null) {
                                authHelper.quitAuthActivity();
                            }
                        }
                    } else {
                        // A null response yields a fixed message, because parseError and toString
                        // cannot be used without data.
                        notifyResult(1003, operatorType,
                                CommonUtils.buildErrorMessage(1003, "SDK获取token失败", "SDK获取token失败"),
                                4, "1003", "SDK获取token失败", currentUptime, startUptime, startWallTime);
                        if (isFinish && authHelper != null) {
                            authHelper.quitAuthActivity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("ExceptionNSVTask", "mCMCCLoginMethod--Exception_e=" + e.toString());
                    // Listener exceptions report 1014 with type 4, matching the carrier-side
                    // failures rather than the type 3 used by startAuth.
                    notifyResult(1014, operatorType,
                            CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(),
                                    "mCMCCLoginMethod--Exception_e=" + e.toString()),
                            4, "1014", e.getClass().getSimpleName(), currentUptime, startUptime, startWallTime);
                    if (isFinish && authHelper != null) {
                        authHelper.quitAuthActivity();
                    }
                }
            }
        });
    }

    /**
     * Builds a short-keyed JSON payload, encrypts it and delivers the prefixed result through
     * notifyError with code 1000.
     */
    private void reportToken(String operatorType, String authType, String token,
                              boolean isFinish, long currentUptime, long startUptime, long startWallTime) {
        try {
            String appId = PreferenceUtils.get(context, "appId", "");
            String accountFlag = PreferenceUtils.get(context, "accountFlag", "");

            // The raw carrier token sits in "tk" alongside device identifiers. Missing preferences
            // become empty strings, not omitted keys.
            JSONObject innerJson = new JSONObject();
            innerJson.put("ap", appId);
            innerJson.put("tk", token);
            innerJson.put("dd", PreferenceUtils.get(context, "DID", ""));
            innerJson.put("ud", PreferenceUtils.get(context, "uuid", ""));
            innerJson.put("vs", "2.3.2.6");
            innerJson.put("tp", "0");
            innerJson.put("ii", DeviceInfoUtils.getDefaultImei(context));
            innerJson.put("ip", DeviceInfoUtils.getLocalIpAddress());

            // The derived string holds the AES key (first 16 chars) followed by the IV
            String keyIv = CryptoUtils.deriveKey(cipherSeed);
            // A derived string shorter than 16 characters throws here, and the catch then reports
            // 1014.
            String aesKey = keyIv.substring(0, 16);
            String aesIv = keyIv.substring(16);
            byte[] encrypted = CryptoUtils.encrypt(innerJson.toString().getBytes("UTF-8"), aesKey, aesIv);
            // URL-safe, unpadded and unwrapped encoding keeps the output as one line that can be
            // appended straight after the dash.
            String base64Data = Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

            JSONObject outerJson = new JSONObject();
            String tokenPrefix;
            // With authType "1", appId "abc" and accountFlag "1", the prefix is "A1abc-". With any
            // other flag it is "A1-".
            if (CommonUtils.isNotEmpty(accountFlag) && "1".equals(accountFlag)) {
                tokenPrefix = "A" + authType + appId + "-";
            } else {
                tokenPrefix = "A" + authType + "-";
            }
            outerJson.put("token", tokenPrefix + base64Data);

            // Clears the stored "timeend" value only on the success path, before the caller is
            // notified.
            PreferenceUtils.put(context, "timeend", 0L);
            // The unencrypted carrier token is passed alongside the envelope as the carrierToken
            // argument.
            notifyError(1000, operatorType, outerJson.toString(), token, currentUptime, startUptime, startWallTime);

            if (isFinish && authHelper != null) {
                authHelper.quitAuthActivity();
            }
        } catch (Exception e) {
            // This catch covers JSON building, key derivation, encryption and UTF-8 encoding. Each
            // is reported as 1014 with type 3.
            LogUtils.error("ExceptionNSVTask", "getMobileNum Exception_e=", e);
            notifyResult(1014, operatorType,
                    CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(),
                            "getMobileNum--Exception_e=" + e.toString()),
                    3, "1014", e.getClass().getSimpleName(), currentUptime, startUptime, startWallTime);
            if (isFinish && authHelper != null) {
                authHelper.quitAuthActivity();
            }
        }
    }

    /**
     * Signals that the task began, and is sent before the operator dispatch so it precedes any
     * result.
     */
    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Public so other components can report through the same callback. Here it carries the
     * successful token envelope.
     */
    public void notifyError(int errorCode, String operatorType, String result, String carrierToken,
                              long uptimeNow, long startUptime, long startWallTime) {
        if (callback != null) {
            callback.onError(errorCode, operatorType, result, carrierToken, uptimeNow, startUptime, startWallTime);
        }
    }

    /**
     * errorCode is the numeric code for the caller, while errorCodeStr may instead hold the raw
     * carrier resultCode as text.
     */
    public void notifyResult(int errorCode, String operatorType, String msg, int type, String errorCodeStr,
                              String failReason, long uptimeNow, long startUptime, long startWallTime) {
        if (callback != null) {
            callback.onResult(errorCode, operatorType, msg, type, errorCodeStr, failReason,
                    uptimeNow, startUptime, startWallTime);
        }
    }
}
