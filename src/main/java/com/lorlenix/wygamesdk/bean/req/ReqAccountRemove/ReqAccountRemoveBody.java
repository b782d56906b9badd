/*
 * Pairs a string timestamp with a ReqBodyUser as a mutable request body, with no checks on either
 * value.
 */
package com.lorlenix.wygamesdk.bean.req.ReqAccountRemove;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqAccountRemoveBody {

    /**
     * This timestamp is a String, unlike AccountInfo's long, so the caller must format it before
     * setting it.
     */
    private String timestamp;
    private ReqBodyUser user;

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
