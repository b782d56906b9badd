package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitDevice {
    private String id;

    public String getId() {
        return id;
    }
}
