/*
 * Hosts a payment URL in a WebView and decides how the pay flow ends. The arguments give the order
 * id (stored in the global WyGameHandler.payOrderId), the URL and is_show_web_pay. When that flag
 * is false, the h5 layout is hidden and a spinner shows while the page still loads. Each exit
 * (close button, load error, the return-to-game URL, a failed app launch, or onResume after an app
 * launch) goes through finishWebPay. That method acts once: it opens CheckPayStatusFragment for
 * web pay with an order id, and otherwise removes the pay dialog.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.ActivityStateUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout h5Layout;
    private WebView webView;
    private ProgressDialog progressDialog;
    private String payUrl;
    /**
     * Set from the is_show_web_pay argument; false hides the page and shows only the spinner.
     */
    private boolean showWebPay = false;
    /**
     * One-shot guard so that finishWebPay opens the status screen or removes the dialog at most
     * once, however many exits fire.
     */
    private boolean finished = false;
    private Timer delayTimer;

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    /**
     * Created with the fragment on that thread's looper, so the timer thread can ask it to dismiss
     * the spinner; message 99 means the timeout fired.
     */
    final private Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 99) {
                dismissLoading();
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each value is read under a key given by a string resource; the order id goes into
            // the global field that finishWebPay and CheckPayStatusFragment use.
            WyGameHandler.payOrderId = getArguments().getString(SdkUtils.getStringById(
                    SdkUtils.getResourceId("wy_order_id", "string")));
            payUrl = getArguments().getString(SdkUtils.getStringById(
                    SdkUtils.getResourceId("wy_key_pay_url", "string")));
            showWebPay = getArguments().getBoolean("is_show_web_pay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_web_pay", "layout"),
                container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In spinner mode, isPaying is set when an app-scheme URL is launched, so coming back to
        // this fragment with it still set ends the web pay.
        if (!showWebPay && WyGameHandler.isPaying) {
            finishWebPay();
        }
    }

    private void bindViews(View view) {
        h5Layout = view.findViewById(SdkUtils.getResourceId("wy_h5_pay_ll", "id"));
        webView = view.findViewById(SdkUtils.getResourceId("wy_pay_wv", "id"));
        Button closeButton = view.findViewById(SdkUtils.getResourceId("wy_close_btn", "id"));
        closeButton.setOnClickListener(this);

        // The spinner is shown as soon as the views are bound, which also arms the timeout.
        if (!showWebPay) {
            h5Layout.setVisibility(View.GONE);
            String loadingMessage = "正在等待支付中...";
            showLoading(getActivity(), loadingMessage);
        }

    }

    private void finishWebPay() {
        if (!finished) {
            // Status checking needs both web mode and a non-empty order id; the error paths clear
            // the id first to force the plain dialog removal.
            if (showWebPay && !TextUtils.isEmpty(WyGameHandler.payOrderId)) {//如果是Web支付，查询支付状态
                openCheckStatus();
            } else {
                WyGameHandler.removePayDialog();
            }
            finished = true;
        }

        // Runs on every call, even after the first, so a later exit still closes the spinner.
        dismissLoading();
    }

    /**
     * 切换到支付结果查询页面
     */
    private void openCheckStatus() {
        // Passes the order id under the same resource key that CheckPayStatusFragment reads, and
        // adds the fragment to the wy_content_fl container.
        Fragment fragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SdkUtils.getStringById(SdkUtils.getResourceId(
                "wy_order_id", "string")), WyGameHandler.payOrderId);
        fragment.setArguments(bundle);
        FragmentUtils.addFragment(getFragmentManager(), fragment,
                SdkUtils.getResourceId("wy_content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // When the app is in the background, the order id is cleared, so finishWebPay
                // removes the dialog instead of opening the status check.
                if (!ActivityStateUtils.isForeground()) {
                    WyGameHandler.payOrderId = "";
                }
                finishWebPay();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // A failed favicon request from a sub-resource is only logged; any other HTTP
                // error ends the web pay.
                if (!request.isForMainFrame() &&
                        request.getUrl().getPath().endsWith("/favicon.ico")) {
                    LogUtils.logMessage(
                            "favicon.ico 请求错误" + errorResponse.getStatusCode() +
                                    errorResponse.getReasonPhrase());
                } else {
                    if (!ActivityStateUtils.isForeground()) {
                        WyGameHandler.payOrderId = "";
                    }
                    finishWebPay();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches when the configured return string ends with the URL, e.g. a string
                // "x/back" matches "x/back" and "back"; the load is cancelled and the web pay
                // ends.
                if (SdkUtils.getStringById(SdkUtils.getResourceId(
                        "wy_return_game", "string")).endsWith(url)) {
                    finishWebPay();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") ||
                        url.startsWith("alipay")) {
                    try {
                        // isPaying is set before the launch so onResume can tell that an external
                        // app was started; NEW_TASK is required because the application context
                        // has no task.
                        WyGameHandler.isPaying = true;
                        SdkUtils.getAppContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK));
                        dismissLoading();
                    } catch (Exception e) {
                        // Launch failed: clearing the order id and isPaying makes finishWebPay
                        // remove the dialog instead of checking a status.
                        WyGameHandler.payOrderId = "";
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId(
                                "wy_check_client_install", "string")));
                        WyGameHandler.isPaying = false;
                        e.printStackTrace();
                        dismissLoading();
                        finishWebPay();
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Plain web links keep the default WebView handling; any other scheme is
                    // swallowed by returning true.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        });
        webView.loadUrl(payUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_close_btn", "id")) {
            finishWebPay();
        }
    }

    public void showLoading(Context context, String msg) {
        // The dialog is created once and reused, and the user cannot cancel it; each show arms the
        // timeout unless one is already pending.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        startDelayTimer();
    }

    public void dismissLoading() {
        // Cancels the pending timeout and drops the dialog, so the next showLoading builds a new
        // one; it does nothing when neither exists.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void startDelayTimer() {
        // At most one timeout is pending. It fires once after the wy_delayed_pay_duration integer,
        // read as milliseconds, and runs on the timer's own thread, hence the message to
        // mainHandler.
        if (delayTimer == null) {
            TimerTask delayTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 99;
                    mainHandler.sendMessage(msg);
                }
            };
            delayTimer = new Timer();
            int delayTimeMillis =
                    SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_delayed_pay_duration", "integer"));
            delayTimer.schedule(delayTimerTask, delayTimeMillis);
        }
    }
}
