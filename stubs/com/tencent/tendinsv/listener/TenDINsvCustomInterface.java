/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's click callback of an app view added to the auth page.
 */
package com.tencent.tendinsv.listener;

import android.content.Context;
import android.view.View;

public interface TenDINsvCustomInterface {
    void onClick(Context context, View view);
}
