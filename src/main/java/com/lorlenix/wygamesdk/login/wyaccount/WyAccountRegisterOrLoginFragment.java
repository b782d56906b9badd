/*
 * Drives one screen that switches between account login and registration. Arguments read in
 * onCreate choose the starting mode and a prefilled account, and onActivityCreated draws that
 * mode; later, switchToRegister and onBackPressed move between the two. Both the submit button and
 * the delayed login hand work to the AccountPresenter given through setPresenter. The presenter
 * calls back through the AccountView methods to read the form, show toasts or loading, open the
 * bind-phone or real-name fragment, or report the result. Saved account names live in the shared
 * SdkConfig.accountNameList, which login mode reloads and the drop-down popup reads for its rows
 * and clicks.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

public class WyAccountRegisterOrLoginFragment extends BaseFragment implements AccountView, View.OnClickListener {

    /**
     * True while the login form is shown. It is also the value the delayed task passes to
     * presenter.loginOrRegister, and it decides what onBackPressed does.
     */
    private boolean isLoginView = false;

    /**
     * Set when the register form was opened from the login form, so the next back press returns to
     * login instead of leaving.
     */
    private boolean pendingRegister = false;
    private TextView registerAccountTv;
    private TextView registerHintTv;
    private TextView noAccountTv;
    private TextView forgetPwdTv;
    private Button loginButton;
    private EditText accountEt;
    private EditText passwordEt;
    private ImageView dropDownIv;
    private ImageView passwordToggleIv;
    private LinearLayout accountLayout;
    private LinearLayout rootLayout;
    private TextView agreementTv;
    private TextView privacyTv;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private AccountAdapter adapter;
    /**
     * Account name from the arguments. When login mode has prefilled the first stored name,
     * onActivityCreated overwrites it with this value if it is not empty.
     */
    private String savedAccount;
    private AccountPresenter presenter;
    private boolean passwordVisible = false;

    /**
     * Posted by startDelayedLogin; it reads isLoginView when it runs, not when it is posted.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.loginOrRegister(isLoginView);
        }
    };

    /**
     * 页面跳转
     */
    private void showLoginView() {

        // Both fields are cleared first, so leftover register input never appears on the login
        // form; a stored name may refill the account field below.
        this.isLoginView = true;

        accountEt.setText("");
        passwordEt.setText("");

        // With registerOnlyLogin set, the links to registration are hidden; onClick checks the
        // same flag as well.
        if (SdkConfig.registerOnlyLogin){
            noAccountTv.setVisibility(View.GONE);
            registerAccountTv.setVisibility(View.GONE);
        }else {
            noAccountTv.setVisibility(View.VISIBLE);
            registerAccountTv.setVisibility(View.VISIBLE);
        }
        forgetPwdTv.setVisibility(View.VISIBLE);
        registerHintTv.setVisibility(View.GONE);
        agreementTv.setVisibility(View.GONE);
        privacyTv.setVisibility(View.GONE);
        loginButton.setText(SdkUtils.getResourceId("wy_login", "string"));

        // Stored names for the account login type are read again on every entry to login mode and
        // shared through SdkConfig.
        SdkConfig.accountNameList = AccountStore.queryAccountNames(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")));
        // 列表已重新加载, 下拉框下次按新列表重建
        dismissPopup();
        popupWindow = null;
        // With no stored names, the arrow's visibility is left unchanged and the account field
        // stays empty. Example: names [a, b] show the arrow and prefill a.
        if (SdkConfig.accountNameList != null && SdkConfig.accountNameList.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(SdkConfig.accountNameList.get(0));
        }

    }

    private void showRegisterView() {

        accountEt.setText("");
        passwordEt.setText("");

        noAccountTv.setVisibility(View.GONE);
        registerAccountTv.setVisibility(View.GONE);
        forgetPwdTv.setVisibility(View.GONE);
        registerHintTv.setVisibility(View.VISIBLE);
        agreementTv.setVisibility(View.VISIBLE);
        privacyTv.setVisibility(View.VISIBLE);
        loginButton.setText(SdkUtils.getResourceId("wy_register", "string"));

        // Hidden in register mode; showLoginView makes it visible again only when stored names
        // exist.
        dropDownIv.setVisibility(View.GONE);

    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPopup() {

        // Built on each call, and togglePopup calls this only when no popup exists. The click
        // handler reads SdkConfig.accountNameList at tap time, so a position maps into whichever
        // list is current then.
        adapter = new AccountAdapter(SdkConfig.accountNameList, new AccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                accountEt.setText(SdkConfig.accountNameList.get(position));
                dismissPopup();

            }
        });

        recyclerView = new RecyclerView(SdkUtils.getAppContext());

        recyclerView.setBackgroundResource(SdkUtils.getResourceId("wy_shape_popup_window", "drawable"));

        // The same padding dimension is used on all four sides.
        recyclerView.setPadding(
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen"))
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(SdkUtils.getAppContext()));

        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerViewDivider divider = new RecyclerViewDivider(1);
        divider.setSize(1);
        divider.setColor(0xFFDDDDDD);

        recyclerView.addItemDecoration(divider);

        // Width comes from a dimension resource and height wraps the rows. The popup drops below
        // the account row, offset vertically by another dimension.
        popupWindow = new PopupWindow(recyclerView, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_right_common_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.showAsDropDown(accountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_popup_window_drop_distance", "dimen")));

    }

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    /**
     * Flags are set first, then the form is redrawn; pendingRegister lets onBackPressed return to
     * login.
     */
    private void switchToRegister() {

        this.isLoginView = false;

        pendingRegister = true;

        showRegisterView();

    }

    private void initViews(View view) {

        TextView mTitleTv = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));

        agreementTv = view.findViewById(SdkUtils.getResourceId("wy_register_hint_user_agreement_tv", "id"));

        privacyTv = view.findViewById(SdkUtils.getResourceId("wy_register_hint_user_privacy_tv", "id"));
        registerAccountTv = view.findViewById(SdkUtils.getResourceId("wy_register_account_tv", "id"));
        registerHintTv = view.findViewById(SdkUtils.getResourceId("wy_register_hint_tv", "id"));
        noAccountTv = view.findViewById(SdkUtils.getResourceId("wy_no_account_tv", "id"));
        forgetPwdTv = view.findViewById(SdkUtils.getResourceId("wy_forget_pwd_tv", "id"));
        loginButton = view.findViewById(SdkUtils.getResourceId("wy_register_or_login_btn", "id"));
        accountEt = view.findViewById(SdkUtils.getResourceId("wk_account_et", "id"));

        passwordEt = view.findViewById(SdkUtils.getResourceId("wy_pwd_et", "id"));

        MarqueTextView.setupEditText(passwordEt);

        dropDownIv = view.findViewById(SdkUtils.getResourceId("wy_drop_down_iv", "id"));

        passwordToggleIv = view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));

        accountLayout = view.findViewById(SdkUtils.getResourceId("wy_account_ll", "id"));
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_wk_account_register_or_login_ly", "id"));

        ImageView mGameIconIv = view.findViewById(SdkUtils.getResourceId("wk_game_iv", "id"));

        // Every clickable view found here routes to onClick, which tells them apart by resource
        // id.
        agreementTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        dropDownIv.setOnClickListener(this);
        passwordToggleIv.setOnClickListener(this);

        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(loginButton);
        ViewTintHelper.applyTintByType(agreementTv);
        ViewTintHelper.applyTintByType(privacyTv);
        ViewTintHelper.applyTintByType(registerAccountTv);
        ViewTintHelper.applyTintByType(forgetPwdTv);
        ViewTintHelper.applyTextColor(registerHintTv);
        ViewTintHelper.applyTextColor(noAccountTv);

    }

    private void showUserAgreement(boolean isUserPrivacy) {

        Fragment fragment = UserAgreementFragment.newInstance();

        Bundle bundle = new Bundle();

        // true is passed from the privacy link and false from the agreement link.
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);

        fragment.setArguments(bundle);

        // Added over the shared wy_content_fl container, like the other fragments opened from this
        // screen.
        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    /**
     * 调用实现层的登录和注册触发逻辑
     */
    private void onSubmitClick() {

        // setPresenter must have run before the button is tapped, since presenter is dereferenced
        // directly.
        presenter.submit();

    }

    private void togglePopup() {

        // Three states: with no popup, one is built and shown; a shown popup is hidden; a hidden
        // one is shown again at the same offset.
        if (popupWindow != null) {

            if (popupWindow.isShowing()) {

                popupWindow.dismiss();

            } else {

                popupWindow.showAsDropDown(accountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_popup_window_drop_distance", "dimen")));

            }

        } else {

            showPopup();

        }

    }

    private void showForgetPwdContact() {

        Fragment fragment = ForgetPwdFragment.newInstance();

        // Request code 1 is what onActivityResult checks before reading back the chosen mode.
        fragment.setTargetFragment(this, 1);

        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    private void showRecoverPwd() {

        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();

        RecoverPwdModelImpl recoverPwdModel = new RecoverPwdModelImpl();

        // 设置fragment的presenter
        new RecoverPwdPresenterImpl(fragment, recoverPwdModel);

        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    @Override
    public void restartLoginFlow() {
        // Only hides the loading indicator; the form and the mode stay as they are.
        hideLoading();
    }

    @Override
    public void showBindPhone(AccountInfo accountInfo) {

        Fragment fragment;

        fragment = new AskBindPhoneFragment();

        Bundle bundle = new Bundle();

        // The account travels as a Parcelable under a key read from string resources; showRealName
        // uses the same key.
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);

        fragment.setArguments(bundle);

        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg) {

        // Passes the result straight to WyGameHandler; this screen changes nothing itself.
        WyGameHandler.onLoginResult(isSuccess, accountInfo, msg);

    }

    @Override
    public void showRealName(AccountInfo accountInfo) {

        Fragment fragment = new RealNameFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);

        fragment.setArguments(bundle);
        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    @Override
    public void startDelayedLogin() {

        // Loading is shown first. The presenter call then runs on the fragment's handler after a
        // delay, in milliseconds, read from an integer resource.
        showLoading();

        handler.postDelayed(delayedLoginTask, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_delayed_login_duration", "integer")));

    }

    @Override
    public String getPassword() {
        // Trimmed, so " abc " returns "abc" and a blank field returns an empty string.
        return passwordEt.getText().toString().trim();
    }

    @Override
    public String getAccount() {
        return accountEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Login mode prefills the first stored name, and savedAccount then takes its place when
        // given. Example: stored [a, b] with savedAccount c leaves c in the field.
        if (isLoginView) {

            showLoginView();

            if (!TextUtils.isEmpty(savedAccount)) {

                accountEt.setText(savedAccount);

            }

        } else {

            showRegisterView();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code set in showForgetPwdContact. Only the flag changes here; no
        // view is redrawn until showLoginView or showRegisterView runs again. A result without the
        // extra sets register mode, because the default is false.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {

            if (data != null) {
                this.isLoginView = data.getBooleanExtra(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_is_login_view", "string")), false);
            }

        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == SdkUtils.getResourceId("wy_register_hint_user_agreement_tv", "id")) {

            // 用户协议
            showUserAgreement(false);

        } else if (v.getId() == SdkUtils.getResourceId("wy_register_hint_user_privacy_tv", "id")) {

            // 用户隐私政策
            showUserAgreement(true);

        } else if (v.getId() == SdkUtils.getResourceId("wy_register_account_tv", "id")) {

            // Ignored when registerOnlyLogin is set, even though the link is hidden in that case
            // too.
            if (!SdkConfig.registerOnlyLogin){
                switchToRegister();
            }

        } else if (v.getId() == SdkUtils.getResourceId("wy_forget_pwd_tv", "id")) {

            // 忘记密码
            showRecoverPwd();

        } else if (v.getId() == SdkUtils.getResourceId("wy_forget_pwd_contact_customer", "id")) {

            // 联系客服
            showForgetPwdContact();

        } else if (v.getId() == SdkUtils.getResourceId("wy_register_or_login_btn", "id")) {

            // 注册或登录

            onSubmitClick();

        } else if (v.getId() == SdkUtils.getResourceId("wy_drop_down_iv", "id")) {

            // 下拉箭头
            togglePopup();

        } else if (v.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {

            // 密码显示、隐藏切换
            if (!passwordVisible) {
                // passwordVisible still holds the old state here and is flipped afterwards, so the
                // first tap shows the password as plain text.
                passwordToggleIv.setImageResource(SdkUtils.getResourceId("wy_iv_psd_look", "drawable"));
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordToggleIv.setImageResource(SdkUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            passwordVisible = !passwordVisible;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing boolean key reads as false, which means register mode, and a missing
            // string key reads as null.
            this.isLoginView = bundle.getBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_is_login_view", "string")));
            this.savedAccount = bundle.getString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_wk_account", "string")));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_wk_account_register_or_login", "layout"), container, false);

        // The fragment itself acts as the touch listener for the root view.
        view.setOnTouchListener(this);
        
        // Views must be found before onActivityCreated calls showLoginView or showRegisterView,
        // which use them.
        initViews(view);

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Focus is taken so the root view receives key events, including the back key handled
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {

                    dismissPopup();

                }

                // Returning false leaves the back event unconsumed, so other back handling still
                // runs after the popup closes.
                return false;

            }
        });

    }

    @Override
    public void onBackPressed() {

        // Example: back in login mode clears the flag and leaves. Back in register mode reached
        // from login returns to login and clears pendingRegister. Register mode opened directly
        // leaves. The popup is dismissed in every case.
        if (isLoginView) {

            isLoginView = false;

            super.onBackPressed();

        } else {

            if (pendingRegister) {

                pendingRegister = false;

                showLoginView();

            } else {

                super.onBackPressed();

            }

        }

        dismissPopup();

    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onClose() {
        // Closing also hides the popup, so it does not stay on screen after the fragment.
        dismissPopup();
    }

}
