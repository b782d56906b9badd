package com.lorlenix.wygamesdk.ball.TestEnv;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.Ball;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class TestFrameViewTest {

    @Test
    public void testPanelShowsAfterLoginWhenTheServerRunsTheTestEnvironment() throws Exception {
        // With runEnv "test" the SDK adds a TextView panel over the game after login.
        Game.startServer().runEnv = "test";
        MainActivity main = Game.startGame();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The panel is the first TextView child of the content view. panel() gives null while
        // there is none.
        assertNull(panel(content));

        Ball.login();
        TextView panel = panel(content);
        // The panel text starts with the environment and the logged-in uid.
        assertTrue(panel.getText().toString().startsWith("run_env：test  uid：" + SdkConfig.uid));
    }

    private static TextView panel(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                return (TextView) content.getChildAt(i);
            }
        }
        return null;
    }
}
