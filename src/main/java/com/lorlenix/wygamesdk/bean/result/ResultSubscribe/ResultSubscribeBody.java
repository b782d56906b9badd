package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

public class ResultSubscribeBody {
    private String status;
    private String errmsg;
    private ResultSubscribePayload payload;

    public String getStatus() {
        return status;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }
}
