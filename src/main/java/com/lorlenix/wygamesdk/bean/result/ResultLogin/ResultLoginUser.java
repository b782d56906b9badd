package com.lorlenix.wygamesdk.bean.result.ResultLogin;

public class ResultLoginUser {
    private String id;
    private String token;
    private String name;
    private String password;
    private String created;
    private ResultLoginUserOauth oauth;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCreated() {
        return created;
    }

    public ResultLoginUserOauth getOauth() {
        return oauth;
    }
}
