/*
 * Runs a one-click phone-number login through PhoneNumberAuthHelper and hands the result to the
 * game. initAuth builds the token listener and styles the auth page. startLogin asks for a login
 * token with a 5000 ms timeout and shows a spinner. When the token arrives with code "600000",
 * loginToServer sends it to the game server. The reply becomes an AccountInfo that is stored and
 * passed to handleLoginActions, which records pending actions in SdkConfig and either reports the
 * login or opens real-name verification. All of this state lives in one lazily created singleton,
 * and initAuth must run first, since startLogin does nothing while the helper is null.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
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
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.List;

/**
 * 一键登录
 */
public class OneClickUtils {
    /**
     * Created in initAuth and fetched again in startLogin; checkEnv, accelerateLogin, startLogin
     * and the page-closing methods do nothing while it is null.
     */
    private PhoneNumberAuthHelper authHelper;
    /**
     * Replaced by each showLoading call; hideLoading dismisses it but keeps the reference.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set by startLogin; showRealName uses its FragmentManager, and when it is null the login
     * result is reported directly instead.
     */
    private Fragment hostFragment;
    private boolean authInProgress;
    /**
     * Sent to the server next to the gateway token in loginToServer.
     */
    private String authVendor = "aliyun";
    /**
     * One-shot: the first token success or failure calls it and then clears it, so later token
     * events do not reach it.
     */
    private IResult<String> tokenCallback;
    private IResult<String> pendingResult;
    /**
     * True after the latest token success and false after the latest token failure.
     */
    public boolean tokenValid = false;
    /**
     * Armed by startLogin and cleared after the first failure toast, so one login attempt shows at
     * most one failure toast.
     */
    private boolean showFailToast = false;
    private TokenResultListener tokenAuthListener;
    /**
     * volatile so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile OneClickUtils instance;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static OneClickUtils getInstance() {
        if (instance == null) {
            synchronized (OneClickUtils.class) {
                if (instance == null) {
                    instance = new OneClickUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 保存登录账号信息
     *
     * @see AccountStore
     */
    private void saveAccount(String uid, String username, String pwd, String token, String loginType, String phone) {
        AccountStore.saveAccount(uid, username, pwd, token, loginType, phone);

    }

    /**
     * 关闭授权页并把登录情况通知游戏
     *
     * @param success 是否登录成功
     * @param account 账号信息
     * @param msg     信息
     */
    private void finishLogin(boolean success, AccountInfo account, String msg) {
        // Closes the auth page before the game is told the outcome.
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        WyGameHandler.onLoginResult(success, account, msg);
    }

    /**
     * 通知登录成功
     */
    private void notifySuccess(AccountInfo account) {
        // Runs only if the game registered a login callback, and passes just the uid and token.
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo data = new LoginInfo(account.getUid(), account.getToken());
            WyGameHandler.loginCallBack.onSuccess(data);
        }
    }

    /**
     * 登录成功后保存信息并处理后续动作
     */
    private void onLoginSucceeded(AccountInfo account, ResultLoginBody body) {
        // Saves the raw reply first, then a local account record whose password is stored only in
        // encrypted form, with login type "6" and an empty phone.
        SdkUtils.saveLoginInfo(body, null);
        String username = body.getUser().getName();
        String password = body.getUser().getPassword();
        saveAccount(body.getUser().getId(), username, EncryptUtils.encrypt(password),
                body.getUser().getToken(), "6", "");

        // 处理服务器返回的登录后动作：subscribe、mobile、real_name
        handleLoginActions(account, body);
    }

    /**
     * 显示错误信息
     */
    private void showError(String msg) {
        // Shows the message to the user and also writes it to the error log.
        ToastUtils.showToast(msg);
        LogUtils.logError(msg);
    }

    /**
     * 关闭授权页面
     */
    private void dismissAuthPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }


    /**
     * 环境检查
     */
    public void checkEnv() {
        if (authHelper != null) {
            // Repeats the environment check with the same argument initAuth passes.
            authHelper.checkEnvAvailable(2);
        }
    }

    /**
     * 登录加速
     */
    public void accelerateLogin(int time) {
        // 加速授权页的提起
        if (authHelper != null) {
            // Pre-fetches the number so the auth page opens faster within the given timeout;
            // success is only logged with its vendor, and failure is ignored.
            authHelper.accelerateLoginPage(time,
                    new PreLoginResultListener() {
                        @Override
                        public void onTokenSuccess(String vendor) {
                            LogUtils.logDebug("预取号成功: " + vendor);
                        }

                        @Override
                        public void onTokenFailed(String vendor, String ret) {
                        }
                    });
        }
    }

    /**
     * 开始登录
     */
    public void startLogin(Activity context, Fragment fr) {
        this.hostFragment = fr;
        // A successful token detaches the listener (see onTokenSuccess), so the helper is fetched
        // again with tokenAuthListener before each token request.
        if (authHelper != null) {
            showFailToast = true;
            // 开始登录（拉起授权页）
            authHelper = PhoneNumberAuthHelper.getInstance(SdkUtils.getAppContext(), tokenAuthListener);
            int LOGIN_TIME_OUT = 5000;
            authHelper.getLoginToken(SdkUtils.getAppContext(), LOGIN_TIME_OUT);
            // The spinner is shown after the request is sent; the token listener hides it on
            // success or failure.
            showLoading(context, SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_loading_hide","string")));
        }
    }

    public void showLoading(Context context, String msg) {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        // Each call builds a new cancelable spinner, so the user can dismiss it with back.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 显示实名认证界面
     */
    public void showRealName(AccountInfo acc) {
        // The account goes in as a Parcelable under a key read from a string resource, so the
        // fragment must read it with that same key.
        Fragment realName = new RealNameFragment();
        Bundle b = new Bundle();
        b.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info","string")), acc);
        realName.setArguments(b);
        if (hostFragment != null) {
            // 将实名认证界面显示
            FragmentUtils.replaceFragment(hostFragment.getFragmentManager(), realName,
                    SdkUtils.getResourceId("wy_content_fl","id"));
        } else {
            // 未指定宿主界面，直接返回登录结果
            WyGameHandler.onLoginResult(true, acc, "");
        }
    }

    /**
     * 处理登录返回之后回调动作事件：subscribe、mobile、real_name
     */
    public void handleLoginActions(AccountInfo account, ResultLoginBody body) {
        // Folds the server's actions into one notice string. Example: [mobile force "1", real_name
        // force "0"] gives mobile "mobile_must" and realName "real_name", so the notice is
        // "mobile_must&real_name"; a lone optional mobile gives "mobile"; no actions give "". A
        // later action of the same type overwrites an earlier one.
        List<ResultLoginActions> actions = body.getActions();
        String pendingNotice = "";
        boolean rememberAccount = false;
        if (actions != null && actions.size() > 0) {
            String mobile = "";
            String realName = "";
            for (ResultLoginActions action : actions) {
                // "subscribe" is checked on its own, so it does not block the mobile/real_name
                // checks below.
                if (action.getType().equals("subscribe")) {
                    rememberAccount = true;
                }
                if (action.getType().equals("mobile")) {
                    // Only a force value of "1" makes the step mandatory; any other value makes it
                    // optional.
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
            // Both present are joined with "&"; if only one is present the concatenation is just
            // that one.
            if (!mobile.equals("") && !realName.equals("")) {
                pendingNotice = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                pendingNotice = mobile + realName;
            }
        }
        // Stored globally so later screens can act on the notice and the subscribe flag.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;

        // With autoLogin the game gets uid and token here, before the routing below runs.
        if (WyGameHandler.autoLogin) {
            notifySuccess(account);
        }
        // "" only reports the login, because finishLogin closes the page itself. A lone real-name
        // notice opens verification and closes the page. Anything else, including any value with a
        // mobile part such as "mobile&real_name", reports success and closes the page without
        // opening verification.
        switch (pendingNotice) {
            default:
                finishLogin(true, account, "");
                dismissAuthPage();
                break;
            case "real_name_must":
            case "real_name":
                showRealName(account);
                dismissAuthPage();
                break;
            case "":
                finishLogin(true, account, "");
                break;
        }
    }

    /**
     * Stores the one-shot callback, builds the token listener, registers it with the helper, then
     * configures the helper and the auth page. This must run before startLogin.
     */
    public void initAuth(IResult<String> tokenResult) {
        tokenCallback = tokenResult;
        tokenAuthListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                if (tokenCallback != null) {
                    tokenCallback.onSuccess("");
                    tokenCallback = null;
                }
                tokenValid = true;
                hideLoading();
                // Any token success sets this block flag; only a failure that is not a user cancel
                // clears it again.
                WyGameHandler.oneClickBlocked = true;
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // "600001" does nothing, and "600024" starts a 5000 ms pre-fetch; neither one
                    // leads to a server login.
                    if ("600001".equals(tokenRet.getCode())) {
                    } else if ("600024".equals(tokenRet.getCode())) {
                        accelerateLogin(5000);
                    }
                    // 获取LoginToken成功
                    if ("600000".equals(tokenRet.getCode())) {
                        // With code "600000" the listener is detached before the server call so
                        // later helper events don't reach it, which is why startLogin registers it
                        // again.
                        authHelper.setAuthListener(null);
                        authInProgress = false;

                        loginToServer(tokenRet.getToken());
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the pendingResult step below still
                    // runs.
                    e.printStackTrace();
                }
                // The waiting caller is notified only while the login dialog is showing, and
                // cleared so it fires at most once.
                if (pendingResult != null && LoginViewDialogFrame.sShowing) {
                    pendingResult.onSuccess("");
                    pendingResult = null;
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                if (tokenCallback != null) {
                    tokenCallback.onFail("");
                    tokenCallback = null;
                }
                tokenValid = false;

                hideLoading();
                if (pendingResult != null && LoginViewDialogFrame.sShowing) {
                    pendingResult.onFail("");
                    pendingResult = null;
                }
                // A user cancel, detected by that text in the raw result, shows no toast and
                // leaves oneClickBlocked unchanged.
                if (!ret.contains("取消登录")) {
                    WyGameHandler.oneClickBlocked = false;
                    // Splits the raw JSON-like text on `",` and shows the piece containing "msg"
                    // verbatim. Example: {"code":"X","msg":"Y"} splits into {"code":"X and
                    // "msg":"Y"}, so the toast reads "msg":"Y"} followed by the hint.
                    String[] split = ret.split("\",");
                    for (String str : split) {
                        if (str.contains("msg")) {
                            if(showFailToast){
                                ToastUtils.showLongToast(str+"，"+SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_fail_hide","string")));
                                showFailToast = false;
                            }
                        }
                    }
                }
                // Every failure, cancel included, closes the auth page.
                authInProgress = false;
                dismissAuthPage();
            }
        };
        // The helper is bound to this listener now; startLogin looks it up again with the same
        // listener.
        authHelper = PhoneNumberAuthHelper.getInstance(SdkUtils.getAppContext(), tokenAuthListener);
        //开启Debug日志
        authHelper.getReporter().setLoggerEnable(true);
        // The app's gateway secret comes from SdkConfig and must be set before this call.
        authHelper.setAuthSDKInfo(SdkConfig.aliyunOneClickSecret);
        // 环境检查
        authHelper.checkEnvAvailable(2);
        // 先移除之前添加的控件
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // Adds a custom title layout whose back icon closes the auth page.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SdkUtils.getResourceId("wy_include_title","layout"),
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                findViewById(SdkUtils.getResourceId("wy_back_iv","id"))
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                authHelper.quitLoginPage();
                                            }
                                        });
                            }
                        }).build());


        // Shows the page as a centered 350 by 240 dialog rather than bottom-anchored, with the
        // agreement link and sensor-driven orientation; a null agreement URL is passed as "".
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_agreement","string")), SdkConfig.oneClickAgreementUrl == null ? "" : SdkConfig.oneClickAgreementUrl)
                .setAppPrivacyColor(0xff888888, 0xffff0000)
                .setNavHidden(true)
                .setCheckboxHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(24)
                .setNumFieldOffsetY(0)
                .setPrivacyOffsetY(130)
                .setPrivacyBefore(SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_hit","string")))
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY(60)
                .setNavText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_btn_tv","string")))
                .setNavTextSize(15)
                .setSloganOffsetY(33)
                .setSloganTextSize(12)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(250)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(50)
                .setLogBtnBackgroundPath("wy_yj_login_btn_bg")
                .setDialogWidth(350)
                .setDialogHeight(240)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                .create());
    }

    /**
     * Posts the gateway token with the fast-login type and authVendor, leaving every other request
     * field empty, and handles the reply on the observer below.
     */
    protected void loginToServer(String token) {

        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("",
                "", "", "", SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast","string")), "", "",
                        "", token, authVendor, null), SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast","string")),
                new WyObserver<ResponseBody>("") {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The base handler runs first, then getBody parses the reply into
                        // ResultLoginBody.
                        super.onNext(body);
                        try {
                            final ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                // Only the status "ok" counts as success; any other status shows
                                // the server's errmsg.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // A created value of "1" marks a new account: it is
                                        // registered with the fusion layer, and the game's
                                        // register listener is told, when one is set.
                                        if (resultLoginBody.getUser().getCreated().equals("1")) {
                                            FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                            if (WyGame.sRegisterAccountListener != null) {
                                                LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(),
                                                        resultLoginBody.getUser().getToken());
                                                WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                            }
                                        }
                                        // Built with the fast login type, an empty phone and the
                                        // current time in milliseconds.
                                        AccountInfo accountInfo = new AccountInfo(
                                                resultLoginBody.getUser().getId(),
                                                resultLoginBody.getUser().getName(),
                                                resultLoginBody.getUser().getPassword(),
                                                resultLoginBody.getUser().getToken(),
                                                SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast","string")), "",
                                                System.currentTimeMillis());
                                        onLoginSucceeded(accountInfo, resultLoginBody);
                                    } else {
                                        // Unlike the non-ok status case below, this error and the
                                        // null or exception errors leave the auth page open.
                                        showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody.getUser() is null");
                                    }
                                } else {
                                    showError(resultLoginBody.getErrmsg());
                                    // The auth page is closed only when the server answers with a
                                    // non-ok status.
                                    dismissAuthPage();
                                }
                            } else {
                                showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse or handling exceptions are printed and shown to the user with
                            // the exception text appended.
                            showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail","string")) + ",msg:" + e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error shows the network-error text with the throwable
                        // appended, and the auth page stays open.
                        showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error","string")) + ",msg:" + e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Dismisses only; the dialog reference is kept until showLoading replaces it.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
