package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface AccountApi {

    void login3(String account, String password, Observer<ResponseBody> observer);

    void submitLoginInfo(String account, String password, String openId, String unionId, String nickName, String thirdToken);

    void register2(String account, String password, Observer<ResponseBody> observer);

}
