/*
 * Screen callbacks the first-login presenter drives to show a saved account or switch among
 * wx-code, account, fast and visitor login.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 *  FirstLoginPresenter 回调
 */
public interface FirstLoginView extends BaseView<FirstLoginPresenter> {
    void showAccount(String uid, String token);

    void showWxLogin(String code);

    void showAccountLogin(boolean isLogin);
    void showFastLogin();
    void showVisitorLogin();
}
