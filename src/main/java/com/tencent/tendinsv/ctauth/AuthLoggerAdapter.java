/*
 * Passes the CtAuth SDK's debug, info and warn trace calls to LogUtils under the
 * "ProcessNSVLogger" tag, labelling each message and parameter, and the throwable for warnings.
 */
package com.tencent.tendinsv.ctauth;

import cn.com.chinatelecom.account.api.TraceLogger;

import com.tencent.tendinsv.utils.LogUtils;

/**
 * 电信 sdk的日志重定向
 */
class AuthLoggerAdapter implements TraceLogger {
    final AuthInitCallback outer;

    AuthLoggerAdapter(AuthInitCallback callback) {
        this.outer = callback;
    }

    @Override
    public void debug(String msg, String param1) {
        LogUtils.log("ProcessNSVLogger", "debug s", msg, "s1", param1);
    }

    @Override
    public void info(String msg, String param1) {
        LogUtils.log("ProcessNSVLogger", "info s", msg, "s1", param1);
    }

    @Override
    public void warn(String msg, String param1, Throwable throwable) {
        LogUtils.log("ProcessNSVLogger", "warn s", msg, "s1", param1, "throwable", throwable);
    }
}
