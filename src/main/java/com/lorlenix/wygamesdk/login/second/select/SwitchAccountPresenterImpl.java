package com.lorlenix.wygamesdk.login.second.select;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

public class SwitchAccountPresenterImpl implements SwitchAccountPresenter {
    private SwitchAccountView view;

    private AccountModel model;

    public SwitchAccountPresenterImpl(SwitchAccountView view, AccountModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }


    @Override
    public void start() {

    }


    @Override
    public void removeAccount(String uid) {
        model.deleteAccount(uid);
    }


    private void loginWithPassword(AccountInfo accountInfo, String requestType) {

        model.requestAccount(accountInfo.getAccount(), accountInfo.getPwd(), requestType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                view.closeFragment();
            }

            @Override
            public void onNext(@NonNull ResponseBody resultBean) {
                super.onNext(resultBean);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                accountInfo.setUid(resultLoginBody.getUser().getId());
                                accountInfo.setToken(resultLoginBody.getUser().getToken());
                                accountInfo.setPhone("");
                                handleLoginResult(accountInfo, resultLoginBody);
                            } else {
                                String errMsg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))
                                        + ",msg:resultLoginBody.getUser() is null";
                                view.showMsg(errMsg);
                                view.closeFragment();
                            }
                        } else {
                            view.showMsg(resultLoginBody.getErrmsg());
                            view.closeFragment();
                            LogUtils.log(resultLoginBody.getErrmsg());
                        }
                    } else {
                        String errMsg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))
                                + ",msg:resultLoginBody is null";
                        view.showMsg(errMsg);
                        view.closeFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String errMsg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string"))
                            + ",msg:" + e;
                    view.showMsg(errMsg);
                    view.closeFragment();
                }
            }
        });
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    private void handleLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        String pendingNotice = "";
        boolean rememberAccount = false;
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        view.closeFragment();
        SdkUtils.saveLoginInfo(resultLoginBody, null);
        model.saveAccount(accountInfo);
        if (actions != null && actions.size() > 0) {
            String bindPhone = "";
            String authIdCard = "";
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    rememberAccount = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        bindPhone = "mobile_must";
                    } else {
                        bindPhone = "mobile";
                    }
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        authIdCard = "real_name_must";
                    } else {
                        authIdCard = "real_name";
                    }
                }
            }
            if (!bindPhone.equals("") && !authIdCard.equals("")) {
                pendingNotice = bindPhone + "&" + authIdCard;
            } else if (bindPhone.equals("") && authIdCard.equals("")) {
                pendingNotice = "";
            } else {
                pendingNotice = bindPhone + authIdCard;
            }
        }

        SdkConfig.pendingNotice = pendingNotice;
        SdkConfig.subscribeAfterLogin = rememberAccount;
        //通知登录成功
        if (WyGameHandler.autoLogin) {
            notifyLoginSuccess(accountInfo);
        }

        if (!pendingNotice.equals("")) {
            switch (pendingNotice) {
                case "mobile":
                    String remainKey = SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string"));
                    boolean isRemember = SpUtils.getInstance().getBoolean(remainKey, false);
                    if (isRemember) {
                        long paramValue = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - paramValue < 24 * 3600 * 1000) {
                            //一天内不提醒
                            break;
                        }
                    }
                    view.openBindPhone(accountInfo);
                    return;
                case "real_name":
                case "real_name_must":
                    view.openRealName(accountInfo);
                    return;
                case "mobile&real_name":
                case "mobile&real_name_must":
                    String rememberOnceRemindKey = SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string"));
                    boolean isRememberOne = SpUtils.getInstance().getBoolean(rememberOnceRemindKey, false);
                    if (isRememberOne) {
                        long paramValue = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - paramValue < 24 * 3600 * 1000) {
                            //一天内不提醒绑定手机，只弹出实名认证
                            view.openRealName(accountInfo);
                            return;
                        }
                    }
                    view.openBindPhone(accountInfo);
                    return;
                case "mobile_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    view.openBindPhone(accountInfo);
                    return;
            }
        }

        view.notifyLoginResult(true, accountInfo, "");
    }

    @Override
    public void login(AccountInfo accountInfo) {
        SdkUtils.saveLoginInfo(null, accountInfo);
        loginWithPassword(accountInfo, SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")));
    }

    @Override
    public void loadAccounts() {
        view.showAccountPopup(model.getAccounts());
    }
}
