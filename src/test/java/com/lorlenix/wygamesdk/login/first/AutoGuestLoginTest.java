package com.lorlenix.wygamesdk.login.first;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/**
 * Each test builds its own server, game and login dialog through Game, so tests share no state.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoGuestLoginTest {

    @Test
    public void serverAutoLoginStartsTheGuestLoginWithoutATapAndADeniedScreenshotStillEntersGame() throws Exception {
        // Auto-login "1" makes the server start the guest login by itself, so no tile is tapped.
        Game.startServer().autoLogin = "1";
        Game.openLogin();
        Game.waitFor(() -> Game.permissionPrompt() != null, 10000);
        assertTrue(Game.page() instanceof VisitorRegisterFragment);
        // The chooser's layout is not visible because the guest page opened straight away.
        assertFalse(Game.loginDialog().getView().findViewById(Game.id("wy_fragment_fist_login_ly")).isShown());

        Game.answerPermissionPrompt(false);
        // The condition never holds, so this only lets 200 ms pass for the tip to update.
        Game.waitFor(() -> false, 200);
        assertEquals("没有存储权限，账号密码截图保存失败，请牢记您的账号密码", Game.text("wy_tips_tv"));
        // Even with the screenshot refused, the first login result still reaches the game.
        JSONObject result = Game.waitForLoginResult(0, 10000);
        assertEquals(Game.savedAccounts().get(0).getUid(), result.getString("uid"));
    }
}
