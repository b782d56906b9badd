/*
 * Presenter contract: run login or register, or submit the form.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface AccountPresenter extends BasePresenter {

    void loginOrRegister(boolean isLoginView);

    void submit();

}
