/*
 * Actions the switch-account screen asks of its presenter: log in, load saved accounts, remove one
 * by uid.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface SwitchAccountPresenter extends BasePresenter {
    void login(AccountInfo accountInfo);

    void loadAccounts();

    void removeAccount(String uid);
}
