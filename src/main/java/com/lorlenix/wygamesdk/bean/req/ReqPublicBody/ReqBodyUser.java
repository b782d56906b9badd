package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyUser {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
