package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitActions {
    private String type;
    private String target;
    private String system;
    private String max_size;
    private String force;
    private String message;

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getSystem() {
        return system;
    }

    public String getMax_size() {
        return max_size;
    }

    public String getForce() {
        return force;
    }

    public String getMessage() {
        return message;
    }
}
