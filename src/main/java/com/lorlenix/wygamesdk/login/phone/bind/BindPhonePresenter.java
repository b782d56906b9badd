/*
 * Declares the two actions a bind-phone screen triggers: sending an SMS code and submitting the
 * bind for a uid.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface BindPhonePresenter extends BasePresenter {

    /**
     * 发验证码
     */
    void requestVerificationCode();

    /**
     * 提交绑定手机
     */
    void submitBind(String uid);
}
