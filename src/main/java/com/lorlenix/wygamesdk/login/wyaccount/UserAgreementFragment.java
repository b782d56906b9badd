/*
 * Shows either the user agreement or the privacy policy, chosen by the "isUserPrivacy" argument,
 * and fills the page from one of three sources. If "isShowDialog" is set and the matching
 * SdkConfig page URL is non-empty, the WebView loads that URL. Otherwise, if the matching service
 * URL is set, a background thread downloads the text and posts it to the handler. Otherwise the
 * bundled local text is shown directly. The handler also falls back to that local text when the
 * download yields an empty result, and the back button leaves through goBack.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;
import com.lorlenix.wygamesdk.view.JsInterface;

public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {
    private TextView agreementTitle, headerTitle, contentText;
    private Button backButton;
    private WebView webView;
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    /**
     * Both flags default to false and are read from the arguments only in onCreateView, before
     * initViews uses them.
     */
    private boolean isUserPrivacy = false;
    private boolean showDialog = false;

    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                SdkUtils.getResourceId("wy_fragment_user_agreement", "layout"), container, false);
        view.setOnTouchListener(this);
        // With no arguments, the agreement is shown in its non-dialog form rather than the privacy
        // policy.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUserPrivacy = bundle.getBoolean("isUserPrivacy", false);
            showDialog = bundle.getBoolean("isShowDialog");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        agreementTitle = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_title_tv", "id"));
        headerTitle = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        webView = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_web", "id"));
        // JavaScript, DOM storage and automatic window opening are enabled and caching is off, so
        // each load fetches the page again. The loaded page can reach the JsInterface object under
        // the name "WyGameSdk".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(getActivity()), "WyGameSdk");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);//设置适应Html5 的一些方法
        webView.requestFocus(View.FOCUS_DOWN);
        scrollView = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_scroll", "id"));
        contentText = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_tv", "id"));
        backButton = view.findViewById(SdkUtils.getResourceId("wy_back_login_btn", "id"));
        backButton.setOnClickListener(this);
        if (isUserPrivacy) {
            agreementTitle.setText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_privacy", "string")));
            // For example, isShowDialog true with an empty privacyUrl skips the WebView and tries
            // servicePrivacyUrl; if that is empty too, the local text is shown.
            if (showDialog && !TextUtils.isEmpty(SdkConfig.privacyUrl)) {
                webView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                webView.loadUrl(SdkConfig.privacyUrl);
            } else {
                if (!TextUtils.isEmpty(SdkConfig.servicePrivacyUrl)) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // The download runs on a new thread, and its result travels as msg.obj with
                    // what set to 1, so the handler falls back to the privacy text.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = MarqueTextView.loadText(SdkConfig.servicePrivacyUrl);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
                    thread.start();
                } else {
                    // With no remote source, the local text is set right away and the TextView is
                    // made scrollable.
                    contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentText.setText(MarqueTextView.getLocalText("wy_user_privacy"));
                }
            }
        } else {
            agreementTitle.setText(SdkUtils.getStringById(SdkUtils.getResourceId("wy_user_agreement", "string")));
            if (showDialog && !TextUtils.isEmpty(SdkConfig.agreementUrl)) {
                webView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                webView.loadUrl(SdkConfig.agreementUrl);
            } else {
                if (!TextUtils.isEmpty(SdkConfig.serviceAgreementUrl)) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = MarqueTextView.loadText(SdkConfig.serviceAgreementUrl);
                            Message msg = new Message();
                            // A what of 0 makes the handler fall back to the agreement text if the
                            // download returns nothing.
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
                    thread.start();
                } else {
                    contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentText.setText(MarqueTextView.getLocalText("wy_user_agreement"));
                }
            }
        }
        // The header shows the app name whichever document is displayed.
        headerTitle.setText(AppInfoUtils.getAppName());

        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(backButton);
    }

    // 显示 (what 0: 用户协议, 1: 隐私政策)
    private final Handler handler = new Handler(new Handler.Callback() {
        // The Handler(Callback) constructor binds to the looper of the thread that creates the
        // fragment, so the TextView updates run there, not on the download thread. Every message
        // returns true as handled, and what values other than 0 and 1 change nothing.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    String obj = (String) msg.obj;
                    // A null or empty download result counts as no text, and the bundled agreement
                    // text is shown instead.
                    if (!TextUtils.isEmpty(obj)) {
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentText.setText(obj);
                    } else {
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentText.setText(MarqueTextView.getLocalText("wy_user_agreement"));
                    }
                    break;
                }
                case 1: {
                    String obj = (String) msg.obj;
                    if (!TextUtils.isEmpty(obj)) {
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentText.setText(obj);
                    } else {
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentText.setText(MarqueTextView.getLocalText("wy_user_privacy"));
                    }
                    break;
                }
            }
            return true;
        }

    });

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with the back button's id, looked up by resource name
        // at click time; only the back button is given this listener.
        if (v.getId() == SdkUtils.getResourceId("wy_back_login_btn", "id")) {
            goBack();
        }
    }
}
