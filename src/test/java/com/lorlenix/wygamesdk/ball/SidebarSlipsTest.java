package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;

import android.view.View;

import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SidebarSlipsTest {

    @Test
    public void reopeningClosingAtOnceAndHidingTheBallKeepTheGame() throws Exception {
        MainActivity main = Ball.loggedIn();
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        View root = sidebar.getDialog().getWindow().getDecorView();
        // In portrait the panel's height, not its width, is fixed at 360 dp.
        assertEquals(AppInfoUtils.dpToPx(360), Ball.find(root, "wy_float_web_view_ly").getLayoutParams().height);

        // opening it while it shows: a page link, and a ball tap while a page hid it
        assertTrue(Ball.follow(Ball.webView(sidebar), "wysdk://open_center"));
        FloatingMagnetView.hideFloatBallSidebar();
        Ball.openSidebar(main);
        // Opening while it is already open must reuse the same instance and leave its drawer
        // visible.
        assertSame(sidebar, FloatBallSidebarFrameLayout.get());
        assertEquals(View.VISIBLE, Ball.find(root, "wy_drawer_layout").getVisibility());

        // the push closes the user centre right after a tap opened it, before its view exists
        Ball.find(root, "wy_float_ball_close_iv").performClick();
        // The condition never holds, so this only lets the looper run for 1 s while the close
        // finishes.
        Game.waitFor(() -> false, 1000);
        // A drag that starts and ends on the same point acts as a tap and opens the sidebar. The
        // removal follows at once, before the sidebar's view exists.
        Ball.drag(Ball.ball(main), 20, 100, 20, 100);
        FloatingMagnetView.removeFloatBallSidebar();
        Game.waitFor(() -> false, 200);
        assertFalse(FloatBallSidebarFrameLayout.get().isAdded());
        assertEquals(View.VISIBLE, Ball.ball(main).getVisibility());

        // "hide the ball" closes the sidebar and hides the ball, and the game screen stays
        FloatBallSidebarFrameLayout again = Ball.openSidebar(main);
        Ball.find(again.getDialog().getWindow().getDecorView(), "wy_float_ball_display_iv").performClick();
        Ball.tapText("确定");
        // Hiding the ball must not finish the game's activity.
        assertFalse(main.isFinishing());
        assertTrue(Game.waitFor(() -> !again.isAdded(), 2000));
        assertEquals(View.GONE, Ball.ball(main).getVisibility());
    }
}
