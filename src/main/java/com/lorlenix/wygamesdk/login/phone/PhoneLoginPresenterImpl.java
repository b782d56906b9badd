/*
 * Checks the phone and code the view supplies, calls the model, and parses each response with
 * WyObserver.getBody. After a successful login it saves the login and the account, builds an
 * AccountInfo, and reads the server's action list. From that list it decides whether to open
 * bind-phone, open real-name, or finish the login straight away. Along the way it writes
 * SdkConfig.pendingNotice and subscribeAfterLogin, and reads WyGameHandler.autoLogin and the
 * stored no-remind flag and time.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

import static com.lorlenix.wygamesdk.utils.SdkUtils.getResourceId;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getStringById;
import static com.lorlenix.wygamesdk.utils.SdkUtils.isPhoneNumber;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    private PhoneLoginView view;
    private PhoneLoginModel model;

    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginModel model) {
        this.model = model;
        this.view = view;
        // Registering with the view here means constructing the presenter is enough to route the
        // fragment's clicks to it.
        this.view.setPresenter(this);
    }

    @Override
    public void onLoginClick() {
        String phone = view.getPhone();

        // Checks run in order: empty phone, then phone format, then empty code. Each failure shows
        // a message and returns before any request is sent.
        if (TextUtils.isEmpty(phone)) {
            view.showError(getStringById(getResourceId("wy_phone_number_can_not_be_empty", "string")));
            return;
        }
        if (!isPhoneNumber(phone)) {
            view.showError(getStringById(getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        }

        String code = view.getCode();

        // The code is only checked for being empty; its format is left for the server to judge.
        if (TextUtils.isEmpty(code)) {
            view.showMsg(getStringById(getResourceId("wy_please_enter_verification_code", "string")));
            return;
        }
        model.loginByCode(phone, code ,new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // getBody takes no response argument, so super.onNext stays ahead of it.
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A null status or user id field throws inside the try, and the catch then
                        // shows the login-fail text with the exception.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A created flag of "1" marks a new account. It is registered with
                                // FusionUtil and the register listener before the normal success
                                // path runs, so a new user triggers both register and login
                                // handling.
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    FusionUtil.getInstance().fusionRegister("mobile", resultLoginBody.getUser().getId());
                                    if (WyGame.sRegisterAccountListener != null)
                                    {
                                        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(),
                                                resultLoginBody.getUser().getToken());
                                        WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                    }
                                }
                                onLoginSuccess(resultLoginBody,phone);
                            } else {
                                view.showMsg(getStringById(getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            LogUtils.log(resultLoginBody.getErrmsg());
                            view.showMsg(resultLoginBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(getStringById(getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(getStringById(getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * The stored account gets the password encrypted by EncryptUtils, while the AccountInfo passed
     * on gets the password as returned. Both use the phone-code login type.
     */
    private void onLoginSuccess(ResultLoginBody body, String phone){
        SdkUtils.saveLoginInfo(body, null);
        model.saveAccount(body.getUser().getId(), body.getUser().getName()
                , EncryptUtils.encrypt(body.getUser().getPassword()), body.getUser().getToken()
                , getStringById(getResourceId("wy_login_type_phone_verification_code", "string")), phone);
        AccountInfo accountInfo = new AccountInfo(body.getUser().getId(),
                body.getUser().getName(),
                body.getUser().getPassword(),
                body.getUser().getToken(),
                getStringById(getResourceId("wy_login_type_phone_verification_code", "string")), "",System.currentTimeMillis());
        handleLoginActions(accountInfo, body);
    }

    /**
     * Builds pendingNotice from the action list. For example, mobile with force "0" plus real_name
     * with force "1" gives "mobile&real_name_must", and a lone real_name with force "0" gives
     * "real_name". A later action of the same type overwrites an earlier one, and any "subscribe"
     * action turns rememberAccount on.
     */
    private void handleLoginActions(AccountInfo accountInfo, ResultLoginBody resultLoginBody){
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        boolean rememberAccount = false;
        String pendingNotice = "";
        if (actions != null && actions.size() > 0){
            String mobile = "";
            String realName = "";
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")){
                    rememberAccount = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        mobile = "mobile_must";
                    } else {
                        mobile = "mobile";
                    }
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        realName = "real_name_must";
                    } else {
                        realName = "real_name";
                    }
                }
            }
            if (!mobile.equals("") && !realName.equals("")) {
                pendingNotice = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                pendingNotice = mobile + realName;
            } else {
                pendingNotice = "";
            }
        }
        // Written even when the list is null or empty, which resets these globals to "" and false.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;
        //如果是直接登录游戏
        if (WyGameHandler.autoLogin){
            notifyLoginSuccess(accountInfo);
        }
        if (!pendingNotice.equals("")) {
            switch (pendingNotice) {
                case "mobile":
                    // Optional bind: the bind screen opens unless the no-remind flag is set and
                    // fewer than 86400000 ms (24 hours) have passed since its stored time.
                    // Otherwise the break falls through to finishing the login.
                    if (!SpUtils.getInstance().getBoolean(getStringById(getResourceId("wy_key_no_remind_again", "string")), false) || System.currentTimeMillis() - SpUtils.getInstance().getLong("key_no_remind_again_time") >= 86400000L) {
                        view.showBindPhone(accountInfo);
                        return;
                    }
                    break;
                case "real_name":
                case "real_name_must":
                    view.showRealName(accountInfo);
                    return;
                case "mobile&real_name":
                case "mobile&real_name_must":
                    // Optional bind plus real name: inside that 24-hour no-remind window, bind is
                    // skipped and real name opens; otherwise bind opens first.
                    if (SpUtils.getInstance().getBoolean(getStringById(getResourceId("wy_key_no_remind_again", "string")), false)) {
                        if (System.currentTimeMillis() - SpUtils.getInstance().getLong("key_no_remind_again_time") < 86400000L) {
                            view.showRealName(accountInfo);
                            return;
                        }
                    }
                    view.showBindPhone(accountInfo);
                    return;
                // A forced bind opens the bind screen whatever the no-remind setting says.
                case "mobile_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    view.showBindPhone(accountInfo);
                    return;
                default:
                    break;
            }
        }
        // Reached only when no follow-up screen was opened.
        view.onLoginResult(true, accountInfo, "");
    }

    private void notifyLoginSuccess(AccountInfo accountInfo){
        // A null callback means nothing is reported here.
        if (WyGameHandler.loginCallBack != null){
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(),
                    accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }


    @Override
    public void onGetCodeClick() {
        String phone = view.getPhone();
        // Only the format check runs before the SMS request; unlike login, there is no separate
        // empty-field message.
        if (!isPhoneNumber(phone)) {
            view.showMsg(getStringById(getResourceId("wy_please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.requestSmsCode(phone, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // The countdown starts only on an "ok" status, so any failure leaves
                            // the button enabled for another try.
                            view.startCountdown();
                            view.showMsg(getStringById(getResourceId("wy_verification_code_sent", "string")));
                        } else {
                            LogUtils.log(resultSmsCodeBody.getErrmsg());
                            view.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(getStringById(getResourceId("wy_verification_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(getStringById(getResourceId("wy_verification_code_send_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

}
