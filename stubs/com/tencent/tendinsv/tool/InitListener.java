/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's internal init-flow callback
 * (ctauth.AuthInitCallback implements it).
 */
package com.tencent.tendinsv.tool;

public interface InitListener {
    void onInitStart(int stage);

    void onInitFail(int code, int processName, String result, String costTime, String totalCost, long beginStamp, long endStamp);

    void onInitSuccess(int code, int processName, String result, String costTime, boolean needsReport, long beginStamp, long endStamp);
}
