/*
 * Reacts to the init lifecycle by setting SdkFlags.initState (1 on start, 0 on failure, 2 on
 * success), then reports the outcome through the session or ReportManager, branching on the stage
 * code processName (2, 3, 11 or any other). On success it first flushes queued reports and
 * initializes CtAuth with the app id and key from preferences, attaching AuthLoggerAdapter only
 * when tracing is on. Pending flags are cleared with getAndSet, so each follow-up report fires at
 * most once. Every path clears initInProgress except the success path with processName -1, which
 * returns first.
 */
package com.tencent.tendinsv.ctauth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;

import com.tencent.tendinsv.SdkFlags;
import com.tencent.tendinsv.tool.InitListener;
import com.tencent.tendinsv.tool.LaunchTimer;
import com.tencent.tendinsv.tool.ReportManager;
import com.tencent.tendinsv.tool.StageTimer;
import com.tencent.tendinsv.utils.DeviceInfoUtils;
import com.tencent.tendinsv.utils.LogUtils;
import com.tencent.tendinsv.utils.PreferenceUtils;

/**
 * 初始化的结果回调
 */
class AuthInitCallback implements InitListener {
    /**
     * Supplies the context, launchId and the failure and cleanup callbacks used by both outcome
     * methods.
     */
    final AuthSession session;

    AuthInitCallback(AuthSession authSession) {
        this.session = authSession;
    }

    @Override
    public void onInitStart(int stage) {
        SdkFlags.initState.set(1);
    }

    @Override
    public void onInitFail(int code, int processName, String result, String costTime, String totalCost, long beginStamp, long endStamp) {
        // Looked up once here and passed to every report this failure sends.
        final String carrierCode = DeviceInfoUtils.getOperatorType(session.context);
        SdkFlags.initState.set(0);
        // Stage 2 failure is reported as a fallback; if failRetryPending was set, getAndSet clears
        // it and one extra failure report is sent tagged as stage 3.
        if (processName == 2) {
            SdkFlags.fallbackPending.set(false);
            session.reportFallback(code, carrierCode, processName, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, true);
            if (SdkFlags.failRetryPending.getAndSet(false)) {
                session.reportFail(code, carrierCode, 3, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, false);
            }
        } else if (processName == 3) {
            // Stage 3 failure clears both the retry and the fallback flags, so a later stage 2
            // failure sends no extra stage 3 report.
            SdkFlags.failRetryPending.set(false);
            SdkFlags.fallbackPending.set(false);
            session.reportFail(code, carrierCode, processName, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, false);
        } else if (processName == 11) {
            // Stage 11 clears reportPending and resets the session's init state before the report
            // goes out.
            SdkFlags.reportPending.set(false);
            session.clearInitState(code, result);
            ReportManager.getInstance().report(code, carrierCode, processName, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, false);
        } else {
            // For any other stage the session is told first; if a launch was pending, the report
            // is tagged as stage 11 with the last flag false, otherwise it keeps its own stage
            // with the last flag true.
            session.onInitFailure(code, result);
            if (SdkFlags.launchPending.getAndSet(false)) {
                SdkFlags.reportPending.set(false);
                session.clearInitState(code, result);
                ReportManager.getInstance().report(code, carrierCode, 11, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, false);
            } else {
                ReportManager.getInstance().report(code, carrierCode, processName, "1", "0", result, endStamp + "", beginStamp, beginStamp, costTime, totalCost, true, true);
            }
        }

        // Cleared only after the branch's reports have been handed off.
        SdkFlags.initInProgress.set(false);

        LogUtils.log("ProcessNSVLogger", "InitFailEnd processName", processName, "code", code, "_result", result);

    }

    @Override
    public void onInitSuccess(int resultCode, int processName, String result, String costTime, boolean needsReport, long beginStamp, long endStamp) {
        ReportManager.getInstance().flush();

        // Both default to an empty string when no value is stored.
        String appId = PreferenceUtils.getString(session.context, "ctccAppid", "");
        String appKey = PreferenceUtils.getString(session.context, "ctccAppkey", "");

        // Throwable is caught so a CtAuth init failure cannot stop initState from reaching 2 or
        // the reports below.
        try {
            if (SdkFlags.traceEnabled) {
                CtAuth.getInstance().init(session.context, appId, appKey, new AuthLoggerAdapter(this));
            } else {
                CtAuth.getInstance().init(session.context, appId, appKey, null);
                LogUtils.log("ProcessNSVLogger", "CtAuth init");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SdkFlags.initState.set(2);
        // A -1 stage is routed to onInitFailure even here, and it returns before the carrier
        // lookup, any report and the clearing of initInProgress.
        if (-1 == processName) {
            session.onInitFailure(resultCode, result);
            return;
        }

        final String carrierCode = DeviceInfoUtils.getOperatorType(session.context);
        // Stages 2 and 3 record the stage time in both uptime and wall-clock form; in each success
        // report the result code as a string takes the slot used for totalCost in failure reports.
        if (processName == 2) {
            StageTimer.getInstance().recordStage(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            ReportManager.getInstance().report(resultCode, carrierCode, processName, "1", "1", result, endStamp + "", beginStamp, beginStamp, resultCode + "", costTime, true, needsReport);
        } else if (processName == 3) {
            StageTimer.getInstance().recordStage(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            ReportManager.getInstance().report(resultCode, carrierCode, processName, "1", "1", result, endStamp + "", beginStamp, beginStamp, resultCode + "", costTime, true, needsReport);
        } else if (processName == 11) {
            // Stage 11 records the launch time under the session's launchId.
            LaunchTimer.getInstance().recordLaunch(session.launchId, SystemClock.uptimeMillis(), System.currentTimeMillis());
            ReportManager.getInstance().report(resultCode, carrierCode, processName, "1", "1", result, endStamp + "", beginStamp, beginStamp, resultCode + "", costTime, true, needsReport);
        } else {
            // Any other stage still calls onInitFailure, and records the launch time only if
            // launchPending was set, clearing it.
            session.onInitFailure(resultCode, result);
            if (SdkFlags.launchPending.getAndSet(false)) {
                LaunchTimer.getInstance().recordLaunch(session.launchId, SystemClock.uptimeMillis(), System.currentTimeMillis());
            }
            ReportManager.getInstance().report(resultCode, carrierCode, processName, "1", "1", result, endStamp + "", beginStamp, beginStamp, resultCode + "", costTime, true, needsReport);
        }
        SdkFlags.initInProgress.set(false);

        LogUtils.log("ProcessNSVLogger", "InitSuccessEnd code", resultCode, "processName", processName, "result", result);
    }
}
