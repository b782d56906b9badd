package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauth {
    private ReqLoginOauthApp app;
    private ReqLoginOauthUser user;
    private String source;

    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String source) {
        this.app = app;
        this.user = user;
        this.source = source;
    }
}
