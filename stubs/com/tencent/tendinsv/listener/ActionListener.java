/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's ActionListener: the app's hook for the
 * auth page's user actions (type 1 privacy link, 2 check box, 3 login button; code = state or link index).
 */
package com.tencent.tendinsv.listener;

public interface ActionListener {
    void onActionEvent(int type, int code, String message);
}
