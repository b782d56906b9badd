package com.lorlenix.wygamesdk.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginModel {

    //请求短信验证码
    void requestSmsCode(String phone, Observer<ResponseBody> requestCallBack);

    //通过验证码登录
    void loginByCode(String phone, String code, Observer<ResponseBody> loginCallback);

    void reportLoginEvent(String s, String s1, String s2, String s3, String s4, String s5);
}
