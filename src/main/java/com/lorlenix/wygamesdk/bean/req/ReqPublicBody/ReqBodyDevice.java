package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyDevice {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
