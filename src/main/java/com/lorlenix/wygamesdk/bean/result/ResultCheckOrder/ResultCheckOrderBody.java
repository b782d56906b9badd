/*
 * Holds a nested ResultCheckOrder plus status and errmsg strings, all read and written through
 * plain accessors with no checks; order is null until something sets it.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * Function:      检查支付订单
 */
public class ResultCheckOrderBody {

    private ResultCheckOrder order;
    private String status;
    private String errmsg;

    public ResultCheckOrder getOrder() {
        return order;
    }

    public void setOrder(ResultCheckOrder order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

}
