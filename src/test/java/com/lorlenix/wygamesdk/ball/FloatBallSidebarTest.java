package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.view.JsInterface;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FloatBallSidebarTest {

    @Test
    public void tapOpensTheUserCentreWithTheTokenAndItsCloseButtonBringsTheBallBack() throws Exception {
        MainActivity main = Ball.loggedIn();
        String token = SdkConfig.gameName;
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        assertEquals(View.GONE, Ball.ball(main).getVisibility());

        View root = sidebar.getDialog().getWindow().getDecorView();
        WebView webView = Ball.webView(sidebar);
        assertEquals(Game.server.baseUrl() + "/user_center?token=" + token + "&landscape=1",
                shadowOf(webView).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("kds-token", token), shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(shadowOf(webView).getJavascriptInterface("WyGameSdk") instanceof JsInterface);
        assertEquals(AppInfoUtils.dpToPx(360), Ball.find(root, "wy_float_web_view_ly").getLayoutParams().width);
        assertTrue(Ball.page(webView).contains(token));

        Ball.find(root, "wy_float_ball_close_iv").performClick();
        assertTrue(Game.waitFor(() -> !sidebar.isAdded(), 2000));
        assertEquals(View.VISIBLE, Ball.ball(main).getVisibility());
    }
}
