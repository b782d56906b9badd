/*
 * Holds only a string timestamp and a user object, each with a plain getter and setter that stores
 * the value as given without checks.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSubscribe;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqSubscribeBody {

    private String timestamp;
    private ReqBodyUser user;


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
