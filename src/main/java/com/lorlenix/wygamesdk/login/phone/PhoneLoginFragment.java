/*
 * Runs the phone-number-and-SMS-code login screen. It inflates the layout, sends the two button
 * clicks to the presenter, and gives the presenter the typed phone number and code. The presenter
 * calls back through the PhoneLoginView methods to start the resend countdown, show toasts, pass
 * results to WyGameHandler, or swap the content container for a bind-phone or real-name screen. If
 * a phone number arrives in the arguments, it is filled in once the activity is created. The
 * countdown timer is the only state that outlives a call, and it is cancelled when the view is
 * torn down.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

import static com.lorlenix.wygamesdk.utils.SdkUtils.getAppContext;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getDimension;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getIntegerRes;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getResourceId;
import static com.lorlenix.wygamesdk.utils.SdkUtils.getStringById;

/**
 * description: 手机号快捷登录
 */
public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    /**
     * Set through setPresenter and dereferenced in onClick, so it must be injected before either
     * button can be tapped.
     */
    private PhoneLoginPresenter presenter;

    /** 自动填充手机号 **/
    private String phoneNum;

    /** 输入框 **/
    private EditText phoneEt;
    private EditText codeEt;

    /** 获取验证码按钮 */
    private Button getCodeBtn;
    /**
     * Replaced on every startCountdown call and kept only so onDestroyView can cancel it.
     */
    private CountDownTimer countDownTimer;
    /** 分割符 **/
    private View splitLine;
    /** 登录按钮 **/
    private Button loginBtn;
    /** 根布局 **/
    private LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bundle key is itself read from a string resource, so the caller must store the
            // number under that same resource string or nothing is prefilled.
            phoneNum = getArguments().getString(getStringById(getResourceId("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("wy_fragment_phone_login", "layout"),container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefilling waits until here because phoneEt only exists after onCreateView. A null or
        // empty number leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(phoneNum)){
            phoneEt.setText(phoneNum);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(View view){
        // Views are looked up by resource name at runtime. onClick compares against the same
        // names, so a renamed id must be changed in both places.
        phoneEt = view.findViewById(getResourceId("wy_phone_num_et", "id"));
        codeEt = view.findViewById(getResourceId("wy_verification_code_et", "id"));

        loginBtn = view.findViewById(getResourceId("wy_login_btn", "id"));
        rootLayout = view.findViewById(getResourceId("wy_fragment_phone_login_ly", "id"));
        getCodeBtn = view.findViewById(getResourceId("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(getResourceId("wy_split_line_view", "id"));

        // Only the code field goes through MarqueTextView setup; the phone field is left as
        // inflated.
        MarqueTextView.setupEditText(codeEt);

        loginBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        // Tinting is applied once here. resetGetCodeButton tints the code button again because
        // startCountdown replaces its background.
        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(getCodeBtn);
        ViewTintHelper.applyTintByType(loginBtn);
    }

    /**
     * 实例化
     */
    public static PhoneLoginFragment newInstance(){
        // No arguments are set, so phoneNum stays null and the phone field is not prefilled.
        return new PhoneLoginFragment();
    }

    @Override
    public void showBindPhone(AccountInfo info) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // The account travels under the wy_key_account_info string key, and the bind screen
        // replaces this one in the wy_content_fl container.
        bundle.putParcelable(getStringById(getResourceId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        FragmentUtils.showFragment(getFragmentManager(), fragment, getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg) {
        // The presenter calls this only when no bind or real-name screen is needed.
        WyGameHandler.onLoginResult(isSuccess,accountInfo,msg);
    }

    //发送验证码成功，开始倒计时
    @Override
    public void startCountdown() {
        splitLine.setVisibility(View.VISIBLE);

        // Disabling the button during the countdown stops a second code request until onFinish
        // re-enables it.
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);

        // The label shows the full second count straight away, before the timer's first tick
        // replaces it.
        getCodeBtn.setText(getIntegerRes(getResourceId("wy_sms_count_down", "integer")) + "");

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getCodeBtn.getLayoutParams();
        // The layout width is saved before it is narrowed, and the anonymous timer keeps this
        // value so onFinish can restore it.
        int tempWidth = params.width;
        params.width = (int) getDimension(getResourceId("wy_btn_count_down_width", "dimen"));
        getCodeBtn.requestLayout();
        // With a resource value of 60, the timer runs 60000 ms with 1000 ms ticks. Integer
        // division means 59999 ms left shows as 59.
        countDownTimer = new CountDownTimer(getIntegerRes(getResourceId("wy_sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText(millisUntilFinished / 1000 + "");
            }
            @Override
            public void onFinish() {
                resetGetCodeButton(tempWidth);
            }
        };
        countDownTimer.start();
    }

    /**
     * Undoes everything startCountdown changed: enabled state, width, drawable background and
     * tint, white text, and split line visibility. The label becomes the re-get text instead of
     * the original one.
     */
    private void resetGetCodeButton(int width){
        getCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getCodeBtn.getLayoutParams();
        params.width = width;
        getCodeBtn.setBackground(getAppContext().getResources().getDrawable(getResourceId("wy_selector_btn_deep_green", "drawable")));
        ViewTintHelper.applyTintByType(getCodeBtn);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.requestLayout();
        getCodeBtn.setText(getStringById(getResourceId("wy_re_get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public void showRealName(AccountInfo accountInfo) {
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        // Uses the same account-info key and container as showBindPhone, but opens the real-name
        // screen.
        bundle.putParcelable(getStringById(getResourceId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        FragmentUtils.showFragment(getFragmentManager(), fragment, getResourceId("wy_content_fl", "id"));
    }

    @Override
    public String getPhone() {
        // Trimmed so stray spaces do not fail the presenter's empty and format checks.
        return phoneEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void onClick(View view) {
        //登录按钮点击
        if (view.getId() == getResourceId("wy_login_btn", "id")){
            presenter.onLoginClick();
        }
        //获取验证码按钮点击
        else if (view.getId() == getResourceId("wy_get_verification_code_btn", "id")){
            presenter.onGetCodeClick();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a screen where no code was ever sent. Cancelling stops ticks and
        // onFinish from touching views that belong to a destroyed layout.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
