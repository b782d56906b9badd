package com.lorlenix.wygamesdk.bean.result.ResultBindPhone;

public class ResultBindPhoneBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
