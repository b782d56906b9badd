/*
 * Holds old and new passwords, a string timestamp and a ReqBodyUser as a mutable request body with
 * plain accessors.
 */
package com.lorlenix.wygamesdk.bean.req.ReqChangePwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqChangePwdBody {
    /**
     * Both passwords are stored as given; this class does no comparison, hashing or length check.
     */
    private String new_password;
    private String old_password;
    private String timestamp;
    private ReqBodyUser user;


    public String getNew_password() {
        return this.new_password;
    }

    public String getOld_password() {
        return this.old_password;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public ReqBodyUser getUser() {
        return this.user;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
