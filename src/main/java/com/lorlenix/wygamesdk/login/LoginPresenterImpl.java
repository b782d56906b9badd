/*
 * Runs the login flow between a LoginView and a LoginDataSource. start shows first login when
 * nothing is stored; otherwise the view runs a delayed login that ends in checkToken. checkToken
 * logs in again with the stored account, and a reply with status "ok" and a user updates the
 * account's uid and token. handleLoginResult then saves the account and turns the server actions
 * into a pending notice that picks the next screen. Any failure hides loading and opens the
 * switch-account screen.
 */
package com.lorlenix.wygamesdk.login;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.config.SdkConfig;

import java.util.List;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;
    private LoginDataSource model;

    /**
     * Registering through setPresenter is how the view gets its presenter, so the view can route
     * calls only after this constructor has run.
     */
    public LoginPresenterImpl(LoginView view, LoginDataSource model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * Uid and token reach the login callback only when WyGameHandler.loginCallBack is set;
     * otherwise nothing is reported here.
     */
    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    /**
     * 通过本地帐号token自动登录
     *
     * @param accountInfo 本地帐号
     * @param loginType   登录类型
     */
    private void loginWithToken(AccountInfo accountInfo, String loginType) {
        // The stored account name and password are sent with the token-check login type; getBody
        // is read only after super.onNext has received the response.
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Any status other than "ok" shows the server message and falls back to
                        // the switch-account screen; a null status throws, and the catch below
                        // gives the same fallback.
                        if (!resultLoginBody.getStatus().equals("ok")) {
                            view.showMsg(resultLoginBody.getErrmsg());
                            view.hideLoading();
                            view.showSwitchAccount(accountInfo);
                            LogUtils.error(resultLoginBody.getErrmsg());
                            return;
                        }

                        if (resultLoginBody.getUser() != null) {
                            //重新设置accountInfo里面的uid等信息
                            accountInfo.setUid(resultLoginBody.getUser().getId());
                            accountInfo.setToken(resultLoginBody.getUser().getToken());
                            // The phone is cleared, so the account saved after a token login keeps
                            // an empty phone.
                            accountInfo.setPhone("");
                            handleLoginResult(accountInfo, resultLoginBody);
                        } else {
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            view.hideLoading();
                            view.showSwitchAccount(accountInfo);
                        }

                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.hideLoading();
                        view.showSwitchAccount(accountInfo);
                    }

                } catch (Exception e) {
                    // Exceptions from parsing and from handleLoginResult both end here, with the
                    // exception text added to the failure message.
                    e.printStackTrace();
                    view.showMsg( SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    view.hideLoading();
                    view.showSwitchAccount(accountInfo);
                }
            }


            @Override
            public void onError(@NonNull Throwable e) {
                // No message is shown here; loading is hidden and the switch-account screen opens
                // with the stored account.
                super.onError(e);
                view.hideLoading();
                view.showSwitchAccount(accountInfo);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 保存登录结果，并根据服务端返回的actions决定下一个界面
     */
    private void handleLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        view.hideLoading();
        String pendingNotice;
        boolean rememberAccount = false;
        // The server result is saved first, then the updated account is stored through the model,
        // both before any screen is chosen.
        SdkUtils.saveLoginInfo(resultLoginBody,null);
        model.saveAccount(accountInfo);
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        if (actions != null && actions.size() > 0) {
            String mobile = "";
            String realName = "";
            // A "subscribe" action only sets the remember flag; mobile and real-name actions each
            // set their own marker, and a later action of the same type overwrites an earlier one.
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    rememberAccount = true;
                }
                if (action.getType().equals("mobile")) {
                    // A force value of "1" gives the "_must" form; any other value gives the
                    // optional form.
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
            // The mobile marker always comes first: a forced mobile action plus an optional
            // real-name action gives "mobile_must&real_name", while a single marker stands alone.
            if (!mobile.equals("") && !realName.equals("")) {
                pendingNotice = mobile + "&" + realName;
            } else if (mobile.equals("") && realName.equals("")) {
                pendingNotice = "";
            } else {
                pendingNotice = mobile + realName;
            }
        } else {
            pendingNotice = "";
        }
        // Both shared values are overwritten on every successful login, so an empty actions list
        // clears them.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;
        // The callback fires here only when autoLogin is set, and it fires before any follow-up
        // screen opens.
        if (WyGameHandler.autoLogin) {
            notifyLoginSuccess(accountInfo);
        }
        //处理actions
        if (!pendingNotice.equals("")) {
            switch (pendingNotice) {
                case "real_name_must":
                case "real_name":
                    view.showRealName(accountInfo);
                    break;
                case "mobile":
                    // An optional phone prompt is skipped when "no remind again" is set and was
                    // saved less than 86,400,000 ms (24 hours) ago; success is then reported
                    // straight away.
                    if (SpUtils.getInstance().getBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string")), false)) {
                        long lastTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 60 * 24) {
                            // This break leaves the switch, so the bind prompt below is not shown.
                            view.onLoginResult(true, accountInfo, "");
                            break;
                        }
                    }
                    view.showAskBindPhone(accountInfo);
                    break;
                case "mobile_must":
                    view.showAskBindPhone(accountInfo);
                    break;
                // With an optional phone action, a recent "no remind" choice goes straight to the
                // real-name screen; otherwise the phone prompt comes first.
                case "mobile&real_name_must":
                case "mobile&real_name":
                    if (SpUtils.getInstance().getBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string")), false)) {
                        long lastTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 60 * 24) {
                            view.showRealName(accountInfo);
                            break;
                        }
                    }
                    view.showAskBindPhone(accountInfo);
                    break;
                // A forced phone action opens the phone prompt, whatever the real-name action is.
                case "mobile_must&real_name_must":
                case "mobile_must&real_name":
                    view.showAskBindPhone(accountInfo);
                    break;
                default:
                    view.onLoginResult(true, accountInfo, "");

                    break;
            }
        } else {
            view.onLoginResult(true, accountInfo, "");
        }
    }


    @Override
    public void onPrivacyPolicy() {
        view.showPrivacyPolicy();
    }

    @Override
    public void onRealNameRequested() {
        // loadAccount gives null when nothing is stored, and that null is handed to the view
        // unchanged.
        AccountInfo accountInfo = model.loadAccount();
        view.showRealName(accountInfo);
    }

    @Override
    public void onChangePassword() {
        view.showChangePassword();
    }

    @Override
    public void onBindPhone() {
        view.showBindPhone();
    }

    @Override
    public void onSwitchAccountRequested() {
        AccountInfo accountInfo = model.loadAccount();
        if (accountInfo != null)
            view.showSwitchAccount(accountInfo);
        else
            view.showFirstLogin();
    }

    @Override
    public void checkToken() {
        // Reached through start only when an account exists, so the first stored account is used;
        // it goes to saveLoginInfo before the request is sent.
        AccountInfo accountInfo = model.loadAccount();
        String loginType = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_check_token", "string"));
        SdkUtils.saveLoginInfo(null,accountInfo);
        loginWithToken(accountInfo, loginType);
    }

    @Override
    public void onAskBindPhone() {
        AccountInfo accountInfo = model.loadAccount();
        view.showAskBindPhone(accountInfo);
    }

    @Override
    public void start() {
        // The delayed login started here later calls checkToken through the view's handler.
        if (model.hasNoAccount()) {
            view.showFirstLogin();
        } else {
            view.startDelayedLogin();
        }
    }
}
