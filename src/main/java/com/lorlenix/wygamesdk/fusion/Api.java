/*
 * Runs the SDK's account and order network calls: visitor login and its token recheck, fusion
 * login, account removal, a channel-source report, fusion order creation and a test report. Each
 * call sends a request built by RequestBuilder through RetrofitUtils, and an anonymous WyObserver
 * turns the reply into callbacks. Visitor login runs visitorLogin, then visitorLoginApi, then
 * loginSuccess or registerSuccess, and ends in resultCpLogin. That last step turns the server's
 * action list into a pendingNotice string, stores it in SdkConfig and reports to
 * WyGameHandler.loginCallBack. Fusion login ends in resultFusionLogin, which opens bind-phone or
 * real-name screens or reports to WyGame.sIResultFusionSdkLogin. Shared state lives in static
 * SdkConfig fields, FusionUtil fields and listener fields on WyGame and WyGameHandler, and each
 * listener is null-checked before use.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.db.AccountCursor;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultPublic.ResultPublicBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no state of its own beyond the singleton reference; everything it reads or writes is static
 * configuration, FusionUtil fields, the local account table or listener fields.
 */
public class Api {

    /**
     * volatile is what makes the double-checked locking below correct, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile Api sInstance;

    public static Api getInstance() {
        // The unlocked check skips synchronization on every call once the instance exists.
        if (sInstance == null) {
            synchronized (Api.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // without this each would create its own instance.
                if (sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检测是否为首次登陆
     */
    private boolean isFirstLogin() {
        // True when the local account table has no rows; visitorLogin uses this to decide between
        // a token check and a fresh visitor registration.
        int count;
        Cursor cursor = AccountStore.queryAccounts();
        count = cursor.getCount();
        // The cursor is closed once its count is read, so the query does not leave a cursor open.
        cursor.close();
        return count <= 0;
    }

    //登录接口
    private void visitorLoginApi(final Activity activity, final AccountInfo loginInfo, String loginType) {
        // Blank defaults mean a null loginInfo sends a request with no uid, token, account or
        // password, which the caller pairs with login type "0" for a new visitor.
        String id = "";
        String token = "";
        String account = "";
        String pwd = "";
        if (loginInfo != null) {
            id = loginInfo.getUid();
            token = loginInfo.getToken();
            account = loginInfo.getAccount();
            pwd = loginInfo.getPwd();
            // The stored account is written as the current login info before the request, passed
            // as the second argument with no server result.
            SdkUtils.saveLoginInfo(null, loginInfo);
        }
        // The same loginType goes into the request body and to RetrofitUtils.login; the five empty
        // strings and null oauth leave the extra login fields unused here.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(id, token, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // getBody is called after super.onNext has received the response; a null
                    // result is handled in the last else branch.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A null status makes equals throw inside the try, so it ends in the catch
                        // block and reports a login failure.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A non-null loginInfo means a stored visitor was rechecked, so
                                // its object is updated in place; null means the server created a
                                // new visitor, which goes through registration.
                                if (loginInfo != null) {
                                    loginInfo.setUid(resultLoginBody.getUser().getId());
                                    loginInfo.setToken(resultLoginBody.getUser().getToken());
                                    // loginSuccess only refreshes the stored token, because the
                                    // account row already exists.
                                    loginSuccess(activity, resultLoginBody, "", "");
                                } else {
                                    // registerSuccess writes a full account row with type
                                    // "visitor" and startflow true.
                                    registerSuccess(activity, resultLoginBody, "visitor", true, "", "", "");
                                }
                            } else {
                                // This return only leaves onNext; with no login listener the
                                // failure is silently dropped.
                                if (WyGameHandler.loginCallBack == null) return;
                                WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            // A "relogin" status retries once with the stored credentials under a
                            // different login type; with no stored account there is nothing to
                            // retry with.
                            if (resultLoginBody.getStatus().equals("relogin")) {
                                // Declared inside the callback, this loginType hides the outer
                                // method parameter of the same name.
                                String loginType = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string"));
                                if (loginInfo != null)
                                    reLogin(activity, loginInfo, loginType);
                                else {
                                    if (WyGameHandler.loginCallBack != null) {
                                        WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:accountInfo is null");
                                    }
                                }
                            } else {
                                if (WyGameHandler.loginCallBack != null) {
                                    WyGameHandler.loginCallBack.onFail(resultLoginBody.getErrmsg());
                                }
                            }
                            // Every status other than "ok" is logged, the relogin case included.
                            LogUtils.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyGameHandler.loginCallBack == null) return;
                        WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the result is caught here, including a
                    // null pointer from a missing status or user field, and is reported as a login
                    // failure with the exception text.
                    e.printStackTrace();
                    if (WyGameHandler.loginCallBack == null) return;
                    WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport failures use the network-error string instead of the login-failure
                // one, so the game can tell the two apart.
                super.onError(e);
                e.printStackTrace();
                if (WyGameHandler.loginCallBack == null) return;
                WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    //重新登录
    private void reLogin(final Activity activity, AccountInfo loginInfo, String loginType) {
        // loginInfo is read without a null check, so callers must pass a stored account;
        // visitorLoginApi only calls this after checking it.
        String id;
        String token;
        String account;
        String pwd;
        id = loginInfo.getUid();
        token = loginInfo.getToken();
        account = loginInfo.getAccount();
        pwd = loginInfo.getPwd();
        // Builds the same request as visitorLoginApi, but the loginType passed in comes from the
        // relogin branch.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(id, token, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Only "ok" succeeds here; any other status, a repeated "relogin"
                        // included, is reported as failure, so retries never chain.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                loginInfo.setUid(resultLoginBody.getUser().getId());
                                loginInfo.setToken(resultLoginBody.getUser().getToken());
                                // Unlike the first login path, a successful relogin also clears
                                // the phone on the stored object before loginSuccess.
                                loginInfo.setPhone("");
                                loginSuccess(activity, resultLoginBody, "", "");
                            } else {
                                if (WyGameHandler.loginCallBack == null) return;
                                WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            // The server error message goes to the listener as it is, and is then
                            // logged.
                            if (WyGameHandler.loginCallBack != null) {
                                WyGameHandler.loginCallBack.onFail(resultLoginBody.getErrmsg());
                            }
                            LogUtils.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyGameHandler.loginCallBack == null) return;
                        WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyGameHandler.loginCallBack != null) {
                        WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WyGameHandler.loginCallBack != null) {
                    WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    //注册成功
    private void registerSuccess(Activity activity, ResultLoginBody resultLoginBody, String registerType, boolean startflow, String pendingNotice, String phone, String wxOpenId) {
        // fusionRegister runs only when the server marks the user as created with "1";
        // registerType is forwarded as its first argument.
        if (resultLoginBody.getUser() != null && resultLoginBody.getUser().getCreated().equals("1")) {
            FusionUtil.getInstance().fusionRegister(registerType, resultLoginBody.getUser().getId());
        }
        // Saves the login info, then the account row, before any callback fires, so the visitor
        // row exists by the time the game is told of the login.
        SdkUtils.saveLoginInfo(resultLoginBody, null);
        String visitorLoginType = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string"));
        // The password is stored after EncryptUtils.encrypt, and the row's login type is the
        // visitor resource string; visitorLogin later matches on that same value.
        AccountStore.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), EncryptUtils.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), visitorLoginType, wxOpenId);
        // The pendingNotice argument lands in resultCpLogin's emailType parameter, and
        // resultCpLogin builds its own pending notice from the action list.
        resultCpLogin(activity, resultLoginBody, startflow, pendingNotice, phone);
    }

    //解析登录后续操作并回调登录结果
    private void resultCpLogin(final Activity activity, ResultLoginBody resultLoginBody, boolean startflow, String emailType, String phone) {
        // Defaults stay "" and false when the server sends no actions, so the writes to SdkConfig
        // below also clear values left by an earlier login.
        String pendingNotice = "";
        boolean rememberAccount = false;
        // Each action has a type, and for "mobile" and "real_name" a force flag; the loop reduces
        // the list to at most one phone token and one real-name token.
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        if (actions != null && actions.size() > 0) {
            String phoneLogin = "";
            String realNameLogin = "";
            for (ResultLoginActions action : actions) {
                // A "subscribe" action only sets a flag; it does not affect pendingNotice.
                if (action.getType().equals("subscribe"))
                    rememberAccount = true;
                if (action.getType().equals("mobile")) {
                    // Only force "1" gives the required variant; any other value gives the
                    // optional one, and a later action of the same type overwrites an earlier one.
                    if (action.getForce().equals("1"))
                        phoneLogin = "mobile_must";
                    else
                        phoneLogin = "mobile";
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1"))
                        realNameLogin = "real_name_must";
                    else
                        realNameLogin = "real_name";
                }
            }
            // Example: mobile with force "1" and real_name with force "0" give
            // "mobile_must&real_name"; only real_name with force "1" gives "real_name_must";
            // neither gives "".
            if (phoneLogin.equals("") || realNameLogin.equals("")) {
                if (phoneLogin.equals("") && realNameLogin.equals("")) {
                    pendingNotice = "";
                } else {
                    // One of the two is empty here, so plain concatenation gives the other one
                    // alone with no separator.
                    pendingNotice = phoneLogin + realNameLogin;
                }
            } else {
                // "&" is added only when both parts are present; resultFusionLogin's switch relies
                // on this exact format.
                pendingNotice = phoneLogin + "&" + realNameLogin;
            }
        }
        // Stored in static config before the callback runs, so code reacting to onSuccess can
        // already read pendingNotice and the subscribe flag.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;
        // The notice is still written to SdkConfig when the user is missing, but then the game
        // only gets a plain login-failure message.
        if (resultLoginBody.getUser() != null) {
            // Unlike the fusion path, this LoginInfo carries pendingNotice, so the game itself
            // learns which bind steps are outstanding.
            LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), pendingNotice);
            //登录回调
            if (WyGameHandler.loginCallBack != null) {
                WyGameHandler.loginCallBack.onSuccess(loginInfo);
            }
        } else {
            if (WyGameHandler.loginCallBack != null) {
                WyGameHandler.loginCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")));
            }
        }
    }


    //融合登录
    private void resultFusionLogin(final ResultLoginBody resultLoginBody) {
        // Builds pendingNotice with the same rules as resultCpLogin but ignores "subscribe"
        // actions; subscription is handled by WyMqttService in fusionLogin instead.
        String pendingNotice = "";
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        if (actions != null && actions.size() > 0) {
            String phoneLogin = "";
            String realNameLogin = "";
            // As above, a later action of the same type replaces an earlier one, and force must
            // equal "1" for the required variant.
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1"))
                        phoneLogin = "mobile_must";
                    else
                        phoneLogin = "mobile";
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1"))
                        realNameLogin = "real_name_must";
                    else
                        realNameLogin = "real_name";
                }
            }
            if (phoneLogin.equals("") || realNameLogin.equals("")) {
                if (phoneLogin.equals("") && realNameLogin.equals("")) {
                    pendingNotice = "";
                } else {
                    pendingNotice = phoneLogin + realNameLogin;
                }
            } else {
                pendingNotice = phoneLogin + "&" + realNameLogin;
            }
        }
        // Written to SdkConfig before either branch, so the bind screens opened below can read it.
        SdkConfig.pendingNotice = pendingNotice;
        // The screens are shown only when FusionUtil's flag allows it and something is pending;
        // otherwise the fusion login succeeds at once.
        if (FusionUtil.getInstance().isShowBindMobileOrRealName && !pendingNotice.equals("")) {
            // The cases list all eight non-empty values the parse can produce; any value that has
            // a mobile part opens phone binding first, even when real-name is also pending.
            switch (pendingNotice) {
                case "mobile":
                case "mobile_must":
                case "mobile&real_name":
                case "mobile&real_name_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    WyGameHandler.showBindPhone(true);
                    break;
                case "real_name":
                case "real_name_must":
                    // Real-name verification opens directly only when no mobile action was sent.
                    WyGameHandler.showRealName(true);
                    break;
            }
        } else {
            // In this branch success is reported here with id and token only; in the bind-screen
            // branch no success callback is made by this method.
            LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
            if (WyGame.sIResultFusionSdkLogin != null) {
                WyGame.sIResultFusionSdkLogin.onSuccess(loginInfo);
            }
        }
    }

    //登录成功接口
    public void loginSuccess(final Activity activity, final ResultLoginBody resultLoginBody, final String emailType, final String phone) {
        // The login info is saved before the token update, and both happen before the callback so
        // the game sees persisted state.
        SdkUtils.saveLoginInfo(resultLoginBody, null);
        // Only the token of the existing row for this uid is updated; no new row is inserted,
        // unlike registerSuccess.
        AccountStore.updateToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        // startflow is always true on this path.
        resultCpLogin(activity, resultLoginBody, true, emailType, phone);
    }

    //融合登录接口
    public void fusionLogin(final String source, String client_id, String openid, String token, ReqLoginOauthUserExtend extend) {
        // The oauth object nests the app id and the third-party user (openid, token, extend) under
        // the given source.
        ReqLoginOauthApp app = new ReqLoginOauthApp(client_id);
        ReqLoginOauthUser user = new ReqLoginOauthUser(openid, token, extend);
        ReqLoginOauth oauth = new ReqLoginOauth(app, user, source);
        // Login type "0" with blank id, token, account and password, so the account is identified
        // only through the oauth block.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "", "0", "", "", "", "", "", oauth), "0", new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                // Saves the login info and the account row before any callback,
                                // with the row typed as visitor and an empty wxOpenId.
                                SdkUtils.saveLoginInfo(resultLoginBody, null);
                                AccountStore.saveAccount(resultLoginBody.getUser().getId(),
                                        resultLoginBody.getUser().getName(),
                                        EncryptUtils.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(),
                                        SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")), "");
                                // The subscribe check runs on every successful fusion login,
                                // before the register and oauth handling.
                                WyMqttService.checkSubscribeAction(resultLoginBody);
                                // For a newly created user the register listener is told first,
                                // then fusionRegister is sent with the fusion source as its type.
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (WyGame.sRegisterAccountListener != null)
                                        WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                    FusionUtil.getInstance().fusionRegister(source, resultLoginBody.getUser().getId());
                                }
                                // The oauth user is stored only when both levels exist, and it is
                                // set before resultFusionLogin so any screens it opens can use it.
                                if (resultLoginBody.getUser().getOauth() != null)
                                    if (resultLoginBody.getUser().getOauth().getUser() != null) {
                                        FusionUtil.getInstance().resultLoginUserOauthUser = resultLoginBody.getUser().getOauth().getUser();
                                    }
                                // resultFusionLogin decides between opening bind screens and
                                // reporting success.
                                resultFusionLogin(resultLoginBody);
                            } else {
                                if (WyGame.sIResultFusionSdkLogin == null) return;
                                WyGame.sIResultFusionSdkLogin.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            // The fusion path has no relogin branch; every status other than "ok"
                            // goes to the fusion listener as a failure.
                            if (WyGame.sIResultFusionSdkLogin != null) {
                                WyGame.sIResultFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                            }
                            LogUtils.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyGame.sIResultFusionSdkLogin == null) return;
                        WyGame.sIResultFusionSdkLogin.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyGame.sIResultFusionSdkLogin != null) {
                        WyGame.sIResultFusionSdkLogin.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WyGame.sIResultFusionSdkLogin != null) {
                    WyGame.sIResultFusionSdkLogin.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    public void accountRemove() {
        // Returns without a request only when both the configured URL and the saved
        // "BaseUrlAccountRemove" value are empty; either one is enough.
        if (TextUtils.isEmpty(SdkConfig.accountRemoveUrl) && TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlAccountRemove")))
            return;
        RetrofitUtils.getInstance().accountRemove(RequestBuilder.getInstance().accountRemoveRequest(), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // A missing result shows the network-error toast, and any exception is only
                    // printed, so the user sees nothing then.
                    ResultAccountRemoveBody resultAccountRemoveBody = getBody(ResultAccountRemoveBody.class);
                    if (resultAccountRemoveBody != null) {
                        if (resultAccountRemoveBody.getStatus().equals("ok")) {
                            // On success the steps run in order: toast, remove the floating ball,
                            // delete the local row, log out, notify the switch listener, then
                            // switch account if configured.
                            ToastUtils.show("账号注销成功！");
                            FloatingMagnetView.removeFloatBallSidebar();//移除浮球
                            // The local row is deleted only when the server returns a uid;
                            // otherwise the stored account stays in the table.
                            if (!TextUtils.isEmpty(resultAccountRemoveBody.getUid())) {
                                deleteAccount(resultAccountRemoveBody.getUid());
                            }
                            // Logout runs whether or not the local row was deleted.
                            WyGame.logout();
                            if (WyGame.sSwitchAccountListener != null) {//切换账号
                                WyGame.sSwitchAccountListener.onLogout();
                                // The H5 game page is told about the switch only when a game URL
                                // is set and isTrampoline is true, and only if a switch listener
                                // exists.
                                if (!TextUtils.isEmpty(SdkConfig.h5GameUrl) && SdkConfig.isTrampoline) {
                                    WebGameActivity.notifySwitchAccount();
                                }
                            }
                            // The auto switch runs even when no switch listener is registered.
                            if (SdkConfig.autoSwitchLogin) {
                                WyGame.switchAccount();
                            }
                        } else {
                            // The server's error text is shown to the user after a fixed prefix.
                            ToastUtils.show("账号注销失败,msg:" + resultAccountRemoveBody.getErrmsg());
                        }
                    } else {
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network errors go only to the base observer, so the user gets no toast for them.
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    //获取登录过的账号的列表
    public List<AccountInfo> getLoggedinAccountList() {
        // Returns an empty list, never null, when the table has no rows.
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        // Rows come back in the order queryAccounts returns them; AccountCursor maps each row to
        // an AccountInfo.
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts());
        try {
            // With an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                AccountInfo info = cursor.toAccountInfo();
                list.add(info);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a row fails to convert.
            cursor.close();
        }
        return list;
    }

    private void deleteAccount(String uid) {
        // The uid is bound as a selection argument, and every row with that uid is deleted.
        AccountStore.deleteAccount("uid = ?", new String[]{uid});
    }

    //游客登录
    public void visitorLogin(Activity activity) {
        // Three outcomes: a stored visitor gets a token check, an empty table gets a new visitor,
        // and rows with no visitor type also get a new visitor.
        AccountInfo loginInfo = null;
        // isFirstLogin opens its own cursor, and getLoggedinAccountList opens another one; both
        // are closed.
        if (!isFirstLogin()) {
            List<AccountInfo> loggedinAccountList = getLoggedinAccountList();
            if (loggedinAccountList != null && loggedinAccountList.size() > 0) {
                // The loop does not break, so with several visitor rows the last one in cursor
                // order is used.
                for (AccountInfo info : loggedinAccountList) {
                    if (info.getLoginType().equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                        loginInfo = info;
                    }
                }
            }
            if (loginInfo != null && loginInfo.getLoginType().equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                // The stored account goes with the check-token login type; a "relogin" reply then
                // retries under the account login type.
                visitorLoginApi(activity, loginInfo, SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_check_token", "string")));
                return;
            }
        }
        // Login type "0" with no stored account asks the server to create a new visitor.
        visitorLoginApi(activity, null, "0");
    }

    public void vivoReport(String channel_source) {
        // Returns only when the stored "BaseUrlVivoReport" is empty and either the channel source
        // or the configured URL is empty; e.g. an empty channel source with a stored URL still
        // sends the request.
        if ((TextUtils.isEmpty(channel_source) || TextUtils.isEmpty(SdkConfig.vivoReportUrl)) && TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlVivoReport")))
            return;
        RetrofitUtils.getInstance().vivoReport(RequestBuilder.getInstance().vivoReportRequest(channel_source), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        // Only a non-ok reply with an error message is logged; an "ok" reply needs
                        // no action.
                        if (!resultPublicBody.getStatus().equals("ok")) {
                            if (resultPublicBody.getErrmsg() != null)
                                LogUtils.debug("vivo上报渠道来源error:" + resultPublicBody.getErrmsg());
                        }
                    } else {
                        // A missing result is logged at debug level with the network-error string,
                        // and the user is not told.
                        LogUtils.debug(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    //融合支付下单
    public void fusionPay(String source, PaymentInfo paymentInfo, ReqCreateOrderExtend extend) {
        // The order request carries the fusion source, the game's payment details and the extend
        // block.
        RetrofitUtils.getInstance().createOrder(RequestBuilder.getInstance().createOrderWithExtendRequest(source, paymentInfo, extend), new WyObserver<ResponseBody>() {

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                // The sign is kept in FusionUtil before the success callback, so
                                // the listener can read it when it runs.
                                if (resultCreateOrderBody.getOrder().getSign() != null) {
                                    FusionUtil.getInstance().fusionSign = resultCreateOrderBody.getOrder().getSign();
                                }
                                // When the order has no id, neither onSuccess nor onFail is
                                // called.
                                if (resultCreateOrderBody.getOrder().getId() != null) {
                                    String fusionOrderId = resultCreateOrderBody.getOrder().getId();
                                    if (WyGame.sIResultFusionPay != null) {
                                        WyGame.sIResultFusionPay.onSuccess(fusionOrderId);
                                    }
                                }
                            } else {
                                if (WyGame.sIResultFusionPay == null) return;
                                WyGame.sIResultFusionPay.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                            }
                        } else {
                            // The error is logged before the listener check, so it is recorded
                            // even when no pay listener is registered.
                            LogUtils.error(resultCreateOrderBody.getErrmsg());
                            if (WyGame.sIResultFusionPay == null) return;
                            WyGame.sIResultFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                        }
                    } else {
                        if (WyGame.sIResultFusionPay == null) return;
                        WyGame.sIResultFusionPay.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyGame.sIResultFusionPay != null) {
                        WyGame.sIResultFusionPay.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Transport failures report the network-error string with the exception text,
                // separate from the pay-failure messages above.
                if (WyGame.sIResultFusionPay != null) {
                    WyGame.sIResultFusionPay.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }
        });
    }

    public void testReportApi(String type, String content) {
        // Goes through the shared instance from getInstance instead of this.
        Api.getInstance().testReport(type, content);
    }

    public void testReport(String type, String content) {

        // Returns without a request only when both the configured test URL and the saved
        // "BaseUrlTestReport" value are empty.
        if (TextUtils.isEmpty(SdkConfig.testReportUrl) && TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlTestReport")))
            return;
        RetrofitUtils.getInstance().testReport(RequestBuilder.getInstance().testReportRequest(type, content), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        resultPublicBody.getStatus().equals("ok");
                    } else {
                        // A missing result is only logged at debug level, and nothing is reported
                        // back to the caller.
                        LogUtils.debug(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
