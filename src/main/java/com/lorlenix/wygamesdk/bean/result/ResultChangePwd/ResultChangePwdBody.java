package com.lorlenix.wygamesdk.bean.result.ResultChangePwd;

public class ResultChangePwdBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
