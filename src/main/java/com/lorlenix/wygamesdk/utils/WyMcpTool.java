package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * 读取写在 APK（zip）注释中的多渠道信息
 */
public class WyMcpTool {

    /**
     * @param context  上下文
     * @param password 渠道信息密码（未加密时为 null）
     * @param def      读不到时的默认值
     */
    public static String readChannelInfo(Context context, String password, String def) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getPackageCodePath());
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? def : comment;
        } catch (Exception e) {
            return def;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
