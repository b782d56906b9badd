/*
 * Screen contract the bind-phone presenter drives: it supplies the number and code, and the
 * presenter calls it back for the countdown, messages and success.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.base.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter> {


    /**
     * 开始倒计时
     */
    void startCountDown();

    /**
     * 显示信息
     */
    void showMsg(String msg);

    /**
     * 获取输入框内手机号码
     */
    String getPhone();

    /**
     * 获取输入框内验证码
     */
    String getVerifyCode();

    /**
     * 绑定成功后的操作
     */
    void onBindSuccess();

}
