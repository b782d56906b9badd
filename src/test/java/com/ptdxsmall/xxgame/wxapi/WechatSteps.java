package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.Ball;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URLEncoder;

import testsupport.Game;

/**
 * Steps the WeChat tests share: the user's (the chooser's WeChat option, a WeChat login, the user centre's links) and
 * the WeChat app's part on the device (it takes the SDK's requests and answers the app's WXEntryActivity).
 */
final class WechatSteps {
    /**
     * Only static steps; the class is never instantiated.
     */
    private WechatSteps() {
    }

    /** The user ticks the agreement if needed and taps the chooser's WeChat option (the SDK drops taps within 1 s). */
    static void tapWechat() throws Exception {
        Game.agree();
        Game.click("wy_wx_login_iv");
    }

    /**
     * The engine opens the login (after logging the user out, if logged in: the SDK then offers the last account and
     * the user picks another way), the user takes WeChat, WeChat answers with this code. Returns the LoginResult.
     */
    static JSONObject wechatLogin(String code) throws Exception {
        // Counting LoginResults first lets waitForLoginResult return only the one this login
        // produces, not an earlier one.
        int seen = Game.loginResults();
        if (seen > 0) {
            // With a player logged in, logging out first makes the next openLogin show the
            // switch-account page; its other-way button leads to the chooser.
            PlatformHelper.logout("");
            // The condition never holds, so this only runs the main looper for 300 ms to let the
            // logout settle.
            Game.waitFor(() -> false, 300);
            assertTrue(Game.openLogin() instanceof SwitchLoggedinAccountFragment);
            Game.click("wy_other_login_way_iv");
        } else {
            Game.openLogin();
        }
        assertTrue(Game.page() instanceof FirstLoginFragment);
        tapWechat();
        // answerAuth takes the request tapWechat made the SDK send, and fails if WeChat got none.
        answerAuth(BaseResp.ErrCode.ERR_OK, code);
        JSONObject result = Game.waitForLoginResult(seen, 15000);
        assertNotNull(result);
        return result;
    }

    /** The user taps the ball, then the user centre's "微信" link; returns the sidebar's WebView showing that page. */
    static WebView userCentreWechatPage() throws Exception {
        WebView page = Ball.webView(Ball.openSidebar(Game.main));
        // Waits for the sidebar's first page load, so the link is tapped on a loaded page.
        assertTrue(Game.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 2000));
        assertTrue(Ball.tapLink(page, "微信"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/user_center/wechat"));
        return page;
    }

    /** A user-centre page opened in the SDK's web pop-up (as the server's push or a page link opens it); its WebView. */
    static WebView popup(String url) throws Exception {
        // The target URL is encoded so its own '?', '&' and '=' stay inside the url parameter of
        // the wysdk URI.
        WyGameHandler.handleUri("wysdk://popup_web_view?url=" + URLEncoder.encode(url, "UTF-8"));
        // A one-element array, so the lambda can store what it finds.
        PopupDialogFrame[] popup = new PopupDialogFrame[1];
        assertTrue(Game.waitFor(() -> {
            for (Fragment f : Game.main.getFragmentManager().getFragments()) {
                // Keeps the last added PopupDialogFrame in the list and holds an earlier match
                // when later fragments are not one.
                popup[0] = f instanceof PopupDialogFrame && f.isAdded() ? (PopupDialogFrame) f : popup[0];
            }
            return popup[0] != null;
        }, 2000));
        // The WebView is looked up in the pop-up's dialog window.
        return popup[0].getDialog().findViewById(Game.id("wy_mqtt_web_wv"));
    }

    /** The page follows a link: the WebViewClient of the sidebar or pop-up takes it. */
    static void follow(WebView page, String url) {
        // True means the client handled the link itself rather than letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs WeChat on the device (the real SDK then reports it installed). */
    static void install() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 2000;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    /** The next request the app sent WeChat (passing over other started activities), else null. */
    static Intent nextRequest() {
        // Drains the started activities. Intents not aimed at com.tencent.mm are dropped and are
        // gone for later callers.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the next request to WeChat (the SDK may send it from a worker thread). */
    static Bundle awaitRequest() throws InterruptedException {
        Intent[] sent = new Intent[1];
        // nextRequest consumes intents, so once one is found it is kept and polling stops.
        assertTrue(Game.waitFor(() -> sent[0] != null || (sent[0] = nextRequest()) != null, 30000));
        return sent[0].getExtras();
    }

    /**
     * WeChat takes the SDK's authorisation request (the game goes to the background) and answers the app's
     * WXEntryActivity with this result (a code when the user agrees); the game comes back to the front.
     */
    static void answerAuth(int errCode, String code) throws InterruptedException {
        Intent sent = nextRequest();
        assertNotNull("WeChat got no request", sent);
        // Rebuilding the request from its extras checks the scope and gives the state the answer
        // must echo.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // Pausing the game models WeChat coming to the front; it is resumed below with the reason
        // "wechat".
        ReflectionHelpers.callInstanceMethod(Game.main, "performPause");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only a successful answer carries a code; error answers carry null.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? code : null;
        // The state is echoed unchanged, as WeChat returns it with its answer.
        resp.state = req.state;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup().get();
        // WXEntryActivity finishes itself once it has handled the answer.
        assertTrue(entry.isFinishing());
        ReflectionHelpers.callInstanceMethod(Game.main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "wechat"));
        // Runs the looper for 300 ms so the SDK can act on the answer.
        Game.waitFor(() -> false, 300);
    }

    /** The intent WeChat starts the app's WXEntryActivity with (through WeChat's own OpenSDK channel). */
    private static Intent answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = extras;
        // The context reports com.tencent.mm as its package, so send builds the intent as WeChat
        // would.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The shadow records the start instead of launching; the intent must target
        // WXEntryActivity.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
