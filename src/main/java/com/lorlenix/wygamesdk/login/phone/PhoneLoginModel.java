/*
 * Data-side contract for phone login: request an SMS code, log in with phone plus code, and store
 * the resulting account.
 */
package com.lorlenix.wygamesdk.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginModel {

    //请求短信验证码
    void requestSmsCode(String phone, Observer<ResponseBody> requestCallBack);

    //通过验证码登录
    void loginByCode(String phone, String code, Observer<ResponseBody> loginCallback);

    void saveAccount(String userId, String userName, String pass, String token, String loginType, String phone);
}
