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
public class FloatingBallTest {

    @Test
    public void ballShowsAfterLoginDragsSnapsToTheEdgeAndHalfHides() throws Exception {
        Game.startServer();
        MainActivity main = Game.startGame();
        // The ball exists only after login, so the lookup gives null here.
        assertNull("no ball before login", Ball.ball(main));

        Ball.login();
        FloatingMagnetView ball = Ball.ball(main);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(Game.waitFor(() -> Game.server.calls.contains("/img/ball.png"), 3000));

        View handle = Ball.find(ball, "wy_float_menu_main_ll");
        int width = handle.getWidth();
        // The drop point is near the right edge, so the handle snaps flush there: x is the screen
        // width minus the handle's width, and its centre stays at the drop y (200 - height / 2).
        Ball.drag(ball, 20, 100, AppInfoUtils.getScreenWidth() - 60, 200);
        assertEquals(AppInfoUtils.getScreenWidth() - width, handle.getX(), 0.5);
        assertEquals(200 - handle.getHeight() / 2, handle.getY(), 0.5);

        int hidden = main.getResources().getDimensionPixelSize(
                main.getResources().getIdentifier("wy_float_ball_hide_width", "dimen", main.getPackageName()));
        // After resting at the edge the handle shrinks to wy_float_ball_hide_width; the wait
        // allows up to 30 s for this.
        assertTrue(Game.waitFor(() -> handle.getLayoutParams().width == hidden, 30000));
        assertTrue(Game.waitFor(() -> Game.server.calls.contains("/img/ball_right.png"), 3000));
        assertEquals(ball.getRootView().getWidth() - hidden, handle.getX(), 0.5);
    }
}
