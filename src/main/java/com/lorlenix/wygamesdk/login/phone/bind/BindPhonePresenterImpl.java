/*
 * Checks the phone form and turns server replies into view updates for phone binding. Both actions
 * read their inputs from BindPhoneView, check them locally and return early with a message when
 * invalid, then pass a WyObserver to BindPhoneModel. Each observer maps the reply to a status
 * body. "ok" moves the view on, any other status shows the server's errmsg, and a missing body or
 * an exception shows a generic failure with details appended.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

public class BindPhonePresenterImpl implements BindPhonePresenter {


    private BindPhoneView view;
    private BindPhoneModel model;

    /**
     * Calling view.setPresenter here links both sides, so creating the presenter is enough to wire
     * the screen.
     */
    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneModel model) {
        this.view = view;
        this.model = model;

        view.setPresenter(this);
    }

    @Override
    public void requestVerificationCode() {
        String phoneNum = view.getPhone();
        // An invalid number stops here, so no request is sent and the countdown does not start.
        if (!SdkUtils.isPhoneNumber(phoneNum)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.requestCode(phoneNum, new WyObserver<ResponseBody>("") {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody t) {
                // super.onNext is called before getBody reads the reply into ResultSmsCodeBody.
                super.onNext(t);
                try {
                    ResultSmsCodeBody smsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (smsCodeBody != null) {
                        // A null status would throw inside the try and end in the catch below,
                        // which shows the send-error text.
                        if (smsCodeBody.getStatus().equals("ok")) {
                            // The countdown starts only on an ok status, so a failed send leaves
                            // the button usable.
                            view.startCountDown();
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_sent", "string")));
                        } else {
                            LogUtils.logError(smsCodeBody.getErrmsg());
                            view.showMsg(smsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_verification_code_send_error", "string")) + ",msg:" + e);
                }
            }

            // The Disposable is not stored, so nothing here cancels the request once it is sent.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }

    @Override
    public void submitBind(@NonNull String uid) {
        String phoneNum = view.getPhone();
        if (!SdkUtils.isPhoneNumber(phoneNum)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        }

        String verifyCode = view.getVerifyCode();

        // The view has already trimmed the code, so a code of only spaces counts as empty.
        if (TextUtils.isEmpty(verifyCode)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_verification_code", "string")));
            return;
        }
        model.bindPhone(uid, phoneNum, verifyCode, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody t) {
                super.onNext(t);
                try {
                    ResultBindPhoneBody resultBindPhoneBody = getBody(ResultBindPhoneBody.class);
                    if (resultBindPhoneBody != null) {
                        if (resultBindPhoneBody.getStatus().equals("ok")) {
                            // The success message is shown before onBindSuccess, which may replace
                            // this screen with the next one.
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_succcess", "string")));
                            view.onBindSuccess();
                        } else {
                            LogUtils.logError(resultBindPhoneBody.getErrmsg());
                            view.showMsg(resultBindPhoneBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_faild", "string")) + "msg:resultBindPhoneBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_faild", "string")) + "msg:" + e);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

        });

    }

    /**
     * Comes from BasePresenter. There is no startup work here, since both actions are driven by
     * button clicks.
     */
    @Override
    public void start() {

    }
}
