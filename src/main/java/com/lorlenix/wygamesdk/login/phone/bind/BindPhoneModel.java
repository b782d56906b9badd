package com.lorlenix.wygamesdk.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Network calls for binding. Each one hands the raw response to the given observer, which does the
 * parsing.
 */
public interface BindPhoneModel {

    /**
     * 请求验证码
     *
     * @param phoneNum 用户输入的手机号码
     */
    void requestCode(String phoneNum, Observer<ResponseBody> observer);

    /**
     * 绑定手机号
     *
     * @param uid      用户 ID
     * @param phoneNum 绑定手机号码
     * @param smsCode  短信验证码
     */
    void bindPhone(String uid, String phoneNum, String smsCode, Observer<ResponseBody> observer);
}
