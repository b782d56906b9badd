/*
 * Holds four string fields for an order, id, amount, trade_status and pay_status, each behind a
 * plain getter and setter; ResultCheckOrderBody nests it as its order field.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * Function:      checkOrder中的order
 */
public class ResultCheckOrder {

    private String id;
    /**
     * The amount stays a string, so the caller must parse it before doing any arithmetic.
     */
    private String amount;
    private String trade_status;
    private String pay_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

}
