/*
 * Shows the forgot-password help screen, offering customer-service contact through a chat app, the
 * phone dialer and a web page, with each option hidden when SdkConfig lacks its value.
 * onCreateView binds and tints the views through initViews, and onActivityCreated then fills texts
 * and visibility, so the fields must be set before it runs. onClick dispatches on view id, and
 * three taps on the customer icon within two seconds replace the content with WyCheckInfoFragment.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout pleaseCallQLayout;
    private LinearLayout pleaseCallPhoneLayout;
    private TextView serviceText;
    private TextView qText;// 联系客服（qq）
    private TextView phoneText;// 联系客服（手机号）
    private ImageView customerIcon;
    private ImageView serviceIcon;
    private ImageView qIcon;
    private ImageView phoneIcon;
    private Button contactButton;
    /**
     * Number of taps on the customer icon needed to open the info screen; it also sizes
     * clickTimestamps.
     */
    private int clickThreshold = 3;
    /**
     * Most recent tap times in uptime milliseconds, oldest first; zeros mean no tap yet.
     */
    private long[] clickTimestamps = new long[clickThreshold];
    /**
     * Window in milliseconds that the oldest recorded tap must fall inside.
     */
    private long clickIntervalMs = 2000;


    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        pleaseCallQLayout = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_ll", "id"));
        pleaseCallPhoneLayout = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_ll", "id"));
        serviceText = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_service_tv", "id"));
        qText = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_tv", "id"));
        phoneText = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_tv", "id"));
        customerIcon = view.findViewById(SdkUtils.getResourceId("wy_customer_icon_iv", "id"));

        contactButton = view.findViewById(SdkUtils.getResourceId("wy_contact_customer", "id"));
        serviceIcon = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_service_iv", "id"));
        qIcon = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_iv", "id"));
        phoneIcon = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_iv", "id"));

        contactButton.setOnClickListener(this);
        // The back button is wired only by id and is not kept in a field.
        view.findViewById(SdkUtils.getResourceId("wy_back_login_btn", "id")).setOnClickListener(this);
        qText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        customerIcon.setOnClickListener(this);

        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(contactButton);
        ViewTintHelper.applyTintByType(customerIcon);
        ViewTintHelper.applyTintByType(serviceIcon);
        ViewTintHelper.applyTintByType(qIcon);
        ViewTintHelper.applyTintByType(phoneIcon);

        ViewTintHelper.applyTextColor(serviceText);
        ViewTintHelper.applyTextColor(qText);
        ViewTintHelper.applyTextColor(phoneText);
    }


    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }


    /**
     * Replaces the content container through FragmentUtils instead of adding on top of it.
     */
    private void showCheckInfoFragment() {
        WyCheckInfoFragment wyCheckInfoFragment = WyCheckInfoFragment.newInstance();
        FragmentUtils.replaceFragment(getFragmentManager(), wyCheckInfoFragment,
                SdkUtils.getResourceId("wy_content_fl", "id"));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Config values are read here, after onCreateView has bound the views; an empty service
        // URL removes the web contact button.
        if (TextUtils.isEmpty(SdkConfig.serviceUrl)) {
            contactButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SdkConfig.serviceQq)) {
            // The visible text is a resource label followed by the raw number from SdkConfig.
            String text = SdkUtils.getStringById(SdkUtils.getResourceId("wy_contact_customer_q", "string")) + SdkConfig.serviceQq;
            qText.setText(text);
        } else {
            pleaseCallQLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SdkConfig.serviceTel)) {
            String text = SdkUtils.getStringById(SdkUtils.getResourceId("wy_contact_customer_service", "string")) + SdkConfig.serviceTel;
            phoneText.setText(text);
        } else {
            pleaseCallPhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_back_login_btn", "id")) {
            // Pops the back stack to return to the screen that opened this one.
            getFragmentManager().popBackStack();
        } else if (v.getId() == SdkUtils.getResourceId("wy_please_call_customer_q_tv", "id")) {
            try {
                // Builds a chat URI from the configured number. If no installed app handles the
                // scheme, startActivity throws ActivityNotFoundException and a hint to install the
                // client is shown.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.serviceQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_client_install", "string")));
            }

        } else if (v.getId() == SdkUtils.getResourceId("wy_please_call_customer_phone_tv", "id")) {
            Uri data = Uri.parse("tel:" + SdkConfig.serviceTel);
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, data));
        } else if (v.getId() == SdkUtils.getResourceId("wy_customer_icon_iv", "id")) {
            // Shifts the times left and appends the new one. Example with threshold 3 and 2000 ms:
            // taps at 10,000, 10,800 and 11,500 give [10000, 10800, 11500], and 10000 is at least
            // 11500 minus 2000, so the info screen opens.
            System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
            clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
            if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - clickIntervalMs)) {
                showCheckInfoFragment();
                // A fresh zero array means the next trigger needs three new taps.
                clickTimestamps = new long[clickThreshold];
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_contact_customer", "id")) {
            // Checked again here even though onActivityCreated hides the button when the URL is
            // empty.
            if (!TextUtils.isEmpty(SdkConfig.serviceUrl)) {
                SdkUtils.openBrowser(SdkConfig.serviceUrl);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(SdkUtils.getResourceId("wy_fragment_forget_pwd", "layout"), container, false);
        // The fragment is passed as its own touch listener, a role it gets through BaseFragment.
        inflate.setOnTouchListener(this);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
