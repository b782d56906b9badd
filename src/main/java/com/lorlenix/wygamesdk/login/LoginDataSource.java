/*
 * Declares the account storage and login operations that LoginPresenterImpl uses, so it can work
 * against any implementation.
 */
package com.lorlenix.wygamesdk.login;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface LoginDataSource {
    void saveAccount(AccountInfo accountInfo);
    void login(String account, String pwd, String loginType, Observer<ResponseBody> observer);
    boolean hasNoAccount();
    AccountInfo loadAccount();
}
