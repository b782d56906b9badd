/*
 * Runs the visitor login screen: on start it picks one of three presenter logins from its
 * arguments, displays an account and password handed to it, saves a screenshot when storage
 * permission allows, and counts down. After the countdown, onLoginResult reads the server's
 * follow-up actions, stores them in SdkConfig, and either opens a bind-phone or real-name screen
 * or reports the result through WyGameHandler. pendingAccount and pendingResultBody carry the
 * login across the asynchronous permission request. setPresenter must be called before the
 * activity is created, since onActivityCreated uses the presenter directly.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountModel;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountPresenterImpl;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

import java.util.List;

public class VisitorRegisterFragment extends BaseFragment implements VisitorView {
    private VisitorPresenter presenter;

    /* layout */
    private LinearLayout rootLayout;
    /*  ui */
    private TextView accountTv;
    private TextView pwdTv;
    private TextView tipsTv;

    private TextView countDownTv;
    private ProgressBar countDownPb;

    /* data */
    private AccountInfo visitorAccount;
    private String wxLoginCode;
    /**
     * Hold the login while the permission dialog is open, so onRequestPermissionsResult can start
     * the countdown with them.
     */
    private AccountInfo pendingAccount;
    private ResultLoginBody pendingResultBody;

    private void initViews(View convertView) {//初始化试图
        rootLayout = convertView.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        accountTv = convertView.findViewById(SdkUtils.getResourceId("xx_account_tv", "id"));
        pwdTv = convertView.findViewById(SdkUtils.getResourceId("wy_pwd_tv", "id"));
        tipsTv = convertView.findViewById(SdkUtils.getResourceId("wy_tips_tv", "id"));

        countDownTv = convertView.findViewById(SdkUtils.getResourceId("wy_count_down_tv", "id"));
        countDownPb = convertView.findViewById(SdkUtils.getResourceId("wy_count_down_pb", "id"));

        // Styles the card holding the credentials, which is also the area later captured as the
        // screenshot.
        ViewTintHelper.applyRoundBackground(rootLayout);
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        // Reports uid and token to the game only when a global login callback has been registered;
        // otherwise nothing happens.
        if (WyGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the back control inherited from the base class.
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Priority of the arguments: a non-empty Wx code wins, then a saved account whose
            // login type equals the visitor type string, and otherwise a new visitor login.
            wxLoginCode = bundle.getString("wx_login_code");
            visitorAccount = bundle.getParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")));
            bundle.getString("visitor_login_again_uid");
            bundle.getString("visitor_login_again_account");
            bundle.getString("visitor_login_again_pwd");
            bundle.getString("visitor_login_again_type");
            //微信登录
            if (!TextUtils.isEmpty(wxLoginCode)) {
                // The credentials card stays hidden on this path and on the saved-account path;
                // only a new visitor login keeps it visible.
                rootLayout.setVisibility(View.GONE);
                presenter.loginWithWxCode(wxLoginCode);
            } else if (visitorAccount != null
                    && visitorAccount.getLoginType().equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                rootLayout.setVisibility(View.GONE);
                presenter.loginWithSavedAccount(visitorAccount);
            } else {
                //默认以游客身份登录
                presenter.loginAsVisitor();
            }
        } else {
            // Without arguments the screen always starts a new visitor login.
            presenter.loginAsVisitor();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(SdkUtils.getResourceId("wy_fragment_visitor_register", "layout"), container, false);
        convertView.setOnTouchListener(this);
        initViews(convertView);
        return convertView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onLoginSuccess. The countdown starts whether or not
        // access was granted; on refusal only the tip text changes and no screenshot is saved.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveScreenshot();
            } else {
                tipsTv.setText(SdkUtils.getResourceId("wy_insufficient_permissions", "string"));
            }
            startCountDown(pendingAccount, pendingResultBody);
        }
    }

    private void saveScreenshot() {
        // The tip is hidden first so it is not part of the captured image.
        tipsTv.setVisibility(View.GONE);
        /* 设置缓存 */
        rootLayout.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is disabled, because turning the cache off
        // releases it.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);

        // The saved message appears only when the write succeeds; on failure the tip stays hidden.
        if (ImageLoader.saveBitmap(bitmap)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_capture_saved", "string")));
        }
    }

    @Override
    public void setPresenter(VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccount(String account) {
        ViewTintHelper.applyTextColor(accountTv);
        accountTv.setText(account);
    }

    @Override
    public void showPassword(String pwd) {
        ViewTintHelper.applyTextColor(pwdTv);
        pwdTv.setText(pwd);
    }

    public void finishLogin(boolean isSuccess, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(isSuccess, accountInfo, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener receives the back key; returning true for
        // the key's up event consumes it, so the press is not passed on while this screen has
        // focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void refresh() {
        refreshView();
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // Stores the login first, because the permission branch finishes asynchronously in
        // onRequestPermissionsResult.
        pendingResultBody = resultLoginBody;
        pendingAccount = accountInfo;
        resultLoginBody.getUser().getId();
        resultLoginBody.getUser().getToken();
        // With write access already granted, the screenshot is saved and the countdown starts at
        // once; otherwise request code 1 is sent and both wait for the user's answer.
        if (ContextCompat.checkSelfPermission(SdkUtils.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            saveScreenshot();
            startCountDown(pendingAccount, pendingResultBody);
        }
    }

    @Override
    public void onLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // Both values are reset on every call, so a login with no actions clears any earlier
        // notice in SdkConfig.
        String pendingNotice = "";
        boolean rememberAccount = false;
        List<ResultLoginActions> actions = resultLoginBody.getActions();
        // Login info is saved before the actions are examined, so it is stored on every path,
        // including those that open another screen.
        SdkUtils.saveLoginInfo(resultLoginBody, null);
        if (actions != null && actions.size() > 0) {
            String bindPhone = "";
            String authIdCard = "";
            // Each action overwrites the earlier value of its kind, so with two mobile actions
            // only the last force flag counts; force "1" selects the _must variant.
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
            // Example: mobile with force "0" and real_name with force "1" give "mobile" and
            // "real_name_must", joined as "mobile&real_name_must"; a single kind is used alone,
            // such as "real_name".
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
            // All eight possible notices are covered. Each case that opens a screen returns, so
            // finishLogin is skipped; only a break reaches finishLogin.
            switch (pendingNotice) {
                case "mobile":
                    String remainKey = SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string"));
                    boolean isRemember = SpUtils.getInstance().getBoolean(remainKey, false);
                    if (isRemember) {
                        long paramValue = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        // 24 * 3600 * 1000 is 86,400,000 ms, one day, well within int range. If
                        // the user chose not to be reminded less than a day ago, the break skips
                        // the bind-phone screen and login finishes normally.
                        if (System.currentTimeMillis() - paramValue < 24 * 3600 * 1000) {
                            //一天内不提醒
                            break;
                        }
                    }
                    openBindPhone(accountInfo);
                    return;
                case "real_name":
                case "real_name_must":
                    openRealName(accountInfo);
                    return;
                case "mobile&real_name":
                case "mobile&real_name_must":
                    String rememberOnceRemindKey = SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string"));
                    boolean isRememberOne = SpUtils.getInstance().getBoolean(rememberOnceRemindKey, false);
                    if (isRememberOne) {
                        long paramValue = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        // Inside the one-day quiet period the optional phone binding is dropped,
                        // but real-name verification still opens.
                        if (System.currentTimeMillis() - paramValue < 24 * 3600 * 1000) {
                            //一天内不提醒绑定手机，只弹出实名认证
                            openRealName(accountInfo);
                            return;
                        }
                    }
                    openBindPhone(accountInfo);
                    return;
                case "mobile_must":
                // A mandatory phone binding ignores the reminder setting; real-name is not opened
                // from here in these cases.
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    openBindPhone(accountInfo);
                    return;
            }
        }

        // Reached with no notice, or after the one-day skip of an optional phone binding.
        finishLogin(true, accountInfo, "");
    }

    public void openBindPhone(AccountInfo currentInfo) {
        // Passes the account under the shared account-info key and shows the bind-phone screen in
        // the content container.
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), currentInfo);
        fragment.setArguments(bundle);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    public void openRealName(AccountInfo currentInfo) {
        // Uses the same argument key and container as openBindPhone.
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), currentInfo);
        fragment.setArguments(bundle);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void openSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment loggedInFragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        loggedInFragment.setArguments(bundle);
        // The switch screen gets a fresh model, and the presenter is built from the fragment and
        // that model without being stored here.
        SwitchAccountModel switchAccountModel = new SwitchAccountModel();
        new SwitchAccountPresenterImpl(loggedInFragment, switchAccountModel);
        FragmentUtils.showFragment(getFragmentManager(), loggedInFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    public void startCountDown(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        countDownPb.setVisibility(View.VISIBLE);
        // The integer resource gives seconds; the timer runs tickTime * 1000 ms and ticks every
        // 1000 ms, so with 5 it runs 5000 ms and the label shows the whole seconds left, rounded
        // down by integer division.
        int tickTime = SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_visitor_count_down", "integer"));
        CountDownTimer countDownTimer = new CountDownTimer(tickTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTv.setText(SdkUtils.getAppContext().getString(SdkUtils.getResourceId("wy_entering_game",
                        "string"), millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                // Login handling in onLoginResult starts only when the countdown ends.
                onLoginResult(accountInfo, resultLoginBody);
            }
        };
        countDownTimer.start();
    }
}
