/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's OpenLoginAuthListener
 * (obfuscated in the game SDK as listener.g). The method keeps the SDK's obfuscated name a.
 */
package com.tencent.tendinsv.listener;

public interface AuthRequestListener {
    /** Auth page opened: 1000 = yes, otherwise JSON with innerDesc. */
    void a(int code, String result);
}
