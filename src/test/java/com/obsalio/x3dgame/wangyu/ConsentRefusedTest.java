package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ConsentRefusedTest {

    @Test
    public void refusingWarnsAndStartsNothing() throws Exception {
        Game.startServer();
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Refusing is expected to leave the choice unsaved and the game unstarted.
        Game.tap(consent, "拒绝");
        assertEquals("3秒后游戏将自动退出", ShadowToast.getTextOfLatestToast());
        assertFalse(consent.isShowing());
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        // 0 is also getInt's default, so this holds whether the key is missing or was stored as 0.
        assertEquals(0, launcher.getSharedPreferences("x3d_protocol", Context.MODE_PRIVATE).getInt("protocol_have_agree", 0));
        // the test stops here: the exit posted for 3 s later is not run
        GameApplication.getsHandler().removeCallbacksAndMessages(null);
    }
}
