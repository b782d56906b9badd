/*
 * Hosts an HTML5 game in a WebView and bridges the page's JavaScript to the WyGame SDK. onCreate
 * picks the game URL from the intent extra, then SdkConfig.h5GameUrl, then SdkConfig.splashUrl,
 * and initWebView sets up the view, its WebViewClient and the JsBridge exposed as WyGameSdk. Page
 * scripts call the bridge, which forwards to WyGame and answers by loading javascript: URLs that
 * run named callback functions in the page. Each Activity lifecycle callback shown is also passed
 * on to the matching WyGame method. The WebView sits in a static field, which lets the static
 * notifySwitchAccount call into the page.
 */
package com.lorlenix.wygamesdk.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

public class WebGameActivity extends BaseActivity {

    /**
     * Assigned in initWebView, so notifySwitchAccount may only be called after a WebGameActivity
     * has run onCreate; shared by the bridge callbacks and lifecycle methods.
     */
    private static WebView webView;
    /**
     * Filled from the LoginInfo of the last successful wyLogin.
     */
    private String loginUid, loginToken;
    /**
     * Used both as the page to load and as the reference passed to SdkUtils.openOtherSiteInBrowser
     * when deciding where a link opens.
     */
    private String gameUrl;
    /**
     * Kept so AppInfoUtils.setupWindow can be reapplied in onResume and after the back-key exit
     * prompt.
     */
    private Window window;

    public static void notifySwitchAccount() {
        // Runs the page's global wySwitchAccountListener function; the loaded page must define it.
        webView.loadUrl("javascript:wySwitchAccountListener()");
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Null passes through, and String.format then prints it as the text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes and newlines are not doubled
        // again; e.g. a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * Ends this activity and, when SdkConfig.isSplash is set, reports init success with the
     * wy_init_success text to WyGameHandler.initCallBack if one is registered. Both the
     * close-splash signal and a main-page load error lead here, so init is reported either way.
     */
    private void exitAndNotifySuccess() {
        finish();
        if (SdkConfig.isSplash) {
            if (WyGameHandler.initCallBack != null) {
                WyGameHandler.initCallBack.onSuccess(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_success", "string")));
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        window = getWindow();
        AppInfoUtils.setupWindow(window);
        webView = findViewById(SdkUtils.getResourceId("web_game_view", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as window.WyGameSdk; its @JavascriptInterface methods run on
        // a WebView background thread, which is why most of them post their work with
        // runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(this), "WyGameSdk");
        // 不使用缓存：
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置滚动容器并启用滚动条
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        //js执行自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                //加载失败关闭闪屏
                if (request.isForMainFrame()) {
                    exitAndNotifySuccess();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL beginning with the wy_close_splash string resource is a signal from the
                // page, not a navigation: it finishes the splash and is never loaded.
                if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_close_splash", "string")))) {
                    LogUtils.log("wy_eg");
                    exitAndNotifySuccess();
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning true keeps a link that openOtherSiteInBrowser handled, judged
                    // against gameUrl, out of this WebView; otherwise super returns false and the
                    // WebView navigates itself.
                    if (SdkUtils.openOtherSiteInBrowser(url, gameUrl)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Any scheme other than http or https is dropped without loading.
                    return true;
                }
            }
        });
        webView.loadUrl(gameUrl);
    }

    private void loadGameUrl() {
        webView.loadUrl(gameUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving at this activity are passed on to WyGame together with the activity.
        WyGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(SdkUtils.getResourceId("wy_activity_web_game", "layout"));
        // Keeps the screen on for as long as the game is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(0, 0);
        WyGame.onCreate(this);

        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {

            }
        });

        // URL fallback: an empty or missing webGameUrl extra falls back to h5GameUrl, and if that
        // is empty too, to splashUrl; if all three are empty gameUrl stays empty.
        if (getIntent() != null) {
            gameUrl = getIntent().getStringExtra("webGameUrl");
        }

        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.h5GameUrl;
        }
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.splashUrl;
        }
        initWebView();
        loadGameUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
        // Child views are removed before destroy on the shared static WebView.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page's own history; only when there is none does it open the
            // WyGame exit flow, with setupWindow reapplied 500 ms later.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppInfoUtils.setupWindow(window);
                    }
                }, 500);
                WyGame.exit(this, new OnExitListener() {
                    @Override
                    public void onExit() {
                    }
                });
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupWindow is reapplied on every resume, using the window saved in initWebView.
        AppInfoUtils.setupWindow(window);
        WyGame.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    /**
     * Methods page scripts call through window.WyGameSdk; replies go back only as javascript:
     * callback URLs, never as return values.
     */
    class JsBridge {

        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void wyAutoSwitchLogin(boolean enable) {
            //是否自动快登
            SdkConfig.autoSwitchLogin = enable;
        }

        @JavascriptInterface
        public void wyCommitRoleInfo(String roleInfo) {
            // Runs on the bridge thread, not the UI thread. A parse exception is only printed,
            // with no reply to the page; a null parse result still sends an empty RoleInfo.
            try {
                RoleInfo role = new RoleInfo();
                ReqSendRoleInfoBody body = JsonUtils.fromJson(roleInfo, ReqSendRoleInfoBody.class);
                if (body != null) {
                    if (body.getRole() != null) {
                        role.setGameServerId(body.getRole().getServer());
                        role.setRoleLev(body.getRole().getLevel());
                        role.setRoleName(body.getRole().getName());
                        role.setRoleId(body.getRole().getId());
                        // extend is copied only when present, leaving RoleInfo's own default
                        // otherwise.
                        if (body.getRole().getExtend() != null) {
                            role.setExtend(body.getRole().getExtend());
                        }
                    }
                    if (body.getUser() != null) {
                        role.setUid(body.getUser().getId());
                    }
                }
                WyGame.commitRoleInfo(role);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void wyLogin() {
            // The login flow is started on the UI thread with this activity as its host.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.login(WebGameActivity.this, new IResult<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo data) {
                            loginUid = data.getUid();
                            loginToken = data.getToken();
                            // E.g. uid 42 and token ab'c produce
                            // javascript:wyLogin_Success_Callback('42','ab\'c').
                            String loginJs = String.format("javascript:wyLogin_Success_Callback('%s','%s')", escapeJs(data.getUid()), escapeJs(data.getToken()));
                            webView.loadUrl(loginJs);
                        }

                        @Override
                        public void onFail(String error) {
                            // Failure shows the wy_login_fail toast and also passes the SDK's
                            // error text to the page's wyLogin_Fail_Callback.
                            showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_fail", "string")));
                            String loginJs = String.format("javascript:wyLogin_Fail_Callback('%s')", escapeJs(error));
                            webView.loadUrl(loginJs);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void wyLogout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.logout();
                }
            });
        }

        @JavascriptInterface
        public void wyPay(String orderInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PaymentInfo pay = new PaymentInfo();
                        // Copies order fields and user id from the page's JSON into PaymentInfo; a
                        // missing order or user section leaves those fields unset but payment is
                        // still started.
                        ReqCreateOrderBody body = JsonUtils.fromJson(orderInfo, ReqCreateOrderBody.class);
                        if (body != null) {
                            if (body.getOrder() != null) {
                                pay.setServerId(body.getOrder().getServer());
                                pay.setSubject(body.getOrder().getItem());
                                pay.setSubjectId(body.getOrder().getItem_id());
                                pay.setRoleId(body.getOrder().getRole_id());
                                pay.setRoleLevel(body.getOrder().getRole_level());
                                pay.setRoleName(body.getOrder().getRole_name());
                                pay.setCpBillNo(body.getOrder().getCp_order_id());
                                pay.setOrderAmount(body.getOrder().getAmount());
                                pay.setExtraInfo(body.getOrder().getCp_extra_info());
                            }
                            if (body.getUser() != null) {
                                pay.setUid(body.getUser().getId());
                            }
                        }

                        WyGame.pay(WebGameActivity.this, pay, new IResult<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_success", "string")));
                                // The page receives the SDK's success string in
                                // wyPay_Success_Callback, after a toast.
                                String success = String.format("javascript:wyPay_Success_Callback('%s')", escapeJs(data));
                                webView.loadUrl(success);
                            }

                            @Override
                            public void onFail(String error) {
                                showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail", "string")));
                                String fail = String.format("javascript:wyPay_Fail_Callback('%s')", escapeJs(error));
                                webView.loadUrl(fail);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while parsing or starting payment goes to the same fail
                        // callback, with the exception's toString as the message.
                        webView.loadUrl(String.format("javascript:wyPay_Fail_Callback('%s')", escapeJs(e + "")));
                    }
                }
            });
        }

        @JavascriptInterface
        public void wySwitchAccount() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Account switching is started on the UI thread; the page's
                    // wySwitchAccountListener is run separately by notifySwitchAccount.
                    WyGame.switchAccount();
                }
            });
        }
    }
}
