package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;

import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.wygamesdk.view.JsInterface;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SidebarAccountLinksTest {

    @Test
    public void accountLinksOpenTheirPagesOverTheSidebarAndSwitchAccountReachesTheGame() throws Exception {
        MainActivity main = Ball.loggedIn();
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        WebView webView = Ball.webView(sidebar);
        // The drawer hides while an account page lies over it and shows again when that page
        // closes.
        View drawer = Ball.find(sidebar.getDialog().getWindow().getDecorView(), "wy_drawer_layout");

        assertTrue(Ball.tapLink(webView, "绑定手机"));
        assertTrue(Game.waitFor(() -> Game.page() instanceof BindPhoneFragment, 3000));
        assertEquals(View.GONE, drawer.getVisibility());
        Game.click("wy_close_bing_phone_iv");
        // Closing an account page must remove the whole login dialog, not just the page.
        assertTrue(Game.waitFor(() -> Game.loginDialog() == null, 3000));
        assertEquals(View.VISIBLE, drawer.getVisibility());

        assertTrue(Ball.tapLink(webView, "修改密码"));
        assertTrue(Game.waitFor(() -> Game.page() instanceof ChangePwdFragment, 3000));
        assertEquals(View.GONE, drawer.getVisibility());
        Game.click("wy_close_change_pwd_iv");
        assertTrue(Game.waitFor(() -> Game.loginDialog() == null, 3000));
        assertEquals(View.VISIBLE, drawer.getVisibility());

        assertTrue(Ball.tapLink(webView, "实名认证"));
        assertTrue(Game.waitFor(() -> Game.page() instanceof RealNameFragment, 3000));
        Game.click("wy_close_real_name_btn");
        assertTrue(Game.waitFor(() -> Game.loginDialog() == null, 3000));

        ((JsInterface) shadowOf(webView).getJavascriptInterface("WyGameSdk")).wyAutoSwitchLogin(true);
        // With auto switch set to true, confirming the switch-account link must close the sidebar
        // and open the login dialog. The logout callback must be the first message sent after this
        // index.
        int sent = UnityPlayer.sentMessages.size();
        assertTrue(Ball.tapLink(webView, "切换账号"));
        Ball.tapText("确定");
        assertTrue(Game.waitFor(() -> !sidebar.isAdded() && Game.loginDialog() != null, 3000));
        // Element 2 of a sent message is its JSON payload.
        assertEquals("{\"callback\":\"logout\",\"data\":\"\"}", UnityPlayer.sentMessages.get(sent)[2]);
    }
}
