/*
 * Shows a full-screen dialog fragment that hosts the user-center web page beside the floating
 * ball, kept as one shared instance. showFloatBallDialog attaches it to an activity, or only makes
 * the drawer visible again if it is already added. onCreateView inflates a layout chosen by
 * orientation, and initView sizes the web panel, wires the click handlers and triggers the first
 * load through refreshWebView. shouldOverrideUrlLoading checks each URL the page navigates to
 * against custom prefixes read from string resources and runs native actions such as account
 * switching, phone binding, copying text or launching other apps. Static flags such as
 * mqttOpenUrl, isBackEnable and the bind-phone pair carry state between this page and other SDK
 * screens.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.fusion.Api;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.PackageUtils;
import com.lorlenix.wygamesdk.utils.ResultTipUtils;
import com.lorlenix.wygamesdk.utils.SchemeDispatcher;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriParamUtil;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.JsInterface;

import java.util.HashMap;
import java.util.Map;

public class FloatBallSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Shared instance, created lazily by get() with double-checked locking; volatile so other
     * threads see a fully built object. onRemove clears it, so the next get() builds a fresh
     * fragment.
     */
    private static volatile FloatBallSidebarFrameLayout mInstance;
    private RelativeLayout mDrawerLayout;
    private LinearLayout mLyFloatBall;
    private LinearLayout mLySharkShow;
    private RelativeLayout mFloatBallCloseLy;
    private ImageView sFloatBallCloseIv;
    private ImageView sFloatBallDisplayIv;
    private ImageView sSharkShowCloseIv;
    private ImageView sFloatBallErrorIv;
    private WebView webView;
    /**
     * Set by onReceivedError for main-frame failures only; onPageFinished reads and resets it to
     * choose between the error image and the web view.
     */
    private boolean isNetError = false;
    /**
     * Created anew for each WeChat login request, from the app id carried in the URL.
     */
    private IWXAPI api;
    private LinearLayout mWxLoginProgressLy;
    private ProgressBar mProgressBar;
    private RelativeLayout floatWebViewLy;
    /**
     * One-shot URL: while non-empty, refreshWebView loads it instead of the configured user-center
     * page and then resets it to empty.
     */
    public static String mqttOpenUrl = "";
    public Activity mActivity;
    /**
     * Set to false when a WeChat login request is sent; while it is false, onConfigurationChanged
     * keeps the sidebar instead of removing it.
     */
    public static boolean isBackEnable = true;//是否支持返回监听
    /**
     * Set when the page opens the bind-phone screen; setVisibility reads it on the next show and
     * then clears it.
     */
    public static boolean isShowBingPhone = false;
    /**
     * Only consulted together with isShowBingPhone: when both are true, showing the sidebar again
     * reloads the page.
     */
    public static boolean isShowBingPhoneSuccess = false;

    public static FloatBallSidebarFrameLayout get() {
        if (mInstance == null) {
            synchronized (FloatBallSidebarFrameLayout.class) {
                if (mInstance == null) {
                    mInstance = new FloatBallSidebarFrameLayout();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The entry animation follows orientation, a down-up style in portrait and another style
        // in landscape; any other orientation value keeps the theme's default animation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().getAttributes().windowAnimations = SdkUtils.getResourceId("wy_fragment_dialog_down_up_animation", "style");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().getAttributes().windowAnimations = SdkUtils.getResourceId("wy_fragment_dialog_animation", "style");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the transparent theme drops the dialog frame, so the inflated layout
        // supplies all of the visuals.
        setStyle(DialogFragment.STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // The layout choice uses the same orientation test as the animation choice in
        // onActivityCreated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            root = inflater.inflate(SdkUtils.getResourceId("wy_activity_float_ball_sidebar_portrait", "layout"), container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            root = inflater.inflate(SdkUtils.getResourceId("wy_activity_float_ball_sidebar", "layout"), container, false);
        }
        initView(root);
        return root;
    }

    /**
     * Records the host activity, which the confirmation dialogs use later. If the fragment is
     * already attached it is only made visible again, so show is never called twice on the same
     * instance. Otherwise mInstance, the object get() returns, is shown under the tag "pay" and
     * made non-cancelable, so a back press or an outside touch does not dismiss it.
     */
    public void showFloatBallDialog(Activity mActivity) {
        if (mActivity != null) {
            this.mActivity = mActivity;
            if (isAdded()) {
                setVisibility(true);
                return;
            }
            mInstance.show(mActivity.getFragmentManager(), "pay");
            mInstance.setCancelable(false);
        } else {
            // With a null activity nothing is shown; the same error text goes to a toast and to
            // the log.
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_center_parameters_error", "string")));
            LogUtils.error(SdkUtils.getStringById(SdkUtils.getResourceId("wy_center_parameters_error", "string")));
        }
    }

    private void initView(View root) {
        // Every view is looked up by resource name through SdkUtils.getResourceId.
        mDrawerLayout = root.findViewById(SdkUtils.getResourceId("wy_drawer_layout", "id"));

        mWxLoginProgressLy = root.findViewById(SdkUtils.getResourceId("wy_float_ball_wx_login_progress_ll", "id"));
        mLyFloatBall = root.findViewById(SdkUtils.getResourceId("wy_ly_float_ball", "id"));
        mLySharkShow = root.findViewById(SdkUtils.getResourceId("wy_ly_shark_show", "id"));
        mFloatBallCloseLy = root.findViewById(SdkUtils.getResourceId("wy_ly_float_ball_close", "id"));
        sFloatBallCloseIv = root.findViewById(SdkUtils.getResourceId("wy_float_ball_close_iv", "id"));
        sFloatBallDisplayIv = root.findViewById(SdkUtils.getResourceId("wy_float_ball_display_iv", "id"));
        sSharkShowCloseIv = root.findViewById(SdkUtils.getResourceId("wy_ly_shark_show_close_iv", "id"));
        sFloatBallErrorIv = root.findViewById(SdkUtils.getResourceId("wy_float_ball_error_Iv", "id"));
        mProgressBar = root.findViewById(SdkUtils.getResourceId("wy_float_ball_progress", "id"));

        floatWebViewLy = root.findViewById(SdkUtils.getResourceId("wy_float_web_view_ly", "id"));
        // Landscape sets the panel's width and portrait sets its height, both from the same
        // source: SdkConfig.userCenterSize first, then the stored "sFloatH5Width" value, otherwise
        // 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams param = floatWebViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatWebViewLy.measure(w, h);

            int size = 0;
            // Example: userCenterSize "360" gives dpToPx(360); an empty config with a stored "300"
            // gives dpToPx(300); if both are empty, size stays 0 and the 420 fallback applies.
            if (!TextUtils.isEmpty(SdkConfig.userCenterSize)) {
                size = Integer.parseInt(SdkConfig.userCenterSize);
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                size = Integer.parseInt(SpUtils.getInstance().getString("sFloatH5Width"));
            }

            // a configured size of 0 falls back to the default of 420
            param.width = AppInfoUtils.dpToPx(size != 0 ? size : 420);
            floatWebViewLy.setLayoutParams(param);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams param = floatWebViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatWebViewLy.measure(w, h);

            int size = 0;
            if (!TextUtils.isEmpty(SdkConfig.userCenterSize)) {
                size = Integer.parseInt(SdkConfig.userCenterSize);
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                size = Integer.parseInt(SpUtils.getInstance().getString("sFloatH5Width"));
            }
            // The same size rule as landscape, applied to height instead of width.
            param.height = AppInfoUtils.dpToPx(size != 0 ? size : 420);
            floatWebViewLy.setLayoutParams(param);
        }
        // The web view is configured and its client set before refreshWebView issues the first
        // load, so the progress and error callbacks also fire for that load.
        initWebview(root);
        refreshWebView();
        // onClick has no branch for the progress overlay or mLySharkShow ids, so taps on them are
        // consumed without any action.
        mWxLoginProgressLy.setOnClickListener(this);
        mLySharkShow.setOnClickListener(this);
        mFloatBallCloseLy.setOnClickListener(this);
        sFloatBallCloseIv.setOnClickListener(this);
        sFloatBallDisplayIv.setOnClickListener(this);
        sSharkShowCloseIv.setOnClickListener(this);
        sFloatBallErrorIv.setOnClickListener(this);
    }

    private void initWebview(View root) {
        webView = root.findViewById(SdkUtils.getResourceId("wy_float_ball_wv", "id"));
        // JavaScript and DOM storage are enabled for the page's scripts; LOAD_NO_CACHE makes every
        // load skip the HTTP cache, so each refreshWebView call fetches fresh content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        // Exposes JsInterface to page scripts under the global name WyGameSdk, bound to the host
        // activity at the time the view is created.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);
        // The client drives the progress bar and the error image around each load and routes
        // SDK-specific URLs to native code.
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                //在这里关闭加载提示界面
                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag set in onReceivedError
                // is checked here and reset, and the next load starts clean.
                mProgressBar.setVisibility(View.GONE);
                if (!isNetError) {
                    sFloatBallErrorIv.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    isNetError = false;
                    sFloatBallErrorIv.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; a failed image or script inside an otherwise
                // loaded page keeps the page visible.
                if (request.isForMainFrame()) {
                    isNetError = true;
                }
            }

            // Each branch compares the URL with a string resource, either exactly or as a prefix;
            // branches are tried in order, so the first match wins. Returning true stops the web
            // view from navigating. Only an http or https URL that matches no branch and that
            // openOtherSiteInBrowser does not take goes to the default handling; any other
            // unmatched scheme is swallowed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_switch_account_url", "string")))) {
                    // Switching accounts asks for confirmation first. On confirm the sidebar is
                    // removed, switchAccount runs only when autoSwitchLogin is set, and the logout
                    // listener is notified, plus the web game activity when an H5 game URL is set
                    // in trampoline mode. Cancel only closes the dialog.
                    CommonDialog mCommonDialog = new CommonDialog(mActivity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringById(SdkUtils.getResourceId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                FloatingMagnetView.removeFloatBallSidebar();
                                if (SdkConfig.autoSwitchLogin) {
                                    WyGame.switchAccount();
                                }
                                if (WyGame.sSwitchAccountListener != null) {
                                    WyGame.sSwitchAccountListener.onLogout();
                                    LogUtils.info("sSwitchAccountListener.onLogout()");
                                    if (!TextUtils.isEmpty(SdkConfig.h5GameUrl) && SdkConfig.isTrampoline) {
                                        WebGameActivity.notifySwitchAccount();
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_confirm", "string"))).setNegativeButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_cancel", "string"))).setTitle(SdkUtils.getStringById(SdkUtils.getResourceId("wy_is_switch_account", "string")));
                    mCommonDialog.show();

                } else if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_re_login_url", "string")))) {
                    // The relogin path skips confirmation and always calls switchAccount, unlike
                    // the switch branch above, which depends on autoSwitchLogin.
                    closeSidebar();
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    WyGame.switchAccount();
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_url", "string")))) {
                    //去绑定手机号
                    isShowBingPhone = true;
                    // The sidebar is hidden rather than removed, so this fragment survives for the
                    // flag check in setVisibility when it is shown again.
                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showBindPhone(false);
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_change_password_url", "string")))) {
                    //修改密码
                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showChangePassword(false);
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_call_phone_url", "string")))) {
                    // Everything after the prefix is passed on as the number; for prefix P, the
                    // URL P + "12345" dials "12345".
                    String mobile = url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_call_phone_url", "string")).length());

                    SdkUtils.dialPhone(mobile);
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_open_other_url", "string")))) {
                    // The whole URL is decoded before the prefix is cut off, so the prefix must
                    // have the same length in encoded and decoded form.
                    String decodedUrl = SdkUtils.urlDecode(url);
                    SdkUtils.openBrowser(decodedUrl.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_open_other_url", "string")).length()));
                } else if (url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_back", "string"))) || url.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_close", "string")))) {
                    // Both the back URL and the close URL remove the sidebar entirely.
                    FloatingMagnetView.removeFloatBallSidebar();
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_login", "string")))) {
                    // The app id follows the prefix and goes through ResultTipUtils.decode; it is
                    // stored in SdkConfig, so it outlives this request.
                    SdkConfig.wxAppId = ResultTipUtils.decode(url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {

                        api = WXAPIFactory.createWXAPI(SdkUtils.getAppContext(), SdkConfig.wxAppId, false);
                        api.registerApp(SdkConfig.wxAppId);
                        if (api.isWXAppInstalled()) {
                            // While the request is pending, a progress overlay covers the page and
                            // isBackEnable is false, so a rotation does not remove the sidebar;
                            // onResume hides the overlay again.
                            mWxLoginProgressLy.setVisibility(View.VISIBLE);
                            mWxLoginProgressLy.setOnClickListener(null);
                            isBackEnable = false;
                            SendAuth.Req req = new SendAuth.Req();
                            // The authorization result arrives asynchronously through the WeChat
                            // SDK's callback path, not as a return value here.
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_wx_login_parameter_error", "string")));
                    }
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SdkUtils.getAppContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_client_install", "string")));
                    }
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_text", "string")))) {
                    try {
                        // The text after the prefix is passed through SdkUtils.urlDecode before it
                        // is copied; any failure is only logged, and the user sees no toast.
                        ClipboardManager cm = (ClipboardManager) SdkUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        String copyStr = SdkUtils.urlDecode(url.substring(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_text", "string")).length()));

                        cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
                        ToastUtils.showSuccess(SdkUtils.getStringById(SdkUtils.getResourceId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        LogUtils.error("copy text error");
                    }
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_share", "string")))) {
                    // The full URL, prefix included, goes to SchemeDispatcher.
                    SchemeDispatcher.dispatchClickAction(url);
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    // These two schemes are launched the same way as the payment schemes above,
                    // with the same install hint on failure.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SdkUtils.getAppContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_client_install", "string")));
                    }
                } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_return_game", "string")).endsWith(url)) {
                    refreshWebView();
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_popup_web_view", "string")))) {
                    WyGameHandler.handleUri(url);
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_open_center", "string")))) {
                    // The target page comes from the decoded "url" query parameter; when that is
                    // absent, an empty string is passed to initFloatBallSidebar.
                    String redirectParam = UriParamUtil.getQueryParameter(Uri.parse(url), "url");
                    FloatingMagnetView.initFloatBallSidebar(!TextUtils.isEmpty(redirectParam) ? SdkUtils.urlDecode(redirectParam) : "");
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_close_center", "string")))) {
                    FloatingMagnetView.removeFloatBallSidebar();
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_open_real_name", "string")))) {
                    String force = UriParamUtil.getQueryParameter(Uri.parse(url), "force");
                    // force=0 queues the optional real-name notice; any other value queues the
                    // mandatory one.
                    SdkConfig.pendingNotice = force.equals("0") ? "real_name" : "real_name_must";
                    WyGameHandler.showRealName(false);
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_open_xxbox", "string")))) {
                    Uri uri = Uri.parse(url);
                    String activity = UriParamUtil.getQueryParameter(uri, "activity");
                    String packageName = UriParamUtil.getQueryParameter(uri, "package_name");

                    // The other app is launched only when it is installed. Its launch intent gets
                    // the custom category "start" and an sdkData bundle holding the requested
                    // activity, isSdkOpen=true and this app's package name.
                    if (PackageUtils.isPackageInstalled(SdkUtils.getAppContext(), packageName)) {
                        Intent intent = SdkUtils.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("activity", activity);
                        mBundle.putBoolean("isSdkOpen", true);
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("start");
                        mBundle.putString("package_name", SdkUtils.getAppContext().getPackageName());
                        intent.putExtra("sdkData", mBundle);
                        startActivity(intent);
                    }
                } else if (url.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_account_remove", "string")))) {
                    Api.getInstance().accountRemove();
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // openOtherSiteInBrowser receives both the target URL and the current page
                        // URL; when it returns true, the link is handled outside this view.
                        if (SdkUtils.openOtherSiteInBrowser(url, view.getUrl())) {
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                // Reached by every matched branch and by unmatched non-http URLs, so none of them
                // loads inside the web view.
                return true;
            }
        };
        webView.setWebViewClient(client);
    }

    private void closeSidebar() {
        FloatingMagnetView.removeFloatBallSidebar();
    }

    /**
     * Shows or hides only the drawer layout while the dialog stays attached, which lets
     * showFloatBallDialog reuse it. When shown after a bind-phone detour, the page reloads only if
     * the binding succeeded, and the detour flag is cleared either way.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            mDrawerLayout.setVisibility(View.VISIBLE);
            if (isShowBingPhone) {
                if (isShowBingPhoneSuccess) {
                    refreshWebView();
                }
                isShowBingPhone = false;
            }
        } else {
            mDrawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A pending mqttOpenUrl takes priority and is used up by one load. Otherwise the URL comes
     * from SdkConfig.userCenterUrl, then from the stored "sFloatH5Url". With neither, the error
     * image is shown and nothing loads; tapping that image calls back here. Every load sends the
     * token in the kds-token header.
     */
    public void refreshWebView() {
        if (!TextUtils.isEmpty(mqttOpenUrl)) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("kds-token", SdkConfig.token);
            webView.loadUrl(mqttOpenUrl, extraHeaders);
            mqttOpenUrl = "";
        } else {
            String mURL = "";
            if (!TextUtils.isEmpty(SdkConfig.userCenterUrl)) {
                mURL = SdkConfig.userCenterUrl;
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Url"))) {
                mURL = SpUtils.getInstance().getString("sFloatH5Url");
            } else {
                mProgressBar.setVisibility(View.GONE);
                sFloatBallErrorIv.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;
            }
            int orientation = 0;

            // landscape=1 when the screen is wider than it is tall, otherwise 2, which includes a
            // square screen.
            if (AppInfoUtils.getScreenWidth() > AppInfoUtils.getScreenHeight()) {
                orientation = 1;
            } else {
                orientation = 2;
            }
            // Example: a base URL u with no "?" and token T in landscape becomes u +
            // "?token=T&landscape=1"; if u already has a query, it gains "&token=T&landscape=1".
            // The token is appended as is, without encoding.
            if (SdkConfig.userCenterAddToken.equals("1")) {
                if (mURL.contains("?")) {
                    mURL += "&token=" + SdkConfig.token + "&landscape=" + orientation;
                } else {
                    mURL += "?token=" + SdkConfig.token + "&landscape=" + orientation;
                }
            } else {
                if (mURL.contains("?")) {
                    mURL += "&landscape=" + orientation;
                } else {
                    mURL += "?landscape=" + orientation;
                }
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("kds-token", SdkConfig.token);
            webView.loadUrl(mURL, extraHeaders);
        }
    }

    /**
     * Dismisses with state loss allowed, so removal still works after the host has saved its
     * state, and clears mInstance so the next get() creates a new fragment. The web view is then
     * destroyed, so this instance cannot load again.
     */
    public void onRemove() {
        if (mInstance != null) {
            try {
                mInstance.dismissAllowingStateLoss();
                mInstance = null;
            } catch (Exception e) {
                LogUtils.error("dismiss e");
            }
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isBackEnable) {
            FloatingMagnetView.removeFloatBallSidebar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_float_ball_close_iv", "id") ||
                v.getId() == SdkUtils.getResourceId("wy_ly_float_ball_close", "id")) {

            closeSidebar();
        } else if (v.getId() == SdkUtils.getResourceId("wy_float_ball_display_iv", "id")) {
            hideFloatBallLy();
        } else if (v.getId() == SdkUtils.getResourceId("wy_ly_shark_show_close_iv", "id")) {
            FloatingMagnetView.hideFloatBallSidebar();
            InitUtil.isShowFloatBall = false;
            WyGameHandler.hideFloatBall();
        } else if (v.getId() == SdkUtils.getResourceId("wy_float_ball_error_Iv", "id")) {
            refreshWebView();
        }
    }

    @Override
    public void onResume() {
        // Hides the login overlay every time the dialog resumes, including when the user comes
        // back from the login app.
        super.onResume();
        if (mWxLoginProgressLy != null) {
            mWxLoginProgressLy.setVisibility(View.GONE);
        }
    }

    /**
     * The float-ball row is hidden right away, before the dialog is answered. On confirm, the
     * sidebar is removed and the ball is turned off through InitUtil.isShowFloatBall and
     * WyGameHandler.hideFloatBall.
     */
    private void hideFloatBallLy() {
        mLyFloatBall.setVisibility(View.GONE);
        CommonDialog mCommonDialog = new CommonDialog(mActivity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringById(SdkUtils.getResourceId("wy_shark_phone_show_float", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    FloatingMagnetView.removeFloatBallSidebar();
                    InitUtil.isShowFloatBall = false;
                    WyGameHandler.hideFloatBall();
                }
                dialog.dismiss();
            }


        }).setPositiveButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_confirm", "string"))).setNegativeButton(SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_cancel", "string"))).setTitle(SdkUtils.getStringById(SdkUtils.getResourceId("wy_warm_prompt", "string")));
        mCommonDialog.show();
    }
}
