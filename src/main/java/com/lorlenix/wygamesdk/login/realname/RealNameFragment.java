/*
 * Shows a real-name form, checks the name and ID number locally, and sends them to the server
 * through RetrofitUtils. onCreateView reads the account passed in the arguments and looks up the
 * views. The finish button goes through submitRealName to requestRealName. That method's observer
 * reports to the static WyGame.sIResultRealName listener when one is set, and on an "ok" status it
 * also reports a successful login through WyGameHandler. The close button skips verification but
 * still reports a successful login, and it is hidden when SdkConfig.pendingNotice marks real-name
 * as required.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.RealNameInfo;
import com.lorlenix.wygamesdk.bean.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Account handed in through the arguments under the wy_key_account_info string. It stays null
     * when no arguments were set, and it is the account passed on in both login results this
     * fragment raises.
     */
    private AccountInfo accountInfo;
    private ImageView closeImage;
    private Button finishButton;
    private EditText idCardEdit;
    private LinearLayout realNameLayout;
    private EditText nameEdit;

    private void initViews(View view) {
        this.realNameLayout = view.findViewById(SdkUtils.getResourceId("wy_real_name_ll", "id"));
        this.nameEdit = view.findViewById(SdkUtils.getResourceId("wy_real_name_et", "id"));
        this.idCardEdit = view.findViewById(SdkUtils.getResourceId("wy_real_id_card_et", "id"));
        this.finishButton = view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
        this.closeImage = view.findViewById(SdkUtils.getResourceId("wy_close_real_name_btn", "id"));
        // When the pending notice list holds real_name_must, the close button is removed, so the
        // form cannot be dismissed with that button.
        if (SdkConfig.pendingNotice.contains("real_name_must")) {
            this.closeImage.setVisibility(View.GONE);
        }
        MarqueTextView.setupEditText(this.idCardEdit);
        this.finishButton.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
        ViewTintHelper.applyRoundBackground(this.realNameLayout);
        ViewTintHelper.applyTintByType(this.finishButton);
    }

    private void submitRealName(AccountInfo accountInfo) {
        String idCard = getIdCard();
        String realName = getRealName();
        // Both fields must be non-empty after trimming, and the ID must pass SdkUtils.isIdCard. An
        // empty name therefore also shows the ID-card hint, since one message covers every failed
        // check.
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(realName) && SdkUtils.isIdCard(idCard)) {
            requestRealName(idCard, realName, accountInfo);
        } else {
            showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_please_enter_the_correct_id_card_number", "string")));
        }
    }

    private void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Sends the request built from the trimmed inputs and the account. Results go to the optional
     * WyGame.sIResultRealName listener, and the login result is raised only on success.
     */
    public void requestRealName(String idCard, String name, AccountInfo accountInfo) {
        RetrofitUtils.getInstance().realName(RequestBuilder.getInstance().realNameRequest(idCard, name, accountInfo), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // The static listener is read once into a local, so the null check and the call
                // see the same value.
                IResult sIResultRealName = WyGame.sIResultRealName;
                if (sIResultRealName != null) {
                    // The failure text is the network-error string, then ",msg:", then the
                    // exception's toString().
                    sIResultRealName.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
                LogUtils.log("实名认证错误，请检查");
            }

            @Override
            public void onNext(@NonNull ResponseBody t) {
                super.onNext(t);
                try {
                    ResultRealNameBody resultRealNameBody = getBody(ResultRealNameBody.class);
                    if (resultRealNameBody != null) {
                        // Only the exact status "ok" counts as success. Any other status falls
                        // through to the failure path with the server's errmsg.
                        if (resultRealNameBody.getStatus().equals("ok")) {
                            RealNameInfo realNameInfo = new RealNameInfo(name, idCard);
                            if (WyGame.sIResultRealName != null) {
                                WyGame.sIResultRealName.onSuccess(realNameInfo);
                            }
                            RealNameFragment.this.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_real_name_success", "string")));
                            // Success reports the login with the fragment's stored account, which
                            // is the same one onClick passed to submitRealName.
                            RealNameFragment.this.notifyLoginResult(true, RealNameFragment.this.accountInfo, "");
                            // Passing 0 for both animations turns off the activity transition for
                            // the next change.
                            RealNameFragment.this.getActivity().overridePendingTransition(0, 0);
                            return;
                        }
                        if (WyGame.sIResultRealName != null) {
                            WyGame.sIResultRealName.onFail(resultRealNameBody.getErrmsg());
                        }
                        LogUtils.logError(resultRealNameBody.getErrmsg());
                        RealNameFragment.this.showMsg(resultRealNameBody.getErrmsg());
                    } else {
                        if (WyGame.sIResultRealName != null) {
                            WyGame.sIResultRealName.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_real_name_fail", "string")) + ",msg:resultRealNameBody is null");
                        }
                        RealNameFragment.this.showMsg(SdkUtils.getStringById(SdkUtils.getResourceId("wy_real_name_fail", "string")));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling the body lands here. The listener is
                    // told, but unlike the other failure paths no toast is shown.
                    IResult sIResultRealName2 = WyGame.sIResultRealName;
                    if (sIResultRealName2 != null) {
                        sIResultRealName2.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_real_name_fail", "string")) + ",msg:" + e);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }

    public void notifyLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg) {
        WyGameHandler.onLoginResult(isSuccess, accountInfo, msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_close_real_name_btn", "id")) {
            // Closing skips verification yet still reports a successful login for the stored
            // account.
            notifyLoginResult(true, this.accountInfo, "");
        } else if (v.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
            submitRealName(this.accountInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(SdkUtils.getResourceId("wy_fragment_real_name", "layout"), container, false);
        inflate.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read with the same key that SwitchLoggedinAccountFragment uses when it opens this
            // form.
            this.accountInfo = arguments.getParcelable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_account_info", "string")));
        }
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events at all. The listener
        // then reports only the back key's release as handled and returns false for every other
        // event, including the back key's press.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public String getIdCard() {
        // Trimmed so surrounding spaces neither fail validation nor reach the request.
        return this.idCardEdit.getText().toString().trim();
    }

    public String getRealName() {
        return this.nameEdit.getText().toString().trim();
    }
}
