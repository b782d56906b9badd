/*
 * Implements VisitorDataSource by building login requests with RequestBuilder and sending them
 * through RetrofitUtils, and by writing accounts and tokens to AccountStore. Each login type is
 * read from a string resource, and that same value goes both into the request and to the login
 * call.
 */
package com.lorlenix.wygamesdk.login.visitor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

public class VisitorDataSourceImpl implements VisitorDataSource {

    @Override
    public void loginAsVisitor(Observer<ResponseBody> observer) {
        // Visitor login sends no uid, account or password; only the login type is set.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "",
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")), "", "",
                "", "", "", null),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")), observer);
    }

    @Override
    public void loginWithWx(String code, Observer<ResponseBody> observer) {
        // The code fills the slot right after the login type; all other fields stay empty.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "",
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")), code, "", "", "", "",
                null),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")), observer);
    }

    @Override
    public void saveCredentials(String uid, String token) {
        // Changes only the token stored for this uid.
        AccountStore.updateToken(uid, token);
    }

    @Override
    public void loginWithCheckToken(String uid, String account, String pwd, Observer<ResponseBody> observer) {
        // The type is looked up once and reused, and the stored uid is sent together with account
        // and password.
        String type = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_check_token", "string"));
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(uid, "", account, pwd,
                type, "", "", "",
                "", "", null), type, observer);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        AccountStore.saveAccount(uid, account, pwd, token, loginType, phone);
    }
}
