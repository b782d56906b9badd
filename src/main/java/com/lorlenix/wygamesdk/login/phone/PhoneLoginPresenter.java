/*
 * Button handlers for the phone-login screen, added to the BasePresenter contract.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface PhoneLoginPresenter extends BasePresenter {
    //获取验证码按钮点击
    void onGetCodeClick();
    //登录按钮点击
    void onLoginClick();
}
