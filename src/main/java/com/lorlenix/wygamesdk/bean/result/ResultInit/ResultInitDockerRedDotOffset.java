package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitDockerRedDotOffset {
    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
