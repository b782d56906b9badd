package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class UserCentrePushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    private static View ball(String id) {
        return Game.main.findViewById(Game.id(id));
    }

    /**
     * Either side's dot showing counts as marked.
     */
    private static boolean redDot() {
        return ball("wy_read_left_view").getVisibility() == View.VISIBLE || ball("wy_read_right_view").getVisibility() == View.VISIBLE;
    }

    /** The user centre's page while it shows, else null. */
    private static String userCentrePage() {
        FloatBallSidebarFrameLayout centre = FloatBallSidebarFrameLayout.get();
        // Null both before the centre is first added and after it is closed, so the waits below
        // can poll it either way.
        if (!centre.isAdded() || centre.getView() == null) {
            return null;
        }
        WebView page = centre.getView().findViewById(Game.id("wy_float_ball_wv"));
        return shadowOf(page).getLastLoadedUrl();
    }

    private static void tapBall() {
        View ball = ball("wy_float_menu_main_ll");
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 80 ms apart make a short tap, not a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void redDotMarksTheBallForItsPageAndUcenterOpensAndClosesTheUserCentre() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());
        String gift = Game.server.baseUrl() + "/user_center/gift";
        assertFalse(redDot());
        Pushes.send("{\"type\":\"red_dot\",\"action\":\"show_once\",\"url\":\"" + gift + "\"}");
        assertTrue(Game.waitFor(UserCentrePushTest::redDot, 5000));

        tapBall();
        assertTrue(Game.waitFor(() -> userCentrePage() != null, 5000));
        assertEquals(gift, userCentrePage());
        // Opening the page the dot was for clears it, since the push asked for show_once.
        assertFalse(redDot());

        Pushes.send("{\"type\":\"ucenter\",\"action\":\"close\"}");
        assertTrue(Game.waitFor(() -> userCentrePage() == null, 5000));

        String mail = Game.server.baseUrl() + "/user_center/mail?id=3";
        // The URL travels encoded in the push, while the page must load it decoded, as checked
        // below.
        Pushes.send("{\"type\":\"ucenter\",\"action\":\"open\",\"url\":\"" + java.net.URLEncoder.encode(mail, "UTF-8") + "\"}");
        assertTrue(Game.waitFor(() -> userCentrePage() != null, 5000));
        assertEquals(mail, userCentrePage());
    }
}
