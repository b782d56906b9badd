/*
 * Defines the screen calls offered to VisitorPresenter: showing account and password, passing on a
 * login through onLoginSuccess or onLoginResult, opening the account switcher, refreshing, and
 * showing a message.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;

public interface VisitorView extends BaseView<VisitorPresenter> {
    void showAccount(String account);

    void showPassword(String pwd);

    void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void onLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void openSwitchAccount(AccountInfo accountInfo);

    void refresh();

    void showMsg(String msg);
}
