/*
 * Sends the change-password request: RequestBuilder wraps the two passwords into a request, and
 * RetrofitUtils executes it and forwards the response to the given observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class ChangePwdModel implements ChangePwdDataSource {
  @Override
  public void changePwd(String oldPwd, String newPwd,
      Observer<ResponseBody> wyObserver) {
    RetrofitUtils.getInstance().changePwd(RequestBuilder.getInstance().changePwdRequest(oldPwd, newPwd), wyObserver);
  }
}
