/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's OneKeyLoginListener
 * (obfuscated in the game SDK as listener.f). The method keeps the SDK's obfuscated name a.
 */
package com.tencent.tendinsv.listener;

public interface AuthResultListener {
    /** Login result: 1000 = {"token":...}, 1011 = user cancelled, otherwise JSON with innerDesc. */
    void a(int code, String result);
}
