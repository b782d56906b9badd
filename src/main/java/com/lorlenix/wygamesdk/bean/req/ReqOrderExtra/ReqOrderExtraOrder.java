package com.lorlenix.wygamesdk.bean.req.ReqOrderExtra;

public class ReqOrderExtraOrder {
    private String id;
    private String pay_method;

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }
}
