/*
 * Collects a phone number and an SMS code and binds the number to the account, acting as the view
 * half of a presenter pair. BindPhonePresenterImpl attaches itself through setPresenter, reads the
 * inputs through getPhone and getVerifyCode, and calls back startCountDown, showMsg and
 * onBindSuccess. After a successful bind, or when the user closes the screen, continueAfterBind
 * uses SdkConfig.pendingNotice to open real-name verification or to report the login result. A
 * CountDownTimer locks the code button between requests and is cancelled along with the view.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {


    /**
     * Set by the BindPhonePresenterImpl constructor. It must be set before any button is clicked,
     * because onClick uses it without a null check.
     */
    private BindPhonePresenter mPresenter;
    private TextView titleTv;
    private Button getVerificationCodeBtn;
    private Button finishBtn;
    private EditText phoneNumEt;
    private EditText verificationCodeEt;
    private LinearLayout mFragmentBindPhone;
    private ImageView gameIcon;
    private View splitLineView;
    private ImageView closeBingPhoneIv;
    private ImageView backIv;
    private AccountInfo mAccountInfo;
    /**
     * Null until the first code is sent successfully, which is why onDestroyView checks it.
     */
    private CountDownTimer downTimer;

    /**
     * Undoes startCountDown: it re-enables the button, restores the width saved before the
     * countdown, sets the re-request label and hides the split line. The theme tint is applied
     * again after the background drawable is replaced.
     */
    private void resetCodeButton(int layoutWidthPx) {
        getVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getVerificationCodeBtn.getLayoutParams();
        lp.width = layoutWidthPx;
        getVerificationCodeBtn.setBackground(SdkUtils.getAppContext().getResources().getDrawable(SdkUtils.getResourceId("wy_selector_btn_deep_green", "drawable")));
        // 应用主题色
        ViewTintHelper.applyTintByType(getVerificationCodeBtn);
        getVerificationCodeBtn.setTextColor(Color.WHITE);
        // requestLayout makes the changed width in the layout params take effect.
        getVerificationCodeBtn.requestLayout();
        getVerificationCodeBtn.setText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_re_get_verification_code", "string")));
        splitLineView.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        titleTv = (TextView) view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        getVerificationCodeBtn = (Button) view.findViewById(SdkUtils.getResourceId("wy_get_verification_code_btn", "id"));
        finishBtn = (Button) view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
        splitLineView = view.findViewById(SdkUtils.getResourceId("wy_split_line_view", "id"));
        closeBingPhoneIv = (ImageView) view.findViewById(SdkUtils.getResourceId("wy_close_bing_phone_iv", "id"));
        phoneNumEt = (EditText) view.findViewById(SdkUtils.getResourceId("wy_phone_num_et", "id"));
        verificationCodeEt = (EditText) view.findViewById(SdkUtils.getResourceId("wy_verification_code_et", "id"));
        mFragmentBindPhone = (LinearLayout) view.findViewById(SdkUtils.getResourceId("wy_fragment_bind_phone_ly", "id"));
        gameIcon = (ImageView) view.findViewById(SdkUtils.getResourceId("wk_game_iv", "id"));

        finishBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        closeBingPhoneIv.setOnClickListener(this);

        MarqueTextView.setupEditText(verificationCodeEt);

        // When SdkConfig.imei equals "1", the container takes the common fragment height and the
        // game icon is shown. Otherwise the layout defaults stay.
        if (SdkConfig.imei.equals("1")) {
            ViewGroup.LayoutParams layoutParams = mFragmentBindPhone.getLayoutParams();
            layoutParams.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_fragment_common_height", "dimen"));
            gameIcon.setVisibility(View.VISIBLE);
        }

        // 判断是否强制绑定手机
        if (SdkConfig.pendingNotice.contains("mobile_must")) {
            // Hiding the close icon removes the skip path, since its click calls continueAfterBind
            // without binding.
            closeBingPhoneIv.setVisibility(View.GONE);
        }

        // May be missing from this layout, so onActivityCreated hides it only when it was found.
        backIv = (ImageView) view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));

        // 应用圆角背景
        ViewTintHelper.applyRoundBackground(mFragmentBindPhone);

        ViewTintHelper.applyTintByType(getVerificationCodeBtn);
        ViewTintHelper.applyTintByType(finishBtn);
    }

    /**
     * 获取本类实例对象
     */
    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    /**
     * 绑定完手机号后继续后续流程
     */
    private void continueAfterBind() {
        // Routes on exact pendingNotice values, and a "_must" suffix on real_name sets coerce. For
        // example, "mobile_must&real_name_must" opens real-name verification with coerce true,
        // while "mobile&real_name" opens it with coerce false. An empty value or any other value
        // reports a successful login with an empty message.
        if (!TextUtils.isEmpty(SdkConfig.pendingNotice)) {
            switch (SdkConfig.pendingNotice) {
                case "mobile&real_name":
                case "mobile_must&real_name":
                    showRealName(mAccountInfo, false);
                    break;
                case "mobile&real_name_must":
                case "mobile_must&real_name_must":
                    showRealName(mAccountInfo, true);
                    break;
                default:
                    sendResult(true, mAccountInfo, "");
                    break;
            }
        } else {
            sendResult(true, mAccountInfo, "");
        }
    }

    /**
     * 显示实名认证
     */
    public void showRealName(AccountInfo accountInfo, boolean coerce) {
           RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        bundle.putBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_is_coerce", "string")), coerce);
        realNameFragment.setArguments(bundle);

        FragmentUtils.showFragment(getFragmentManager(), realNameFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    /**
     * 设置 Presenter
     */
    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Besides reporting to WyGameHandler, this shows the float ball sidebar when the static flag
     * FloatBallSidebarFrameLayout.isShowBingPhone is true.
     */
    public void sendResult(boolean success, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(success, accountInfo, msg);

        if (FloatBallSidebarFrameLayout.isShowBingPhone) {
            FloatingMagnetView.showFloatBallSidebar();
        }
    }

    /**
     * 开始倒计时
     */
    @Override
    public void startCountDown() {
        // The count-down value from the integer resource is shown at once, before the first tick.
        // While disabled, the button is white with black text.
        splitLineView.setVisibility(View.VISIBLE);
        getVerificationCodeBtn.setEnabled(false);
        getVerificationCodeBtn.setTextColor(Color.BLACK);
        getVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        getVerificationCodeBtn.setText(SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getVerificationCodeBtn.getLayoutParams();
        // Kept so onFinish can give the button its normal width back. The anonymous timer can
        // capture it because it is effectively final.
        int oldWidth = lp.width;
        lp.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_btn_count_down_width", "dimen"));
        getVerificationCodeBtn.requestLayout();


        // Runs for the resource value in seconds and ticks every second. If the resource is 60,
        // the timer lasts 60000 ms, and a tick with 42300 ms left shows 42 because integer
        // division drops the fraction.
        downTimer = new CountDownTimer(SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetCodeButton(oldWidth);
            }
        };
        downTimer.start();
    }

    /**
     * 获取输入框内手机号码
     */
    @Override
    public String getPhone() {
        return phoneNumEt.getText().toString().trim();
    }

    /**
     * 获取输入框内验证码
     */
    @Override
    public String getVerifyCode() {
        return verificationCodeEt.getText().toString().trim();
    }

    /**
     * 绑定成功后的操作
     */
    @Override
    public void onBindSuccess() {
        // Records success in a static flag on FloatBallSidebarFrameLayout, then follows the same
        // route as closing the screen.
        FloatBallSidebarFrameLayout.isShowBingPhoneSuccess = true;
        continueAfterBind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with a resource id shows the bind-phone title string.
        titleTv.setText(SdkUtils.getResourceId("wy_bind_phone", "string"));

        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
            // The uid comes from the account info in the arguments and falls back to
            // SdkConfig.uid. With neither, a parameter error is shown and nothing is sent.
            String uid = "";
            if (null != mAccountInfo && !TextUtils.isEmpty(mAccountInfo.getUid())) {
                uid = mAccountInfo.getUid();
            } else if (!TextUtils.isEmpty(SdkConfig.uid)) {
                uid = SdkConfig.uid;
            }
            if (!TextUtils.isEmpty(uid)) {
                mPresenter.submitBind(uid);
            } else {
                showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_parameter_error", "string")));
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            // The presenter validates the number first, so an invalid number sends no request and
            // never starts the countdown.
            mPresenter.requestVerificationCode();
        } else if (v.getId() == SdkUtils.getResourceId("wy_close_bing_phone_iv", "id")) {
            // Closing continues the flow as if binding had finished, but without setting the
            // success flag.
            continueAfterBind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here, before onCreateView, so the account is known for every later click.
            mAccountInfo = bundle.getParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same back-key handling as the ask screen: a back release is consumed while this view has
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
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running countdown so onTick and onFinish no longer touch the button once its
        // view is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }
}
