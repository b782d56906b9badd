/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's resource lookup by name.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtils {
    private final Context context;

    private ResourceUtils(Context context) {
        this.context = context;
    }

    public static ResourceUtils getInstance(Context context) {
        return new ResourceUtils(context);
    }

    public int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public int getAnimId(String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public View inflateLayout(String name) {
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return LayoutInflater.from(context).inflate(id, null);
    }
}
