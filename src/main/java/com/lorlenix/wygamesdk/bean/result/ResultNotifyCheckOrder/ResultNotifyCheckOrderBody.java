package com.lorlenix.wygamesdk.bean.result.ResultNotifyCheckOrder;

public class ResultNotifyCheckOrderBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }
}
