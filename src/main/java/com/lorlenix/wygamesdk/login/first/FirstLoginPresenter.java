/*
 * Presenter contract for the first-login screen: show a saved account, list stored accounts, and
 * switch among wx-code, account, fast and visitor login.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

/**
 *  首次登录页面的 Presenter 接口
 */
public interface FirstLoginPresenter extends BasePresenter {
    void displayAccount(String uid, String token);

    List<AccountInfo> loadAccounts();

    void loginWithWxCode(String code);

    void showAccountLogin();
    void showFastLogin();
    void showVisitorLogin();
}
