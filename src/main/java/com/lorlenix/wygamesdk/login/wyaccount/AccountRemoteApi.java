/*
 * Implements AccountApi by sending login and registration through the shared RetrofitUtils client,
 * with requests built by RequestBuilder. Saving goes to the local AccountStore.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

public class AccountRemoteApi implements AccountApi {

    @Override
    public void login(String account, String password, Observer<ResponseBody> observer) {

        // Only the account, the password and the account login type from string resources are
        // filled in. The other request fields are empty strings and the last one is null. The same
        // login type string is passed again as the second argument.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", account, password, SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")), "", "", "", "", "", null),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account","string")), observer);

    }

    @Override
    public void saveAccount(String uid, String account, String password, String token, String loginType, String phone) {

        AccountStore.saveAccount(uid, account, password, token, loginType, phone);

    }

    @Override
    public void register(String account, String password, Observer<ResponseBody> observer) {

        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().registerRequest(account, password), observer);

    }

}
