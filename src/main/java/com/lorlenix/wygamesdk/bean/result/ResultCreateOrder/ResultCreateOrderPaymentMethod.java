package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderPaymentMethod implements Serializable {
    private String name;
    private String type;
    private String logo;
    private String note;
    private String order_url;
    private String popup;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    public String getNote() {
        return note;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getPopup() {
        return popup;
    }
}
