/*
 * Wraps a create-order request body: an extend block, the shared user block, a timestamp string
 * and the order fields. Each is assigned and returned by reference with no checks.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqCreateOrderBody {
    /**
     * Typed as ReqCreateOrderExtend, which declares no fields, so any instance set here carries no
     * data of its own.
     */
    private ReqCreateOrderExtend extend;
    private ReqBodyUser user;
    private String timestamp;
    private ReqCreateOrder order;

    public ReqCreateOrderExtend getExtend() {
        return extend;
    }

    public ReqCreateOrder getOrder() {
        return order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setExtend(ReqCreateOrderExtend extend) {
        this.extend = extend;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
