/*
 * Asks a user who has just logged in whether to bind a phone number before the login result is
 * reported. Account info arrives in the fragment arguments in onCreate and is passed on to the
 * next step: the phone binding fragment, the real-name fragment, or WyGameHandler.onLoginResult.
 * SdkConfig.pendingNotice picks the route, and when it contains "mobile_must" the bind screen
 * replaces this one as soon as the views are built. The "no remind again" choice lives in a field
 * and is written to preferences only in onDestroy.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 是否选择：不再提示
     */
    private boolean isSelectNoRemindAgain = false;
    private RelativeLayout bindPhoneRl;
    private ImageView noRemindAgainIv;
    private TextView bindPhoneBtn;
    private TextView continueLoginBtn;
    private LinearLayout noRemindAgainLl;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so it is already set
     * when initViews jumps to the bind screen.
     */
    private AccountInfo mAccountInfo;

    /**
     * Views are looked up by resource name through SdkUtils.getResourceId. Each name must match an
     * id in the inflated layout, or findViewById returns null and the listener calls below throw.
     */
    private void initViews(View view) {
        bindPhoneRl = view.findViewById(SdkUtils.getResourceId("wy_bind_phone_rl", "id"));
        noRemindAgainIv = view.findViewById(SdkUtils.getResourceId("wy_no_remind_again_iv", "id"));
        bindPhoneBtn = view.findViewById(SdkUtils.getResourceId("wy_bind_phone_btn", "id"));
        continueLoginBtn = view.findViewById(SdkUtils.getResourceId("wy_continue_login_btn", "id"));
        noRemindAgainLl = view.findViewById(SdkUtils.getResourceId("wy_no_remind_again_ll", "id"));

        bindPhoneBtn.setOnClickListener(this);
        continueLoginBtn.setOnClickListener(this);
        noRemindAgainLl.setOnClickListener(this);


        // Forced binding skips the question, and the bind screen is shown while this fragment's
        // view is still being created.
        if (SdkConfig.pendingNotice.contains("mobile_must")) {
            showBindPhone();
        }

        // 应用圆角背景
        ViewTintHelper.applyRoundBackground(bindPhoneRl);

        ViewTintHelper.applyTintByType(continueLoginBtn);
        ViewTintHelper.applyTintByType(bindPhoneBtn);
    }

    /**
     * Builds the bind fragment with the same account-info bundle key this fragment read on
     * arrival, and shows it in wy_content_fl.
     */
    private void showBindPhone() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")), mAccountInfo);
        bindPhoneFragment.setArguments(bundle);
        // The constructor calls setPresenter on the fragment, so creating it is what attaches the
        // presenter, even though the local variable is not read again.
        BindPhonePresenterImpl presenterImpl = new BindPhonePresenterImpl(bindPhoneFragment, new BindPhoneModelImpl());

        FragmentUtils.showFragment(getFragmentManager(), bindPhoneFragment, SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    /**
     * Flips the flag and swaps the checkbox drawable to match. Nothing is saved until onDestroy.
     */
    private void toggleNoRemind() {
        if (isSelectNoRemindAgain) {
            isSelectNoRemindAgain = false;
            noRemindAgainIv.setImageResource(SdkUtils.getResourceId("wy_iv_select_false", "drawable"));
        } else {
            isSelectNoRemindAgain = true;
            noRemindAgainIv.setImageResource(SdkUtils.getResourceId("wy_iv_select_true", "drawable"));
        }
    }

    /**
     * 继续登录
     */
    private void continueLogin() {
        // Matching is exact. "mobile&real_name" opens real-name verification with coerce false,
        // and "mobile&real_name_must" opens it with coerce true. An empty value or any other value
        // reports a successful login at once.
        if (!TextUtils.isEmpty(SdkConfig.pendingNotice)) {
            switch (SdkConfig.pendingNotice) {
                case "mobile&real_name":
                    showRealName(mAccountInfo, false);
                    break;
                case "mobile&real_name_must":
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
     * continueLogin always calls this with success true and an empty message.
     */
    public void sendResult(boolean success, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(success, accountInfo, msg);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time the activity is created, the choice starts unchecked, matching both the
        // field's initial value and the icon.
        isSelectNoRemindAgain = false;
        noRemindAgainIv.setImageResource(SdkUtils.getResourceId("wy_iv_select_false", "drawable"));
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if chain because getResourceId returns values at run time, and a
        // switch needs compile-time constants.
        if (v.getId() == SdkUtils.getResourceId("wy_bind_phone_btn", "id")) {
            showBindPhone();
        } else if (v.getId() == SdkUtils.getResourceId("wy_continue_login_btn", "id")) {
            continueLogin();
        } else if (v.getId() == SdkUtils.getResourceId("wy_no_remind_again_ll", "id")) {
            toggleNoRemind();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountInfo = bundle.getParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_ask_bind_phone", "layout"), container, false);

        // Registers the fragment as its own touch listener. This class does not define onTouch, so
        // that handling comes from BaseFragment.
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving in onDestroy keeps the last toggle made before leaving. The millisecond timestamp
        // is written only when the box is checked, and unchecking leaves any earlier timestamp
        // untouched.
        SpUtils.getInstance().putBoolean(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_no_remind_again", "string")), isSelectNoRemindAgain);
        if (isSelectNoRemindAgain) {
            SpUtils.getInstance().put("key_no_remind_again_time", System.currentTimeMillis());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through an
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the release of the back key. Key-down events and all other keys return
                // false and pass through.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });

    }


}
