package com.lorlenix.wygamesdk.bean.req.ReqLogin;

public class ReqLoginWx {
    private String appid;
    private String code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
