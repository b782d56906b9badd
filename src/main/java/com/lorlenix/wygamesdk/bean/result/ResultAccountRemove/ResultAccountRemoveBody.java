package com.lorlenix.wygamesdk.bean.result.ResultAccountRemove;

public class ResultAccountRemoveBody {
    private String status;
    private String errmsg;
    private String uid;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUid() {
        return uid;
    }
}
