/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth), i.e. the carrier one-key sign-in
 * service. It shows no auth page (getting the token stands for the user's confirmation); it answers later on the
 * main looper, never inside the call, with a token for the SIM's number from the carrier (gameserver.Carrier), or
 * with the SDK's failure when the carrier does not see the number (off mobile data, no SIM number).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import gameserver.Carrier;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;

    /** Returns the single helper; the given listener replaces the one set before. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        sdkInfo = secret;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Environment check: the terminal supports one-key login (600024), or 600008 when the carrier does not see the number. */
    public void checkEnvAvailable(int type) {
        if (Carrier.number(context) == null) {
            postTokenFailed(listener, result("600008", "蜂窝网络未开启或SIM卡不可用", null));
        } else {
            postTokenSuccess(listener, result("600024", "终端支持认证", null));
        }
    }

    /** Prefetch of the number so the auth page opens faster. */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Carrier.number(context) == null) {
                    preLoginListener.onTokenFailed("", result("600008", "蜂窝网络未开启或SIM卡不可用", null));
                } else {
                    log("accelerateLoginPage ok");
                    preLoginListener.onTokenSuccess("CMCC");
                }
            }
        });
    }

    /** Opens the auth page (600001), then hands back the login token as the user's confirmation would (600000). */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener current = listener;
        String token = Carrier.token(context);
        if (token == null) {
            postTokenFailed(current, result("600008", "蜂窝网络未开启或SIM卡不可用", null));
            return;
        }
        postTokenSuccess(current, result("600001", "唤起授权页成功", null));
        postTokenSuccess(current, result("600000", "获取token成功", token));
    }

    /** Closes the auth page; this stand-in shows none. */
    public void quitLoginPage() {
        log("quitLoginPage");
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
        // this stand-in has no custom-view config to remove
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
        log("setAuthUIConfig " + config);
    }

    private void postTokenSuccess(final TokenResultListener target, final String ret) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("onTokenSuccess " + ret);
                if (target != null) { // no listener set: nobody to answer
                    target.onTokenSuccess(ret);
                }
            }
        });
    }

    private void postTokenFailed(final TokenResultListener target, final String ret) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("onTokenFailed " + ret);
                if (target != null) { // no listener set: nobody to answer
                    target.onTokenFailed(ret);
                }
            }
        });
    }

    private void log(String msg) {
        if (reporter.loggerEnabled) {
            Log.d(TAG, msg);
        }
    }

    private static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }
}
