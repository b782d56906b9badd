/*
 * Lists the screens and feedback the login presenter can ask for; an implementation receives its
 * presenter through setPresenter, inherited from BaseView.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface LoginView extends BaseView<LoginPresenter> {

    void showRealName(AccountInfo accountInfo);

    void showSwitchAccount(AccountInfo accountInfo);

    void startDelayedLogin();

    /**
     * 显示隐私政策
     */
    void showPrivacyPolicy();

    /**
     * The presenter in this package always passes an empty message, and only with success set to
     * true.
     */
    void onLoginResult(boolean success, AccountInfo accountInfo, String msg);

    void showAskBindPhone(AccountInfo accountInfo);

    void showMsg(String msg);

    void hideLoading();


    /**
     * 显示第一次登录界面
     */
    void showFirstLogin();

    /**
     * 显示绑定手机号
     */
    void showBindPhone();

    /**
     * 显示修改密码
     */
    void showChangePassword();
}
