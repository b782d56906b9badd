/*
 * Shows the last logged-in account with a login button, a drop-down list of other saved accounts,
 * and a link to the full login screen. It is the view for a SwitchAccountPresenter that
 * setPresenter supplies from outside. The login button waits a resource-defined delay and then
 * asks the presenter to log in with currentAccount. The first tap on the account row asks the
 * presenter to load accounts, which come back through showAccountPopup. currentAccount is read
 * from the arguments in onCreate, shown in onActivityCreated, and changed by picking or deleting
 * rows in the popup. Follow-up screens (bind phone, real name, first login) replace this one in
 * the wy_content_fl container.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.first.DefaultLoginMarker;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

import java.util.List;

public class SwitchLoggedinAccountFragment extends BaseFragment implements SwitchAccountView, View.OnClickListener {
    private AccountAdapter accountAdapter;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private PopupWindow accountPopup;
    private RecyclerView accountList;
    private Button loginButton;
    private LinearLayout switchAccountLayout;
    private LinearLayout contentLayout;
    private TextView otherLoginWayText;
    private ImageView logoImage;
    private TextView titleText;
    /**
     * Must be set through setPresenter before the login button or the account row is used.
     */
    private SwitchAccountPresenter presenter;
    /**
     * Account the login button acts on. It is null when no arguments carried one, or after the
     * last popup entry was deleted.
     */
    private AccountInfo currentAccount;
    /**
     * Runs on the fragment's handler after the delay and reads currentAccount at run time, so an
     * account picked during the delay is the one logged in. With no account it shows the
     * login-failure toast and closes the fragment.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            if (SwitchLoggedinAccountFragment.this.currentAccount != null) {
                SwitchLoggedinAccountFragment.this.presenter.login(SwitchLoggedinAccountFragment.this.currentAccount);
                return;
            }
            SwitchLoggedinAccountFragment.this.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")));
            SwitchLoggedinAccountFragment.this.closeFragment();
        }
    };

    // Gives the image handler access to the logo view.
    static ImageView getLogoImage(SwitchLoggedinAccountFragment fragment) {
        return fragment.logoImage;
    }

    private void initViews(View view) {
        this.switchAccountLayout = view.findViewById(SdkUtils.getResourceId("wy_switch_account_ll", "id"));
        this.accountText = view.findViewById(SdkUtils.getResourceId("xx_account_tv", "id"));
        this.accountTypeIcon = view.findViewById(SdkUtils.getResourceId("wy_account_type_icon_iv", "id"));
        this.otherLoginWayText = view.findViewById(SdkUtils.getResourceId("wy_other_login_way_iv", "id"));
        this.loginButton = view.findViewById(SdkUtils.getResourceId("wy_login_btn", "id"));
        this.contentLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_switch_loggedin_account_ly", "id"));
        this.logoImage = view.findViewById(SdkUtils.getResourceId("wk_game_iv", "id"));
        this.titleText = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        this.switchAccountLayout.setOnClickListener(this);
        this.otherLoginWayText.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.titleText.setText(AppInfoUtils.getAppName());
        // The logo URL comes from SdkConfig, or from the stored wyLogoImUrl value when the config
        // is empty. With neither, the app-name title is shown instead.
        String wyLogoImUrl = resolveValue("wyLogoImUrl", SdkConfig.logoImageUrl);
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            this.logoImage.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            ImageLoader.loadImage(wyLogoImUrl, this.logoImage);
        } else {
            this.logoImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            ViewTintHelper.applyTintByType(this.titleText);
        }
        ViewTintHelper.applyRoundBackground(this.contentLayout);
        ViewTintHelper.applyTintByType(this.accountTypeIcon);
        ViewTintHelper.applyTintByType(this.loginButton);
        ViewTintHelper.applyTintByType(this.otherLoginWayText);
    }

    /**
     * Returns the given value when it is non-empty, otherwise the value stored under key,
     * otherwise an empty string, so the result is never null. Example: ("wyLogoImUrl", "") with a
     * stored URL returns that URL, and with nothing stored it returns "".
     */
    private String resolveValue(String key, String defaultValuePromoCode) {
        if (TextUtils.isEmpty(defaultValuePromoCode)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(key))) {
                defaultValuePromoCode = SpUtils.getInstance().getString(key);
            } else {
                defaultValuePromoCode = "";
            }
        }
        return defaultValuePromoCode;
    }

    private void startDelayedLogin() {
        showLoading();
        // postDelayed reads the integer resource as milliseconds. A second tap during the delay
        // posts a second run of the same task.
        this.handler.postDelayed(this.delayedLoginTask, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_delayed_login_duration", "integer")));
    }

    private void togglePopup() {
        PopupWindow popupWindow = this.accountPopup;
        // Only showAccountPopup builds the popup, so while it is null the presenter is asked for
        // accounts instead. Once the popup is built, each tap shows or hides the same popup with
        // the same list.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                this.accountPopup.dismiss();
            } else {
                this.accountPopup.showAsDropDown(this.switchAccountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_popup_window_drop_distance", "dimen")));
            }
        } else {
            this.presenter.loadAccounts();
        }
    }

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    private void updateAccountView() {
        AccountInfo accountInfo = this.currentAccount;
        // Nothing is updated when no account is selected, so the text and icon keep their previous
        // values.
        if (accountInfo != null) {
            this.accountText.setText(accountInfo.getAccount());
            String loginType = this.currentAccount.getLoginType();
            // Login types are matched against string resources. A type that matches none leaves
            // the icon unchanged, unlike the list rows, which fall back to the phone icon.
            if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_visitor_login_small", "drawable"));
            } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wk_account_login_small", "drawable"));
            } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wx_login_small", "drawable"));
            } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_phone_verification_code", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_phone_login_small", "drawable"));
            }
        }
    }

    @Override
    public void closeFragment() {
        finishFragment();
    }

    @Override
    public void openBindPhone(AccountInfo accountInfo) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // The account travels in the arguments bundle under the wy_key_account_info string, and
        // the new fragment replaces this one in wy_content_fl.
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccountPopup(final List<AccountInfo> accounts) {
        // The adapter wraps the presenter's list itself, so the deletions below change that list
        // in place.
        this.accountAdapter = new AccountAdapter(accounts, new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onItemClick(int position) {
                SwitchLoggedinAccountFragment.this.currentAccount = accounts.get(position);
                SwitchLoggedinAccountFragment.this.updateAccountView();
                SwitchLoggedinAccountFragment.this.dismissPopup();
            }

            @Override
            public void onItemDelete(int position) {
                AccountInfo accountInfo = accounts.get(position);
                // Removing the item before notifyDataSetChanged lets every row rebind with its new
                // position, which the click listeners captured at bind time rely on.
                accounts.remove(position);
                SwitchLoggedinAccountFragment.this.accountAdapter.notifyDataSetChanged();
                // If the deleted account was the selected one, the first remaining account becomes
                // selected, or null when the list is now empty. For example, deleting index 0 of
                // [A, B] while A is selected selects B.
                if (SwitchLoggedinAccountFragment.this.currentAccount != null && accountInfo.getUid().equals(SwitchLoggedinAccountFragment.this.currentAccount.getUid())) {
                    SwitchLoggedinAccountFragment.this.currentAccount = accounts.size() > 0 ? accounts.get(0) : null;
                    SwitchLoggedinAccountFragment.this.updateAccountView();
                }
                // The presenter is told last, after the screen already reflects the deletion.
                SwitchLoggedinAccountFragment.this.presenter.removeAccount(accountInfo.getUid());
            }
        });
        // The list view is built in code with the application context rather than inflated from a
        // layout.
        this.accountList = new RecyclerView(SdkUtils.getAppContext());
        this.accountList.setBackgroundResource(SdkUtils.getResourceId("wy_shape_popup_window", "drawable"));
        this.accountList.setPadding((int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_rv_padding", "dimen")));
        this.accountList.setLayoutManager(new LinearLayoutManager(SdkUtils.getAppContext()));
        this.accountList.setAdapter(this.accountAdapter);
        this.accountList.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(1);
        recyclerViewDivider.setSize(1);
        recyclerViewDivider.setColor(-2236963);
        this.accountList.addItemDecoration(recyclerViewDivider);
        // Width comes from a dimension resource and height wraps the rows. The popup drops below
        // the account row by the wy_popup_window_drop_distance dimension, the same offset
        // togglePopup uses.
        this.accountPopup = new PopupWindow(this.accountList, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_right_common_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.accountPopup.showAsDropDown(this.switchAccountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_popup_window_drop_distance", "dimen")));
    }

    @Override
    public void notifyLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(isSuccess, accountInfo, msg);
    }

    @Override
    public void openRealName(AccountInfo accountInfo) {
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        // Uses the same key that RealNameFragment reads in onCreateView.
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views filled here exist and currentAccount has already
        // been read in onCreate.
        updateAccountView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_switch_account_ll", "id")) {
            togglePopup();
        } else if (v.getId() == SdkUtils.getResourceId("wy_other_login_way_iv", "id")) {
            openFirstLogin();
        } else if (v.getId() == SdkUtils.getResourceId("wy_login_btn", "id")) {
            // The login does not start at once: loading is shown, and the presenter call waits for
            // the delayed task.
            startDelayedLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave currentAccount null, which makes the delayed login report
            // failure and close.
            this.currentAccount = arguments.getParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(SdkUtils.getResourceId("wy_fragment_switch_loggedin_account", "layout"), container, false);
        inflate.setOnTouchListener(this);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing popup so it does not stay on screen after its anchor view is
        // destroyed.
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same back-key handling as the real-name form: the focused root reports only the back
        // key's release as handled.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public void openFirstLogin() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSwitchAccount", true);
        firstLoginFragment.setArguments(bundle);
        // The presenter is constructed with the fragment and a DefaultLoginMarker and is not kept
        // here. Its constructor is the only link this method makes between them.
        new FirstLoginPresenterImpl(firstLoginFragment, new DefaultLoginMarker());
        FragmentUtils.replaceFragment(getFragmentManager(), firstLoginFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    public void dismissPopup() {
        PopupWindow popupWindow = this.accountPopup;
        // Does nothing when the popup was never built or is already hidden, so onItemClick and
        // onDestroyView can call it at any time.
        if (popupWindow != null && popupWindow.isShowing()) {
            this.accountPopup.dismiss();
        }
    }
}
