package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitUserCenter {
    private String type;
    private String url;
    private String add_token;
    private String size;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAdd_token() {
        return add_token;
    }

    public String getSize() {
        return size;
    }
}
