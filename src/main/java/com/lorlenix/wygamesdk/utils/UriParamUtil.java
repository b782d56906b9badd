package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

/**
 * 链接参数解析
 */
public class UriParamUtil {

    /**
     * 去掉 ?query 的操作名，例如 wysdk://open_center?url=... 得到 wysdk://open_center
     */
    public static String parseAction(String action) {
        if (action == null) {
            return "";
        }
        int index = action.indexOf('?');
        return index >= 0 ? action.substring(0, index) : action;
    }

    /**
     * 取链接参数，没有时返回 ""
     */
    public static String getQueryParameter(Uri uri, String name) {
        try {
            String value = uri.getQueryParameter(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getParam(Uri uri, String name) {
        return getQueryParameter(uri, name);
    }
}
