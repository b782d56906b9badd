package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 输入框设置和协议文本加载
 */
public class MarqueTextView {

    /**
     * 横屏时不使用全屏输入法
     */
    public static void setupEditText(EditText editText) {
        if (editText != null) {
            editText.setImeOptions(editText.getImeOptions()
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * 下载文本(在子线程调用), 失败时返回 ""
     */
    public static String loadText(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return readText(connection.getInputStream());
        } catch (Exception e) {
            LogUtils.error("loadText fail: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 读取打包在 res/raw 里的文本, 没有时返回 ""
     */
    public static String getLocalText(String name) {
        int resId = SdkUtils.getResourceId(name, "raw");
        if (resId == 0) {
            return "";
        }
        Context context = SdkUtils.getAppContext();
        try {
            return readText(context.getResources().openRawResource(resId));
        } catch (Exception e) {
            LogUtils.error("getLocalText fail: " + e);
            return "";
        }
    }

    private static String readText(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
