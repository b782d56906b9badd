package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/**
 * Each test runs under Robolectric, so the asserts read view, WebView and activity state straight
 * from the shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallNotificationTest {

    @Test
    public void gameNotificationShowsRedDotOrBubbleAndTheDotsPageOpensOnTap() throws Exception {
        MainActivity main = Ball.loggedIn();
        FloatingMagnetView ball = Ball.ball(main);
        View dot = Ball.find(ball, "wy_read_right_view");
        TextView bubble = Ball.find(ball, "wy_float_menu_right_tv");

        // "hide" must leave the dot INVISIBLE, not GONE, so it keeps its place in the layout.
        WyGame.floatBallNotification("show", "");
        assertEquals(View.VISIBLE, dot.getVisibility());
        WyGame.floatBallNotification("hide", "");
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // the dot follows the ball to the right edge, is hidden there, and shows again once the ball is back on the left
        WyGame.floatBallNotification("show", "");
        // Dropping 60 px short of the right edge makes the ball snap right, where the left-side
        // dot view carries the mark.
        Ball.drag(ball, 20, 100, AppInfoUtils.getScreenWidth() - 60, 100);
        assertEquals(View.VISIBLE, Ball.find(ball, "wy_read_left_view").getVisibility());
        WyGame.floatBallNotification("hide", "");
        Ball.drag(ball, AppInfoUtils.getScreenWidth() - 60, 100, 20, 100);
        WyGame.floatBallNotification("show", "");
        assertEquals(View.VISIBLE, dot.getVisibility());
        WyGame.floatBallNotification("hide", "");

        // A "gift" notification shows its second argument as the bubble text.
        WyGame.floatBallNotification("gift", "新礼包");
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("新礼包", bubble.getText().toString());

        String news = Game.server.baseUrl() + "/user_center/news";
        // "show_once" takes a page URL. Opening the sidebar must load that page and clear both the
        // dot and the bubble.
        WyGame.floatBallNotification("show_once", news);
        assertEquals(View.VISIBLE, dot.getVisibility());
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        assertEquals(news, shadowOf(Ball.webView(sidebar)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());
    }
}
