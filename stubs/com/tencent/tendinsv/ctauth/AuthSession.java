/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's init session: the SDK's account init
 * (the carrier keys are kept by the SDK's manager) answers later on the main looper through the SDK's init
 * callback (AuthInitCallback), which starts China Telecom's SDK and hands the result to the app's InitListener.
 */
package com.tencent.tendinsv.ctauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.tendinsv.SdkFlags;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.tool.ReportManager;
import com.tencent.tendinsv.utils.CommonUtils;

public class AuthSession {
    final Context context;
    final long launchId = SystemClock.uptimeMillis();
    private final InitListener listener;

    public AuthSession(Context context, InitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** processName 1 = init */
    public void start(final String appId) {
        final AuthInitCallback callback = new AuthInitCallback(this);
        SdkFlags.initInProgress.set(true);
        callback.onInitStart(1);
        final long begin = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis();
                String cost = String.valueOf(end - begin);
                // Any non-empty appId succeeds here without a server call, unlike the SDK's init,
                // which checks the account.
                if (TextUtils.isEmpty(appId)) {
                    callback.onInitFail(1023, 1, CommonUtils.buildErrorMessage(1023, "appId为空", "appId为空"), cost, cost, begin, end);
                } else {
                    callback.onInitSuccess(1022, 1, CommonUtils.buildErrorMessage(1022, "初始化成功", "初始化成功"), cost, true, begin, end);
                }
            }
        });
    }

    void reportFallback(int code, String operator, int processName, String a, String b, String result, String time,
                        long t1, long t2, String innerCode, String cost, boolean x, boolean y) {
        ReportManager.getInstance().report(code, operator, processName, a, b, result, time, t1, t2, innerCode, cost, x, y);
    }

    void reportFail(int code, String operator, int processName, String a, String b, String result, String time,
                    long t1, long t2, String innerCode, String cost, boolean x, boolean y) {
        ReportManager.getInstance().report(code, operator, processName, a, b, result, time, t1, t2, innerCode, cost, x, y);
    }

    void clearInitState(int code, String result) {
        SdkFlags.launchPending.set(false);
    }

    /** The init result for the app (on success too). */
    void onInitFailure(int code, String result) {
        listener.a(code, result);
    }
}
