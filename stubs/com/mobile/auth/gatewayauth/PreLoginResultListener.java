/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth): prefetch (accelerate) result listener.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
