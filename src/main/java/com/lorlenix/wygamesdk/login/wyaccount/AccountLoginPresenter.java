/*
 * Drives account login and registration for the account screen: it reads credentials from the
 * view, encrypts the password, and calls login or register on the model with an observer that
 * parses the reply into ResultLoginBody. A reply with status "ok" and a user goes through
 * saveAndFinishLogin, which stores the session and the account, and then handleLoginActions.
 * handleLoginActions turns the server's follow-up actions into a pending notice kept in SdkConfig
 * and picks the next screen. Every failure path shows a message and calls restartLoginFlow on the
 * view. submit only validates input and asks the view to start the delayed login; it does not call
 * the model itself.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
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

public class AccountLoginPresenter implements AccountPresenter{
    private AccountView view;
    private AccountApi model;

    /**
     * Wires both directions: the presenter keeps the view and model, and registers itself on the
     * view so the view's calls reach this instance.
     */
    public AccountLoginPresenter(AccountView registerLoginView, AccountApi wyAccountModel) {
        view = registerLoginView;
        model = wyAccountModel;
        registerLoginView.setPresenter(this);
    }

    @Override
    public void loginOrRegister(boolean isLoginView) {

        final String account = view.getAccount();
        // The password is encrypted once here, and this encrypted value is what both the server
        // call and the stored account receive, not the raw text.
        final String password = EncryptUtils.encrypt(view.getPassword());

        // isLoginView only chooses the endpoint; both branches parse the same ResultLoginBody and
        // finish through saveAndFinishLogin.
        if (isLoginView) {
            model.login(account, password, new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody body) {
                    // getBody is read only after super.onNext has been handed the response.
                    super.onNext(body);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // Any exception in this block, including a null status or a failed
                            // parse, lands in the catch below, which shows the login-failure text
                            // with the exception appended.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    // Phone is passed empty because this flow collects no phone
                                    // number.
                                    saveAndFinishLogin(resultLoginBody, account, password,"");
                                } else {
                                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))
                                            +",msg:resultLoginBody.getUser() is null");
                                    view.restartLoginFlow();
                                }
                            }else{
                                LogUtils.error(resultLoginBody.getErrmsg());
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.restartLoginFlow();
                            }
                        }else{
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))
                                    +",msg:resultLoginBody is null");
                            view.restartLoginFlow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) +",msg:"+e);
                        view.restartLoginFlow();
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // Errors reaching onError also reset the login flow so the user can try again;
                    // the message handling is left to the superclass.
                    view.restartLoginFlow();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            model.register(account, password, new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody body) {
                    super.onNext(body);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    // A created value of "1" marks a freshly made account, and
                                    // only then is the registration reported to FusionUtil and to
                                    // the registered listener, before the normal login finish
                                    // runs. An existing account returned by register is simply
                                    // logged in.
                                    if (resultLoginBody.getUser().getCreated().equals("1")){ //新账号注册成功
                                        FusionUtil.getInstance().fusionRegister("WyAccount",resultLoginBody.getUser().getId());
                                        if (WyGame.sRegisterAccountListener != null) {
                                            LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                            WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                        }
                                    }
                                    // Runs for both new and existing accounts once a user is
                                    // present.
                                    saveAndFinishLogin(resultLoginBody, account, password,"");
                                } else {
                                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_register_exception", "string"))
                                            +",msg:resultLoginBody.getUser() is null");
                                    view.restartLoginFlow();
                                }
                            }else{
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.restartLoginFlow();
                                LogUtils.error(resultLoginBody.getErrmsg());
                            }
                        }else{
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_register_exception", "string"))
                                    +",msg:resultLoginBody is null");
                            view.restartLoginFlow();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_register_exception", "string")) +",msg:"+e);
                        view.restartLoginFlow();
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    view.restartLoginFlow();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        }


    }

    /**
     * 保存uid和token
     * 提交账号信息
     * 处理整个登录流程
     */
    private void saveAndFinishLogin(ResultLoginBody resultLoginBody, String username, String password,String phone) {


        // Order matters: session info is saved first, then the account is stored through the
        // model, then action handling picks the next screen.
        SdkUtils.saveLoginInfo(resultLoginBody, null);

        // The login type label comes from a string resource and is the same for login and
        // register.
        model.saveAccount(resultLoginBody.getUser().getId(), username, password,
                resultLoginBody.getUser().getToken(),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")),
                phone);


        // The AccountInfo passed on carries the current time in milliseconds and an empty sixth
        // value, while the phone argument goes only to the stored account.
        AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(), username, password,
                resultLoginBody.getUser().getToken(),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")),
                "",
                System.currentTimeMillis());

        handleLoginActions(accountInfo,resultLoginBody);

    }

    /**
     * Reduces the server's action list to one notice string and a subscribe flag, stores both in
     * SdkConfig, optionally notifies the game, then opens bind-phone or real-name or reports
     * success. Only the "subscribe", "mobile" and "real_name" types are read; for a repeated type
     * the last entry wins, and a force of "1" adds the "_must" suffix.
     */
    private void handleLoginActions(AccountInfo accountInfo,ResultLoginBody resultLoginBody){
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        String pendingNotice = "";
        boolean rememberAccount = false;
        // A null or empty list leaves the notice empty, so the flow goes straight to the success
        // result.
        if (actions != null && actions.size() > 0) {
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
            // Example: mobile with force "1" and real_name with force "0" give
            // "mobile_must&real_name", while mobile alone with force "0" gives "mobile".
            if (!mobile.equals("") && !realName.equals("")) {
                pendingNotice = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                pendingNotice = mobile + realName;
            }

        }
        // Written on every call, so a login with no actions clears values left by an earlier
        // login.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;

        // When autoLogin is set, the game's callback hears of the success here, before any
        // bind-phone or real-name screen is shown.
        if (WyGameHandler.autoLogin) {
            notifyLoginListener(accountInfo);
        }

        if (!pendingNotice.equals("")) {
            // The flow is reset before a follow-up screen opens, and also when none is needed.
            view.restartLoginFlow();
            switch (pendingNotice) {
                case "mobile":
                    // Optional phone binding is skipped only if the no-remind flag is set and the
                    // stored time is under 24 hours old (86,400,000 ms). An unset flag always
                    // shows the screen.
                    if (!SpUtils.getInstance().getBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string")),false)) {
                        view.showBindPhone(accountInfo);
                        return;
                    } else {
                        long time = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000) {
                            view.showBindPhone(accountInfo);
                            return;
                        }
                    }
                    // A suppressed optional prompt breaks out of the switch and falls through to
                    // the success result. Every other case returns without calling
                    // notifyLoginResult.
                    break;
                case "mobile_must":
                    view.showBindPhone(accountInfo);
                    return;
                case "real_name":
                    view.showRealName(accountInfo);
                    return;
                case "real_name_must":
                    view.showRealName(accountInfo);
                    return;
                // With both prompts pending and phone not forced, phone binding wins unless the
                // no-remind window is active, in which case real-name is shown instead.
                case "mobile&real_name":
                case "mobile&real_name_must":
                    if (!SpUtils.getInstance().getBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string")),false)){
                        view.showBindPhone(accountInfo);
                    }else{
                        long time = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - time >= 24*60*60*1000){
                            view.showBindPhone(accountInfo);
                        }else{
                            view.showRealName(accountInfo);
                        }
                    }
                    return;
                // Forced phone binding takes priority over any real-name request.
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    view.showBindPhone(accountInfo);
                    return;
            }
        } else {
            view.restartLoginFlow();
        }
        // Reached when the notice is empty or when the suppressed "mobile" case broke out of the
        // switch.
        view.notifyLoginResult(true, accountInfo, "");
    }

        /**
         * 回调厂商登录
         */
    private void notifyLoginListener(AccountInfo accountInfo) {
        // Does nothing when no callback is registered; only the uid and token are passed on.
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }


    @Override
    public void submit() {
        String account = view.getAccount();
        String password = view.getPassword();
        // Checks run in order and stop at the first failure: account pattern, empty password, then
        // a minimum length read from an integer resource.
        if (!SdkUtils.matchesRegex(account)){
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_correct_account","string")));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_pwd", "string")));
            return;
        }

        int len = SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_pwd_min_length", "integer"));

        // Length is counted on the raw password, before any encryption.
        if (password.length() < len) {
            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pwd_length", "string")));
            return;
        }

        // Passing every check only asks the view to start the login after a delay; the model is
        // not called from here.
        view.startDelayedLogin();
    }


    @Override
    public void start() {

    }
}
