/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's InitListener
 * (obfuscated in the game SDK as listener.d_2). The method keeps the SDK's obfuscated name a.
 */
package com.tencent.tendinsv.listener;

public interface InitListener {
    /** SDK init result: 1022 = ok, otherwise JSON with innerDesc. */
    void a(int code, String result);
}
