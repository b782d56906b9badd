/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's device-id cache: one small file per kind
 * (dir /jm_i/, /jm_i2/, /jm_m/) under the app's files; the value starts with the kind's prefix.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class CacheUtils {

    public static String read(Context context, String dir, String prefix) {
        File file = new File(context.getFilesDir(), dir + "cache");
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            String value = new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
            return value.startsWith(prefix) ? value : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void write(Context context, String value, String dir) {
        File file = new File(context.getFilesDir(), dir + "cache");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.error("CacheUtils", "write", e);
        }
    }
}
