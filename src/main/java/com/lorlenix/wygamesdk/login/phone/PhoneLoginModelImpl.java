/*
 * Turns phone-login calls into requests built by RequestBuilder, sends them through RetrofitUtils,
 * and hands the response bodies to the caller's observer. Account storage is passed on to
 * AccountStore unchanged.
 */
package com.lorlenix.wygamesdk.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import static com.lorlenix.wygamesdk.utils.SdkUtils.getResourceId;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getStringById;

public class PhoneLoginModelImpl implements PhoneLoginModel {

    @Override
    public void requestSmsCode(String phone, Observer<ResponseBody> requestCallBack) {
        // Besides the phone, the SMS request carries a purpose string from the
        // wy_verification_code_login resource.
        String req = RequestBuilder.getInstance().smsCodeRequest(phone, getStringById(getResourceId("wy_verification_code_login", "string")));
        RetrofitUtils.getInstance().getVerificationCode(req, requestCallBack);
    }

    @Override
    public void loginByCode(String phone, String code, Observer<ResponseBody> loginCallback) {
        // Only the login type, phone and code are filled in this positional request; every other
        // slot is empty or null. The same login-type string is also passed to login() separately.
        String loginReq = RequestBuilder.getInstance().loginRequest("", "",
                "", "", getStringById(getResourceId("wy_login_type_phone_verification_code", "string")), "",
                phone, code, "", "", null);
        RetrofitUtils.getInstance().login(loginReq, getStringById(getResourceId("wy_login_type_phone_verification_code", "string")), loginCallback);
    }

    @Override
    public void saveAccount(String userId, String userName, String pass, String token, String loginType, String phone) {
        // The password arrives here already encrypted by the presenter.
        AccountStore.saveAccount(userId, userName, pass, token, loginType, phone);

    }
}
