package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauthUserExtend {
    //不需要内容填充（由游戏方继承后按需添加字段）
}
