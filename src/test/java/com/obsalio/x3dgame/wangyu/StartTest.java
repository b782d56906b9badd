package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.ptdxsmall.xxgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentAnnouncementGameScreenAndInitThenSecondStartSkipsConsent() throws Exception {
        String base = Game.startServer().baseUrl();
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        Game.tap(consent, "同意");
        // Agreeing stores 1 under the same key that a refusal leaves at 0.
        assertEquals(1, launcher.getSharedPreferences("x3d_protocol", Context.MODE_PRIVATE).getInt("protocol_have_agree", 0));
        assertNotNull(((ImageView) launcher.findViewById(R.id.x3dgame_splash_gonggao)).getDrawable());
        // The game is not started at once; the announcement shows first and the start is awaited
        // for up to 2.5 s.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        Game.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 2500);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        // State 1 lasts while init runs; this waits up to 30 s for it to change, and only 2 is
        // success.
        Game.waitFor(() -> WyGameHandler.getInitState() != 1, 30000);
        assertEquals(2, WyGameHandler.getInitState());
        assertEquals("初始化成功", ShadowLog.getLogsForTag("WySDK init").get(0).msg);
        // the server's config is applied: api list, device id, skin
        assertEquals(base + "/api/login", SpUtils.getInstance().getString("BaseUrlLogin"));
        assertEquals(base + "/api/login", SdkConfig.loginUrl);
        assertTrue(SdkConfig.serverDeviceId.startsWith("d-"));
        assertEquals("#2DB36A", SdkConfig.themeColor);
        assertEquals(base + "/img/logo.png", SpUtils.getInstance().getString("wyLogoImUrl"));

        // Cleared so that a null latest dialog below proves the second start shows no consent.
        ShadowDialog.reset();
        X3dPrivacyActivity again = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With consent already stored, the launcher goes straight on to MainActivity.
        Game.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 2500);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
