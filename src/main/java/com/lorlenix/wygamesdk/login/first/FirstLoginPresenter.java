package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

/**
 *  首次登录页面的 Presenter 接口
 */
public interface FirstLoginPresenter extends BasePresenter {
    void displayAccount(String userName, String password);

    List<AccountInfo> loadAccounts();

    void deleteAccount(String userName);

    void showProgress();
    void showFastLogin();
    void refreshView();
}
