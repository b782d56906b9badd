package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 *  FirstLoginPresenter 回调
 */
public interface FirstLoginView extends BaseView<FirstLoginPresenter> {
    void showAccount(String userName, String password);

    void removeAccount(String userName);

    void setLoading(boolean isShowProgress);
    void showFastLogin();
    void refreshView();
}
