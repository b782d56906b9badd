/*
 * Shows the privacy policy prompt, with consent and refuse buttons and two tappable links in its
 * text. A button click becomes a choice in handlePrivacyChoice, which reports it to
 * WyGame.sIResultPrivacyPolicy if that is set. In multi-channel mode, consent is stored in
 * SpUtils, while refusal closes the activities and kills the process. Each link opens
 * UserAgreementFragment over the wy_content_fl container in dialog mode.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.view.WyActivityManager;

public class WyPrivacyPolicyFragment extends BaseFragment implements View.OnClickListener{

    private Button consentBtn,refuseBtn;
    private TextView agreementTv;

    private void initViews(View view){

        agreementTv = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_tv", "id"));

        consentBtn = view.findViewById(SdkUtils.getResourceId("wy_privacy_policy_consent_btn", "id"));
        refuseBtn = view.findViewById(SdkUtils.getResourceId("wy_privacy_policy_refuse_btn", "id"));

        consentBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);

        setupAgreementLinks();

    }

    /**
     * Runs after a button click. Example: refusing in multi-channel mode calls onFail, then
     * appExit and killProcess, so the final onLoginResult is reached only when the process
     * survives, as with consent or in single-channel mode.
     */
    private void handlePrivacyChoice(boolean userAgreedPrivacy, String reason) {
        LogUtils.log("用户隐私政策：" + reason);
        if (userAgreedPrivacy) {
            IResult<String> listener = WyGame.sIResultPrivacyPolicy;
            if (listener != null) {
                listener.onSuccess(reason);
            }
            if (SdkConfig.isMultiChannel) {
                SpUtils spUtils = SpUtils.getInstance();
                // Stored under showPrivacyPolicy only in multi-channel mode; the value is always
                // true here, because this branch requires consent.
                spUtils.putBoolean("showPrivacyPolicy",userAgreedPrivacy);
            }
        } else {
            IResult<String> listener = WyGame.sIResultPrivacyPolicy;
            if (listener != null) {
                listener.onFail(reason);
            }
            if (SdkConfig.isMultiChannel) {
                WyActivityManager.getInstance().appExit(SdkUtils.getAppContext());
                Process.killProcess(Process.myPid());
            }
        }
        // Both choices end by reporting a failed login with no account and no message.
        WyGameHandler.onLoginResult(false, null, null);
    }

    private void showUserAgreement(boolean isUserPrivacy) {

        Fragment fragment = UserAgreementFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        // Unlike the login screen's version, this also asks UserAgreementFragment to show as a
        // dialog.
        bundle.putBoolean("isShowDialog",true);

        fragment.setArguments(bundle);

        FragmentUtils.addFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl", "id"));

    }

    public static WyPrivacyPolicyFragment newInstance() {
        return new WyPrivacyPolicyFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {



        boolean userAgreedPrivacy;
        String reason;

        // Refuse is checked first; any view other than the two buttons returns before
        // handlePrivacyChoice runs.
        if (v.getId()==SdkUtils.getResourceId("wy_privacy_policy_refuse_btn", "id")){
            userAgreedPrivacy = false;
            reason = "用户拒绝隐私协议";
        }else {

            if (v.getId()!=SdkUtils.getResourceId("wy_privacy_policy_consent_btn", "id")){
                return;
            }

            userAgreedPrivacy = true;
            reason = "用户同意隐私协议";

        }

        handlePrivacyChoice(userAgreedPrivacy, reason);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_privacy_policy", "layout"), container, false);

        view.setOnTouchListener(this);

        initViews(view);

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setupAgreementLinks() {

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

        spannableBuilder.append(SdkUtils.getStringById(SdkUtils.getResourceId("wy_privacy_policy_content", "string")));

        UnderlineSpan underlineSpan = new UnderlineSpan();

        // The ranges index into the resource text, start inclusive and end exclusive: characters
        // 59 to 64 and 66 to 71. If the text changes, these numbers must move with it, and text
        // shorter than 72 characters makes setSpan throw.
        spannableBuilder.setSpan(underlineSpan, 59, 65, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableBuilder.setSpan(underlineSpan, 66, 72, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WyPrivacyPolicyFragment.this.showUserAgreement(false);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The color is set after super so it replaces the link color that super applies,
                // while super's underline stays.
                textPaint.setColor(SdkUtils.getColorById(SdkUtils.getResourceId("wy_bottom_pay_bg", "color")));
            }
        };

        ClickableSpan userPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WyPrivacyPolicyFragment.this.showUserAgreement(true);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(SdkUtils.getColorById(SdkUtils.getResourceId("wy_bottom_pay_bg", "color")));
            }
        };

        // The clickable ranges match the underlined ones: the first opens the user agreement and
        // the second the privacy policy.
        spannableBuilder.setSpan(userAgreementSpan, 59, 65, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableBuilder.setSpan(userPrivacySpan, 66, 72, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        agreementTv.setText(spannableBuilder);

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
