package com.lorlenix.wygamesdk.bean.result.ResultLogin;

public class ResultLoginUserOauth {
    private ResultLoginUserOauthUser user;

    public ResultLoginUserOauthUser getUser() {
        return user;
    }
}
