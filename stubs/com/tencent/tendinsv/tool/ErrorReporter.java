/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's login step of the auth page when the
 * prefetched number has expired: the carrier step (tool.AuthManager.startAuth) prefetches again where needed.
 */
package com.tencent.tendinsv.tool;

public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void startAuth(int processName, String operator, long startUptime, long startWallTime) {
        auth.login.sdk.manager.AuthManager manager = auth.login.sdk.manager.AuthManager.getInstance();
        AuthManager.getInstance().startAuth(manager.executor(), manager.isFinish(), operator, startUptime, startWallTime);
    }
}
