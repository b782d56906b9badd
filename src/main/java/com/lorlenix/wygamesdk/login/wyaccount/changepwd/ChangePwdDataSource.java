/*
 * Declares the change-password operation, whose raw response body is delivered to an RxJava
 * observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface ChangePwdDataSource {

  /**
   * 修改密码
   */
  void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> wyObserver);
}
