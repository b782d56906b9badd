package com.lorlenix.wygamesdk.bean.result.ResultSendApl;

public class ResultSendAplBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }
}
