/*
 * Declares the login and local-storage operations the visitor flow needs: network logins that
 * answer through an Observer, and saving of a whole account or of a uid's token.
 */
package com.lorlenix.wygamesdk.login.visitor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface VisitorDataSource {
    void loginAsVisitor(Observer<ResponseBody> observer);
    void loginWithWx(String code, Observer<ResponseBody> observer);
    void saveCredentials(String uid, String token);
    void loginWithCheckToken(String uid, String account, String pwd, Observer<ResponseBody> observer);
    void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone);
}
