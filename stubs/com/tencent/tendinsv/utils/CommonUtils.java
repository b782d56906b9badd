/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's helpers: the result message the listeners get.
 */
package com.tencent.tendinsv.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /** {"innerCode":code,"innerDesc":innerDesc}; the detail goes to the log. */
    public static String buildErrorMessage(int code, String innerDesc, String detail) {
        LogUtils.debug("CommonUtils", code, innerDesc, detail);
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", code);
            json.put("innerDesc", innerDesc);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }
}
