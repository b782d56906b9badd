package com.lorlenix.wygamesdk.bean.req.ReqOrderExtra;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqOrderExtraBody {
    private ReqOrderExtraOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public void setOrder(ReqOrderExtraOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
