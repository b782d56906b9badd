/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth): the SDK's log reporter.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnabled;

    /**
     * Only stores the flag here; the SDK's reporter turns its log output on or off.
     */
    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
