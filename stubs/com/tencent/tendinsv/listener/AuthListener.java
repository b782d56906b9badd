/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's GetPhoneInfoListener
 * (obfuscated in the game SDK as listener.c_2). The method keeps the SDK's obfuscated name a.
 */
package com.tencent.tendinsv.listener;

public interface AuthListener {
    /** Prefetch (get phone info) result: 1022 = ok, otherwise JSON with innerDesc. */
    void a(int code, String result);
}
