/*
 * Actions the recovery fragment triggers from clicks: requesting an SMS code and submitting the
 * reset.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * 忘记密码 Presenter层接口
 */
public interface RecoverPwdPresenter extends BasePresenter {
    /**
     * 请求验证码
     */
    void requestVerificationCode();

    void submit();
}
