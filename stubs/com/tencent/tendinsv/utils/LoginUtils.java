/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's China Unicom / China Telecom login: the
 * carrier's access code (from the prefetch) is wrapped into the SDK's token, as tool.AuthManager does for China
 * Mobile, and answered later on the main looper through tool.AuthManager's callback.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.tendinsv.tool.AuthManager;

import org.json.JSONObject;

public class LoginUtils {

    public static void startLogin(final Context context, final String operator, final String accessCode, String number,
                                  final String gwAuth, boolean isFinish, final long nowUptime, final long startUptime,
                                  final long startWallTime) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = PreferenceUtils.getString(context, "appId", "");
                    JSONObject inner = new JSONObject();
                    inner.put("ap", appId);
                    inner.put("tk", accessCode);
                    inner.put("gw", gwAuth);
                    inner.put("dd", PreferenceUtils.getString(context, "DID", ""));
                    inner.put("ud", PreferenceUtils.getString(context, "uuid", ""));
                    inner.put("vs", "2.3.2.6");
                    inner.put("tp", "0");
                    String keyIv = CryptoUtils.deriveKey(appId);
                    byte[] encrypted = CryptoUtils.encrypt(inner.toString().getBytes("UTF-8"), keyIv.substring(0, 16), keyIv.substring(16));
                    JSONObject outer = new JSONObject();
                    outer.put("token", "A5-" + Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    PreferenceUtils.put(context, "timeend", 0L);
                    AuthManager.getInstance().notifyError(1000, operator, outer.toString(), accessCode, nowUptime, startUptime, startWallTime);
                } catch (Exception e) {
                    AuthManager.getInstance().notifyResult(1014, operator,
                            CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(), "startLogin--Exception_e=" + e),
                            4, "1014", e.getClass().getSimpleName(), nowUptime, startUptime, startWallTime);
                }
            }
        });
    }

    /** The carrier's own description of a failure. */
    public static String parseError(JSONObject result) {
        return result.optString("resultDesc", result.optString("desc", ""));
    }
}
