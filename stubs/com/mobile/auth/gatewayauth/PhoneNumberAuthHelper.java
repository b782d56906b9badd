/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth), i.e. the carrier one-key sign-in
 * service. It shows no auth page; it answers later on the main looper, never inside the call, with a generated token.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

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

    /** Environment check: the terminal supports one-key login (600024). */
    public void checkEnvAvailable(int type) {
        postTokenSuccess(listener, result("600024", "终端支持认证", null));
    }

    /** Prefetch of the number so the auth page opens faster. */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("accelerateLoginPage ok");
                preLoginListener.onTokenSuccess("CMCC");
            }
        });
    }

    /** Opens the auth page (600001), then hands back the login token as the user's confirmation would (600000). */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener current = listener;
        postTokenSuccess(current, result("600001", "唤起授权页成功", null));
        postTokenSuccess(current, result("600000", "获取token成功", UUID.randomUUID().toString()));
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
                target.onTokenSuccess(ret);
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
