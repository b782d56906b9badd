package com.lorlenix.wygamesdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 外部存储中的小文件（设备标识，卸载重装后仍可读回）
 */
public class FileStore {

    private static File file(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    /**
     * 写入文件，失败只记日志
     */
    public static void write(String fileName, String value) {
        if (value == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(fileName));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.warn("FileStore write " + fileName + ": " + e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取文件，没有或失败时返回 ""
     */
    public static String read(String fileName) {
        File f = file(fileName);
        if (!f.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            LogUtils.warn("FileStore read " + fileName + ": " + e);
            return "";
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
