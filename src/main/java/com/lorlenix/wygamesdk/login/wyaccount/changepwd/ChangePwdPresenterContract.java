/*
 * Presenter contract for the change-password page, adding only the submit action.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface ChangePwdPresenterContract extends BasePresenter {

  void submit();
}
