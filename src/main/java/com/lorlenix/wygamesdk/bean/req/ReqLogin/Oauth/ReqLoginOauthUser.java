package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauthUser {
    private String openid;
    private String token;
    private ReqLoginOauthUserExtend extend;

    public ReqLoginOauthUser(String openid, String token, ReqLoginOauthUserExtend extend) {
        this.openid = openid;
        this.token = token;
        this.extend = extend;
    }
}
