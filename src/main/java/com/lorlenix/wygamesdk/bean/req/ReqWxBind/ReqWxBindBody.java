/*
 * Joins a ReqWxBindWeixin object, which carries an appid and a code, with a user object and a
 * string timestamp; plain getters and setters store each reference as given.
 */
package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * function: 微信绑定Body
 */
public class ReqWxBindBody {

    /**
     * weixin:微信参数
     * user:uid
     * timestamp:时间戳
     */
    private ReqWxBindWeixin weixin;
    private ReqBodyUser user;
    /**
     * Timestamp is free text with no format check.
     */
    private String timestamp;

    public ReqWxBindWeixin getWeixin() {
        return weixin;
    }

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
