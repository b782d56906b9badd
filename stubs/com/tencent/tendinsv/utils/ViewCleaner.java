/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's view release on page close.
 */
package com.tencent.tendinsv.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewCleaner {

    public static void release(View view) {
        view.setOnClickListener(null);
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
