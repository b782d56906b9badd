package com.lorlenix.wygamesdk.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface AccountModel {
    List<AccountInfo> getAccounts();

    void deleteAccount(String uid);

    void requestAccount(String url, String keyParams, String accountInfo, Observer<ResponseBody> observer);

    void saveAccount(AccountInfo accountInfo);
}
