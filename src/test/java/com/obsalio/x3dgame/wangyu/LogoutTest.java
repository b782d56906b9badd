package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.unity3d.player.UnityPlayer;

import gameserver.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** The engine's logout script call, if Java sent it since the list was cleared. */
    private static boolean engineToldToLogout() throws Exception {
        // Held while iterating so a message added from another thread cannot break the loop.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                // Entry 1 is the method and entry 2 its JSON argument; only a CallScriptFunc whose
                // callback is logout counts.
                if ("CallScriptFunc".equals(m[1]) && "logout".equals(new JSONObject(m[2]).getString("callback"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void engineLogoutAndTheSdksSwitchAccountSendTheEngineBackToItsLogin() throws Exception {
        LoginInfo user = Game.loginAsGuest();
        Reports reports = Reports.of(Game.server);
        // Cleared so only messages sent after this point count.
        UnityPlayer.sentMessages.clear();
        PlatformHelper.logout(user.getUid());
        Game.waitFor(() -> false, 200);
        assertTrue(engineToldToLogout());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // the SDK no longer reports for the user
        PlatformHelper.setUserInfo(0, 3, 7, user.getUid(), "guest", "3区", "剑客", 3, "");
        // Waits the full second so a late role report would still appear.
        Game.waitFor(() -> false, 1000);
        assertTrue(reports.roles.isEmpty());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // logged in again, the player switches account in the SDK's user centre
        int seen = Game.loginResults();
        Game.openLogin();
        Game.click("wy_login_btn");
        assertNotNull(Game.waitForLoginResult(seen, 15000));
        // Cleared again so the earlier logout message does not satisfy the final check.
        UnityPlayer.sentMessages.clear();
        tap(Game.main.getWindow().getDecorView().findViewById(SdkUtils.getResourceId("wy_float_menu_main_ll", "id")));
        Game.waitFor(() -> false, 500);
        FloatBallSidebarFrameLayout centre = FloatBallSidebarFrameLayout.get();
        WebView page = centre.getDialog().findViewById(SdkUtils.getResourceId("wy_float_ball_wv", "id"));
        // Calls the page's client with the switch-account link, as following that link in the page
        // would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wysdk://switch_account");
        assertNotNull(text(sdkDialog(), "确定要切换账号吗？"));
        text(sdkDialog(), "确定").performClick();
        Game.waitFor(() -> false, 200);
        assertTrue(engineToldToLogout());
    }
}
