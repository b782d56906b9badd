package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SidebarServiceLinksTest {

    @Test
    public void copyDialCustomerServiceOtherAppAndPagesClose() throws Exception {
        MainActivity main = Ball.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        String base = Game.server.baseUrl();
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        WebView webView = Ball.webView(sidebar);
        // The user centre URL as first loaded; the back link must return to exactly this.
        String centre = shadowOf(webView).getLastLoadedUrl();
        // Clears earlier starts so that each assertStarted reads the intent of the link just
        // tapped.
        shadowOf(app).clearNextStartedActivities();

        // The copy link puts the current token on the clipboard as the first item of the clip.
        assertTrue(Ball.tapLink(webView, "复制令牌"));
        assertEquals(SdkConfig.token, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        assertTrue(Ball.tapLink(webView, "客服电话"));
        assertStarted(Intent.ACTION_DIAL, "tel:400-000-0000");
        assertTrue(Ball.tapLink(webView, "客服QQ"));
        assertStarted(Intent.ACTION_VIEW, "mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1");
        assertTrue(Ball.tapLink(webView, "客服中心"));
        assertStarted(Intent.ACTION_VIEW, base + "/service");

        assertTrue(Ball.tapLink(webView, "礼包盒子"));
        // While the package is not installed, tapping the link starts nothing.
        assertNull("box app not installed", shadowOf(app).getNextStartedActivity());
        ComponentName box = new ComponentName("com.wanyu.xxbox", "com.wanyu.xxbox.MainActivity");
        // Registering an activity with a MAIN/LAUNCHER filter makes the package look installed and
        // launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(box);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(box, launcher);
        assertTrue(Ball.tapLink(webView, "礼包盒子"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(box, opened.getComponent());
        // The launched activity gets the target screen, an open-from-SDK flag and the game's
        // package name in the sdkData bundle.
        Bundle sdkData = opened.getBundleExtra("sdkData");
        assertEquals("com.wanyu.xxbox.GiftActivity", sdkData.getString("activity"));
        assertTrue(sdkData.getBoolean("isSdkOpen"));
        assertEquals(app.getPackageName(), sdkData.getString("package_name"));

        assertTrue(Ball.tapLink(webView, "活动公告"));
        assertEquals(base + "/user_center/news", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Ball.tapLink(webView, "返回用户中心"));
        assertEquals(centre, shadowOf(webView).getLastLoadedUrl());
        assertTrue(Ball.tapLink(webView, "活动公告"));
        // Closing from a page other than the user centre still closes the whole sidebar and brings
        // the ball back.
        assertTrue(Ball.tapLink(webView, "关闭"));
        assertTrue(Game.waitFor(() -> !sidebar.isAdded(), 2000));
        assertEquals(View.VISIBLE, Ball.ball(main).getVisibility());

        WebView again = Ball.webView(Ball.openSidebar(main));
        // The return-to-game link closes a freshly opened sidebar the same way.
        assertTrue(Ball.tapLink(again, "返回游戏"));
        assertTrue(Game.waitFor(() -> !FloatBallSidebarFrameLayout.get().isAdded(), 2000));
        assertEquals(View.VISIBLE, Ball.ball(main).getVisibility());
    }

    /**
     * Reads the next activity in the started queue, so calls must come in the same order as the
     * taps.
     */
    private static void assertStarted(String action, String data) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
