/*
 * Sends the two bind-phone network calls through RetrofitUtils. RequestBuilder builds each
 * request, and the results go to the observer the caller passes in.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;

public class BindPhoneModelImpl implements BindPhoneModel {

    @Override
    public void requestCode(String phoneNum, Observer<ResponseBody> observer) {
        // Besides the number, the SMS request carries the wy_verification_code_bind_phone resource
        // string.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().smsCodeRequest(phoneNum, SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_bind_phone", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phoneNum, String smsCode, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().bindPhoneRequest(uid, phoneNum, smsCode), observer);
    }
}
