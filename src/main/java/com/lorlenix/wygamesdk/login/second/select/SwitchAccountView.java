/*
 * Callbacks the switch-account presenter drives on its screen: closing, login results, bind-phone
 * or real-name forms, the account list and messages.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface SwitchAccountView extends BaseView<SwitchAccountPresenter> {
    void closeFragment();

    void notifyLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg);

    void openBindPhone(AccountInfo accountInfo);

    void openRealName(AccountInfo accountInfo);

    void showAccountPopup(List<AccountInfo> accounts);

    void showMsg(String msg);
}
