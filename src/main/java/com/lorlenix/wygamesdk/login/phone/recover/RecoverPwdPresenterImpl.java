/*
 * Checks the recovery form through RecoverPwdView and makes the two network calls on
 * RecoverPwdModel. submit checks the phone and code, stores them in fields, then calls
 * resetPassword. resetPassword checks the password length, encrypts the password and sends all
 * three values. Each reply is read through WyObserver.getBody. It then becomes a toast, the start
 * of the countdown, or the account result screen.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;

/**
 * 忘记密码 Presenter层实现
 */
public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    private RecoverPwdView view;
    private RecoverPwdModel model;
    /**
     * Written by submit and read by resetPassword within the same call, so resetPassword needs
     * submit to have run first.
     */
    private String code;
    private String phone;

    /**
     * Registers itself with the view so the fragment's clicks have a presenter to call.
     */
    public RecoverPwdPresenterImpl(RecoverPwdView view, RecoverPwdModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 显示账号信息
     */
    private void showAccount(String account, String password) {
        view.showAccountInfo(account, password);
    }

    @Override
    public void requestVerificationCode() {
        // A local that shadows the phone field; requesting a code does not change what
        // resetPassword will send.
        final String phone = view.getPhone();
        // An invalid number shows a toast and returns before any network request is made.
        if (!SdkUtils.isPhoneNumber(phone)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.requestVerificationCode(phone, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody value) {
                // getBody is called only after super.onNext has received the reply.
                super.onNext(value);
                try {
                    ResultSmsCodeBody body = getBody(ResultSmsCodeBody.class);
                    if (body != null) {
                        String status = body.getStatus();
                        // The countdown starts only on an "ok" status, so a rejected request
                        // leaves the get-code button enabled for another try.
                        if (status.equals("ok")) {
                            view.startCountDown();
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_sent", "string")));
                        } else {
                            LogUtils.logError(body.getErrmsg());
                            view.showMsg(body.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_send_error", "string"))
                                + ",msg:"
                                + "resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringById(
                            SdkUtils.getResourceId("wy_verification_code_send_error", "string"))
                            + ",msg:" + e);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    @Override
    public void submit() {
        phone = view.getPhone();
        if (!SdkUtils.isPhoneNumber(phone)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        } else {
            code = view.getVerificationCode();
            // The code is only checked for being non-empty; its format is left to the server.
            if (TextUtils.isEmpty(code)) {
                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_verification_code", "string")));
                return;
            }
        }
        resetPassword();
    }

    /**
     * 重置密码
     */
    public void resetPassword() {
        //获取新密码
        final String pass = view.getPassword();
        //检测密码长度
        if (pass.length() < SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_pwd_min_length", "integer"))) {
            // The length is compared with the wy_pwd_min_length integer. If that were 6, "abc12"
            // (5 characters) would be rejected here. Spaces at either end were already trimmed by
            // the view and do not count.
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pwd_length", "string")));
            return;
        }
        // Only the encrypted value is sent; the plain pass is kept so the result screen can show
        // it.
        String password = EncryptUtils.encrypt(pass);
        model.resetPassword(phone, code, password, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody value) {
                super.onNext(value);
                try {
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);
                    if (resultResetPwdBody != null) {
                        if (!resultResetPwdBody.getStatus().equals("ok")) {
                            //失败
                            LogUtils.logError(resultResetPwdBody.getErrmsg());
                            view.showMsg(resultResetPwdBody.getErrmsg());
                        } else {
                            // An "ok" status still counts as a failure unless the reply has a user
                            // with a name, because that name is the account shown next.
                            if (resultResetPwdBody.getUser() != null
                                    && resultResetPwdBody.getUser().getName() != null) {
                                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_successs", "string")));
                                String account = resultResetPwdBody.getUser().getName();
                                showAccount(account, pass);
                            } else {
                                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_fail", "string"))
                                        + ",msg: resultResetPwdBody.getUser() is null");
                            }
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_fail", "string"))
                                + ",msg:" + "resultResetPwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(
                            SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_fail", "string")) +
                                    ",msg:" + e);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }
}
