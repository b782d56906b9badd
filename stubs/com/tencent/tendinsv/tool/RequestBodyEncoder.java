/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's login step of the auth page while the
 * prefetched number is valid: China Unicom / China Telecom log in with the prefetched access code (LoginUtils);
 * China Mobile's SDK keeps its own, so its carrier step runs (tool.AuthManager.startAuth).
 */
package com.tencent.tendinsv.tool;

import android.os.SystemClock;

public class RequestBodyEncoder {
    private static final RequestBodyEncoder instance = new RequestBodyEncoder();

    public static RequestBodyEncoder getInstance() {
        return instance;
    }

    public void startLogin(String operator, String accessCode, String gwAuth, boolean isFinish, long startUptime, long startWallTime) {
        auth.login.sdk.manager.AuthManager manager = auth.login.sdk.manager.AuthManager.getInstance();
        if ("CUCC".equals(operator) || "CTCC".equals(operator)) {
            com.tencent.tendinsv.utils.LoginUtils.startLogin(manager.context(), operator, accessCode, "", gwAuth, isFinish,
                    SystemClock.uptimeMillis(), startUptime, startWallTime);
        } else {
            AuthManager.getInstance().startAuth(manager.executor(), isFinish, operator, startUptime, startWallTime);
        }
    }
}
