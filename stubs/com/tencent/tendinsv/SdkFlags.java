/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's init-state flags (the other half of
 * auth.login.SdkConfig in the SDK's obfuscated state class).
 */
package com.tencent.tendinsv;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkFlags {
    /** 0 failed, 1 running, 2 done */
    public static AtomicInteger initState = new AtomicInteger(0);
    public static AtomicBoolean fallbackPending = new AtomicBoolean(false);
    public static AtomicBoolean failRetryPending = new AtomicBoolean(false);
    public static AtomicBoolean reportPending = new AtomicBoolean(false);
    public static AtomicBoolean launchPending = new AtomicBoolean(false);
    public static AtomicBoolean initInProgress = new AtomicBoolean(false);
    /** routes the China Telecom SDK's log to LogUtils */
    public static boolean traceEnabled = false;
}
