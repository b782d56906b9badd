package com.lorlenix.wygamesdk.bean.result.ResultPublic;

public class ResultPublicBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
