/*
 * View contract driven by the account presenter: it supplies the form input and shows messages,
 * loading, the bind-phone or real-name step, and the final login result.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface AccountView extends BaseView<AccountPresenter> {

    void restartLoginFlow();

    void showBindPhone(AccountInfo accountInfo);

    void notifyLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg);

    void showRealName(AccountInfo accountInfo);

    void startDelayedLogin();

    String getPassword();

    String getAccount();

    void showMsg(String msg);

}
