/*
 * Shows a WebView popup inside a frameless dialog fragment and turns special links clicked in the
 * page into SDK actions: account switching, phone binding, WeChat login, payment apps, clipboard
 * copy and the float-ball sidebar. showPopupDialog stores its arguments in fields before showing
 * the fragment, and onCreateView reads them to size the page, rotate it and load it. When an
 * IResult is passed, the popup runs in payment mode. Closing it then goes through continuePay or
 * cancelPay, and callBackPayState reports onSuccess or onFail from the isCancelPay flag. A Timer
 * and the main-thread Handler close the waiting spinner after a delay set in a resource.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.utils.UriParamUtil;
import com.lorlenix.wygamesdk.utils.SchemeDispatcher;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.ResultTipUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.JsInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PopupDialogFrame extends BaseDialogFragment implements Popup.View {
    /**
     * URL loaded by refreshWebView. It is also the reference page that openOtherSiteInBrowser
     * compares links against.
     */
    private String mPageUrl;
    private IWXAPI api;
    private int mHeight;
    private Timer mHideTimer;
    private boolean mIsAlpha;
    private boolean mIsClickClose;
    private boolean mIsShowCloseBtn;
    /**
     * A non-null value means payment mode: close actions go to continuePay or cancelPay instead of
     * removing the popup. hideLoadingDialog clears it once the spinner has been shown.
     */
    private IResult<String> mOrderExtraIRsult;
    /**
     * The value "coin_h5" makes continuePay close at once instead of showing the waiting spinner.
     */
    private String mPayType;
    private ProgressBar mProgressBar;
    private ProgressDialog mProgressDialog;
    private FrameLayout mRelaLy;
    private String mUrl;
    private int mWidth;
    private View outsideView;
    private WebView webView;
    private ImageView webViewCloseIv;
    private FrameLayout webViewLy;
    /**
     * Both are read once, when the fragment object is built. They are not refreshed when the
     * activity changes later.
     */
    private Context context = SdkUtils.getAppContext();
    private Activity activity = WyGameHandler.currentActivity;
    private boolean isLandscape = false;
    /**
     * Orientation request compared in initView: "2" rotates in landscape and "1" rotates in
     * portrait. setParameter overwrites it, so a non-null value must be passed, because initView
     * calls equals on it.
     */
    private String mLandscape = "0";
    private boolean isCancelPay = false;
    /**
     * Built on the thread that creates the fragment, so Timer callbacks, which run on a background
     * thread, reach hideLoadingDialog on that thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message message) {
            // Message 99 is posted by the timer started in schedulerHideTimer()
            if (message.what == 99) {
                PopupDialogFrame.this.hideLoadingDialog();
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style must be set in onCreate, before the dialog is created, for the transparent
        // frameless theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
        // The presenter's constructor calls setPresenter, which keeps nothing here, and start is
        // empty, so this line only builds the pair.
        new PopupPresenter(this, new PopupModel()).start();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(SdkUtils.getResourceId("wy_fragment_mqtt_popup_web", "layout"), viewGroup, false);
        // Reads the fields filled by setParameter, so showPopupDialog must have run before the
        // fragment is shown.
        initView(view, this.mWidth, this.mHeight, this.mUrl, this.mIsClickClose, this.mIsAlpha, this.mIsShowCloseBtn);
        // The back key removes the popup, but the listener returns false, so the event is not
        // consumed and still goes on to normal dispatch.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                WyGameHandler.removePopup(false);
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        this.mRelaLy = view.findViewById(SdkUtils.getResourceId("wy_mqtt_web_view_ly", "id"));
        this.outsideView = view.findViewById(SdkUtils.getResourceId("wy_mqtt_web_outside_view", "id"));
        this.mProgressBar = view.findViewById(SdkUtils.getResourceId("wy_float_ball_progress", "id"));
        this.webView = view.findViewById(SdkUtils.getResourceId("wy_mqtt_web_wv", "id"));
        this.webViewLy = view.findViewById(SdkUtils.getResourceId("wy_mqtt_web_ly", "id"));
        this.webViewCloseIv = view.findViewById(SdkUtils.getResourceId("wy_mqtt_web_close", "id"));
        // Tints the close icon with a colour resource. The icon is hidden just below when the
        // close button is not wanted.
        this.webViewCloseIv.setColorFilter(SdkUtils.getColorById(SdkUtils.getResourceId("wy_light_black_text_color", "color")));
        if (!isShowCloseBtn) {
            this.webViewCloseIv.setVisibility(View.GONE);
        }
        // A back key pressed while the page has focus asks the game to exit. On release, with an
        // activity present, WyGame.exit runs and its callback removes the float ball and kills the
        // process. Every back event, down or up, returns true and is consumed here.
        this.webView.setOnKeyListener(new View.OnKeyListener() {

            @Override // android.view.View.OnKeyListener
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                Activity currentActivity;
                if (KeyEvent.ACTION_UP == keyEvent.getAction() && keyCode == KeyEvent.KEYCODE_BACK && (currentActivity = WyGameHandler.currentActivity) != null) {
                    WyGame.exit(currentActivity, new OnExitListener() {

                        @Override // com.lorlenix.wygamesdk.result.OnExitListener
                        public void onExit() {
                            WyGameHandler.removeFloatBall();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Resizes only when at least one size is positive and smaller than the screen. For
        // example, width 600 and height 0 on a 1080x2340 screen sets only the width to 600 and
        // keeps the layout height.
        if ((width > 0 || height > 0) && (width < AppInfoUtils.getScreenWidth() || height < AppInfoUtils.getScreenHeight())) {
            ViewGroup.LayoutParams layoutParams = this.webViewLy.getLayoutParams();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.webViewLy.measure(widthMeasureSpec, heightMeasureSpec);
            if (width < AppInfoUtils.getScreenWidth() && width > 0) {
                layoutParams.width = width;
            }
            if (height < AppInfoUtils.getScreenHeight() && height > 0) {
                layoutParams.height = height;
            }
            this.webViewLy.setLayoutParams(layoutParams);
        }
        if (this.activity != null) {
            // A landscape activity with the "2" request turns the page by -90 degrees. With sizes
            // 800x400, a max side of 2340 and a min side of 1080, the frame gets 400 wide by 800
            // tall. translationX = -((400-2340)/2) = 970 and translationY = (1080-800)/2 = 140,
            // which centres the turned frame. The new LayoutParams replace any size set above.
            if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.isLandscape = true;
                if (this.mLandscape.equals("2")) {
                    int clampedWidth = Math.min(width, AppInfoUtils.getMaxSide());
                    int clampedHeight = Math.min(height, AppInfoUtils.getMinSide());
                    if (this.webViewLy != null) {
                        this.webViewLy.setLayoutParams(new FrameLayout.LayoutParams(clampedHeight, clampedWidth));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.webViewLy, "rotation", -90.0f);
                        animator.setDuration(800L).start();
                        this.webViewLy.setTranslationX((float) (-((clampedHeight - AppInfoUtils.getMaxSide()) / 2)));
                        this.webViewLy.setTranslationY((float) ((AppInfoUtils.getMinSide() - clampedWidth) / 2));
                    }
                }
            } else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.isLandscape = false;
                if (this.mLandscape.equals("1")) {
                    int clampedWidth = Math.min(width, AppInfoUtils.getMaxSide());
                    int clampedHeight = Math.min(height, AppInfoUtils.getMinSide());
                    if (this.webViewLy != null) {
                        this.webViewLy.setLayoutParams(new FrameLayout.LayoutParams(clampedHeight, clampedWidth));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.webViewLy, "rotation", 90.0f);
                        animator.setDuration(800L).start();
                        this.webViewLy.setTranslationX((float) (-((clampedHeight - AppInfoUtils.getMaxSide()) / 2)));
                        this.webViewLy.setTranslationY((float) ((AppInfoUtils.getMinSide() - clampedWidth) / 2));
                    }
                }
            }
        }
        // Tapping outside only closes the popup when the caller allowed it. In payment mode the
        // tap counts as "continue" and goes through continuePay.
        if (isClickClose) {
            this.outsideView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PopupDialogFrame.this.mOrderExtraIRsult != null) {
                        PopupDialogFrame.this.continuePay();
                    } else {
                        WyGameHandler.removePopup(false);
                    }
                }
            });
        }
        // The client and JS bridge are installed before the first load, so the first page already
        // has its links intercepted.
        initWebview(this.webView, isAlpha);
        // An empty URL leaves the WebView blank, and mPageUrl keeps its earlier value.
        if (!TextUtils.isEmpty(url)) {
            this.mPageUrl = url;
            refreshWebView();
        }
        // The close icon behaves exactly like the outside tap, but it is active whatever
        // isClickClose says.
        this.webViewCloseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PopupDialogFrame.this.mOrderExtraIRsult != null) {
                    PopupDialogFrame.this.continuePay();
                } else {
                    WyGameHandler.removePopup(false);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView view, boolean isAlpha) {
        // JavaScript is on and the JsInterface is exposed to the page as the global WyGameSdk.
        // Caching is off, so every load fetches fresh content, and DOM storage is disabled.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        view.setScrollContainer(true);
        view.setVerticalScrollBarEnabled(true);
        view.setHorizontalScrollBarEnabled(true);
        view.addJavascriptInterface(new JsInterface(getActivity()), "WyGameSdk");
        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        view.getSettings().setDomStorageEnabled(false);
        // A transparent popup clears both the background colour and the background alpha, so the
        // game shows through empty areas.
        if (isAlpha) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.getBackground().setAlpha(0);
        }
        view.requestFocus(View.FOCUS_DOWN);
        view.setWebViewClient(new WebViewClient() {

            // The progress bar is shown when a load starts and hidden when it finishes or fails.
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                PopupDialogFrame.this.mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                PopupDialogFrame.this.mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                PopupDialogFrame.this.mProgressBar.setVisibility(View.GONE);
            }

            // Works as a URL-based bridge from the page to the SDK. Branches are tried in order
            // and the first match wins. Each returns true, so the WebView does not load that link,
            // except the final http/https case, which may fall through to normal loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Exact match on the switch-account link. Nothing happens without a current
                // activity. Otherwise a confirm dialog is shown, and the link is consumed either
                // way.
                if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_switch_account_url", "string")))) {
                    if (WyGameHandler.currentActivity == null) {
                        return true;
                    }
                    new CommonDialog(WyGameHandler.currentActivity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringById(SdkUtils.getResourceId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {

                        @Override // com.lorlenix.wygamesdk.view.CommonDialog.OnCloseListener
                        public void onClick(Dialog dialog, boolean confirmed) {
                            SwitchAccountListener sSwitchAccountListener;
                            // On confirm it removes the sidebar and reports logout. For a
                            // trampolined H5 game it also notifies the web activity, and it starts
                            // a new login only when autoSwitchLogin is set.
                            if (confirmed) {
                                FloatingMagnetView.removeFloatBallSidebar();
                                if (!(WyGame.sSwitchAccountListener == null || (sSwitchAccountListener = WyGame.sSwitchAccountListener) == null)) {
                                    sSwitchAccountListener.onLogout();
                                    if (!TextUtils.isEmpty(SdkConfig.h5GameUrl) && SdkConfig.isTrampoline) {
                                        WebGameActivity.notifySwitchAccount();
                                    }
                                }
                                if (SdkConfig.autoSwitchLogin) {
                                    WyGame.switchAccount();
                                }
                            }
                            // The dialog is dismissed whether the user confirmed or cancelled.
                            dialog.dismiss();
                        }
                    }).setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_confirm", "string"))).setNegativeButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_cancel", "string"))).setTitle(SdkUtils.getStringById(SdkUtils.getResourceId("wy_is_switch_account", "string"))).show();
                    return true;
                }
                SwitchAccountListener sSwitchAccountListener;
                // The re-login link differs from switch-account: there is no confirmation, and
                // switchAccount always runs after the popup is removed and logout is reported.
                if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_re_login_url", "string")))) {
                    WyGameHandler.removePopup(false);
                    if (!(WyGame.sSwitchAccountListener == null || (sSwitchAccountListener = WyGame.sSwitchAccountListener) == null)) {
                        sSwitchAccountListener.onLogout();
                    }
                    WyGame.switchAccount();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_url", "string")))) {
                    WyGameHandler.removePopup(false);
                    WyGameHandler.showBindPhone(false);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_change_password_url", "string")))) {
                    WyGameHandler.removePopup(false);
                    WyGameHandler.showChangePassword(false);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_call_phone_url", "string")))) {
                    // The number is the raw remainder after the prefix; it is not URL-decoded. For
                    // example, prefix + "10086" dials "10086".
                    String phoneNumber = url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_call_phone_url", "string")).length());
                    SdkUtils.dialPhone(phoneNumber);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_open_other_url", "string")))) {
                    // The whole link is decoded before the prefix is cut off. ".apk" anywhere in
                    // the decoded link sends the target to DownloadService through an explicit
                    // intent. Any other target opens in the browser.
                    String decodedUrl = SdkUtils.urlDecode(url);
                    String targetUrl = decodedUrl.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_open_other_url", "string")).length());
                    if (decodedUrl.contains(".apk")) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setComponent(new ComponentName(SdkUtils.getAppContext().getPackageName(), DownloadService.class.getName()));
                        intent.putExtra(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_download_url", "string")), targetUrl);
                        SdkUtils.getAppContext().startService(intent);
                    } else {
                        SdkUtils.openBrowser(targetUrl);
                    }
                    return true;
                } else if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_back", "string"))) || url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_close", "string")))) {
                    WyGameHandler.removePopup(true);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_login", "string")))) {
                    String wxParam = url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_login", "string")).length());
                    String appId = ResultTipUtils.parseAppId(wxParam);
                    SdkConfig.wxAppId = appId;
                    if (!TextUtils.isEmpty(appId)) {
                        PopupDialogFrame.this.api = WXAPIFactory.createWXAPI(SdkUtils.getAppContext(), SdkConfig.wxAppId, false);
                        PopupDialogFrame.this.api.registerApp(SdkConfig.wxAppId);
                        // When WeChat is installed, the float-ball back action is turned off and a
                        // userinfo auth request is sent. Otherwise a toast asks the user to
                        // install it.
                        if (PopupDialogFrame.this.api.isWXAppInstalled()) {
                            FloatBallSidebarFrameLayout.isBackEnable = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            PopupDialogFrame.this.api.sendReq(req);
                        } else {
                            ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_wx_login_parameter_error", "string")));
                    }
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SdkUtils.getAppContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_client_install", "string")));
                    }
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_text", "string")))) {
                    try {
                        ((ClipboardManager) SdkUtils.getAppContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Label", SdkUtils.urlDecode(SdkUtils.urlDecode(url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_text", "string")).length())))));
                        ToastUtils.showLongToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        LogUtils.logError("copy text error");
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SdkUtils.getAppContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_client_install", "string")));
                    }
                    return true;
                } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_return_game", "string")).endsWith(url)) {
                    PopupDialogFrame.this.refreshWebView();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_popup_web_view", "string")))) {
                    WyGameHandler.handleUri(url);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_open_center", "string")))) {
                    Uri uri = Uri.parse(url);
                    String sidebarUrl = UriParamUtil.getParam(uri, "url");
                    String action = UriParamUtil.getParam(uri, "action");
                    if (!TextUtils.isEmpty(sidebarUrl)) {
                        url = SdkUtils.urlDecode(sidebarUrl);
                    } else {
                        url = "";
                    }
                    FloatingMagnetView.initFloatBallSidebar(url);
                    if (action.equals("close")) {
                        WyGameHandler.removePopup(false);
                    }
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_close_center", "string")))) {
                    FloatingMagnetView.removeFloatBallSidebar();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_share", "string")))) {
                    SchemeDispatcher.dispatchClickAction(url);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_pay_continue", "string")))) {
                    if (PopupDialogFrame.this.mOrderExtraIRsult != null) {
                        PopupDialogFrame.this.continuePay();
                    } else {
                        WyGameHandler.removePopup(false);
                    }
                    return true;
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_pay_cancel", "string")))) {
                    if (PopupDialogFrame.this.mOrderExtraIRsult != null) {
                        PopupDialogFrame.this.cancelPay();
                    } else {
                        WyGameHandler.removePopup(false);
                    }
                    return true;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return true;
                } else {
                    // openOtherSiteInBrowser decides, against mPageUrl, whether a web link leaves
                    // for the browser. If not, the default handling loads it in this WebView.
                    if (SdkUtils.openOtherSiteInBrowser(url, PopupDialogFrame.this.mPageUrl)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });
    }

    /**
     * The "coin_h5" type closes the popup at once. Other types show the waiting spinner, whose
     * timer reports the result and then closes the popup.
     */
    private void continuePay() {
        if (!TextUtils.isEmpty(this.mPayType) && this.mPayType.equals("coin_h5")) {
            WyGameHandler.removePopupDialog();
        } else {
            showLoadingDialog(getActivity(), "正在等待支付中...");
        }
    }

    /**
     * Sets the flag read by callBackPayState, which reports onFail instead of onSuccess while it
     * is set, and then removes the popup.
     */
    private void cancelPay() {
        this.isCancelPay = true;
        WyGameHandler.removePopupDialog();
    }

    /**
     * Stores every argument first, because onCreateView reads them after show. A null activity
     * falls back to the current one, and the method returns silently if that is null too. The
     * fragment is added under the tag "pay" and made non-cancelable right after showing.
     */
    public void showPopupDialog(Activity activity, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean removeSidebar, String payType, IResult<String> result) {
        setParameter(width, height, url, isClickClose, isAlpha, isShowCloseBtn, landscape, payType, result);
        if (activity == null && (activity = WyGameHandler.currentActivity) == null) {
            return;
        }
        if (removeSidebar) {
            FloatingMagnetView.removeFloatBallSidebar();
        }
        if (activity != null) {
            show(activity.getFragmentManager(), "pay");
            setCancelable(false);
            return;
        }
        LogUtils.logError("创建popup异常");
    }

    private void setParameter(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, String payType, IResult<String> result) {
        this.mWidth = width;
        this.mHeight = height;
        this.mUrl = url;
        this.mIsClickClose = isClickClose;
        this.mIsAlpha = isAlpha;
        this.mIsShowCloseBtn = isShowCloseBtn;
        this.mLandscape = landscape;
        this.mPayType = payType;
        this.mOrderExtraIRsult = result;
    }

    /**
     * The presenter is not kept; this view never calls it.
     */
    @Override
    public void setPresenter(Popup.Presenter presenter) {
    }

    /**
     * Reuses one spinner dialog and only updates its message. The dialog cannot be cancelled by
     * the user. schedulerHideTimer runs on every call, so the pay result is reported as soon as
     * the spinner appears.
     */
    public void showLoadingDialog(Context context, String message) {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(context);
            this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        this.mProgressDialog.setMessage(message);
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.show();
        schedulerHideTimer();
    }

    /**
     * In payment mode with a spinner shown, the callback is cleared, so later callBackPayState
     * calls report nothing more. Cancelling the timer stops a pending message 99. Only an existing
     * spinner triggers dismissal and popup removal, so a second call does nothing.
     */
    public void hideLoadingDialog() {
        if (this.mOrderExtraIRsult != null && this.mProgressDialog != null) {
            this.mOrderExtraIRsult = null;
        }
        if (this.mHideTimer != null) {
            this.mHideTimer.cancel();
            this.mHideTimer = null;
        }
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
            WyGameHandler.removePopupDialog();
        }
    }

    /**
     * Pay state is reported before the WebView is destroyed and the fragment dismissed. After
     * this, the WebView must not be used again.
     */
    public void onRemove() {
        callBackPayState();
        this.webView.removeAllViews();
        this.webView.destroy();
        dismiss();
    }

    /**
     * Reports success unless cancelPay set the flag. The flag is reset after onFail so the next
     * payment starts clean. The callback itself is not cleared here.
     */
    private void callBackPayState() {
        if (this.mOrderExtraIRsult != null) {
            if (!this.isCancelPay) {
                this.mOrderExtraIRsult.onSuccess("");
            } else {
                this.mOrderExtraIRsult.onFail("");
                this.isCancelPay = false;
            }
        }
    }

    /**
     * Reports the pay state first, then starts a one-shot Timer. The delay, in milliseconds, comes
     * from the wy_delayed_pay_duration integer resource. The task runs off the main thread, so it
     * only posts message 99 to the handler.
     */
    public void schedulerHideTimer() {
        callBackPayState();
        this.mHideTimer = new Timer();
        this.mHideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 99;
                PopupDialogFrame.this.handler.sendMessage(message);
            }
        }, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_delayed_pay_duration", "integer")));
    }

    @Override // com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.Popup.View
    public void showMsg(String message) {
        ToastUtils.showLongToast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Every load sends SdkConfig.token in the kds-token header. mPageUrl must already be set by
     * initView or by an earlier load.
     */
    public void refreshWebView() {
        Map<String, String> headers = new HashMap<>();
        headers.put("kds-token", SdkConfig.token);
        this.webView.loadUrl(this.mPageUrl, headers);
    }

    @Override
    public void onStop() {
        super.onStop();
        // In payment mode, leaving the screen ends the waiting early. hideLoadingDialog only
        // closes the popup if a spinner is showing.
        if (this.mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing handles payment mode the same way as onStop, so a spinner is not left waiting
        // while the game is in the background.
        if (this.mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }
    }
}
