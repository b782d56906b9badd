package com.lorlenix.wygamesdk.bean.result.ResultLogin;

import java.util.List;

public class ResultLoginBody {
    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResultLoginActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResultLoginActions> getActions() {
        return actions;
    }
}
