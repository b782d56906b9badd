/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's internal flow client: failures and the
 * flow steps (3 = open the auth page, or log in after a fresh prefetch when an operator is given) go to the
 * SDK's manager.
 */
package auth.login.core.report;

import android.os.SystemClock;

import auth.login.sdk.manager.AuthManager;

import com.tencent.tendinsv.utils.LogUtils;

public class ReportClient {
    private static final ReportClient instance = new ReportClient();
    private long requestStart;

    public static ReportClient instance() {
        return instance;
    }

    public void reportFailure(int code, String operator, int processName, String a, String b, String result, String time,
                              long t1, long t2, String innerCode, String cost, boolean x, boolean y) {
        LogUtils.log("ReportClient", "failure", code, operator, processName, result);
        AuthManager.getInstance().report(code, result);
    }

    public void dispatch(int processName, String operator, long startUptime, long startWallTime) {
        AuthManager.getInstance().dispatch(processName, operator, startUptime, startWallTime);
    }

    public void markRequestStart() {
        requestStart = SystemClock.uptimeMillis();
    }
}
