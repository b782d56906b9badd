/*
 * Contract for account-password login and registration, delivering raw response bodies to an
 * RxJava Observer, plus saving a signed-in account's details.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface AccountApi {

    void login(String account, String password, Observer<ResponseBody> observer);

    void saveAccount(String uid, String account, String password, String token, String loginType, String phone);

    void register(String account, String password, Observer<ResponseBody> observer);

}
