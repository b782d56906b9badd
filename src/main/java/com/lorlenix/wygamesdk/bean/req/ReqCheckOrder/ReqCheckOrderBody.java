/*
 * Holds the body of an order-check request: the shared user block, a timestamp and the order. Each
 * is stored and returned by reference as passed, with no validation.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqCheckOrderBody {
    private ReqBodyUser user;
    /**
     * Timestamp is a plain string; this class applies no format or clock to it.
     */
    private String timestamp;
    private ReqCheckOrder order;

    public ReqCheckOrder getOrder() {
        return order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
