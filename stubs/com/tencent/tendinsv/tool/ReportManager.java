/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's event reporter: the events go to the log.
 */
package com.tencent.tendinsv.tool;

import com.tencent.tendinsv.utils.LogUtils;

public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(int code, String operator, int processName, String a, String b, String result, String time,
                       long t1, long t2, String innerCode, String cost, boolean x, boolean y) {
        LogUtils.log("ReportManager", "code", code, "operator", operator, "processName", processName, "result", result);
    }

    public void flush() {
    }
}
