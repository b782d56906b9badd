package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

public class ReqCheckOrder {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
