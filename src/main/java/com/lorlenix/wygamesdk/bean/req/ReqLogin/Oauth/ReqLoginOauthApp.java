package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauthApp {
    private String client_id;

    public ReqLoginOauthApp(String client_id) {
        this.client_id = client_id;
    }
}
