/*
 * Lists the login requests a view can make, on top of the start call inherited from BasePresenter.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void checkToken();

    void onSwitchAccountRequested();

    void onRealNameRequested();

    void onChangePassword();

    void onPrivacyPolicy();

    void onAskBindPhone();

    void onBindPhone();
}
