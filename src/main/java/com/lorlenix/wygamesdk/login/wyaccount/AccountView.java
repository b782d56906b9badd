package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface AccountView extends BaseView<AccountPresenter> {

    void restartLoginFlow();

    void showBindPhone(AccountInfo accountInfo);

    void notifyLoginResult(boolean result, AccountInfo data, String msg);

    void showRealName(AccountInfo ad_info);

    void startDelayedLogin();

    String getPassword();

    String getAccount();

    void showMsg(String msg);

}
