/*
 * Sends the two password-recovery requests through the shared RetrofitUtils instance, with request
 * bodies built by RequestBuilder. The SMS request carries the text of the
 * wy_verification_code_forget_pwd string resource. The caller's observer receives the raw
 * ResponseBody for both.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;

public class RecoverPwdModelImpl implements RecoverPwdModel {

    @Override
    public void requestVerificationCode(String phone, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().smsCodeRequest(
                phone, SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_forget_pwd", "string"))), observer);
    }

    @Override
    public void resetPassword(String phone, String code, String pwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().recoverPwd(RequestBuilder.getInstance().resetPwdRequest(phone, code, pwd), observer);
    }
}
