/*
 * Runs the password-recovery screen: it reads the phone, SMS code and new password fields, passes
 * button clicks to its presenter, and changes its own layout when the presenter reports back. The
 * presenter is attached through setPresenter and then reads the fields through the getters. A
 * click on the get-code button leads to startCountDown, which locks the button until the timer
 * runs out. A click on the finish button leads to submit; on success, showAccountInfo swaps the
 * input rows for the account and new-password rows. The return button then opens the login screen
 * with the saved account name.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.login.wyaccount.AccountRemoteApi;
import com.lorlenix.wygamesdk.login.wyaccount.AccountLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class RecoverPwdFragment extends BaseFragment implements RecoverPwdView, View.OnClickListener {
    private RecoverPwdPresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeBtn;
    private Button finishBtn;
    private View splitLine;
    /**
     * Phone number from the fragment arguments, read in onCreate and copied into phoneEdit in
     * onActivityCreated; it stays null when there are no arguments or the key is missing.
     */
    private String phoneArg;
    private EditText passwordEdit;
    private ImageView eyeIcon;
    /**
     * Whether the password field shows plain text. Each eye-icon click flips it, and it starts
     * false, so the first click reveals the password.
     */
    private boolean passwordVisible = false;
    /**
     * Created by startCountDown and cancelled in onDestroyView, so no onTick or onFinish callback
     * runs against views that have been destroyed.
     */
    private CountDownTimer countDownTimer;

    /**
     * 显示账号信息
     */
    private TextView accountText;
    /**
     * 显示新密码信息
     */
    private TextView passwordText;
    /**
     * 重置完成，返回登录
     */
    private Button returnLoginBtn;
    /**
     * Result rows that showAccountInfo makes visible once the reset succeeds.
     */
    private LinearLayout accountLayout;
    private LinearLayout newPasswordLayout;
    /**
     * 保存账号名称
     */
    private String account;
    /**
     * 主布局
     */
    private LinearLayout rootLayout;
    /**
     * The three input rows; showAccountInfo hides them together with the finish button.
     */
    private LinearLayout phoneNumLayout;
    private LinearLayout passwordLayout;
    private LinearLayout codeLayout;

    /**
     * Returns a fragment with no arguments, so phoneArg stays null unless setArguments is called
     * before onCreate.
     */
    public static RecoverPwdFragment newInstance(){
        return new RecoverPwdFragment();
    }

    /**
     * 跳转到登录界面
     */
    private void openLogin(){
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Both argument keys are resource strings looked up by name, so they match whatever the
        // login fragment reads as long as it resolves the same resources.
        bundle.putBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_is_login_view", "string")), true);
        // 传递参数
        bundle.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_wk_account", "string")), account);
        fragment.setArguments(bundle);
        AccountRemoteApi remoteApi = new AccountRemoteApi();
        // The presenter is built for its constructor's effect on the fragment; this method keeps
        // no reference to it.
        new AccountLoginPresenter(fragment, remoteApi);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void setPresenter(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Switches the screen from entry mode to result mode. The password shown is whatever the
     * presenter passes, which is the typed text before encryption.
     */
    @Override
    public void showAccountInfo(String account, String password) {
        this.account = account;
        finishBtn.setVisibility(View.GONE);
        phoneNumLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        newPasswordLayout.setVisibility(View.VISIBLE);
        returnLoginBtn.setVisibility(View.VISIBLE);
        accountText.setText(account);
        passwordText.setText(password);
    }

    /**
     * Locks the button and shows the seconds left. If the wy_sms_count_down integer were 60, the
     * timer would run for 60000 ms with a tick every 1000 ms. Each tick shows l / 1000 with
     * integer division, so 59500 ms left shows "59".
     */
    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.parseColor("#000000"));
        getCodeBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        getCodeBtn.setText(SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_sms_count_down", "integer")) + "");
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        // The original width is kept in a final local so the timer's onFinish can restore it. It
        // must be read before params.width is overwritten on the next line.
        final int oldWidth = params.width;
        params.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_btn_count_down_width", "dimen"));
        // The LayoutParams object is changed in place, and the new width takes effect only after a
        // layout pass is requested.
        getCodeBtn.requestLayout();
        countDownTimer = new CountDownTimer(SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                getCodeBtn.setText(l / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(oldWidth);
            }
        };
        countDownTimer.start();
    }

    /**
     * Undoes every change made by startCountDown. It runs only from onFinish, so a timer cancelled
     * in onDestroyView never reaches it. The tint is applied again because setBackground replaces
     * the drawable that was tinted in initViews.
     */
    private void resetGetCodeButton(int oldWidth) {
        getCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        params.width = oldWidth;
        getCodeBtn.setBackground(SdkUtils.getAppContext().getResources().getDrawable(SdkUtils.getResourceId("wy_selector_btn_deep_green", "drawable")));
        ViewTintHelper.applyTintByType(getCodeBtn);
        getCodeBtn.setTextColor(Color.parseColor("#FFFFFF"));
        getCodeBtn.requestLayout();
        getCodeBtn.setText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_re_get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public String getPhone() {
        // Leading and trailing spaces are trimmed here, so the presenter's phone, code and
        // password-length checks see the trimmed text.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The phone is applied here rather than in onCreate, because onCreate runs before
        // onCreateView has created phoneEdit.
        if (!TextUtils.isEmpty(phoneArg)) {
            phoneEdit.setText(phoneArg);
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by resource name at runtime rather than read as compile-time
        // constants, so an if-else chain is used instead of a switch.
        if (view.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
            presenter.submit();
        } else if (view.getId() == SdkUtils.getResourceId("wy_return_login_btn", "id")) {
            openLogin();
        } else if (view.getId() == SdkUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (view.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {
            // The icon and the transformation change together, so the icon always matches whether
            // the text is masked or plain.
            if (!passwordVisible) {
                eyeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_psd_look", "drawable"));
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                eyeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when newInstance was used and no arguments were set
        // afterwards.
        if (getArguments() != null) {
            phoneArg = getArguments().getString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so it receives key events. Back is
        // consumed on key-up; key-down and all other keys return false and pass on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must run before any getter, showAccountInfo or startCountDown, because those use the fields
     * assigned here. Every listener registered here points to onClick.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_revocer_pwd_ll", "id"));
        TextView titleText = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        phoneNumLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_phone_num_ll", "id"));
        passwordLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_pwd_ll", "id"));
        codeLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_verification_code_ll", "id"));
        accountLayout = view.findViewById(SdkUtils.getResourceId("wy_account_ll", "id"));
        newPasswordLayout = view.findViewById(SdkUtils.getResourceId("wy_wy_password_ll", "id"));

        eyeIcon = view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));
        passwordEdit = view.findViewById(SdkUtils.getResourceId("wy_pwd_et", "id"));
        returnLoginBtn = view.findViewById(SdkUtils.getResourceId("wy_return_login_btn", "id"));
        finishBtn = view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
        phoneEdit = view.findViewById(SdkUtils.getResourceId("wy_phone_num_et", "id"));
        codeEdit = view.findViewById(SdkUtils.getResourceId("wy_verification_code_et", "id"));
        getCodeBtn = view.findViewById(SdkUtils.getResourceId("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(SdkUtils.getResourceId("wy_split_line_view", "id"));
        accountText = view.findViewById(SdkUtils.getResourceId("wy_account_tv", "id"));
        passwordText = view.findViewById(SdkUtils.getResourceId("wy_password_tv", "id"));

        returnLoginBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        MarqueTextView.setupEditText(passwordEdit);
        MarqueTextView.setupEditText(codeEdit);
        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(getCodeBtn);
        ViewTintHelper.applyTintByType(finishBtn);
        ViewTintHelper.applyTintByType(returnLoginBtn);
    }

    @Override
    public void closePage() {
        // Leaves this screen by popping the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer exists only if startCountDown was called, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
