package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {

    private WebGameActivity h5;
    private WebGameActivity.JsBridge bridge;

    /** The page's script calls the bridge, on the WebView's JavaScript thread. */
    private void js(Runnable call) throws Exception {
        // A separate thread, so the bridge runs off the main thread as it does when a page calls
        // it.
        Thread thread = new Thread(call, "JavaBridge");
        thread.start();
        thread.join();
        // Then 300 ms pass for what the bridge posts on to the main thread.
        Game.waitFor(() -> false, 300);
    }

    /** The page on top in the SDK's login dialog over the H5 game, else null. */
    static Fragment loginPage(Activity h5) {
        for (Fragment f : h5.getFragmentManager().getFragments()) {
            // A dialog that is detached or being removed is skipped, since its page is stale.
            if (f instanceof LoginViewDialogFrame && f.isAdded() && !f.isRemoving()) {
                // The page on top is the child fragment in the dialog's content frame.
                return f.getChildFragmentManager().findFragmentById(SdkUtils.getResourceId("wy_content_fl", "id"));
            }
        }
        return null;
    }

    /** The player takes the guest login from the chooser over the H5 game. */
    static void guestLogin(Activity h5) throws Exception {
        assertTrue(Game.waitFor(() -> loginPage(h5) instanceof FirstLoginFragment, 5000));
        // The box is tapped only while privacyAgreed is false, so an agreement already given is
        // left as it is.
        if (!SdkConfig.privacyAgreed) {
            tap(h5, "wy_user_privacy_select_iv");
        }
        tap(h5, "wy_visitor_login_iv");
    }

    private static void tap(Activity h5, String id) throws Exception {
        // Advances the main looper 1.1 s before each tap, so delayed work posted by the page has
        // run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        loginPage(h5).getView().findViewById(SdkUtils.getResourceId(id, "id")).performClick();
        Game.waitFor(() -> false, 100);
    }

    @Test
    public void h5GameLoadsItsPageAndItsBridgeCallsReachTheSdk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameServer server = Game.startServer();
        // With autoLogin "0" the chooser is shown instead of a saved account being logged straight
        // in.
        server.autoLogin = "0";
        String page = server.baseUrl() + Reports.H5_GAME;
        // A trampoline with a target: the init still succeeds, and then the web game activity is
        // started at that page.
        server.initActions.add(action("trampoline", page));
        Game.startGame();
        assertEquals(2, WyGameHandler.getInitState());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the activity from it.
        h5 = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) h5.findViewById(SdkUtils.getResourceId("web_game_view", "id")));
        assertEquals(page, web.getLastLoadedUrl());
        // The object the page sees under the name WyGameSdk; the test calls its methods directly.
        bridge = (WebGameActivity.JsBridge) web.getJavascriptInterface("WyGameSdk");

        // the game's own pages open in it; another site's page goes to the browser, away from the bridge
        WebView view = h5.findViewById(SdkUtils.getResourceId("web_game_view", "id"));
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/h5/level2.html"));
        // True means the WebView does not load the URL itself; it goes out as the data of a
        // started activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example/"));
        assertEquals("https://news.example/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // an image of the page fails to load: the game stays open
        web.getWebViewClient().onReceivedError(view, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        assertFalse(h5.isFinishing());

        // login: the SDK's dialog over the game; the player takes the guest login; the page gets uid and token
        js(() -> bridge.wyLogin());
        guestLogin(h5);
        assertTrue(Game.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:wyLogin_Success_Callback"), 20000));
        String uid = SdkConfig.uid;
        // The callback gets the uid and then the token, each as a quoted string.
        assertEquals("javascript:wyLogin_Success_Callback('" + uid + "','" + SdkConfig.token + "')", web.getLastLoadedUrl());

        // role info
        js(() -> bridge.wyCommitRoleInfo("{\"user\":{\"id\":\"" + uid + "\"},"
                + "\"role\":{\"id\":\"9\",\"server\":\"2\",\"level\":\"5\",\"name\":\"H5角色\"}}"));
        assertTrue(Game.waitFor(() -> Reports.of(server).roles.size() == 1, 5000));
        assertEquals("2", Reports.of(server).roles.get(0).get("server").getAsString());
        // Levels are keyed uid/server/role id, here uid + "/2/9".
        assertEquals("5", Reports.of(server).levels.get(uid + "/2/9"));

        // pay: another user's order is refused; the player's own goes to the order endpoint
        String order = "{\"order\":{\"server\":\"2\",\"item\":\"60元宝\",\"item_id\":\"gold60\",\"role_id\":\"9\","
                + "\"role_level\":\"5\",\"role_name\":\"H5角色\",\"cp_order_id\":\"cp-1\",\"amount\":\"6\"},\"user\":{\"id\":\"";
        // The order's user id must match the logged-in uid; a mismatch is refused before any
        // request is made.
        js(() -> bridge.wyPay(order + "other\"}}"));
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("/api/order"));
        Thread.sleep(1100); // the SDK drops a pay within 1 s of the last (wall clock)
        js(() -> bridge.wyPay(order + uid + "\"}}"));
        assertTrue(Game.waitFor(() -> server.calls.contains("/api/order"), 5000));

        // logout
        js(() -> bridge.wyLogout());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());

        // the page's back key with no history: the SDK's exit dialog
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(text(sdkDialog(), "确定要退出游戏吗？"));
        text(sdkDialog(), "取消").performClick();
        assertFalse(h5.isFinishing());
    }
}
