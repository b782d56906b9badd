package com.lorlenix.wygamesdk.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface AccountApi {

    void login(String account, String password, Observer<ResponseBody> observer);

    void submitLoginInfo(String account, String password, String openId, String unionId, String nickName, String thirdToken);

    void register(String account, String password, Observer<ResponseBody> observer);

}
