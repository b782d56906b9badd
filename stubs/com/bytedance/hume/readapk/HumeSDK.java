/*
 * Stand-in for ByteDance's Hume channel reader, which reads a channel id written into the APK.
 * This build's APK carries none, so the channel is "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }
}
