/*
 * Holds two strings, appid and code, set and read through plain accessors, and is nested inside
 * ReqWxBindBody as its weixin field.
 */
package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

/**
 * function: 微信参数
 */
public class ReqWxBindWeixin {

    private String appid;

    private String code;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
