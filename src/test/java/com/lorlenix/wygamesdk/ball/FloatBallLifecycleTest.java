package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorlenix.wygamesdk.common.WyGame;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatBallLifecycleTest {

    /** A screen of the game the manifest does not declare; it hands its lifecycle to the SDK. */
    public static class UndeclaredActivity extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            // Only onResume is handed to the SDK. The test needs no other lifecycle call from this
            // screen.
            WyGame.onResume(this);
        }
    }

    @Test
    public void ballHidesInTheBackgroundAndOnUndeclaredScreensAndComesBack() throws Exception {
        MainActivity main = Ball.loggedIn();
        FloatingMagnetView ball = Ball.ball(main);
        Ball.leave(main);
        assertEquals(View.GONE, ball.getVisibility());
        Ball.comeBack(main);
        assertEquals(View.VISIBLE, ball.getVisibility());

        ActivityController<UndeclaredActivity> controller = Robolectric.buildActivity(UndeclaredActivity.class);
        // Removed from the package manager before setup, so the screen is undeclared when it
        // resumes.
        shadowOf(main.getPackageManager()).removeActivity(new ComponentName(main, UndeclaredActivity.class));
        Activity other = controller.setup().get();
        // The same ball instance moves to the new screen, hidden there.
        assertSame(ball, Ball.ball(other));
        assertEquals(View.GONE, ball.getVisibility());
        // Resuming the game screen alone, without restart or start, must bring the ball back and
        // show it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertSame(ball, Ball.ball(main));
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
