/*
 * Hosts the login flow in one frameless, non-cancelable dialog fragment that swaps child screens
 * into a single container. show records the open type, and onCreate turns it into a presenter call
 * by building a new LoginModel and LoginPresenterImpl, whose constructor sets mPresenter. Each
 * view method builds a child screen, often with its own presenter and an account bundle, and
 * replaces the container content. Automatic login shows a spinner and posts a delayed checkToken.
 * onRemove cancels that task, closes the spinner and drops the shared instance.
 */
package com.lorlenix.wygamesdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.DefaultLoginMarker;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneModelImpl;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountModel;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountPresenterImpl;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyPrivacyPolicyFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdModel;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdPresenter;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

/**
 * 登录流程管理器
 */
public class LoginViewDialogFrame extends BaseDialogFragment implements LoginView {
    /**
     * Set only through setPresenter, which the LoginPresenterImpl constructor calls inside
     * dispatchOpenType.
     */
    private LoginPresenter mPresenter;
    /**
     * Non-null only from startDelayedLogin until hideLoading runs.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Bound to the Looper of the thread that creates the fragment; it runs the delayed token
     * check.
     */
    private Handler mHandler = new Handler();
    /**
     * Static and rewritten by every show call, so other code sees the value from the most recent
     * call.
     */
    public static boolean sDefaultFlag = true;
    public static boolean sShowing;
    /**
     * Posted by startDelayedLogin and removed in onRemove; mPresenter is already set by then,
     * because dispatchOpenType builds the presenter before any screen call.
     */
    private Runnable mCheckTokenTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.checkToken();
        }
    };
    /**
     * volatile, so the double-checked lock in get hands other threads a fully built instance.
     */
    private static volatile LoginViewDialogFrame sInstance;
    /**
     * Empty until show sets it; onCreate treats an empty value as a parameter error.
     */
    private String mOpenType = "";

    /**
     * Creates the shared instance on first use; after onRemove clears it, the next call builds a
     * new one.
     */
    public static LoginViewDialogFrame get() {
        if (sInstance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (sInstance == null) {
                    sInstance = new LoginViewDialogFrame();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
        // Dispatch runs when the fragment manager creates the fragment, which is after show has
        // stored the type.
        if (!TextUtils.isEmpty(mOpenType)) {
            dispatchOpenType(mOpenType);
        } else {
            ToastUtils.showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
            LogUtils.error("登录参数异常：openType is null.");
        }
    }

    public void show(Activity activity, String openType, boolean defaultFlag) {
        mOpenType = openType;
        sDefaultFlag = defaultFlag;
        if (activity != null) {
            // openType also serves as the fragment tag; setCancelable(false) keeps back presses
            // and outside touches from dismissing the dialog.
            sInstance.show(activity.getFragmentManager(), openType);
            sInstance.setCancelable(false);
        } else {
            ToastUtils.showError(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
            LogUtils.error("登录参数异常：activity is null.");
        }
    }

    private void dispatchOpenType(String openType) {
        // A new model and presenter are built on each dispatch, and the presenter's constructor
        // calls setPresenter, so mPresenter is ready before the switch.
        LoginModel model = new LoginModel();
        new LoginPresenterImpl(this, model);
        // Integer.valueOf throws NumberFormatException for non-numeric text; a number outside 0 to
        // 6, such as "7", reaches default and reports a failed login with the error text.
        switch (Integer.valueOf(openType)) {
            case 0:
                // Type 0 is the normal entry: first login, or delayed automatic login when an
                // account is stored.
                mPresenter.start();
                break;
            case 1:
                mPresenter.onSwitchAccountRequested();
                break;
            case 2:
                mPresenter.onChangePassword();
                break;
            case 3:
                mPresenter.onBindPhone();
                break;
            case 4:
                mPresenter.onRealNameRequested();
                break;
            case 5:
                mPresenter.onAskBindPhone();
                break;
            case 6:
                mPresenter.onPrivacyPolicy();
                break;
            default: {
                String msg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error", "string"));
                ToastUtils.showError(msg);
                WyGameHandler.onLoginResult(false, null, msg);
            }
            break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The inflated layout must contain the wy_content_fl container that replaceFragment
        // targets.
        return inflater.inflate(SdkUtils.getResourceId("wy_activity_login", "layout"), parent, false);
    }

    @Override
    public void onLoginResult(boolean success, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(success, accountInfo, msg);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void hideLoading() {
        // Does nothing when no spinner exists, so it can be called from both the presenter and
        // onRemove; clearing the field makes startDelayedLogin build a new one.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        DefaultLoginMarker loginMarker = new DefaultLoginMarker();
        new FirstLoginPresenterImpl(firstLoginFragment, loginMarker);
        //不需要传参
        replaceFragment(firstLoginFragment);
    }

    @Override
    public void showChangePassword() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        ChangePwdModel changePwdModel = new ChangePwdModel();
        new ChangePwdPresenter(changePwdFragment, changePwdModel);
        //不需要传参
        replaceFragment(changePwdFragment);
    }

    @Override
    public void showBindPhone() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // Built from the SdkConfig uid, account and token plus the current time, with the other
        // three arguments left empty.
        AccountInfo accountInfo = new AccountInfo(SdkConfig.uid, SdkConfig.account, "",
                SdkConfig.token, "", "", System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        // The account and the "none" action value are stored under keys read from string
        // resources.
        bundle.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_result_action", "string")), "none");
        bindPhoneFragment.setArguments(bundle);
        new BindPhonePresenterImpl(bindPhoneFragment, new BindPhoneModelImpl());
        replaceFragment(bindPhoneFragment);
    }

    @Override
    public void showAskBindPhone(AccountInfo accountInfo) {
        // Unlike the bind screen, no presenter is created here; the fragment only gets the account
        // in its arguments.
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        askBindPhoneFragment.setArguments(bundle);
        replaceFragment(askBindPhoneFragment);
    }

    @Override
    public void showRealName(AccountInfo accountInfo) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        realNameFragment.setArguments(bundle);
        replaceFragment(realNameFragment);
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment switchLoggedinAccountFragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        switchLoggedinAccountFragment.setArguments(bundle);
        SwitchAccountModel switchAccountModel = new SwitchAccountModel();
        new SwitchAccountPresenterImpl(switchLoggedinAccountFragment, switchAccountModel);
        replaceFragment(switchLoggedinAccountFragment);
    }

    @Override
    public void startDelayedLogin() {
        // 自动登录期间显示加载框, 登录结果返回时 hideLoading()
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
        // The delay in milliseconds comes from an integer resource, and the task runs checkToken
        // on this handler's thread.
        mHandler.postDelayed(mCheckTokenTask, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_delayed_login_duration", "integer")));
    }

    @Override
    public void showPrivacyPolicy() {
        WyPrivacyPolicyFragment wyPrivacyPolicyFragment = WyPrivacyPolicyFragment.newInstance();
        replaceFragment(wyPrivacyPolicyFragment);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        mPresenter = presenter;
    }

    private void replaceFragment(Fragment fragment) {
        // The child fragment manager keeps screens inside this dialog; commit is asynchronous and
        // throws IllegalStateException if called after the state has been saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(SdkUtils.getResourceId("wy_content_fl", "id"), fragment);
        fragmentTransaction.commit();
    }

    public void onRemove() {
        // The pending token check is removed first, so it cannot run after the dialog is gone.
        mHandler.removeCallbacks(mCheckTokenTask);
        hideLoading();
        // Clearing sInstance lets get build a new dialog for the next login.
        if (sInstance != null) {
            sInstance.dismiss();
            sInstance = null;
        }
    }
}
