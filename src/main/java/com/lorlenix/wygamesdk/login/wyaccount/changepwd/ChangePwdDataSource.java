package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface ChangePwdDataSource {

  /**
   * 修改密码
   */
  void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> wyObserver);
}
