/*
 * Runs the one-click phone login flow. It builds the theme for the LoginSdk authorization page and
 * requests authorization. It sends the returned token to the login API, saves the account, and
 * then either opens real-name verification or reports the result to WyGameHandler. One instance
 * holds the loading dialog and the host fragment. startOneClickLogin stores that fragment, and
 * startRealNameVerify uses it once the server replies. handleActions writes
 * SdkConfig.pendingNotice and SdkConfig.subscribeAfterLogin on each successful server login.
 * initTencentOneClick initializes LoginSdk and calls prefetchOneClick on code 1022.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.AuthResultListener;
import com.tencent.tendinsv.listener.AuthRequestListener;
import com.tencent.tendinsv.tool.AuthThemeConfig;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.DensityUtils;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import auth.login.LoginSdk;

/**
 *  快捷登录工具类
 */
public class FastLoginManager {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile FastLoginManager instance;


    /**
     * Builds a new authorization page theme on each startOneClickLogin call, from fixed sizes and
     * SDK drawables. The drawables are looked up by resource name through SdkUtils.getResourceId,
     * so these resource names must exist in the package.
     */
    public static AuthThemeConfig buildOneClickConfig(Context context) {


        Drawable loginBtnBg = context.getResources().getDrawable(SdkUtils.getResourceId("wy_yj_login_btn_bg", "drawable"));
        Drawable viewBg = context.getResources().getDrawable(SdkUtils.getResourceId("wy_coupon_un_select_list_bg", "drawable"));
        Drawable authLoginBack = context.getResources().getDrawable(SdkUtils.getResourceId("wy_iv_back", "drawable"));

        //  授权页导航栏设置
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();
        // 导航栏
        builder.a(true,350,240,0,0,false);
        builder.a(viewBg);
        builder.b("");
        builder.c(authLoginBack);
        //返回按钮的宽高
        builder.h(DensityUtils.dpToPx(25.0F));
        builder.e(DensityUtils.dpToPx(25.0F));
        builder.g(20);
        builder.f(300);
        builder.b(true);
        builder.i(0);

        //手机号
        builder.c(true);
        builder.j(25);
        builder.n(40);
        builder.o(13);



        //登录按钮
        builder.b(70);
        builder.d(250);
        builder.a(50);
        builder.a("一键登录");
        builder.c(18);
        builder.b(loginBtnBg);
        builder.a(true);
        builder.b(15,15);

        //其他方式登录
        builder.l(20);
        builder.c(0,0);
        builder.k(20);
        builder.e(true);

        //切换账号
        builder.m(12);
        builder.d(true);
        builder.f(true);

        //隐私协议属性
        builder.a(Color.parseColor("#919095"),Color.parseColor("#FF0000"));
        // A null agreement URL becomes an empty string before it reaches the builder.
        String agreement = "";
        if(SdkConfig.oneClickAgreementUrl != null){
            agreement = SdkConfig.oneClickAgreementUrl;
        }
        builder.a("用户协议", agreement);
        // Only the leading text comes from a string resource; the remaining arguments are literal
        // bracket fragments.
        builder.a(SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_hit", "string"))+"《", "》和《", "》、《", "", "》");

        return builder.a();
    }
    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static FastLoginManager getInstance() {
        if (instance == null) {
            synchronized (FastLoginManager.class) {
                if (instance == null) {
                    instance = new FastLoginManager();
                }
            }
        }
        return instance;
    }
    /**
     * Provider name sent with every token login in requestFastLogin.
     */
    private String provider = "qcloud";
    /**
     * Dialog created by the latest showLoading call and closed by dismissLoading.
     */
    private ProgressDialog progressDialog;
    /**
     * Host fragment from the latest startOneClickLogin. When it is null, startRealNameVerify skips
     * the real-name page and reports success instead.
     */
    private Fragment fragment;

    /**
     * Shows a loading dialog on the activity, installs a freshly built theme, then requests
     * authorization. The first listener handles the request outcome and always closes the dialog.
     * The second handles the authorization result and, on code 1000 with a token, continues into
     * requestFastLogin.
     */
    public void startOneClickLogin(Activity activity,Fragment hostFragment) {
        fragment = hostFragment;
        showLoading(activity,SdkUtils.getStringById(SdkUtils.getResourceId("wy_fast_login_loading_hide", "string")));

        AuthThemeConfig config = FastLoginManager.buildOneClickConfig(SdkUtils.getAppContext());
        LoginSdk.getInstance().setAuthThemeConfig(config);
        LoginSdk.getInstance().requestAuth(true, new AuthRequestListener() {
            @Override
            public void a(int i, String s) {
                // Closed before the code is checked, so the spinner goes away on success and on
                // failure alike.
                dismissLoading();
                if (i == 1000) {
                    // 拉起授权页成功，不做提示
                }else if(i == 1023){
                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        String errMsg = jsonObject.optString("innerDesc");
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+","+errMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail_please_check_network", "string")));
                    }
                }else {
                    ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail_please_check_network", "string")));

                }
            }
        }, new AuthResultListener() {
            @Override
            public void a(int i, String result) {
                try {
                    if (i == 1000) {
                        JSONObject jsonObject = new JSONObject(result);
                        String tokenString = jsonObject.optString("token");

                        // optString yields an empty string when the field is missing, so a success
                        // code without a token counts as a failed login.
                        if (!TextUtils.isEmpty(tokenString)) {
                            //登录
                            requestFastLogin(tokenString);
                        } else {
                            notifyLoginResult(false,null,SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")));
                        }
                    } else if(i != 1011){
                        JSONObject jsonObject = new JSONObject(result);
                        String errMsg = jsonObject.optString("innerDesc");
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+","+errMsg);
                    }
                } catch (JSONException e) {
                    notifyLoginResult(false,null,SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+","+e);
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Does nothing if no dialog was ever shown; the reference stays set after dismissal.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Each call creates and shows a new spinner with the given message. Because it is cancelable,
     * the user can close it with back.
     */
    public void showLoading(Context context,String info) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度圈的样式为圆形
        progressDialog.setMessage(info);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    /**
     * Adds RealNameFragment to the wy_content_fl container of the host fragment's manager. The
     * account is passed as a parcelable under a key read from a string resource.
     */
    public void startRealNameVerify(AccountInfo accountInfo) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        realNameFragment.setArguments(arguments);
        if (fragment != null) {
            FragmentUtils.addFragment(fragment.getFragmentManager(), realNameFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
        } else {
            notifyLoginResult(true, accountInfo, "");
        }
    }
    /**
     * Turns the server's post-login actions into a pending notice and a subscribe flag, then
     * reports the login or opens real-name verification. A force value of "1" picks the _must
     * variant and any other value the plain one. A later action of the same type overwrites an
     * earlier one.
     */
    public void handleActions(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        boolean rememberAccount = false;
        String pendingNotice = "";
        if (actions != null && actions.size() > 0) {
            String mobileString = "";
            String realNameString = "";
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    rememberAccount = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        mobileString = "mobile_must";
                    } else {
                        mobileString = "mobile";
                    }
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        realNameString = "real_name_must";
                    } else {
                        realNameString = "real_name";
                    }
                }
            }
            // Example: mobile with force "0" plus real_name with force "1" gives
            // "mobile&real_name_must". Only real_name with force "1" gives "real_name_must". No
            // actions, or only subscribe, gives an empty notice.
            if (mobileString.equals("") || realNameString.equals("")) {
                //  一个里面有不填写或没有
                if (mobileString.equals("") && realNameString.equals("")) {
                    //  两个都没有
                    pendingNotice = "";
                } else {
                    //  一个是空的，一个是有的
                    pendingNotice = mobileString + realNameString;
                }
            } else {
                pendingNotice = mobileString + "&" + realNameString;
            }
        }
        // Written even when there are no actions, so flags from an earlier login are reset to
        // empty and false.
        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;

        // In auto-login mode the game callback receives uid and token here, and the switch below
        // then also reports the result.
        if (WyGameHandler.autoLogin) {
            notifyLoginSuccess(accountInfo);
        }

        // Combined notices such as "mobile&real_name" fall to default and report success without
        // opening the real-name page.
        switch (pendingNotice) {
            // 只有实名认证时先进入实名页面
            case "real_name":
            case "real_name_must":
                startRealNameVerify(accountInfo);
                break;
            default:
                notifyLoginResult(true, accountInfo, "");
                break;
        }
    }
    /**
     * Saves the login through SdkUtils.saveLoginInfo and AccountStore before handling actions, so
     * the account is stored even while real-name verification is pending. The stored copy gets an
     * encrypted password. The in-memory AccountInfo keeps the plain one and a current-time stamp.
     */
    private void handleLoginBody(ResultLoginBody resultLoginBody) {
        SdkUtils.saveLoginInfo(resultLoginBody, null);
        saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),EncryptUtils.encrypt(resultLoginBody.getUser().getPassword()),resultLoginBody.getUser().getToken(), "6","");
        AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),resultLoginBody.getUser().getPassword(),resultLoginBody.getUser().getToken(), SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast", "string")), "", System.currentTimeMillis());
        handleActions(accountInfo, resultLoginBody);
    }

    private void saveAccount(String uid, String userName,String password, String token, String loginType, String tel) {
        AccountStore.saveAccount(uid,userName,password,token,loginType,tel);
    }

    /**
     *  统一回调登录处理
     *
     * @param loginRet
     * @param accountInfo
     * @param resultContent
     */
    private void notifyLoginResult(boolean loginRet, AccountInfo accountInfo, String resultContent) {
        // The only route by which this class hands a login result to WyGameHandler.
        WyGameHandler.onLoginResult(loginRet, accountInfo, resultContent);
    }

    /**
     *  统一登录成功处理
     *
     */
    private void notifyLoginSuccess(AccountInfo accountInfo) {
        // Only uid and token reach the game, and nothing happens when no login callback is
        // registered.
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(),accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    /**
     * Shows the message as an error toast and also writes it to the log.
     */
    private void showError(String printString) {
        ToastUtils.showError(printString);
        LogUtils.print(printString);
    }
    /**
     * Sends the one-click token and provider to the login API, leaving the other credential fields
     * empty. On an "ok" response with a user, it runs the register hooks for new accounts and then
     * handleLoginBody. Every failure path here only shows and logs an error; none calls
     * notifyLoginResult.
     */
    protected void requestFastLogin(String token) {
        RetrofitUtils.getInstance()
                .login(RequestBuilder.getInstance().loginRequest("",  "","",  "", SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast", "string")), "",  "", "",  token, provider,null), SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_fast", "string")), new WyObserver<ResponseBody>("") {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Runs before getBody is used to read the parsed response.
                        super.onNext(responseBody);
                        try {
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // A created value of "1" marks a new account. The fusion
                                        // register and the register listener both run before the
                                        // normal login handling.
                                        if(resultLoginBody.getUser().getCreated().equals("1")){
                                            //创建
                                            FusionUtil.getInstance().fusionRegister("oneclick",resultLoginBody.getUser().getId());
                                            if (WyGame.sRegisterAccountListener != null) {
                                                LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                                WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                            }
                                        }
                                        handleLoginBody(resultLoginBody);
                                    } else {
                                        showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+",msg:resultLoginBody.getUser() is null");
                                    }
                                } else {
                                    showError(resultLoginBody.getErrmsg());
                                }
                            } else {
                                showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+",msg:resultLoginBody is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))+",msg:"+e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string"))+",msg:"+e);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 一键登录初始化
     */
    public void initTencentOneClick() {
        // Initializes LoginSdk with the app context and the secret from SdkConfig. Any code other
        // than 1022 is only logged together with its message.
        LoginSdk.getInstance().init(SdkUtils.getAppContext(), SdkConfig.qcloudOneClickSecret, new InitListener() {
            @Override
            public void a(int i, String s) {
                if (i == 1022) {
                    prefetchOneClick();
                } else {
                    LogUtils.print("tx oneClick init fail："+s);
                }
            }
        });
    }
    /**
     * 提前取号
     */
    public void prefetchOneClick() {
        // The registered auth listener has an empty callback, so anything delivered to it is
        // dropped.
        LoginSdk.getInstance().setAuthListener(new com.tencent.tendinsv.listener.AuthListener() {
            @Override
            public void a(int i, String s) {
            }
        });

    }
}
