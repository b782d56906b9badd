/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's stage timing: the stages go to the log.
 */
package com.tencent.tendinsv.tool;

import com.tencent.tendinsv.utils.LogUtils;

public class StageTimer {
    private static final StageTimer instance = new StageTimer();

    public static StageTimer getInstance() {
        return instance;
    }

    public void recordStage(int processName, Object tag, long uptime, long wallTime) {
        LogUtils.log("StageTimer", "processName", processName, "uptime", uptime, "wall", wallTime);
    }
}
