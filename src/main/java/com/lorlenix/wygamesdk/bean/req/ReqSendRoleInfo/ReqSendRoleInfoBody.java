/*
 * Pairs a user object and a ReqSendRoleInfo role object with a string timestamp, exposed through
 * plain getters and setters that store references as given and check nothing.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * Function: 上报角色信息Body
 */
public class ReqSendRoleInfoBody {


    /**
     * user:uid
     * role:角色信息
     * timestamp:时间戳
     */
    private ReqBodyUser user;
    private ReqSendRoleInfo role;
    /**
     * The timestamp is kept as text, and no format is enforced here.
     */
    private String timestamp;

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public ReqSendRoleInfo getRole() {
        return role;
    }

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
