package com.lorlenix.wygamesdk.login.phone.recover;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * 忘记密码 Model层接口
 */
public interface RecoverPwdModel {
    /**
     * 请求验证码
     */
    void requestVerificationCode(String phone, Observer<ResponseBody> observer);

    /**
     * 重置密码
     */
    void resetPassword(String phone, String code, String pwd, Observer<ResponseBody> observer);
}
