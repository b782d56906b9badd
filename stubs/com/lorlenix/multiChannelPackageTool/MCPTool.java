/*
 * Stand-in for the multi-channel packaging tool (MCPTool), which reads a channel block appended to the APK.
 * This build's APK carries no such block, so the default value is returned.
 */
package com.lorlenix.multiChannelPackageTool;

import android.content.Context;

public class MCPTool {

    public static String a(Context context, String password, String def) {
        return def;
    }
}
