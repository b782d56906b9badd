/*
 * Declares saved-account storage (list, save, delete by uid) and a login request whose raw
 * response goes to an RxJava observer.
 */
package com.lorlenix.wygamesdk.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface AccountModel {
    List<AccountInfo> getAccounts();

    void deleteAccount(String uid);

    void requestAccount(String account, String pwd, String loginType, Observer<ResponseBody> observer);

    void saveAccount(AccountInfo accountInfo);
}
