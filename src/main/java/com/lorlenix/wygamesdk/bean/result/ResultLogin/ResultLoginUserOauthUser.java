package com.lorlenix.wygamesdk.bean.result.ResultLogin;

public class ResultLoginUserOauthUser {
    private String openid;
    private String token;
}
