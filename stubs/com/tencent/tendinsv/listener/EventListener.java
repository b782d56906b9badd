/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's privacy-link listener.
 */
package com.tencent.tendinsv.listener;

public interface EventListener {
    void onPrivacyClick(int index, String name, String operator);
}
