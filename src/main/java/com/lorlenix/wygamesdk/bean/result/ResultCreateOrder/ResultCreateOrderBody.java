/*
 * Wraps an order record with status and errmsg strings, forming the outer layer around
 * ResultCreateOrder; fields are set and read through plain accessors with no validation.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderBody implements Serializable {
    private String errmsg;
    private ResultCreateOrder order;
    /**
     * Kept as a String, so nothing here parses it and callers compare it as text.
     */
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrder(ResultCreateOrder order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
