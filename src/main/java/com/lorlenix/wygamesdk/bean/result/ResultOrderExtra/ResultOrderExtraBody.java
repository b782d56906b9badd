package com.lorlenix.wygamesdk.bean.result.ResultOrderExtra;

public class ResultOrderExtraBody {
    private String status;
    private String errmsg;
    private ResultOrderExtraPopup popup;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultOrderExtraPopup getPopup() {
        return popup;
    }
}
