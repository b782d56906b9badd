/*
 * Drives the first login chooser of the SDK. initViews reads SdkConfig flags to decide which login
 * entries are visible: account, guest, mobile, WeChat and one-click. It styles each entry from
 * config values, falling back to values stored in SpUtils through resolveValue. Every entry click
 * goes through onLoginClick, which requires the privacy checkbox to be ticked and then either
 * calls the presenter or starts WeChat or one-click login directly. The presenter calls back into
 * the show* methods, which build a child page plus its presenter and place it in the wy_content_fl
 * container. setPresenter must run before onCreateView, because guest auto-login in initViews,
 * clicks, broadcasts and onResume all use the presenter.
 */
package com.lorlenix.wygamesdk.login.first;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.login.fast.OneClickUtils;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModelImpl;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.visitor.VisitorDataSourceImpl;
import com.lorlenix.wygamesdk.login.visitor.VisitorLoginPresenter;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;
import com.lorlenix.wygamesdk.login.wyaccount.AccountLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.AccountRemoteApi;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

import java.util.List;

/**
 * Implements FirstLoginView so the presenter can navigate through the show* methods, and acts as
 * the single click listener for every clickable view set up in initViews.
 */
public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {
    private ImageView visitorLoginIcon;
    private ImageView mobileLoginIcon;
    private ImageView wxLoginIcon;
    private ImageView fastLoginIcon;
    private ImageView accountLoginIcon;
    private ImageView gameLogoImage;
    private TextView titleText;
    private TextView forgetPwdContactText;
    private TextView visitorLoginText;
    private TextView mobileLoginText;
    private TextView wxLoginText;
    private TextView fastLoginText;
    private TextView accountRegisterText;
    private RelativeLayout rootLayout;
    private LinearLayout visitorLoginLayout;
    private LinearLayout mobileLoginLayout;
    private LinearLayout wxLoginLayout;
    private LinearLayout fastLoginLayout;
    private LinearLayout accountRegisterLayout;
    private LinearLayout privacyLayout;
    private TextView privacyText;
    private TextView agreementText;
    private ImageView privacyCheckIcon;
    /**
     * Local copy of the checkbox state, seeded from SdkConfig.privacyAgreed in initViews and
     * written back only by savePrivacyState, after a login click or before opening an agreement
     * page.
     */
    private boolean privacyAgreed = false;
    private TextView agreementHitText;

    private LoginSuccessReceiver loginResultReceiver;
    /**
     * Static, so the WeChat API object outlives this fragment; loginWithWechat creates and assigns
     * it again on every WeChat click and also copies it into WyGame.iwxapi.
     */
    public static IWXAPI wxApi;
    private FirstLoginPresenter presenter;//中介对象

    private TextView haveAccountLoginText;


    /*上层页面出栈(如游客登录失败)后, 重新显示自动登录时隐藏的选择页*/
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // rootLayout is assigned in initViews before this listener is registered in
            // onCreateView. The identity check only reveals the chooser when this fragment is
            // again the one the manager reports for its container, so stacking another page on top
            // leaves it hidden.
            if (rootLayout != null && getFragmentManager().findFragmentById(getId()) == FirstLoginFragment.this) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * SpUtils key that onResume checks for a pending WeChat auth code; onResume clears it after
     * handing the code to the presenter, so each code is submitted once.
     */
    public static String wxUserInfoCodeKey = "wx_user_info_code";
    /**
     * Set to true in loginWithWechat just before the auth request is sent, and only when the
     * WeChat app is installed.
     */
    public static boolean wxAuthStarted = false;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Adds the page on top rather than replacing the chooser, so going back returns here; the
     * target fragment with request code 1 lets the new page reach this fragment through
     * getTargetFragment.
     */
    private void showForgetPwd() {
        Fragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentUtils.addFragment(getFragmentManager(), forgetPwdFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    /**
     * Every view id is resolved by name at run time through SdkUtils.getResourceId, so the layout
     * must use exactly these id strings for the lookups and listeners to line up.
     */
    private void initViews(View view) {
        visitorLoginLayout = view.findViewById(SdkUtils.getResourceId("wy_visitor_login_ll", "id"));
        visitorLoginIcon = view.findViewById(SdkUtils.getResourceId("wy_visitor_login_iv", "id"));
        visitorLoginText = view.findViewById(SdkUtils.getResourceId("wk_guest_login_Tv", "id"));

        accountRegisterLayout = view.findViewById(SdkUtils.getResourceId("wk_account_rigiest_ll", "id"));
        accountLoginIcon = view.findViewById(SdkUtils.getResourceId("wk_account_login_iv", "id"));
        accountRegisterText = view.findViewById(SdkUtils.getResourceId("wk_account_register_Tv", "id"));

        mobileLoginLayout = view.findViewById(SdkUtils.getResourceId("wy_mobile_login_ll", "id"));
        mobileLoginIcon = view.findViewById(SdkUtils.getResourceId("wy_mobile_login_iv", "id"));
        mobileLoginText = view.findViewById(SdkUtils.getResourceId("wy_mobile_login_Tv", "id"));

        wxLoginLayout = view.findViewById(SdkUtils.getResourceId("wy_wx_login_ll", "id"));
        wxLoginIcon = view.findViewById(SdkUtils.getResourceId("wy_wx_login_iv", "id"));
        wxLoginText = view.findViewById(SdkUtils.getResourceId("wy_wx_login_Tv", "id"));

        fastLoginLayout = view.findViewById(SdkUtils.getResourceId("wy_fast_login_ll", "id"));
        fastLoginIcon = view.findViewById(SdkUtils.getResourceId("wy_fast_login_iv", "id"));
        fastLoginText = view.findViewById(SdkUtils.getResourceId("wy_fast_login_tv", "id"));

        haveAccountLoginText = view.findViewById(SdkUtils.getResourceId("wy_have_account_login_tv", "id"));

        ProgressBar pb = view.findViewById(SdkUtils.getResourceId("wy_pb", "id"));//ProgressBar
        LinearLayout contactCustomerLayout = view.findViewById(SdkUtils.getResourceId("wy_contact_customer_ll", "id"));//联系客服Layout

        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_fist_login_ly", "id"));
        gameLogoImage = view.findViewById(SdkUtils.getResourceId("wk_game_iv", "id"));
        titleText = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        forgetPwdContactText = view.findViewById(SdkUtils.getResourceId("wy_forget_pwd_contact_customer", "id"));

        privacyLayout = view.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_ll", "id"));
        privacyText = view.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_tv", "id"));
        agreementText = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_select_tv", "id"));
        privacyCheckIcon = view.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_iv", "id"));
        agreementHitText = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_select_hit_tv", "id"));
        // Starting from the SDK-wide flag keeps a tick made earlier in the session when the
        // chooser is built again.
        privacyAgreed = SdkConfig.privacyAgreed;//协议的勾选
        privacyCheckIcon.setImageResource(SdkUtils.getResourceId(privacyAgreed ? "wy_iv_select_true" : "wy_iv_select_false", "drawable"));

        visitorLoginIcon.setOnClickListener(this);
        accountLoginIcon.setOnClickListener(this);
        mobileLoginIcon.setOnClickListener(this);
        wxLoginIcon.setOnClickListener(this);
        fastLoginIcon.setOnClickListener(this);

        haveAccountLoginText.setOnClickListener(this);
        forgetPwdContactText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyCheckIcon.setOnClickListener(this);
        agreementHitText.setOnClickListener(this);

        // The app name only shows when no logo URL resolves, because the branch below hides
        // titleText whenever an image is loaded.
        titleText.setText(AppInfoUtils.getAppName());

        // The URL comes from SdkConfig first, then from SpUtils under "wyLogoImUrl". A non-empty
        // result swaps the text title for the logo image, while an empty one keeps the tinted text
        // title.
        String wyLogoImUrl = resolveValue("wyLogoImUrl", SdkConfig.logoImageUrl);
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            gameLogoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            ImageLoader.load(wyLogoImUrl, gameLogoImage);
        } else {
            gameLogoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            ViewTintHelper.applyTintByType(titleText);
        }
        // Every login entry below follows one pattern. A disabled flag hides its layout. An
        // enabled flag shows it and loads the icon from a resolved URL, or else from a bundled
        // drawable tinted by ViewTintHelper. The label takes the config text or is cleared, and
        // its colour is the config colour through parseColorSafe or else the theme tint. For
        // example, with the flag on, an empty registerLoginImageUrl and nothing under
        // "wyRegisterLoginImUrl", the icon is the bundled large account drawable with tint
        // applied.
        if (SdkConfig.registerLoginEnabled) {
            if (accountRegisterLayout.getVisibility() != View.VISIBLE) {
                accountRegisterLayout.setVisibility(View.VISIBLE);
            }
            String wyRegisterLoginImUrl = resolveValue("wyRegisterLoginImUrl", SdkConfig.registerLoginImageUrl);
            if (!TextUtils.isEmpty(wyRegisterLoginImUrl)) {
                ImageLoader.load(wyRegisterLoginImUrl, accountLoginIcon);
            } else {
                accountLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wk_account_regiest_large", "drawable"));
                ViewTintHelper.applyTintByType(accountLoginIcon);
            }
            // An empty label text is set to "" explicitly, so the entry shows no caption rather
            // than any default text from the layout.
            if (!TextUtils.isEmpty(SdkConfig.registerLoginLabelText)) {
                accountRegisterText.setText(SdkConfig.registerLoginLabelText);
            } else {
                accountRegisterText.setText("");
            }
            if (!TextUtils.isEmpty(SdkConfig.registerLoginLabelColor)) {
                accountRegisterText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.registerLoginLabelColor));
            } else {
                ViewTintHelper.applyTintByType(accountRegisterText);
            }
        } else {
            accountRegisterLayout.setVisibility(View.GONE);
        }

        // Same visibility and styling rules as the account entry, driven by the guest login
        // settings and the "wyGuestLoginImUrl" fallback key.
        if (SdkConfig.guestLoginEnabled) {
            if (visitorLoginLayout.getVisibility() != View.VISIBLE) {
                visitorLoginLayout.setVisibility(View.VISIBLE);
            }
            String wyGuestLoginImUrl = resolveValue("wyGuestLoginImUrl", SdkConfig.guestLoginImageUrl);
            if (!TextUtils.isEmpty(wyGuestLoginImUrl)) {
                ImageLoader.load(wyGuestLoginImUrl, visitorLoginIcon);
            } else {
                visitorLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_visitor_login_large", "drawable"));
                ViewTintHelper.applyTintByType(visitorLoginIcon);
            }
            if (!TextUtils.isEmpty(SdkConfig.guestLoginLabelText)) {
                visitorLoginText.setText(SdkConfig.guestLoginLabelText);
            } else {
                visitorLoginText.setText("");
            }
            if (!TextUtils.isEmpty(SdkConfig.guestLoginLabelColor)) {
                visitorLoginText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.guestLoginLabelColor));
            } else {
                ViewTintHelper.applyTintByType(visitorLoginText);
            }
        } else {
            visitorLoginLayout.setVisibility(View.GONE);
        }

        // Same rules again for the mobile login entry, using the "wyMobileLoginImUrl" fallback
        // key.
        if (SdkConfig.mobileLoginEnabled) {
            if (mobileLoginLayout.getVisibility() != View.VISIBLE) {
                mobileLoginLayout.setVisibility(View.VISIBLE);
            }
            String wyMobileLoginImUrl = resolveValue("wyMobileLoginImUrl", SdkConfig.mobileLoginImageUrl);
            if (!TextUtils.isEmpty(wyMobileLoginImUrl)) {
                ImageLoader.load(wyMobileLoginImUrl, mobileLoginIcon);
            } else {
                mobileLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_phone_login_recommend_large", "drawable"));
                ViewTintHelper.applyTintByType(mobileLoginIcon);
            }
            if (!TextUtils.isEmpty(SdkConfig.mobileLoginLabelText)) {
                mobileLoginText.setText(SdkConfig.mobileLoginLabelText);
            } else {
                mobileLoginText.setText("");
            }
            if (!TextUtils.isEmpty(SdkConfig.mobileLoginLabelColor)) {
                mobileLoginText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.mobileLoginLabelColor));
            } else {
                ViewTintHelper.applyTintByType(mobileLoginText);
            }
        } else {
            mobileLoginLayout.setVisibility(View.GONE);
        }

        // Same rules again for the WeChat entry. Visibility here does not check for an app id; a
        // missing id is only reported when the entry is tapped.
        if (SdkConfig.wxLoginEnabled) {
            if (wxLoginLayout.getVisibility() != View.VISIBLE) {
                wxLoginLayout.setVisibility(View.VISIBLE);
            }
            String wyWxLoginImUrl = resolveValue("wyWxLoginImUrl", SdkConfig.wxLoginImageUrl);
            if (!TextUtils.isEmpty(wyWxLoginImUrl)) {
                ImageLoader.load(wyWxLoginImUrl, wxLoginIcon);
            } else {
                wxLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wx_login_large", "drawable"));
                ViewTintHelper.applyTintByType(wxLoginIcon);
            }
            if (!TextUtils.isEmpty(SdkConfig.wxLoginLabelText)) {
                wxLoginText.setText(SdkConfig.wxLoginLabelText);
            } else {
                wxLoginText.setText("");
            }
            if (!TextUtils.isEmpty(SdkConfig.wxLoginLabelColor)) {
                wxLoginText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.wxLoginLabelColor));
            } else {
                ViewTintHelper.applyTintByType(wxLoginText);
            }
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }

        // The one-click entry needs the flag plus a provider. With an aliyun secret set,
        // visibility follows OneClickUtils tokenValid alone. Only with no aliyun secret does a
        // non-empty qcloud secret show the entry. Example: aliyun secret set, tokenValid false,
        // qcloud secret set gives a hidden entry, because the aliyun branch is taken first.
        if (SdkConfig.oneClickLoginEnabled) {
            if (!TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret)) {
                if (!OneClickUtils.getInstance().tokenValid) {
                    fastLoginLayout.setVisibility(View.GONE);
                } else {
                    fastLoginLayout.setVisibility(View.VISIBLE);
                    String wyFastLoginImUrl = resolveValue("wyFastLoginImUrl", SdkConfig.oneClickLoginImageUrl);
                    if (!TextUtils.isEmpty(wyFastLoginImUrl)) {
                        ImageLoader.load(wyFastLoginImUrl, fastLoginIcon);
                    } else {
                        fastLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_one_click_login", "drawable"));
                        ViewTintHelper.applyTintByType(fastLoginIcon);
                    }
                    if (!TextUtils.isEmpty(SdkConfig.oneClickLoginLabelText)) {
                        fastLoginText.setText(SdkConfig.oneClickLoginLabelText);
                    } else {
                        fastLoginText.setText("");
                    }

                    // The condition is written the other way round from the other entries, but it
                    // gives the same result: an empty colour means theme tint, otherwise the
                    // parsed config colour.
                    if (TextUtils.isEmpty(SdkConfig.oneClickLoginLabelColor)) {
                        ViewTintHelper.applyTintByType(fastLoginText);
                    } else {
                        fastLoginText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.oneClickLoginLabelColor));
                    }
                }
            } else if (TextUtils.isEmpty(SdkConfig.qcloudOneClickSecret)) {
                fastLoginLayout.setVisibility(View.GONE);
            } else {
                // qcloud path with the same styling as the aliyun path above; onLoginClick applies
                // the same aliyun-before-qcloud precedence when this entry is tapped.
                fastLoginLayout.setVisibility(View.VISIBLE);
                String wyFastLoginImUrl = resolveValue("wyFastLoginImUrl", SdkConfig.oneClickLoginImageUrl);
                if (!TextUtils.isEmpty(wyFastLoginImUrl)) {
                    ImageLoader.load(wyFastLoginImUrl, fastLoginIcon);
                } else {
                    fastLoginIcon.setImageResource(SdkUtils.getResourceId("wy_iv_one_click_login", "drawable"));
                    ViewTintHelper.applyTintByType(fastLoginIcon);
                }
                if (!TextUtils.isEmpty(SdkConfig.oneClickLoginLabelText)) {
                    fastLoginText.setText(SdkConfig.oneClickLoginLabelText);
                } else {
                    fastLoginText.setText("");
                }

                if (TextUtils.isEmpty(SdkConfig.oneClickLoginLabelColor)) {
                    ViewTintHelper.applyTintByType(fastLoginText);
                } else {
                    fastLoginText.setTextColor(SdkUtils.parseColorSafe(SdkConfig.oneClickLoginLabelColor));
                }
            }
        } else {
            fastLoginLayout.setVisibility(View.GONE);
        }

        // Theme styling for the container and the texts that have no config overrides.
        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(haveAccountLoginText);
        ViewTintHelper.applyTintByType(forgetPwdContactText);
        ViewTintHelper.applyTintByType(privacyText);
        ViewTintHelper.applyTintByType(agreementText);
        ViewTintHelper.applyRoundBackground(agreementHitText);

        // The receiver is registered on the host activity with a permission string, so only
        // senders holding that permission are delivered. It stays registered until onDestroy.
        loginResultReceiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xx.cn.xxbox.android.sign");
        // 只收持有签名级权限的应用(同签名的盒子)发来的登录广播
        getActivity().registerReceiver(loginResultReceiver, intentFilter, "xx.cn.xxbox.android.permission.SIGN", null);
        // Guest auto-login hides the chooser and starts the guest flow at once. The SdkConfig flag
        // is cleared, so later chooser instances show normally. backStackListener shows the
        // chooser again once the guest page is popped. This call needs the presenter to be set
        // already.
        if (SdkConfig.guestLoginEnabled) {
            if (SdkConfig.configAutoLogin) {
                rootLayout.setVisibility(View.GONE);
                presenter.showVisitorLogin();
                SdkConfig.configAutoLogin = false;
            }
        }
    }

    @Override
    public void setPresenter(FirstLoginPresenter firstLoginPresenter) {
        this.presenter = firstLoginPresenter;
    }

    @Override
    public void showAccountLogin(boolean isLogin) {
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_is_login_view", "string")), isLogin);
        wyAccountRegisterOrLoginFragment.setArguments(bundle);

        AccountRemoteApi accountRemoteApi = new AccountRemoteApi();
        AccountLoginPresenter accountLoginPresenter = new AccountLoginPresenter(
                wyAccountRegisterOrLoginFragment,
                accountRemoteApi);

        FragmentUtils.addFragment(getFragmentManager(), wyAccountRegisterOrLoginFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void showAccount(String user, String token) {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        String loginType = SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string"));
        AccountInfo accountInfo = new AccountInfo(user, "", "", token, loginType, "", System.currentTimeMillis());
        SdkUtils.saveLoginInfo(null, accountInfo);
        Bundle data = new Bundle();
        data.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        visitorRegisterFragment.setArguments(data);

        VisitorDataSourceImpl visitorDataSource = new VisitorDataSourceImpl();
        VisitorLoginPresenter visitorRegisterPresenter = new VisitorLoginPresenter(
                visitorRegisterFragment, visitorDataSource);

        FragmentUtils.replaceFragment(getFragmentManager(), visitorRegisterFragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    @Override
    public void showWxLogin(String code) {
        VisitorRegisterFragment visitorRegisterOrLoginFragment = VisitorRegisterFragment.newInstance();
        Bundle data = new Bundle();
        data.putString("wx_login_code", code);
        visitorRegisterOrLoginFragment.setArguments(data);
        VisitorDataSourceImpl visitorDataSource = new VisitorDataSourceImpl();
        VisitorLoginPresenter visitorRegisterPresenter = new VisitorLoginPresenter(visitorRegisterOrLoginFragment, visitorDataSource);
        FragmentUtils.addFragment(getFragmentManager(), visitorRegisterOrLoginFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void showFastLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        PhoneLoginPresenterImpl phoneLoginPresenter = new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginModel);
        FragmentUtils.addFragment(getFragmentManager(), phoneLoginFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void showVisitorLogin() {
        VisitorRegisterFragment visitorRegisterOrLoginFragment = VisitorRegisterFragment.newInstance();
        List<AccountInfo> accounts = presenter.loadAccounts();
        AccountInfo account = null;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getLoginType().equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                account = accounts.get(i);
            }
        }
        if (account != null) {
            if (account.getLoginType().equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                // Saves the chosen guest account as the current login before the page opens with
                // it.
                SdkUtils.saveLoginInfo(null, account);
                Bundle data = new Bundle();
                data.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), account);
                visitorRegisterOrLoginFragment.setArguments(data);
            }
        }
        VisitorDataSourceImpl visitorDataSource = new VisitorDataSourceImpl();
        VisitorLoginPresenter visitorRegisterPresenter = new VisitorLoginPresenter(
                visitorRegisterOrLoginFragment, visitorDataSource);
        FragmentUtils.addFragment(getFragmentManager(), visitorRegisterOrLoginFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    /**
     * Relays uid and token from the broadcast to presenter.displayAccount. getStringExtra returns
     * null for any extra the sender left out, so the presenter can receive nulls.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String user = intent.getStringExtra("uid");
            String token = intent.getStringExtra("token");
            String app_pkg = intent.getStringExtra("app_pkg");
            presenter.displayAccount(user, token);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            if (data.getBoolean("isSwitchAccount")) {
                if (backIv != null) {
                    backIv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String loginType = "wy_visitor_login_iv";
        if (v.getId() == SdkUtils.getResourceId(loginType, "id")) {
            onLoginClick(loginType);
        } else if (v.getId() == SdkUtils.getResourceId(loginType = "wk_account_login_iv", "id")) {
            onLoginClick(loginType);
        } else if (v.getId() == SdkUtils.getResourceId(loginType = "wy_mobile_login_iv", "id")) {
            onLoginClick(loginType);
        } else if (v.getId() == SdkUtils.getResourceId(loginType = "wy_wx_login_iv", "id")) {
            onLoginClick(loginType);
        } else if (v.getId() == SdkUtils.getResourceId(loginType = "wy_fast_login_iv", "id")) {
            onLoginClick(loginType);
        } else if (v.getId() == SdkUtils.getResourceId("wy_have_account_login_tv", "id")) {
            // 不做处理
        } else if (v.getId() == SdkUtils.getResourceId("wy_forget_pwd_contact_customer", "id")) {
            showForgetPwd();//忘记密码
        } else if (v.getId() == SdkUtils.getResourceId("wy_user_privacy_select_iv", "id") || v.getId() == SdkUtils.getResourceId("wy_user_agreement_select_hit_tv", "id")) {
            privacyAgreed = !privacyAgreed;
            privacyCheckIcon.setImageResource(SdkUtils.getResourceId(privacyAgreed ? "wy_iv_select_true" : "wy_iv_select_false", "drawable"));
        } else if (v.getId() == SdkUtils.getResourceId("wy_user_privacy_select_tv", "id")) {
            showUserAgreement(true);
        } else if (v.getId() == SdkUtils.getResourceId("wy_user_agreement_select_tv", "id")) {
            showUserAgreement(false);
        }
    }

    /**
     * An unticked box shakes the privacy row, shows a toast and saves nothing. Otherwise rapid
     * repeat taps are dropped by isDoubleClick, and the id name maps to 0 to 4. A name outside the
     * switch keeps -1, matches no dispatch case, and still reaches savePrivacyState. The default
     * label sitting mid-switch does not change any mapping because every case ends in break.
     */
    private void onLoginClick(String loginType) {
        if (!privacyAgreed) {//未同意
            privacyLayout.startAnimation(SdkUtils.createShakeAnimation(5));
            ToastUtils.showShort(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_check_agreement", "string")));
        } else {
            if (SdkUtils.isDoubleClick()) {
                return;
            }
            int loginTypeInt = -1;
            switch (loginType) {
                case "wy_mobile_login_iv":
                    loginTypeInt = 2;
                    break;
                case "wy_wx_login_iv":
                    loginTypeInt = 3;
                    break;
                default:
                    break;
                case "wy_fast_login_iv":
                    loginTypeInt = 4;
                    break;
                case "wk_account_login_iv":
                    loginTypeInt = 1;
                    break;
                case "wy_visitor_login_iv":
                    loginTypeInt = 0;
                    break;
            }
            switch (loginTypeInt) {
                case 4://一键登录
                    // Uses the same aliyun-first precedence as initViews; with neither secret set,
                    // the tap does nothing apart from saving the privacy state.
                    if (!TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret)) {
                        OneClickUtils.getInstance().startLogin(getActivity(), this);
                    } else if (!TextUtils.isEmpty(SdkConfig.qcloudOneClickSecret)) {
                        FastLoginManager.getInstance().startOneClickLogin(getActivity(), this);
                    }
                    break;
                case 2://手机登录
                    presenter.showFastLogin();
                    break;
                case 3://微信登录
                    loginWithWechat();
                    break;
                case 1://账号注册登录
                    presenter.showAccountLogin();
                    break;
                case 0://游客登录
                    presenter.showVisitorLogin();
                    break;
            }
            // Saving after dispatch makes the ticked box carry over to SdkConfig for later chooser
            // instances.
            savePrivacyState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_first_login", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that initViews registered on the host activity.
        super.onDestroy();
        getActivity().unregisterReceiver(loginResultReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 拦截返回键抬起事件
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });

        // Consumes a pending WeChat code once: it is passed to the presenter, then overwritten
        // with "", so a later resume does not submit it again.
        String wxUserInfoCode = SpUtils.getInstance().getString(wxUserInfoCodeKey, "");
        if (!TextUtils.isEmpty(wxUserInfoCode)) {
            presenter.loginWithWxCode(wxUserInfoCode);
            SpUtils.getInstance().putString(wxUserInfoCodeKey, "");
        }
    }

    /**
     * Same relay as LoginSuccessReceiver: forwards the uid and token extras to
     * presenter.displayAccount.
     */
    private class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String user = intent.getStringExtra("uid");
            String token = intent.getStringExtra("token");
            String app_pkg = intent.getStringExtra("app_pkg");
            presenter.displayAccount(user, token);
        }
    }

    /**
     * Publishes the local checkbox state to the SDK-wide flag, which initViews reads when the
     * chooser is built again.
     */
    private void savePrivacyState() {
        SdkConfig.privacyAgreed = privacyAgreed;
    }

    /**
     * Saves the checkbox state before covering the chooser. isUserPrivacy is true for the privacy
     * text link and false for the agreement text link. The page is added on top, so back returns
     * here.
     */
    private void showUserAgreement(boolean isPrivacy) {
        savePrivacyState();
        Fragment userAgreementFragment = UserAgreementFragment.newInstance();
        Bundle data = new Bundle();
        data.putBoolean("isUserPrivacy", isPrivacy);
        userAgreementFragment.setArguments(data);
        FragmentUtils.addFragment(getFragmentManager(), userAgreementFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    /**
     * A non-empty source wins. Otherwise a non-empty SpUtils value under key is used, and
     * otherwise "". The result is never null: a null or empty source with nothing stored yields
     * "".
     */
    private String resolveValue(String key, String source) {
        String target = source;
        if (TextUtils.isEmpty(target)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getValue(key))) {
                target = SpUtils.getInstance().getValue(key);
            } else {
                target = "";
            }
        }
        return target;
    }

    /**
     * The app id comes from SdkConfig, then from SpUtils "wxAppId". An empty id shows a
     * parameter-error toast. A missing WeChat app shows a toast and returns before wxAuthStarted
     * is set. Otherwise an auth request with scope snsapi_userinfo is sent through the freshly
     * registered API.
     */
    private void loginWithWechat() {
        String wxAppId = resolveValue("wxAppId", SdkConfig.wxAppId);

        if (!TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(SdkUtils.getAppContext(), wxAppId, false);
            wxApi.registerApp(wxAppId);
            WyGame.iwxapi = wxApi;
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_no_install_wx", "string")));
                return;
            } else {
                wxAuthStarted = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            }
        } else {
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_wx_login_parameter_error", "string")));
        }
    }
}
