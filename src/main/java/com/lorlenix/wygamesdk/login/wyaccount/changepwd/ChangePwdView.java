/*
 * Operations the change-password presenter needs from its page: reading both passwords, showing
 * messages and finishing.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenterContract>{

  String getNewPassword();

  void finishActivity();

  String getOldPassword();

  void showMsg(String msg);
}
