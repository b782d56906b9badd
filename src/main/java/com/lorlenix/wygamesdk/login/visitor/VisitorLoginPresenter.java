/*
 * Runs three login flows for the account view: re-login of a saved account, login with a WeChat
 * authorization code, and guest login. Each flow hands its request to the VisitorDataSource with a
 * WyObserver callback, then turns the parsed ResultLoginBody into view updates. Each onNext
 * follows the same ladder: a null body, a status other than "ok", or a missing user shows a
 * message and refreshes the view. On success, one of the private complete methods first saves data
 * through the model and then notifies the view. Any exception inside onNext is reported as a login
 * failure, including the one thrown for a null status. The view and model are fixed at
 * construction and shared by every callback.
 */
package com.lorlenix.wygamesdk.login.visitor;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

public class VisitorLoginPresenter implements VisitorPresenter {
    private VisitorDataSource model;
    private VisitorView view;

    /**
     * Registers itself on the view during construction, so the view can call back into this
     * presenter as soon as the constructor returns.
     */
    public VisitorLoginPresenter(VisitorView view, VisitorDataSource model) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Starting does nothing; each flow begins only when the view calls one of the login methods.
     */
    @Override
    public void start() {
    }

    @Override
    public void loginWithSavedAccount(final AccountInfo accountInfo) {
        // The saved uid, account name and stored password are sent for a token check. The
        // accountInfo passed in is the same object that is updated on success and handed to the
        // view.
        model.loginWithCheckToken(accountInfo.getUid(), accountInfo.getAccount(),
                accountInfo.getPwd(), new WyObserver<ResponseBody>("") {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        super.onNext(body);
                        try {
                            // The result is read through the base observer's getBody after
                            // super.onNext has received the raw response; a null result falls to
                            // the outer else branch.
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                // A null status makes equals throw, which the catch block reports
                                // as a login failure. A status such as "expired" reaches the last
                                // else and shows the server's errmsg.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // 保存凭证
                                        accountInfo.setUid(resultLoginBody.getUser().getId());
                                        accountInfo.setToken(resultLoginBody.getUser().getToken());
                                        // The phone field is set to an empty string on each
                                        // successful re-login, before completeLogin saves the uid
                                        // and token.
                                        accountInfo.setPhone("");
                                        completeLogin(accountInfo, resultLoginBody);
                                    } else {
                                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                        LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                        view.refresh();
                                    }
                                } else if (resultLoginBody.getStatus().equals("relogin")) {
                                    // For "relogin", the view opens account switching with this
                                    // accountInfo instead of refreshing.
                                    view.showMsg(resultLoginBody.getErrmsg());
                                    LogUtils.log(resultLoginBody.getErrmsg());
                                    view.openSwitchAccount(accountInfo);
                                } else {
                                    view.showMsg(resultLoginBody.getErrmsg());
                                    LogUtils.log(resultLoginBody.getErrmsg());
                                    view.refresh();
                                }
                            } else {
                                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                                LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                                view.refresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                            LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                            view.refresh();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport error leaves accountInfo unchanged; the view shows the
                        // failure text with the exception and refreshes.
                        super.onError(e);
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                        LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                        view.refresh();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void loginWithWxCode(String code) {
        // The WeChat authorization code is the only input; the account is built from the user
        // record in the response, not from local data.
        model.loginWithWx(code, new WyObserver<ResponseBody>("") {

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
                                // 通知注册账号
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    // A created flag of exactly "1" tells the fusion layer about a
                                    // "weixin" registration and, if a static register listener is
                                    // set, passes it the new id and token, all before the account
                                    // is saved. Any other value, such as "0", skips both, and a
                                    // null flag throws into the catch block.
                                    FusionUtil.getInstance().fusionRegister("weixin", resultLoginBody.getUser().getId());
                                    if (WyGame.sRegisterAccountListener != null) {
                                        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                    }
                                }
                                // The AccountInfo keeps the password as it came in the response
                                // and records the current time in milliseconds; its login type is
                                // the localized WeChat label.
                                AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")), "",
                                        System.currentTimeMillis());
                                completeWxLogin(accountInfo, resultLoginBody);
                            } else {
                                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                view.refresh();
                            }
                        } else {
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.log(resultLoginBody.getErrmsg());
                            view.refresh();
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    view.refresh();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Network failures here use the network-error text rather than the login-failure
                // text.
                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                LogUtils.log(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                view.refresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void loginAsVisitor() {
        // Guest login sends no credentials; the name and password used afterwards come back in the
        // response.
        model.loginAsVisitor(new WyObserver<ResponseBody>("") {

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
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    // Handles a first registration the same way as WeChat login,
                                    // reported under the "visitor" channel.
                                    FusionUtil.getInstance().fusionRegister("visitor", resultLoginBody.getUser().getId());
                                    if (WyGame.sRegisterAccountListener != null) {
                                        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                    }
                                }
                                AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")), "",
                                        System.currentTimeMillis());
                                completeVisitorLogin(accountInfo, resultLoginBody);
                            } else {
                                view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                view.refresh();
                            }
                        } else {
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.log(resultLoginBody.getErrmsg());
                            view.refresh();
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    view.refresh();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // A transport error in guest login only refreshes the view; no message is shown.
                view.refresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 完成登录
     */
    private void completeLogin(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // Only the user id and token are saved here, and the save finishes before the view
        // receives the result.
        model.saveCredentials(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        view.onLoginResult(accountInfo, resultLoginBody);
    }

    /**
     * 完成游客登录回调
     */
    private void completeVisitorLogin(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        //存储账号信息本地
        String username = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        // The guest name and password are put on the view before they are saved.
        view.showAccount(username);
        view.showPassword(pwd);
        // The password is stored after passing through EncryptUtils.encrypt, while the AccountInfo
        // handed to the view still holds the value from the response. Guest login reports through
        // onLoginSuccess, not onLoginResult as the other two flows do.
        model.saveAccount(resultLoginBody.getUser().getId(), username, EncryptUtils.encrypt(pwd),
                resultLoginBody.getUser().getToken(),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")), "");
        view.onLoginSuccess(accountInfo, resultLoginBody);
    }

    /**
     * 完成微信登录回调
     */
    private void completeWxLogin(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        //存储账号信息本地
        String username = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        // Saves the same fields as the guest path but under the WeChat login type, and reports
        // through onLoginResult without putting the credentials on the view.
        model.saveAccount(resultLoginBody.getUser().getId(), username, EncryptUtils.encrypt(pwd),
                resultLoginBody.getUser().getToken(),
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")), "");
        view.onLoginResult(accountInfo, resultLoginBody);
    }
}
