package com.lorlenix.wygamesdk.bean.result.ResultLogin;

public class ResultLoginActions {
    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
