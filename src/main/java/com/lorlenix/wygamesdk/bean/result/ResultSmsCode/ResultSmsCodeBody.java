package com.lorlenix.wygamesdk.bean.result.ResultSmsCode;

public class ResultSmsCodeBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
