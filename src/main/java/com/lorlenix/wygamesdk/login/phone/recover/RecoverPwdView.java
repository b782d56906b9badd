/*
 * Contract the presenter uses to read the three form fields and update the screen: toasts, the
 * countdown and the result rows.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 * 忘记密码 View层接口
 */
public interface RecoverPwdView extends BaseView<RecoverPwdPresenter> {
    void showAccountInfo(String account, String password);

    void startCountDown();

    String getPhone();

    String getVerificationCode();

    String getPassword();

    void showMsg(String msg);
}
