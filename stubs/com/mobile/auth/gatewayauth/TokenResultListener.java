/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth): token / env-check result listener.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    /** ret is the TokenRet JSON (code 600000 token, 600001 page shown, 600024 env ok). */
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
